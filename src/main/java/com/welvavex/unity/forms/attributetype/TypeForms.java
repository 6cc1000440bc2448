/*
 * Holds form values, which must be null or a List, without converting them. Text and JSON parsing
 * log at info level and give null, valueToString gives null, and scripts get the literal null.
 */
package com.welvavex.unity.forms.attributetype;

import com.fasterxml.jackson.databind.JsonNode;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.forms.CustomFieldData;
import com.welvavex.unity.model.forms.AttributeDefinition;

import java.io.Serializable;
import java.util.List;

public class TypeForms extends BaseAbstractType {
    
    private static final long serialVersionUID = -4476037011622622175L;

    @Override
    public boolean isValidType(Serializable arg) {
        return (arg == null) || (arg instanceof List<?>);
    }

    @Override
    protected Serializable parseStringValue(AttributeDefinition field, String value) {
        AppLog.logInfo(String.format("FormHelper.fromStringJsonField(): Not converting FieldTypeForms: %s", value));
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
        AppLog.logInfo("FormScripting.toCustomFieldValue(): Not serializing FieldTypeForms (not implemented).");
        return null;
    }
}
