/*
 * Handles double attribute values, converting text, JSON numbers and numeric objects to Double and
 * producing formatted display text and script text. Non-numeric text is logged and becomes null,
 * while unsupported JSON nodes and objects give failSentinel.
 */
package com.welvavex.unity.forms.attributetype;

import com.fasterxml.jackson.databind.JsonNode;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.TextUtils2;
import com.welvavex.unity.forms.CustomFieldData;
import com.welvavex.unity.model.forms.AttributeDefinition;
import text.StringUtils2;

import java.io.Serializable;

public class TypeDouble extends BaseAbstractType {

    private static final long serialVersionUID = 7797318567605951433L;

    @Override
    public boolean isValidType(Serializable arg) {
        return (arg == null) || (arg instanceof Double);
    }
    
    /**
     * Returns null for null or empty text, and for text Double.parseDouble rejects, logging the
     * latter with this class's simple name.
     */
    public Double parseDouble(final String value) {
        Double doubleValue = null;
        if (!StringUtils2.isEmpty(value)){
            try {
                doubleValue = Double.parseDouble(value);
             }
             catch (NumberFormatException exception) {
                 AppLog.logError("Field cannot parse '" + value + "' as type " + getClass().getSimpleName());
             }
        }
        return doubleValue;
    }
    
    @Override
    protected Serializable handleUnsupportedValue(AttributeDefinition field, String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException numberEx) {
            AppLog.logFatal("Cannot convert '" + value + "' to Double");
        }
        return null;
    }

    @Override
    protected Serializable parseStringValue(AttributeDefinition field, String value) {
        Serializable retVal = null;
        try {
           retVal = Double.parseDouble(value);
        }
        catch (NumberFormatException exception) {
            AppLog.logFatalWithException("Cannot convert '" + value + "' to Double " + exception.getMessage(), exception);
        }
        return retVal;
    }

    @Override
    protected String serializeToJavascript(CustomFieldData fd) {
        // String.valueOf writes a Double in Java form, so 2.5 stays 2.5 and a null value becomes
        // null.
        return String.valueOf(fd.getValue());
    }

    @Override
    public Object getRawValue(final CustomFieldData field) {
        final Object ret;
        Serializable value = field.getValue();
        if (value instanceof Double) {
            ret = value;
        }
        else
            if (value instanceof Integer) {
                ret = Double.parseDouble(value.toString());
            } else {
                ret = Double.parseDouble((String)value);
            }
        return ret;
    }

    @Override
    public String getDisplayText(final AttributeDefinition field, final Serializable value) {
        String strValue;
        if (value == null) {
            strValue = "";
        } else if (value instanceof Integer) {
            strValue = TextUtils2.formatDecimal(Double.parseDouble(value.toString()));
        } else {
            strValue = TextUtils2.formatDecimal((Double) value);
        }
        return strValue;
    }

    @Override
    protected Serializable esriToFieldValue(AttributeDefinition field, Object value) {
        Serializable result = failSentinel;
        if (value instanceof Double) {
            result = ((Double) value).doubleValue();
        }
        else if (value instanceof Float) {
            Float fValue = (Float) value;
            result = Double.valueOf(fValue.doubleValue());
        }
        else if (value instanceof Long) {
            Long lValue = (Long) value;
            result = Double.valueOf(lValue.doubleValue());
        }
        else if (value instanceof Integer) {
            result = Double.valueOf(((Integer) value).doubleValue());
        }
        else if (value instanceof Short) {
            Short sValue = (Short) value;
            result = Double.valueOf(sValue.doubleValue());
        }
        return result;
    }
    
    @Override
    protected Serializable parseJsonNode(AttributeDefinition field, JsonNode jsonValue) throws Exception {
        if ( jsonValue.isDouble()) {
            return jsonValue.doubleValue();
        }
        else if ( jsonValue.isInt()) {
            return Double.valueOf(jsonValue.intValue());
        }
        else if ( jsonValue.isLong()) {
            return Double.valueOf(jsonValue.longValue());
        }
        else if ( jsonValue.isTextual()) {
            return Double.parseDouble(jsonValue.textValue());     
        }
        else {
            return failSentinel;
        }
    }
}
