/*
 * Exception naming the required fields a JSON object lacks; the constructors build a readable
 * message from the object's data type, a name and the field list, and keep the name and list for
 * callers.
 */
package com.welvavex.common.util;

import com.welvavex.common.json.IJsonObject;
import com.welvavex.common.json.IJsonObject.JsonDataType;

import java.util.List;

import text.StringUtils2;

public class DataValidationException extends Exception
{
    private static final long serialVersionUID = -1L;

    private final List<String> missingFields;
    private final String objectName;

    //CONSTRUCTORS

    public DataValidationException(IJsonObject jsonObject, List<String> missingFields)
    {
        // A null object gives type UNKNOWN and an empty name, so the message starts with just
        // "UNKNOWN" and no extra space.
        this(jsonObject == null ? JsonDataType.UNKNOWN : jsonObject.getJsonDataType(), jsonObject == null ? "" : jsonObject.toString(), missingFields);
    }

    private static String getMessage(JsonDataType objectType, String objectName, List<String> missingFields)
    {
        String message = objectType + (StringUtils2.isEmpty(objectName) ? "" : " " + objectName);

        // Example: type UNKNOWN, name "", fields [a, b] gives "UNKNOWN is missing required fields:
        // 'a', 'b'". An empty list also takes the plural branch and ends right after the colon; a
        // null list throws NullPointerException here.
        if (missingFields.size() == 1)
        {
            message += " is missing required field '" + missingFields.get(0) + "'";
        }
        else
        {
            StringBuilder sb = new StringBuilder();
            for (String field : missingFields)
            {
                if (sb.length() > 0)
                {
                    sb.append(", ");
                }
                sb.append("'");
                sb.append(field);
                sb.append("'");
            }
            message += " is missing required fields: " + sb.toString();
        }

        return message;
    }

    public DataValidationException(JsonDataType objectType, String objectName, List<String> missingFields)
    {
        super(getMessage(objectType, objectName, missingFields));

        this.objectName = objectName;
        this.missingFields = missingFields;
    }

    //METHODS

    public List<String> getMissingFields()
    {
        return missingFields;
    }

    public String getObjectName()
    {
        return objectName;
    }
}
