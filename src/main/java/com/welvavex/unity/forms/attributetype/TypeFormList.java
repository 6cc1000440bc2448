/*
 * Holds form-list values, which must be null or a List, without converting them. Text and JSON
 * parsing log a debug message and give null, the stored string is null, and scripts get the
 * literal null.
 */
package com.welvavex.unity.forms.attributetype;

import com.fasterxml.jackson.databind.JsonNode;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.forms.CustomFieldData;
import com.welvavex.unity.model.forms.AttributeDefinition;

import java.io.Serializable;
import java.util.List;

public class TypeFormList extends BaseAbstractType {

    @Override
    public boolean isValidType(Serializable arg) {
        return (arg == null) || (arg instanceof List<?>);
    }
    
    @Override
    protected Serializable parseStringValue(AttributeDefinition field, String value) {
        AppLog.logDebug(String.format("FormHelper.fromStringJsonField(): Not converting FieldTypeFormList: %s", value));
        return null;
    }

    @Override
    protected String valueToString(CustomFieldData fieldValue) {
        return null;
    }

    @Override
    protected String serializeToJavascript(CustomFieldData fd) {
        AppLog.logInfo("CustomFieldData.toJavascriptLiteral: Not serializing work order forms.");
        return "null";
    }

    @Override
    protected Serializable parseJsonNode(AttributeDefinition field, JsonNode jsonValue) throws Exception {
        AppLog.logDebug("FormScripting.toCustomFieldValue(): Not serializing FieldTypeFormList (not implemented).");
        return null;
    }
}
