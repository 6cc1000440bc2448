package com.welvavex.unity.forms.attributetype;

import android.util.Log;
import com.fasterxml.jackson.databind.JsonNode;
import com.welvavex.common.Platform;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.DateTimeUtils;
import com.welvavex.common.util.TextUtils2;
import com.welvavex.unity.data.SubFilterItem;
import com.welvavex.unity.forms.CustomFieldData;
import com.welvavex.unity.json.config.formdefinition.FilterOption;
import com.welvavex.unity.model.forms.AttributeDefinition;
import com.welvavex.unity.model.forms.FieldType;
import text.StringUtils2;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Comparator;
import java.util.Date;
import java.util.Map;
import java.util.TreeSet;

/**
 * Abstract base class for serializing and deserializing attribute value types from native to javascript and json/string.
 */
public abstract class BaseAbstractType implements Serializable {
    private static final long serialVersionUID = -8511735978109630447L;
    
    /** This value should be compared against to test for parsing failure. */
    protected static final Serializable failSentinel = new Fail();
    
    /**
     * Check if your field value is one that can be handled for this AttributeTypeUX.
     * @param value the value to check
     * @return true if this value is a valid type.  False if not.  Null values will return true.
     */
    public abstract boolean isValidType(Serializable value);

    
    /**
     * Get javascript value.
     */
    public String getJavascriptValue(CustomFieldData customFieldData) {
        // A null value becomes the JavaScript literal null here, so serializeToJavascript
        // overrides only ever see non-null values.
        if (customFieldData.getValue() == null) {
            return "null";
        } else {
            return serializeToJavascript(customFieldData);
        }
    }
    
    /**
     * Get native value.
     */
    public Object getValueOrNull(CustomFieldData customFieldData) {
        // Null is handled here, so getRawValue overrides only ever receive non-null values.
        if (customFieldData.getValue() == null) {
            return null;
        } else {
            return getRawValue(customFieldData);
        }
    }
    
    /**
     * This is a hook that is called when a the handler cannot handle parsing the value.
     * The return value is handled as a successfully parsed value and will be returned to the parse* method that called the handler.
     * The default implementation is not to handle anything but subclasses may want to.
     * 
     * @param value The value as a String.
     * @return this method should return a parsed and serializable version of the value, or null if it cannot be handled. 
     */
    protected Serializable handleUnsupportedValue(AttributeDefinition attributeDefinition, String value) {
        // The base hook rejects every value: it logs and returns null. Subclasses that accept free
        // text, such as TypeBoolean, override this.
        AppLog.logError("Unsupported field type for barcode scanning: " + attributeDefinition.getFieldType() + " value: " + value);
        return null;
    }
    
    /**
     * The field type value as a String. This should be fully serializable to text.
     * 
     * @param customFieldData - holds the value object, must be some type that's supported by the toString handler.
     * @return either null or a string representation of the value.
     */
    protected String valueToString(CustomFieldData customFieldData) {
        // String.valueOf turns a null value into the text "null". Use valueToStringOrNull when
        // null must stay null.
        return String.valueOf(customFieldData.getValue());
    }
    
    /**
     * Convert the value to a javascript representation. 
     * @param customFieldData - holds the value object, must be some type that's supported by the javascript serializer.
     * @return either null or a string serialization of the value.
     */
    protected String serializeToJavascript(CustomFieldData customFieldData) {
        //Most field types will need to override this.
        throw new IllegalArgumentException("Unexpected call to serialize value to javascript for type: " + 
                customFieldData.getAttributeDefinition().getFieldType()); 
    }
    
    /**
     * Get the native object that will be passed back to customFieldsPlugin methods.
     * This will be the same object or an immutable copy of the original object.
     * @return the object or a copy.
     */
    public Object getRawValue(CustomFieldData customFieldData) {
        return customFieldData.getValue();
    }
    
