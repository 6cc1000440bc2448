/*
 * Immutable pair of a form field and the geometry type it holds; the constructor sets both and the
 * getters only read them.
 */
package com.welvavex.unity.forms.attributetype;

import com.esri.core.geometry.Geometry;
import com.welvavex.unity.forms.CustomFieldData;

public class FieldGeometry
{
   private final CustomFieldData fieldData;
   private final Geometry.Type geometryType;
   
   public FieldGeometry(CustomFieldData fieldData, Geometry.Type geometryType)
   {
      this.fieldData = fieldData;
      this.geometryType = geometryType;
   }
   
   public CustomFieldData getFieldData()
   {
      return fieldData;
   }
   
   public Geometry.Type getGeometryType()
   {
      return geometryType;
   }
}
