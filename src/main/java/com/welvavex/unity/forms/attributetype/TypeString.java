/*
 * Treats field values as plain strings: text passes through unchanged, and ESRI values and JSON
 * scalars are turned into their text form. JavaScript output is a quoted, escaped literal. Scanned
 * input is cut to the field's length, and only fields with a length of 50 or less are scannable.
 */
package com.welvavex.unity.forms.attributetype;

import com.fasterxml.jackson.databind.JsonNode;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.forms.CustomFieldData;
import com.welvavex.unity.model.forms.AttributeDefinition;
import com.welvavex.unity.script.ScriptUtils;

import java.io.Serializable;

public class TypeString extends BaseAbstractType
{
   private static final long serialVersionUID = 4787860977819243583L;

   @Override
   public boolean isValidType(Serializable obj)
   {
      return obj == null || obj instanceof String;
   }
   
   String quoteLiteral(Serializable obj)
   {
      // String.valueOf turns a null value into "null", so a null field is emitted as that quoted
      // text, not as a JavaScript null.
      return "\"" + ScriptUtils.escapeJavascript(String.valueOf(obj)) + "\"";
   }
   
   @Override
   protected Serializable handleUnsupportedValue(AttributeDefinition field, String value)
   {
      // We need to check max length, and truncate if necessary:
      if (value.length() > field.getLength())
      {
         AppLog.logInfo("Scanned data was longer than field max length, trimming: max: " + field.getLength() + " [" + value + "]");
         // For example, with a field length of 10, a 14-character scan keeps its first 10
         // characters.
         value = value.substring(0, field.getLength());
      }
      
      return value;
   }
   
   @Override
   protected Serializable parseStringValue(AttributeDefinition field, String value)
   {
      return value;
   }
   
   @Override
   protected String serializeToJavascript(CustomFieldData fieldData)
   {
      return quoteLiteral(fieldData.getValue());
   }
   
   @Override
   public Object getRawValue(CustomFieldData fieldData)
   {
      return fieldData.getValue();
   }
   
   @Override
   public String getDisplayText(AttributeDefinition parent, Serializable value)
   {
      // This is a plain cast, so a non-String value throws ClassCastException, and null returns
      // null.
      return (String) value;
   }
   
   @Override
   protected Serializable esriToFieldValue(AttributeDefinition field, Object esriValue)
   {
      // String.valueOf gives the text "null" for a null ESRI value, not null.
      return String.valueOf(esriValue);
   }
   
   @Override
   protected Serializable parseJsonNode(AttributeDefinition field, JsonNode jsonValue) throws Exception
   {
      Serializable value = failSentinel;
      
      if (jsonValue.isTextual())
      {
         value = jsonValue.textValue();
      }
      else if (jsonValue.isNumber())
      {
         // numberValue keeps the parsed Number type, so 7 gives "7" and 7.5 gives "7.5".
         value = jsonValue.numberValue().toString();
      }
      else if (jsonValue.isBoolean())
      {
         // Booleans become "true" or "false"; objects, arrays and JSON null leave failSentinel.
         value = jsonValue.asText();
      }
      
      return value;
   }
   
   @Override
   protected boolean isScannable(AttributeDefinition field)
   {
      return field.getLength() <= 50;
   }
}
