package com.welvavex.unity.forms;

/**
 * A callback interface for notifying that a custom field's visibility changed.
 */
public interface CustomFieldVisibilityListener {

	/**
	 * Called when the visibility changes.
	 * 
	 * @param visible   true if the field is visible, false otherwise
	 */
	public void onVisibilityChanged(boolean visible);
}
