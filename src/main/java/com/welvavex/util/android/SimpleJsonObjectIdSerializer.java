package com.welvavex.util.android;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.welvavex.unity.json.SimpleJsonObject;

import java.io.IOException;

/**
 * Writes a referenced {@link SimpleJsonObject} by its id alone, as {"id": n}, so a reference such
 * as a work order's type or assignee does not carry the whole referenced object. The object form
 * reads back into the field's own type.
 */
public class SimpleJsonObjectIdSerializer extends JsonSerializer<SimpleJsonObject> {

    @Override
    public void serialize(SimpleJsonObject value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
        if (value == null) {
            gen.writeNull();
            return;
        }
        gen.writeStartObject();
        gen.writeNumberField("id", value.getId());
        gen.writeEndObject();
    }
}
