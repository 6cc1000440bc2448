/*
 * Callbacks an attribute list uses to report clicks and long clicks, and to fill an attribute's
 * title view for a geometry type.
 */
package com.welvavex.unity.data;

import android.widget.TextView;

import com.esri.arcgisruntime.geometry.GeometryType;
import com.welvavex.unity.model.forms.AttributeDefinition;

public interface AttributeActionListener {
  void onAttributeClick(AttributeDefinition attribute);

  void onAttributeLongClick(AttributeDefinition attribute);

  void bindAttributeView(AttributeDefinition attribute, GeometryType geometryType, TextView titleView);
}
