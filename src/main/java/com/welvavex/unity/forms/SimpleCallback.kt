package com.welvavex.unity.forms

/**
 * Callback with a single action.
 */
interface SimpleCallback {
    /**
     * This is not a fun interface, so Kotlin callers implement it with an object expression.
     */
    fun onDismiss()
}