    /**
     * Convert an ESRI EditForm value into a type that is appropriate for the specific field type.
     * If the value is null then null will be returned.
     * 
     * @param attributeDefinition - the field definition.
     * @param value - The value as presented by ESRI.
     * @return the converted value.
     * @throws IllegalArgumentException if you try calling this for a value that does not have a valid conversion.
     */
    public Serializable convertEsriValue(AttributeDefinition attributeDefinition, Object value) {
        // Both Java null and whatever the platform reports as null map to null before any subclass
        // conversion runs.
        if (value == null || Platform.getInstance().isNull(value)) {
            return null;
        } else {
            Serializable returnValue;
            final String attributeColumnName = attributeDefinition.getColumnName();
            final FieldType fieldType = attributeDefinition.getFieldType();
            
            try {
                returnValue = esriToFieldValue(attributeDefinition, value);
            
            } catch (IllegalArgumentException e) {
                // IllegalArgumentException is rethrown, so a type without an esriToFieldValue
                // override fails loudly. Any other exception is logged and becomes null.
                throw e;
            } catch (Exception e) {
                returnValue = null;
                AppLog.logFatalWithException("Cannot convert '" + attributeColumnName + "' JSON value '" + value.toString() + 
                        "' to " + fieldType + " " + e.getMessage(), e);
            }
            // The test is by identity, which works because failSentinel is one shared instance. A
            // failed conversion is logged and returned as null, the same as a missing value.
            if (returnValue == failSentinel) {
                AppLog.logFatal("ESRI value '" + value + "' of type " + value.getClass().getName() + " for " + fieldType + 
                        " field '" + attributeColumnName + "' failed to be converted.");
                returnValue = null;
            }
            
            return returnValue;
        }
    }
    
    /**
     * Pass the string value to {@link #handleUnsupportedValue(AttributeDefinition, String)} for specialized handling.
     * Empty strings and null values will return null.
     */
    public Serializable parseStringOrUnsupported(AttributeDefinition attributeDefinition, String value) {
        // The empty check comes first, so handleUnsupportedValue only ever receives non-empty
        // text.
        if (StringUtils2.isEmpty(value)) {
            return null;
        }
        return handleUnsupportedValue(attributeDefinition, value);
    }
    
    /**
     * Parse string value. Empty strings and null values will return null.
     * 
     * @see #parseNonBlank(AttributeDefinition, String)
     */
    public Serializable parseString(AttributeDefinition attributeDefinition, String value) {
        // Subclasses may override this with a different parser than parseStringValue; TypeAssets
        // does.
        return parseNonBlank(attributeDefinition, value);
    }
    
    /** Parse string value when value is not null or empty. */
    public Serializable parseNonBlank(AttributeDefinition attributeDefinition, String value) {
        if (StringUtils2.isEmpty(value)) {
            return null;
        } else {
            return parseStringValue(attributeDefinition, value);
        }
    }
    
    /**
     * Parse string value; only called when value is not null or empty.
     */
    protected abstract Serializable parseStringValue(AttributeDefinition attributeDefinition, String value);
    
    /** 
     * Parse JSON value when value is not null, NullNode, or empty string. 
     * @throws Exception Any exception while parsing JSON */
    protected abstract Serializable parseJsonNode(AttributeDefinition attributeDefinition, JsonNode value) throws Exception;

    /**
     * Get a String representation of the field value.
     */
    public String toStringValue(AttributeDefinition attributeDefinition, Serializable fieldValue) {
        // Null stays null here, unlike valueToString, which yields "null".
        return fieldValue == null ? null : String.valueOf(fieldValue);
    }

    /**
     * This method is used to get a string representation of a value which can be used sort values.  Not always
     * the same as toStringValue. For example for boolean fields it can return the display text so that 
     * booleans won't be sorted on the stored value.
     * 
     * @param attributeDefinition the attribute definition
     * @param fieldValue the field value
     * @return the string representation of the field value.  
     */
    public String getSortText(AttributeDefinition attributeDefinition, Serializable fieldValue) {
        return getDisplayText(attributeDefinition, fieldValue);
    }
    
    /**
     * Lookup the field value based on the column name.
     * @param attributeDefinition the attribute definition to get the column name from
     * @param valueMap contains a map of the column name to value
     * @return the field value as a String, quoted as one csv cell (see toCsvCell).
     */
    public String lookupColumnValue(AttributeDefinition attributeDefinition, Map<String, String> valueMap) {
        final String attributeFieldName = attributeDefinition.getColumnName();
        // Returns null when the column name is not a key in the map.
        return toCsvCell(valueMap.get(attributeFieldName));
    }
    
    /**
     * Get the alias string for display in the header
     * @param attributeDefinition the attribute definition containing the alias name.
     * @return the alias name of the attribute definition, quoted as one csv cell (see toCsvCell).
     */
    public String getAliasName(AttributeDefinition attributeDefinition) {
        return toCsvCell(attributeDefinition.getAliasName());
    }

