/*
 * Field type whose values are never converted: every object passes validation, and string and JSON
 * parsing both return null whatever the input.
 */
package com.welvavex.unity.forms.attributetype;

import com.fasterxml.jackson.databind.JsonNode;
import com.welvavex.unity.model.forms.AttributeDefinition;

import java.io.Serializable;

public class TypeIsolateNetwork extends BaseAbstractType
{
   @Override
   public boolean isValidType(Serializable obj)
   {
      return true;
   }
   
   @Override
   protected Serializable parseStringValue(AttributeDefinition field, String value)
   {
      return null;
   }

   @Override
   protected Serializable parseJsonNode(AttributeDefinition field, JsonNode jsonValue) throws Exception
   {
      return null;
   }
}
