/*
 * Field type with no convertible value: any object validates, string and JSON input both parse to
 * null, and the field is hidden at the top level.
 */
package com.welvavex.unity.forms.attributetype;

import com.fasterxml.jackson.databind.JsonNode;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.model.forms.AttributeDefinition;

import java.io.Serializable;

public class TypeSignature extends BaseAbstractType
{
   private static final long serialVersionUID = 7920925367640741273L;

   @Override
   public boolean isValidType(Serializable obj)
   {
      // Returning true for every object means a stored value is never rejected by type.
      return true;
   }
   
   @Override
   protected Serializable parseStringValue(AttributeDefinition field, String value)
   {
      AppLog.logInfo("Not converting FieldTypeDomainItems value: '" + value + "'");
      return null;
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
}
