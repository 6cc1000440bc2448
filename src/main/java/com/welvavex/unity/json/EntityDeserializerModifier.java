package com.welvavex.unity.json;

import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.DeserializationConfig;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.deser.BeanDeserializer;
import com.fasterxml.jackson.databind.deser.BeanDeserializerModifier;

/**
 * Hands every bean deserializer to {@link EntityBeanDeserializer}, so a JSON number read where an
 * entity or model is expected becomes an instance carrying that id.
 */
public class EntityDeserializerModifier extends BeanDeserializerModifier {

    @Override
    public JsonDeserializer<?> modifyDeserializer(DeserializationConfig config, BeanDescription beanDesc,
                                                  JsonDeserializer<?> deserializer) {
        if (deserializer instanceof BeanDeserializer && !(deserializer instanceof EntityBeanDeserializer)) {
            return new EntityBeanDeserializer((BeanDeserializer) deserializer);
        }
        return deserializer;
    }
}
