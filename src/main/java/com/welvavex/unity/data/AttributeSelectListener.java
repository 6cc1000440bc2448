/*
 * Single callback that receives an attribute when it is selected.
 */
package com.welvavex.unity.data;

import com.welvavex.unity.model.forms.AttributeDefinition;

public interface AttributeSelectListener {
  void onAttributeSelected(AttributeDefinition attribute);
}
