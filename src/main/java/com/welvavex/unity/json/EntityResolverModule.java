package com.welvavex.unity.json;

import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.deser.BeanDeserializerModifier;
import com.fasterxml.jackson.databind.module.SimpleModule;

/**
 * Module to add the EntityDeserializerModifier to the Jackson Framework
 * 
 * 
 */
public class EntityResolverModule extends SimpleModule {

    // The deserializer modifier
    protected BeanDeserializerModifier modifier;

    /**
     * The modifier is created here so setupModule can register it when an ObjectMapper registers
     * this module.
     */
    public EntityResolverModule(String name, Version version) {
        super(name, version);
        // Setup the modifier for entities (JSON numbers will be returned as
        // actual instance of the entity)
        modifier = new EntityDeserializerModifier();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.fasterxml.jackson.databind.module.SimpleModule#setupModule(com.fasterxml
     * .jackson.databind.Module.SetupContext)
     */
    @Override
    public void setupModule(SetupContext context) {
        // Calls super first so anything added through SimpleModule is still registered.
        super.setupModule(context);
        // A subclass that sets the modifier to null gets a module that registers nothing extra.
        if (modifier != null) {
            context.addBeanDeserializerModifier(modifier);
        }
    }

}
