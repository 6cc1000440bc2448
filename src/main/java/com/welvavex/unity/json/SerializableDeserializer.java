/*
 * Turns a single JSON scalar into a Serializable. Integers become Long, floats become Double,
 * strings become String, and null stays null; any other token is rejected.
 */
package com.welvavex.unity.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;
import java.io.Serializable;

public class SerializableDeserializer extends JsonDeserializer<Serializable> {
    @Override
    public Serializable deserialize(JsonParser p, DeserializationContext ctxt)
            throws IOException, JsonProcessingException {
        // Works only on the token the parser is on now and does not advance it.
        JsonToken t = p.getCurrentToken();
        switch (t) {
        case VALUE_NUMBER_INT:
            // Integers always come back as Long, even small ones: 5 yields Long 5, not Integer.
            return p.getLongValue();
        case VALUE_STRING:
            return p.getText();
        case VALUE_NUMBER_FLOAT:
            return p.getDoubleValue();
        case VALUE_NULL:
            return null;
        default:
            // Objects, arrays and booleans end up here. For example, true raises a
            // JsonMappingException that names the VALUE_TRUE token.
            throw JsonMappingException.from(p,
                    "Can not deserialize instance of Serializable out of "
                            + t + " token");
        }
    }
}
