/*
 * Callback interface whose single method receives one output message as a string.
 */
package com.welvavex.unity.script;

public interface ScriptOutputHandler {
  public void handleOutput(String msg);
}
