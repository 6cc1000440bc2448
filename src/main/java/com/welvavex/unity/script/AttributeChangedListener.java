/*
 * Callback interface that receives the parsed result of an attribute-changed script.
 */
package com.welvavex.unity.script;

import com.welvavex.unity.script.json.OnAttributeChangedScriptResult;

public interface AttributeChangedListener {
  public void onAttributeChanged(OnAttributeChangedScriptResult onAttributeChangedResult);
}
