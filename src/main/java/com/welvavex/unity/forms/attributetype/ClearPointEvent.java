package com.welvavex.unity.forms.attributetype;

import com.esri.core.geometry.Geometry;
import com.welvavex.unity.forms.CustomFieldData;

/**
 * Asks the form to clear the point of a geometry field; holds the field and its geometry type.
 */
public class ClearPointEvent
{
   private CustomFieldData fieldData;
   private Geometry.Type geometryType;
   
   public CustomFieldData getFieldData()
   {
      return fieldData;
   }
}
