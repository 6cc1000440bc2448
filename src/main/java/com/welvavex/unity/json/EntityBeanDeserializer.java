package com.welvavex.unity.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.deser.BeanDeserializer;
import com.welvavex.common.model.common.AbstractIdentityModel;
import com.welvavex.common.util.AppLog;

import java.io.IOException;

/**
 * Used as a proxy to resolve JSON Long values with Model entities
 * 
 * 
 */
public class EntityBeanDeserializer extends BeanDeserializer {

    /**
     * Wraps a Bean deserializer
     * 
     * @param src
     *            The source bean deserializer, created by the Jackson Framework
     */
    public EntityBeanDeserializer(BeanDeserializer src) {
        super(src);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.fasterxml.jackson.databind.deser.BeanDeserializer#
     * deserializeFromNumber(com.fasterxml.jackson.core.JsonParser,
     * com.fasterxml.jackson.databind.DeserializationContext)
     */
    @Override
    public Object deserializeFromNumber(JsonParser jp,
            DeserializationContext ctxt) throws IOException {
        // A non-negative JSON number for an entity or model type becomes a bare instance with only
        // its id set. For example, 42 yields a new object with id 42. Negative numbers and other
        // bean types fall through to normal Jackson handling.
        if (jp.getLongValue() >= 0) {
            long id = jp.getLongValue();
            // SimpleJsonObject is tested first, so a class matching both types takes this branch.
            if (SimpleJsonObject.class.isAssignableFrom(this.getBeanClass())) {
                // We are instantiating an entity
                SimpleJsonObject newEntity = null;
                // Needs an accessible no-argument constructor on the bean class; without one,
                // control reaches the catch below.
                try {
                    // Create a new instance of the class
                    newEntity = (SimpleJsonObject) this.getBeanClass()
                            .newInstance();
                    // Setup the id
                    newEntity.setId(id);
                    // Done
                    return newEntity;
                } catch (InstantiationException | IllegalAccessException e) {
                    // The error is logged and rethrown unchecked, so the whole read fails instead
                    // of yielding a null reference.
                    AppLog.logFatalWithException(
                            "Error instantiating instance of class: "
                                    + getBeanClass().getName(), e);
                    throw new RuntimeException(e.getMessage(), e);
                }
            } else if (AbstractIdentityModel.class.isAssignableFrom(this
                    .getBeanClass())) {
                // We are instantiating a model
                AbstractIdentityModel newModel = null;
                try {
                    // Create a new instance of the class
                    newModel = (AbstractIdentityModel) this.getBeanClass()
                            .newInstance();
                    // Setup the id
                    newModel.setId(id);
                    // Done
                    return newModel;
                } catch (InstantiationException | IllegalAccessException e) {
                    AppLog.logFatalWithException(
                            "Error instantiating instance of class: "
                                    + getBeanClass().getName(), e);
                    throw new RuntimeException(e.getMessage(), e);
                }
            }
        }
        // We are not resolving an entity, go back to our regular procedure
        return super.deserializeFromNumber(jp, ctxt);
    }

}
