/*
 * Handles date attribute values. Text and JSON become Date objects, accepting "now", JSON date
 * text or epoch milliseconds. Dates go out as epoch-millisecond text for scripts and raw use, as
 * formatted text for display and sorting, and as JSON date text for storage. Filtering checks the
 * stored Date against the filter option's from and to dates.
 */
package com.welvavex.unity.forms.attributetype;

import com.fasterxml.jackson.databind.JsonNode;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.DateTimeUtils;
import com.welvavex.unity.forms.CustomFieldData;
import com.welvavex.unity.json.config.formdefinition.FilterOption;
import com.welvavex.unity.model.forms.AttributeDefinition;
import com.welvavex.util.android.JsonMapper;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;

public class TypeDate extends BaseAbstractType {

    private static final long serialVersionUID = 2946389362288788889L;

    /**
     * Parses a date from "now", a JSON date string or a timestamp in milliseconds.
     */
    public static Date parseDate(String value) {
        Date date = null;

        // "now" matches in any case and gives the current time. Other text is tried as JSON date
        // text, then as milliseconds, and text that is neither is logged and yields null.
        if (!"now".equalsIgnoreCase(value)) {
            try {
                date = JsonMapper.parseJsonDate(value);
            } catch (ParseException e1) {
                try {
                    date = new Date(Long.parseLong(value));
                } catch (NumberFormatException e2) {
                    AppLog.logFatal("Cannot convert '" + value + "' to Date");
                }
            }
        }
        else {
            date = new Date();
        }
        return date;
    }
    
    @Override
    public boolean isValidType(Serializable arg) {
        return (arg == null) || (arg instanceof Date);
    }
    
    @Override
    protected Serializable handleUnsupportedValue(AttributeDefinition field, String value) {
        // Unsupported text gets the same parse again, so the result is a Date or null.
        return parseStringValue(field, value);
    }

    @Override
    protected Serializable parseStringValue(AttributeDefinition field, String value) {
        return parseDate(value);
    }

    @Override
    protected String serializeToJavascript(CustomFieldData fd) {
        // Scripts receive the date as epoch milliseconds in decimal text; the stored value must be
        // a Date.
        return String.valueOf(((Date) fd.getValue()).getTime());
    }

    @Override
    public Object getRawValue(final CustomFieldData field) {
        return String.valueOf(((Date) field.getValue()).getTime());
    }
    
    @Override
    public String getSortText(final AttributeDefinition field, final Serializable value) {
        return (value != null) ? DateTimeUtils.getInstance().formatDate((Date)value) : null;
    }

    @Override
    public Comparator<Serializable> getComparator(final AttributeDefinition field) {
        return new Comparator<Serializable>() {
            @Override
            public int compare(Serializable o1, Serializable o2) {
                // Null sorts before any date and two nulls compare equal; otherwise dates order by
                // time.
                return (o1 == null) && (o2 == null) ? 0 : (o1 == null) ? - 1 : (o2 == null) ? 1 : ((Date)o1).compareTo((Date)o2);
            }
        };
    }

    @Override
    public String getDisplayText(final AttributeDefinition field, final Serializable value) {
        if (value == null) {
            return "";
        }

        if (field.getColumnName().equals("replacementDate")) {
            // we display only date for replace date
            return DateTimeUtils.getInstance().formatDate((Date) value);
        } else {
            // otherwise display date and time
            return DateTimeUtils.getInstance().formatDateAndTime((Date) value);
        }
    }

    @Override
    protected Serializable esriToFieldValue(AttributeDefinition field, Object value) {
        // Accepts a Date, a Calendar's time, a Long of epoch milliseconds or JSON date text; text
        // that fails to parse, and any other type, gives failSentinel.
        Serializable result = failSentinel;
        if (value instanceof Date) {
            result = (Date) value;
        } else if (value instanceof Calendar) {
            result = ((Calendar) value).getTime();
        } else if (value instanceof Long) {
            result = new Date(((Long) value).longValue());
        } else if (value instanceof String) {
            try {
                result = JsonMapper.parseJsonDate((String) value);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    protected Serializable parseJsonNode(AttributeDefinition field, JsonNode jsonValue) throws Exception {
        // Only long-typed number nodes are read as milliseconds. Text is matched against "now"
        // case-sensitively here, then parsed as JSON date text, then as milliseconds. Anything
        // else gives failSentinel.
        if (jsonValue.isLong()) {
            return new Date(jsonValue.longValue());
        } else if (jsonValue.isTextual()) {
            String value = jsonValue.textValue();
            if ("now".equals(value)) {
                return new Date();
            }
            try {
                return JsonMapper.parseJsonDate(value);
            } catch (ParseException e) {
                try {
                    return new Date(Long.parseLong(value));
                } catch (NumberFormatException innerE) {
                    AppLog.logFatal("Cannot convert '" + value + "' to Date");
                    return failSentinel;
                }
            }
        }
        return failSentinel;
    }

    @Override
    public boolean matchesFilter(CustomFieldData field, FilterOption filterOption, Boolean isChild) {
        Date value = (Date) field.getValue();
        boolean result = false;
        if (filterOption.getToDate() == null || filterOption.getFromDate() == null) {
            if (filterOption.getToDate() != null) {
                result = (value != null && value.before(filterOption.getToDate()));
            } else if (filterOption.getFromDate() != null) {
                result = (value != null && value.after(filterOption.getFromDate()));
            } else {
                result = true;
            }
        } else {
            // In the case of reversed dates the "To" date is before the "From" date
            if (filterOption.getToDate().getTime() < filterOption.getFromDate().getTime()) {
                result = (value != null && value.after(filterOption.getToDate()) && value.before(filterOption.getFromDate()));
            } else {// If from date equal or before to date
                result = (value != null && value.after(filterOption.getFromDate()) && value.before(filterOption.getToDate()));
            }
        }
        return result;
    }

    @Override
    public String valueToStringOrNull(final CustomFieldData fieldValue) {
        Date dateValue = (Date) fieldValue.getValue();

        // A lastUpdateDate default replaces any value with the current time on every write, while
        // createdDate fills in the time only when the value is still null.
        if ("lastUpdateDate".equals(fieldValue.getAttributeDefinition().getDefaultValue())) {
            dateValue = new Date();
        } else if (dateValue == null && "createdDate".equals(fieldValue.getAttributeDefinition().getDefaultValue())) {
            dateValue = new Date();
        }

        return JsonMapper.formatJsonDate(dateValue);
    }
}
