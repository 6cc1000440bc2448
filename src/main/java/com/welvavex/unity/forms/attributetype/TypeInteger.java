/*
 * Converts form field values to and from Integer for typed text, scanned text, ESRI attribute
 * values, JSON nodes and JavaScript output. Text parsing uses Integer.parseInt, and a failure is
 * logged and returns null. ESRI and JSON conversion instead return failSentinel when the input
 * kind does not fit.
 */
package com.welvavex.unity.forms.attributetype;

import com.fasterxml.jackson.databind.JsonNode;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.forms.CustomFieldData;
import com.welvavex.unity.model.forms.AttributeDefinition;
import text.StringUtils2;

import java.io.Serializable;

public class TypeInteger extends BaseAbstractType
{
   private static final long serialVersionUID = 8370881464041632309L;

   @Override
   public boolean isValidType(Serializable obj)
   {
      // null is valid, so an unset field passes; a Long is rejected and also gets its own log line
      // below.
      boolean valid = obj == null || obj instanceof Integer;
      
      if (!valid && obj instanceof Long)
      {
         AppLog.logError("Field not valid, perhaps it is supposed to be a field with an associated list of domain values," +
                              " but the domain is empty? If this happens, we end up with an instance of TypeInteger instead" +
                              " of TypeCodedValue, and you'll see an error like this? It could also happen if in memory " +
                              "cache is cleared, and AttributeDefinition.deepLoad() is called (or still executing) when the " +
                              "user is in the ModuleListScreen. At this point, the moduleId will be -1, and assignedTo fields" +
                              " may have no users loaded.");
      }
      
      return valid;
   }
   
   /**
    * Returns null for input StringUtils2.isEmpty accepts and for text that is not a 32-bit
    * integer; for example "12" gives 12, while "12.5" or "3000000000" gives null after logging.
    */
   public Integer parseInteger(String s)
   {
      Integer retVal = null;
      
      if (!StringUtils2.isEmpty(s))
      {
         try
         {
            retVal = Integer.parseInt(s);
         }
         catch (NumberFormatException e)
         {
            AppLog.logError("Field cannot parse '" + s + "' as type " + this.getClass().getSimpleName());
         }
      }
      
      return retVal;
   }

   @Override
   protected Serializable handleUnsupportedValue(AttributeDefinition field, String value)
   {
      // This is meant for scanned values.
      try
      {
         // Scanned text gets the same strict parse as typed text, so surrounding spaces or a
         // decimal point make it fail and return null.
         return Integer.parseInt(value);
      }
      catch (NumberFormatException e)
      {
         AppLog.logFatal("Cannot convert '" + value + "' to Integer");
         return null;
      }
   }
   
   @Override
   protected Serializable parseStringValue(AttributeDefinition field, String value)
   {
      try
      {
         return Integer.parseInt(value);
      }
      catch (NumberFormatException e)
      {
         AppLog.logFatal("Cannot convert '" + value + "' to Integer");
         return null;
      }
   }

   @Override
   protected String serializeToJavascript(CustomFieldData fieldData)
   {
      // String.valueOf turns a null value into the text "null", which is also the JavaScript null
      // literal.
      return String.valueOf(fieldData.getValue());
   }
   
   /**
    * An Integer or null is returned as is. Anything else is cast to String and parsed, so other types
    * throw ClassCastException and non-numeric text throws NumberFormatException.
    */
   @Override
   public Object getRawValue(CustomFieldData fieldData)
   {
      Serializable value = fieldData.getValue();
      
      if (value == null || value instanceof Integer)
      {
         return value;
      }
      
      return Integer.parseInt((String) value);
   }
   
   @Override
   protected Serializable esriToFieldValue(AttributeDefinition field, Object esriValue)
   {
      // Starts as failSentinel, so any type not matched below, such as a Double, reports failure
      // rather than null.
      Serializable result = failSentinel;
      
      if (esriValue instanceof Integer)
      {
         result = (Integer) esriValue;
      }
      else if (esriValue instanceof Short)
      {
         result = (int) (Short) esriValue;
      }
      else if (esriValue instanceof Long)
      {
         Long l = (Long) esriValue;
         
         // Only a Long inside the int range is narrowed: 5L becomes 5, while 2147483648L leaves
         // failSentinel instead of wrapping.
         if (l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE)
         {
            result = l.intValue();
         }
      }
      
      return result;
   }
   
   @Override
   protected Serializable parseJsonNode(AttributeDefinition field, JsonNode jsonValue) throws Exception
   {
      Serializable value = failSentinel;
      
      // isInt is true only for JSON integers that fit an int, so 5 is taken, while 5.0 or
      // 3000000000 falls through to failSentinel.
      if (jsonValue.isInt())
      {
         value = jsonValue.intValue();
      }
      else if (jsonValue.isTextual())
      {
         // Numeric text such as "42" is accepted; non-numeric text throws NumberFormatException
         // out of this method rather than returning failSentinel.
         value = Integer.parseInt(jsonValue.textValue());
      }
      
      return value;
   }
}
