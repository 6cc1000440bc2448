/*
 * Behaves exactly as TypeString, except that isVisibleTopLevel always returns false.
 */
package com.welvavex.unity.forms.attributetype;

import com.welvavex.unity.model.forms.AttributeDefinition;

public class TypeJavaScript extends TypeString
{
   private static final long serialVersionUID = -2247195415012392297L;

   @Override
   public boolean isVisibleTopLevel(AttributeDefinition attr)
   {
      return false;
   }
}
