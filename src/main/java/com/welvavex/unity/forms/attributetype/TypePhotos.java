/*
 * Field type that never converts data: every value validates, every parse path returns null,
 * JavaScript output is the literal null, and the field is hidden at the top level.
 */
package com.welvavex.unity.forms.attributetype;

import com.fasterxml.jackson.databind.JsonNode;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.forms.CustomFieldData;
import com.welvavex.unity.model.forms.AttributeDefinition;

import java.io.Serializable;
import java.text.ParseException;

/**
 * Photos fields deal with attachments. They are not serialized to
 * javascript.
 */
public class TypePhotos extends BaseAbstractType
{
   private static final long serialVersionUID = 4942518026106379772L;

   @Override
   public boolean isValidType(Serializable obj)
   {
      return true;
   }
   
   @Override
   protected Serializable parseStringValue(AttributeDefinition field, String value)
   {
      // The incoming text is only logged, and null is returned for any input.
      AppLog.logInfo("Not converting FieldTypePhotos value: '" + value + "'");
      return null;
   }

   @Override
   protected String serializeToJavascript(CustomFieldData fieldData)
   {
      // Attachments are not serialized to JavaScript.
      AppLog.logInfo("CustomFieldData.toJavascriptLiteral: Not serializing work order forms.");
      return "null";
   }

   @Override
   protected Serializable parseJsonNode(AttributeDefinition field, JsonNode jsonValue) throws Exception
   {
      return null;
   }
   
   @Override
   public boolean isVisibleTopLevel(AttributeDefinition attr)
   {
      return false;
   }
   
   /**
    * Returns null whatever strict is, so a photos field never throws ParseException here even when
    * strict parsing is requested.
    */
   @Override
   public Serializable parseJsonOrThrow(AttributeDefinition field, JsonNode jsonValue, boolean strict) throws ParseException
   {
      return null;
   }
}