    /**
     * A text holding a comma, a double quote or a line break is put in double quotes with its own
     * double quotes doubled, so it stays one csv cell. Any other text, and null, is returned as it is.
     */
    private static String toCsvCell(String text) {
        if (text == null || !(text.contains(",") || text.contains("\"") || text.contains("\n") || text.contains("\r")))
            return text;
        return "\"" + text.replace("\"", "\"\"") + "\"";
    }
    
    
    /**
     * Orders values case-insensitively by sort text, then breaks ties by display text. For
     * example, two values with equal sort text are ordered by their display labels.
     */
    public Comparator<Serializable> getComparator(final AttributeDefinition attributeDefinition) {
                
        return new Comparator<Serializable>() {
            @Override
            public int compare(Serializable o1, Serializable o2) {
                int result = TextUtils2.compareIgnoreCaseNullSafe(getSortText(attributeDefinition, o1), getSortText(attributeDefinition, o2));
                return result == 0 ? TextUtils2.compareIgnoreCaseNullSafe(getDisplayText(attributeDefinition, o1),
                        getDisplayText(attributeDefinition, o2)) : result;
            }
        };
    }
    
    /**
     * Get the readable display text for the field value.
     * 
     * @param attributeDefinition the attribute definition
     * @param fieldValue the field value 
     * 
     * @return the readable display text for the field value.
     */
    public String toTimeString(AttributeDefinition attributeDefinition, Serializable fieldValue) {
        if (fieldValue instanceof Date) {
            return DateTimeUtils.getInstance().formatTime((Date) fieldValue);
        }
        return getDisplayText(attributeDefinition, fieldValue);
    }

    public String getDisplayText(AttributeDefinition attributeDefinition, Serializable fieldValue) {
        // Null displays as empty text; TypeBoolean overrides this to return null instead.
        return fieldValue == null ? "" : String.valueOf(fieldValue);
    }
    
    
    /**
     * Convert ESRI values to a custom field value depending on the type of the field. 
     * @param value ESRI value to convert.
     * @return a serializable value. Or {@link #failSentinel} if parsing cannot be done.
     */
    protected Serializable esriToFieldValue(AttributeDefinition attributeDefinition, Object value) {
        //Most field types will need to override this.
        throw new IllegalArgumentException("Unexpected call to esriToCustomFieldValue for unsupported field type.");
    }
    
    /**
     * Parse json to a custom field using the inner parseJsonNode method.  This provides a consistent null-safe way to use the inner handler.
     * @param logIfEmpty log an error if the parsed value is null. Should only be false if you are ok with a parsed valued actually being null.  
     * Usually for DomainValues.
     * @throws Exception if there is any issue parsing "value"
     * @return the item, or null. Note that for some field types (domains) null is a valid value.
     */
    protected Serializable parseJsonValue(AttributeDefinition attributeDefinition, JsonNode value, boolean logIfEmpty) throws Exception {
        // Java null and JSON null both mean no value, so parseJsonNode never receives either of
        // them.
        if (value == null || value.isNull()) {
            // do nothing; we think of empty as null
            return null;
        }
        //isNull doesn't handle the case where the value is an empty string
        if (value.isTextual() && StringUtils2.isEmptyOrNullString(value.textValue())) {
            // Textual nodes that StringUtils2.isEmptyOrNullString treats as empty also count as no
            // value.
            return null;
        }
        
        // failSentinel passes through unchanged. It is not null, so it is not logged below;
        // parseJsonOrThrow handles it.
        final Serializable newValue = parseJsonNode(attributeDefinition, value);
        
        //A null result usually means the value could not be converted, e.g. a String that is not a valid Number
        if (newValue == null && logIfEmpty) {
            // textValue() is null for non-textual nodes, so for those the message shows "null"
            // instead of the input.
            AppLog.logFatalToUser("Could not apply value " + value.textValue() + " to field " + attributeDefinition.getId() + 
                    " in form definition " + attributeDefinition.getFormDefinitionId());
        }
        return newValue;
    }

    /**
     * Field types manage their own visibility within forms.  Most types will return true in this method unless they are independently processed.
     * @param attributeDefinition the attribute definition
     * @return true if the field needs to be visible to the top level
     */
    public boolean isVisibleTopLevel(AttributeDefinition attributeDefinition) {
        //Field types typically need to be visible and have an alias name to be viewed.  They also need to be active and have no parent.
        return attributeDefinition.isVisibility() && attributeDefinition.getAliasName() != null && attributeDefinition.isActive() 
                && attributeDefinition.getParent() == null;
    }
    
    /** Can the field be used for barcode/qr data? */
    protected boolean isScannable(AttributeDefinition attributeDefinition) {
        return true;
    }
    
