package com.welvavex.util.android;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.welvavex.common.model.common.AbstractIdentityModel;

import java.io.IOException;

/**
 * Writes a referenced {@link AbstractIdentityModel} as its id alone, or null when it has none.
 */
public class AbstractIdentityModelIdSerializer extends JsonSerializer<AbstractIdentityModel> {

    @Override
    public void serialize(AbstractIdentityModel value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
        Long id = value == null ? null : value.getId();
        if (id == null) {
            gen.writeNull();
        } else {
            gen.writeNumber(id);
        }
    }
}
