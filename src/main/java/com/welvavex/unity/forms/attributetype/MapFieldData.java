/*
 * Holds a form field, its map geometry and a list of position points, each read through a getter;
 * no constructor or setter here assigns them.
 */
package com.welvavex.unity.forms.attributetype;

import com.welvavex.common.model.location.BasePositionMetaData;
import com.welvavex.unity.data.MapGeometry;
import com.welvavex.unity.forms.CustomFieldData;

import java.util.List;

public class MapFieldData
{
   private CustomFieldData fieldData;
   private MapGeometry mapGeometry;
   private List<? extends BasePositionMetaData> points;

   public CustomFieldData getFieldData()
   {
      return fieldData;
   }

   public MapGeometry getMapGeometry()
   {
      return mapGeometry;
   }

   public List<? extends BasePositionMetaData> getPoints()
   {
      return points;
   }
}
