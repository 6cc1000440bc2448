package com.welvavex.unity.forms.attributetype;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.model.forms.AttributeDefinition;
import com.welvavex.util.android.JsonMapper;

import java.io.Serializable;

/**
 * Can be used by types that deal with JSON but storing it as a simple string.
 */
public abstract class BaseJsonType extends BaseAbstractType {
    /** Simply export the data as a JSON string. 
     * @param attributeDefinition 
     * @param mixed mixed bag of data. Strings are returned as they are. */
    protected static String toJsonString(AttributeDefinition attributeDefinition, Serializable mixed) {
        // Strings are taken as already-serialized JSON and returned unchanged, without extra
        // quoting.
        if (mixed instanceof String) {
            return (String) mixed;
        } else if (mixed != null) {
           try {
               return JsonMapper.getMapper().writeValueAsString(mixed);
           } catch (JsonProcessingException e) {
               AppLog.logErrorWithException("Failed to write FieldTypeJson collection to String: " + mixed, e);
               // A write failure is logged and yields null, the same result as a null input.
               return null;
           }
        } else {
            return null;
        }
    }
    
    @Override
    public String toStringValue(AttributeDefinition attributeDefinition, Serializable fieldValue) {
        return BaseJsonType.toJsonString(attributeDefinition, fieldValue);
    }
}
