/*
 * Receives start, stop and reset events and the enabled, visible, editable and required flags for
 * one form element.
 */
package com.welvavex.unity.forms

/**
 * Callback for form state changes.
 */
interface FormStateListener {
   fun onStart()
   fun onStop()
   fun onReset()
   fun setEnabledState(enabled: Boolean)
   fun setVisibleState(visible: Boolean)
   fun setEditableState(editable: Boolean)
   fun setRequiredState(required: Boolean)
}
