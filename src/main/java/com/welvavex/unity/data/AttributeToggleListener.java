/*
 * Callback that receives an attribute and its new checked state when toggled.
 */
package com.welvavex.unity.data;

import com.welvavex.unity.model.forms.AttributeDefinition;

public interface AttributeToggleListener {
  void onAttributeToggled(AttributeDefinition attribute, Boolean checked);
}
