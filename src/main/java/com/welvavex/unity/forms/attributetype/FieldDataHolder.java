package com.welvavex.unity.forms.attributetype;

import com.esri.core.geometry.Geometry;
import com.welvavex.unity.forms.CustomFieldData;

/**
 * Holds field data and a geometry type; only the field data has an accessor.
 */
public class FieldDataHolder
{
   private CustomFieldData fieldData;
   private Geometry.Type geometryType;
   
   public CustomFieldData getFieldData()
   {
      return fieldData;
   }
}
