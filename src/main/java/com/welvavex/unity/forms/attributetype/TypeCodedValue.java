/*
 * Converts coded-value attribute values between text, JSON, incoming objects, script literals and
 * display text, and matches them against form filters. Incoming text goes through
 * parseStringValue. For multiselect fields it reads the text as a JSON tree and walks it in
 * fromJsonNode. Otherwise it resolves the text in parseKnownValue against the keys of the field's
 * value-info map, and array elements re-enter with isChild set so they skip the JSON step. A
 * stored value is one key or, for multiselect fields, an array or collection of keys, and the
 * output methods accept both shapes.
 */
package com.welvavex.unity.forms.attributetype;

import com.fasterxml.jackson.databind.JsonNode;
import com.welvavex.common.Platform;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.TextUtils2;
import com.welvavex.unity.StringResources;
import com.welvavex.unity.cityworks.common.CommonUtil;
import com.welvavex.unity.cityworks.common.WorkorderAllAttributes;
import com.welvavex.unity.data.SubFilterItem;
import com.welvavex.unity.db.config.sql.DomainValueTable;
import com.welvavex.unity.forms.CustomFieldData;
import com.welvavex.unity.forms.CustomFieldValueInfo;
import com.welvavex.unity.json.config.formdefinition.FilterOption;
import com.welvavex.unity.model.forms.AttributeDefinition;
import com.welvavex.unity.model.forms.FieldType;
import com.welvavex.unity.ui.DomainItemListType;
import com.welvavex.util.android.JsonMapper;
import text.StringUtils2;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class TypeCodedValue extends TypeString {

    private static final long serialVersionUID = -1877798174597892874L;

    /**
     * Resolves one text value to a key, a list of keys or null. The JSON path runs only for a
     * top-level call, when the field allows multiple selection or when the column is
     * material_cost_asset while CommonUtil reports a work order classification as selected. For
     * example, for a multiselect field "[3,4]" becomes a two-entry list, while "5" is a valid JSON
     * number and becomes one entry rather than a list.
     */
    private Serializable parseStringValue(AttributeDefinition field, String value, boolean isChild) {
        // Cityworks allows different types to have multiple values, even if the underlying field doesn't say so:
        boolean allowMultiselect = (field.getColumnName().equals(WorkorderAllAttributes.material_cost_asset.name()) && CommonUtil.isWorkOrderClassificationSelected()) || field.isAllowMultiSelect();
        //If we are arriving from processing a JSON-serialised structure, we don't need to pre-process it:
        if (!isChild && allowMultiselect) {
            // JSON array
            try {
                JsonNode jsonValue = JsonMapper.getMapper().readTree(value);
                return parseJsonNode(field, jsonValue);
            } catch (IOException e) {
                // Text that is not valid JSON throws while being read; a field flagged multiselect
                // itself then gives up with null, but one that got here through the
                // material_cost_asset rule falls through and is parsed as a single value.
                if (field.isAllowMultiSelect()) {
                    AppLog.logFatal("Failed to read JSON value of the attribute: " + field.getColumnName() + " " + e.getMessage());
                    return null;
                }
                // Fall through and parse as a single value
            }
        }
        // Single value

        return parseKnownValue(field, value);
    }

    /**
     * Lookup is by key equality, so the key's type matters: "7" and 7L are different keys, which
     * is why parseKnownValue tries the text and its Long and Boolean forms separately.
     */
    private boolean isKnownValue(AttributeDefinition field, Serializable value) {
        return field.getCustomFieldValueInfos().containsKey(value);
    }

    /**
     * Compares string forms, so item id 3 matches a stored 3L or "3". A null value matches only
     * the item whose id is "none". For multiselect fields the value may be an array or any
     * Iterable, and one equal non-null element is enough; any other shape matches nothing.
     */
    private boolean matchesItem(SubFilterItem item, CustomFieldData field) {
        if (field.getValue() == null) {
            return (item.getId().toString().equals("none"));
        } else {
            if (!field.getAttributeDefinition().isAllowMultiSelect()) {
                return item.getId().toString().equals(field.getValue().toString());
            } else {
                boolean containsFilterValue = false;
                Serializable serializable = field.getValue();
                Iterable<? extends Serializable> iterable = null;
                if (serializable instanceof Serializable[]) {
                    iterable = Arrays.asList((Serializable[]) serializable);
                } else if (serializable instanceof Iterable) {
                    iterable = (Iterable) serializable;
                }

                if (iterable != null) {
                    for (Serializable val : iterable) {
                        if (val != null && item.getId().toString().equals(val.toString())) {
                            containsFilterValue = true;
                        }
                    }
                }
                return containsFilterValue;
            }
        }
    }

    /**
     * Text nodes go back through parseStringValue with isChild passed on. Integer nodes become a
     * known string key for fields whose original type is string, and otherwise a plain Long that
     * is not checked against the value map. Arrays become an ArrayList of converted elements, and
     * objects are kept as their JSON text. Floating-point, boolean and null nodes produce
     * failSentinel.
     */
    private Serializable fromJsonNode(AttributeDefinition field, JsonNode jsonValue, boolean isChild) {
        final Serializable retVal;
        if (jsonValue.isTextual()) {
            retVal = parseStringValue(field, jsonValue.textValue(), isChild);
        } else if (jsonValue.isInt() || jsonValue.isLong()) {
            if (field.getOriginalType().equals(FieldType.FieldTypeString.name())) {
                retVal = parseKnownValue(field, String.valueOf(jsonValue.longValue()) );
            } else {
                retVal = Long.valueOf(jsonValue.longValue());
            }
        } else if (jsonValue.isArray()) {
            // Multiselect value: convert each element into a list entry:
            List<Serializable> list = new ArrayList<Serializable>();
            Iterator<JsonNode> iterator = jsonValue.iterator();
            while (iterator.hasNext()) {
                JsonNode json = iterator.next();
                // Passing true keeps a text element such as "A" from being read as JSON again, so
                // it goes straight to parseKnownValue.
                list.add(fromJsonNode(field, json, true));
            }
            retVal = (Serializable) list;
        } else if (jsonValue.isObject()) {
            retVal = jsonValue.toString();
        } else {
            retVal = failSentinel;
        }
        return retVal;
    }

    /**
     * For a string-typed field a key equal to the raw text wins at once. Otherwise the text is
     * tried as a Long, then as a Boolean ignoring case, and the result must itself be a key or
     * null is returned. For example, "07" stays "07" if that string is a key; if only 7L is a key
     * it becomes 7L; "TRUE" becomes Boolean.TRUE; "1.5" fails both conversions and is looked up as
     * the string.
     */
    private Serializable parseKnownValue(AttributeDefinition field, String value) {
        Serializable parsedValue = value;
        if (field.getOriginalType().equals(FieldType.FieldTypeString.name())) {
            // Parse again only if the string type is not found in the value info keys
            if (isKnownValue(field, value)) {
                return value;
            }
        }
        // Try to parse as a number or a boolean
        try {
            parsedValue = Long.parseLong(value);
        } catch (NumberFormatException e) {
            if ("true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value)) {
                parsedValue = Boolean.parseBoolean(value);
            }
        }
        if (isKnownValue(field, parsedValue)) {
            return parsedValue;
        }
        return null;
    }

    @Override
    String quoteLiteral(final Serializable value) {
        // Numbers are written bare, so key 12L becomes 12 in script; all other values use the
        // inherited quoting.
        return (value instanceof Number) ? String.valueOf(value) : super.quoteLiteral(value); 
    }

    @Override
    public boolean isValidType(Serializable arg) {
        return true;
    }

    @Override
    protected Serializable handleUnsupportedValue(AttributeDefinition field, String value) {
        Map<Serializable, CustomFieldValueInfo> valueInfos = field.getCustomFieldValueInfos();
        if (valueInfos != null) {
            // First try a case-insensitive comparison on description:
            for (Map.Entry<Serializable, CustomFieldValueInfo> entry: valueInfos.entrySet()) {
                Serializable key = entry.getKey();
                String description = entry.getValue().getDescription();
                if ((description != null) && (description.equalsIgnoreCase(value))) {
                    return key;
                }
            }
            // Then try a case-sensitive comparison on codes:
            for (Map.Entry<Serializable, CustomFieldValueInfo> entry: valueInfos.entrySet()) {
                Serializable key = entry.getKey();
                if ((key != null) && (value.equals(key.toString()))) {
                    return key;
                }
            }
        }
        return null;
    }

    @Override
    protected Serializable parseStringValue(AttributeDefinition field, String value) {
        return parseStringValue(field, value, false);
    }

    @Override
    protected String valueToString(CustomFieldData fieldValue) {
        try {
            // Multiselect values are written as JSON, so a list of 1L and 2L becomes [1,2]. A
            // single-select field that still holds an array or collection stores its first
            // element's string form; an empty one or a plain value is handed to the superclass. A
            // JSON write failure is logged and gives null.
            if (fieldValue.getAttributeDefinition().isAllowMultiSelect()) {
                return JsonMapper.getMapper().writeValueAsString(fieldValue.getValue());
            } else {
                Object val = null;
                if (fieldValue.getValue() instanceof Object[]) {
                    Object[] arr = (Object[]) fieldValue.getValue();
                    if (arr.length > 0) {
                        val = ((Object[]) fieldValue.getValue())[0];
                    }
                } else if (fieldValue.getValue() instanceof java.util.Collection) {
                    @SuppressWarnings("unchecked")
                    java.util.Collection<Object> coll = (java.util.Collection<Object>) fieldValue.getValue();
                    if (!coll.isEmpty()) {
                        val = coll.iterator().next();
                    }
                }
                if (val != null) {
                    return String.valueOf(val);
                } else {
                    return super.valueToString(fieldValue);
                }
            }
        } catch (IOException e) {
            AppLog.logFatalWithException("Failed to serialize Multiselect attribute to JSON for database: " + e.getMessage(), e);
            return null;
        }
    }

    @Override
    protected String serializeToJavascript(CustomFieldData field) {
        // Each element is quoted with quoteLiteral and joined with commas, so 1L and 2L give
        // [1,2]. An empty collection gives [] because the trailing comma is removed only when one
        // was written. A multiselect value that is neither an array nor a collection is logged and
        // written as null.
        if (field.getAttributeDefinition().isAllowMultiSelect()) {
            final Collection<? extends Serializable> coll;
            if (field.getValue() instanceof Serializable[]) {
                coll = Arrays.asList((Serializable[]) field.getValue());
            } else if (field.getValue() instanceof Collection) {
                coll = (Collection<? extends Serializable>) field.getValue();
            } else {
                AppLog.logError("Unexpected type for multiselect field: " + field);
                return "null";
            }
            StringBuilder result = new StringBuilder();
            result.append("[");
            for (Serializable value : coll) {
                result.append(quoteLiteral(value));
                result.append(",");
            }
            if (!coll.isEmpty()) {
                result.deleteCharAt(result.length() - 1);
            }
            result.append("]");
            return result.toString();
        } else {
            return quoteLiteral(field.getValue());
        }
    }

    @Override
    public Object getRawValue(final CustomFieldData field) {

        // Multiselect values keep their stored shape; single-select values holding an array or
        // collection are narrowed to the first element, or null when it is empty.
        if (field.getAttributeDefinition().isAllowMultiSelect()) {
            return field.getValue();
        } else if (field.getValue() instanceof Serializable[]) {
            java.util.Collection<Serializable> coll = Arrays.asList((Serializable[]) field.getValue());
            if (!coll.isEmpty()) {
                return coll.iterator().next();
            } else {
                return null;
            }
        } else if (field.getValue() instanceof java.util.Collection) {
            @SuppressWarnings("unchecked")
            java.util.Collection<Serializable> coll = (java.util.Collection<Serializable>)field.getValue();
            if (!coll.isEmpty()) {
                return coll.iterator().next();
            } else {
                return null;
            }
        } else {
            // single value
            return field.getValue();
        }
    }

    @Override
    public String getDisplayText(final AttributeDefinition field, final Serializable value) {
        String strRet = "";

        final Collection<Serializable> coll;
        if (value instanceof Serializable[]) {
            coll = Arrays.asList((Serializable[])value);
        } else if (value instanceof java.util.Collection){
            coll = (java.util.Collection<Serializable>)value;
        } else {
            coll = null;
        }
        
        if (coll != null) {
            Platform p = Platform.getInstance();
            final String MORE = p.getStringById(StringResources.MORE_SUFFIX);
            final StringBuilder buff = new StringBuilder(100);
            final StringBuilder buffshort = new StringBuilder(100);
            if (!coll.isEmpty()) {
                for (Serializable singleSelectValue : coll) {
                    
                    CustomFieldValueInfo cval = field.getDisplayValue(singleSelectValue);
                    if (cval == null) {
                        
                        // When no entry matches the value as given, the Boolean that
                        // DomainValueTable.parseBoolean derives from it, if non-null, is tried as
                        // the key.
                        Boolean boolValue = DomainValueTable.parseBoolean(singleSelectValue);
                        if (boolValue != null) {
                            cval = field.getDisplayValue(boolValue);
                        }
                    } 
                    String description = (cval == null) ? "" : cval.getDescription();

                    if (!StringUtils2.isEmpty(description)) {
                        buff.append(description);
                        buff.append(", ");
                        if (description.length() > 7) {
                            buffshort.append(description, 0, 6);
                            buffshort.append(MORE);
                        } else {
                            buffshort.append(description);
                        }
                        buffshort.append(", ");
                    }
                }

                // Runs only after at least one description was appended, so deleting the final two
                // characters always removes a real ", " separator.
                if (buff.length() != 0) {
                    // Remove last ", "
                    buff.delete(buff.length() - 2, buff.length());
                    buffshort.delete(buffshort.length() - 2, buffshort.length());
                    if (buff.length() < 100) {
                        strRet = buff.toString();
                    } else {
                        strRet = buff.toString();
                    }
                }
            }
        } else {
            
            CustomFieldValueInfo cval = field.getDisplayValue(value);
            
            if (cval == null) {   
                Boolean boolValue = DomainValueTable.parseBoolean(value);
                if (boolValue != null) {
                    cval = field.getDisplayValue(boolValue);
                }
            }
            
            if (cval != null) {
                strRet = field.shouldDisplayCode() ? cval.getIdString() : cval.getDescription();
            } else {
                strRet = "";
            }
        }

        // Reached only when the matched entry's code or description is null; the raw value's
        // string form is shown instead.
        if (strRet == null) {
            strRet = (value != null) ? String.valueOf(value) : null;
        }

        return strRet;
    }

    @Override
    protected Serializable esriToFieldValue(AttributeDefinition field, Object value) {
        Serializable result = failSentinel;
        if (value instanceof Double) {
            result = TextUtils2.formatDecimal(((Double) value).doubleValue());
            String valueText = String.valueOf(value);
            long truncatedValue = ((Double) value).longValue();
            if (!field.getCustomFieldValueInfos().containsKey(result)) {
                if (field.getCustomFieldValueInfos().containsKey(valueText)) {
                    result = valueText;
                } else if (field.getCustomFieldValueInfos().containsKey(truncatedValue)){
                    result = truncatedValue;
                } else {
                    AppLog.logError("Failed to match ESRI value with key from domain: " + value + " field " + field.toString());
                }
            }
        } else if (value instanceof Integer) {
            result = Long.valueOf(((Integer) value).longValue());
        } else if (value instanceof Short) {
            Short sVal = (Short) value;
            result = Long.valueOf(sVal.longValue());
        } else if (value instanceof Long) {
            result = (Long) value;
        } else if (value instanceof String) {
            result = (String) value;
        }
        return result;
    }

    @Override
    protected Serializable parseJsonNode(AttributeDefinition field, JsonNode jsonValue) {
        // Starts with isChild false, so a text node holding a JSON array for a multiselect field
        // is itself parsed as JSON.
        return fromJsonNode(field, jsonValue, false);
    }
    
    @Override
    protected boolean isScannable(AttributeDefinition fld) {
        return false;
    }
    
    @Override
    public boolean matchesFilter(CustomFieldData field, FilterOption filterOption, Boolean isChild) {
        // Child fields draw sub-items from the child domain item list and others from the domain
        // item list.
        TreeSet<SubFilterItem> set = filterOption.getSubFilterItems(isChild ? DomainItemListType.CHILD_DOMAIN_ITEM : DomainItemListType.DOMAIN_ITEM, null, 0L, 0L);
        return matchesFilterWithSubItems(field, filterOption, isChild, set);
    }

    @Override
    public boolean matchesFilterWithSubItems(CustomFieldData field, FilterOption filterOption, Boolean isChild, TreeSet<SubFilterItem> subItems) {
        boolean matchesFilter = false;
        
        for(SubFilterItem item : subItems) {
            if (matchesItem(item, field)) {
                if(item.isChecked()) {
                    matchesFilter = true;
                    break;
                }
                else if (!field.getAttributeDefinition().isAllowMultiSelect()) {
                    // A single-select value matched an unchecked item, so no other item can match
                    break;
                }
            }
        }
        
        return matchesFilter;
    }
    
}
