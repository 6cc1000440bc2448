package com.welvavex.util.android;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.welvavex.unity.json.SimpleJsonObject;

import java.io.IOException;

/**
 * Writes a referenced {@link SimpleJsonObject} as its id alone, so a reference such as a work
 * order's type or assignee does not carry the whole referenced object.
 */
public class SimpleJsonObjectIdSerializer extends JsonSerializer<SimpleJsonObject> {

    @Override
    public void serialize(SimpleJsonObject value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
        if (value == null) {
            gen.writeNull();
        } else {
            gen.writeNumber(value.getId());
        }
    }
}
