package com.welvavex.unity.script;

import com.welvavex.unity.script.json.ScriptResult;

/**
 * A callback to be fired when a script request is complete.
 *
 */
public interface ScriptResultListener
{
	/**
	 * Receives the parsed result of a completed script request.
	 */
	void onResult(ScriptResult result);
}