    /**
     * Match the FilterOption against this definition's fields
     * @param customFieldData the custom field data to match
     * @param option the filter option
     * @param ignoreCase if the match is a case sensitive or not
     * @return true if the filter matched, false otherwise
     */
    public boolean matchesFilter(CustomFieldData customFieldData, FilterOption option, Boolean ignoreCase) {
        // A null value matches only a null filter, and a null filter matches every non-null value.
        if (customFieldData.getValue() == null) {
            return option.getValue() == null;
        } 
        if (option.getValue() == null) {
            return true;
        }
        // This is a substring match after lower-casing both sides. For example, the value "Pump
        // 12" matches the filter "pump".
        return customFieldData.getValue().toString().toLowerCase().contains(option.getValue().toLowerCase());
    }
    
    /**
     * Match the FilterOption against this definition's fields with any subItems 
     * @param customFieldData the custom field data to match
     * @param option the filter option
     * @param ignoreCase if the match is a case sensitive or not
     * @param subFilterItems the subFilter items linked to the field 
     * @return true if the filter matched, false otherwise
     */
    public boolean matchesFilterWithSubItems(CustomFieldData customFieldData, FilterOption option, Boolean ignoreCase, TreeSet<SubFilterItem> subFilterItems) {
        // The default ignores the sub-items and matches on the field value alone.
        return matchesFilter(customFieldData, option, ignoreCase);
    }
    
     /**
     * Parse json to a custom field using the inner parseJsonNode method.  This provides a consistent null-safe way to use the inner handler.
     * @param logIfEmpty log an error if the parsed value is null. Should only be false if you are ok with a parsed valued actually being null.  
     * Usually for DomainValues.
     * @throws ParseException if there is any issue parsing "value"
     * @return the item, or null. Note that for some field types (domains) null is a valid value.
     */
    public Serializable parseJsonOrThrow(AttributeDefinition attributeDefinition, JsonNode value, boolean logIfEmpty) throws ParseException {
        
        // These are read up front because both failure paths use them in their messages.
        final String attributeFieldName = attributeDefinition.getColumnName();
        final FieldType fieldType = attributeDefinition.getFieldType();
        
        Serializable parsed;
        try {
            parsed = parseJsonValue(attributeDefinition, value, logIfEmpty);
        
        } catch (Exception e) {
            // Any exception becomes failSentinel, so every failure leaves through the single
            // ParseException below.
            AppLog.logFatalWithException("Cannot convert '" + attributeFieldName + "' JSON value '" + value.asText() + 
                    "' to " + fieldType + e.getMessage(), e);
            parsed = failSentinel;
        }
        
        // A sentinel from parseJsonNode and one from the catch above both end here. A null result
        // is returned as a valid value.
        if (parsed == failSentinel) {
            //Include the json node type flags to help debugging.
            if (AppLog.isLoggable(Log.VERBOSE)) {
                AppLog.logVerbose(
                          "  isArray() = " + value.isArray() 
                        + ", isBigDecimal() = " + value.isBigDecimal()
                        + ", isBigInteger() = " + value.isBigInteger()
                        + ", isBinary() = " + value.isBinary()
                        + ", isContainerNode() = " + value.isContainerNode()
                        + ", isDouble() = " + value.isDouble()
                        + ", isFloatingPointNumber() = " + value.isFloatingPointNumber()
                        + ", isInt() = " + value.isInt()
                        + ", isIntegralNumber() = " + value.isIntegralNumber()
                        + ", isLong() = " + value.isLong()
                        + ", isMissingNode() = " + value.isMissingNode()
                        + ", isNull() = " + value.isNull()
                        + ", isNumber() = " + value.isNumber()
                        + ", isObject() = " + value.isObject()
                        + ", isObject() = " + value.isObject()
                        + ", isPojo() = " + value.isPojo()
                        + ", isTextual() = " + value.isTextual()
                        + ", isValueNode() = " + value.isValueNode()
                    );
            }
            // The error offset is -1 because no position within the JSON is known.
            throw new ParseException("Cannot convert '" + attributeFieldName + "' JSON to " + fieldType, -1);
        }
        return parsed;
    }
    
    /** Like {@link #valueToString(CustomFieldData)} but returns null instead of the string "null" when value is null. */
    public String valueToStringOrNull(CustomFieldData customFieldData) {
        // valueToString is never called for a null value, so overrides need not handle null.
        return customFieldData.getValue() == null ? null : valueToString(customFieldData);
    }

    /**
     * Singleton fail marker returned from parsing methods that return a serializable object.
     */
    protected static final class Fail implements Serializable {
        private static final long serialVersionUID = 1149275764696994018L;
        /**
         * The constructor is private, so failSentinel is the only instance the code creates. A
         * deserialized Fail is a new object and would not be == failSentinel.
         */
        private Fail() {
            //Hide the default constructor.
        }
    }
}
