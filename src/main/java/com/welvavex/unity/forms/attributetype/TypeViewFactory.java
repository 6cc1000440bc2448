/*
 * Holds one static factory that builds a view for a field type; setInstance replaces it, and
 * getInstance returns it, null until set, cast unchecked to the caller's view type.
 */
package com.welvavex.unity.forms.attributetype;

import com.welvavex.unity.model.forms.FieldType;

public abstract class TypeViewFactory<T extends BaseTypeView>
{
   private static TypeViewFactory<?> instance;
   
   @SuppressWarnings("unchecked")
   public static <X extends BaseTypeView> TypeViewFactory<X> getInstance()
   {
      return (TypeViewFactory<X>) instance;
   }
   
   public static <U extends BaseTypeView> void setInstance(TypeViewFactory<U> instance)
   {
      TypeViewFactory.instance = instance;
   }
   
   public abstract T createView(FieldType type);
}
