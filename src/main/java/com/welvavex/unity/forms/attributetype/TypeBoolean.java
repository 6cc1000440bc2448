/*
 * Handles a tri-state Boolean field: text is read by the one rule in parseBooleanString, values
 * are written as "true" or "false" for storage and JavaScript, and shown as a localized label.
 * Sorting goes through the inherited getSortText, so rows sort by the label the user sees.
 */
package com.welvavex.unity.forms.attributetype;

import com.fasterxml.jackson.databind.JsonNode;
import com.welvavex.common.Platform;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.db.config.sql.DomainValueTable;
import com.welvavex.unity.forms.CustomFieldData;
import com.welvavex.unity.model.forms.AttributeDefinition;
import com.welvavex.unity.StringResources;
import text.StringUtils2;

import java.io.Serializable;

/**
 * Tri-state boolean field type (null, true, false).
 */

public class TypeBoolean extends BaseAbstractType {

    @Override
    public boolean isValidType(Serializable value) {
        return value == null || value instanceof Boolean;
    }
    
    Boolean parseBooleanString(String value) {
        // Never returns null: "1", "yes" in any case and "true" in any case give true; everything
        // else gives false, e.g. "0", "no" or "2".
        return "1".equals(value) || "yes".equalsIgnoreCase(value) || Boolean.parseBoolean(value);
    }

    @Override
    protected Serializable handleUnsupportedValue(AttributeDefinition attributeDefinition, String value) {
        //See if we can make this value into a boolean value.
        return parseBooleanString(value);
    }

    @Override
    protected Serializable parseStringValue(AttributeDefinition attributeDefinition, String value) {
        return parseBooleanString(value);
    }

    @Override
    protected String serializeToJavascript(CustomFieldData customFieldData) {
        //Expose the raw native value represented as either true or false.
        return String.valueOf(customFieldData.getValue());
    }
    
    @Override
    public String toStringValue(AttributeDefinition attributeDefinition, Serializable value) {
        if (value == null) {
            return null;
        } else if (value instanceof String) {
            final String strValue = (String) value;
            // Text the domain table recognizes is rewritten as "true" or "false"; empty text then
            // gives null, and any other text is logged but passed through unchanged.
            Boolean bval = DomainValueTable.parseBoolean(strValue);
            if (bval != null) {
                return bval ? "true" : "false";
            }
            if (StringUtils2.isEmpty(strValue)) {
                return null;
            }
            AppLog.logFatal("Unexpected value for boolean field. Attribute: "+attributeDefinition.getId() + " value: "+strValue);
            return strValue;
        } else if (value instanceof Number) {
            // Only a value whose longValue is exactly 1 counts as true, so 1.9 truncates to 1 and
            // gives "true", while 2 or -1 give "false".
            Boolean bval = ((Number) value).longValue() == 1 ? Boolean.TRUE : Boolean.FALSE;
            return bval.toString();
        } else if (value instanceof Boolean) {
            return String.valueOf(value);
        } else {
            AppLog.logFatal("Unexpected value for boolean field. Attribute: "+attributeDefinition.getId() + " value: "+value);
            return null;
        }
    }

    @Override
    public String getDisplayText(AttributeDefinition attributeDefinition, Serializable fieldValue) {
        // Unlike the base class, null gives null rather than an empty string; a non-null value
        // must be a Boolean or the cast fails.
        return fieldValue == null ? null : Platform.getInstance().getStringById(
                ((Boolean) fieldValue).booleanValue() ? StringResources.trueLabel : StringResources.falseLabel);
    }
    
    @Override
    protected Serializable parseJsonNode(AttributeDefinition attributeDefinition, JsonNode value) {
        if (value.isBoolean()) {
            return value.booleanValue();
        } else if (value.isTextual()) {
            return parseBooleanString(value.textValue());
        }
        // A numeric JSON node such as 1 returns the fail marker, whereas the text "1" parses as
        // true.
        return failSentinel;
    }
}
