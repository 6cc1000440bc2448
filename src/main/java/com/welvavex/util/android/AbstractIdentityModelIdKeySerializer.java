package com.welvavex.util.android;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.welvavex.common.model.common.AbstractIdentityModel;

import java.io.IOException;

/**
 * Writes a map key that is an {@link AbstractIdentityModel} as its id, so a map keyed by such
 * models serializes as an object keyed by id; a key without an id is written as "null".
 */
public class AbstractIdentityModelIdKeySerializer extends JsonSerializer<AbstractIdentityModel> {

    @Override
    public void serialize(AbstractIdentityModel value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
        Long id = value == null ? null : value.getId();
        gen.writeFieldName(String.valueOf(id));
    }
}
