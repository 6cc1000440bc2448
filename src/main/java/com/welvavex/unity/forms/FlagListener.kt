package com.welvavex.unity.forms

/**
 * Callback for a flag toggle.
 */
interface FlagListener {
    /**
     * This is a plain interface, not a fun interface, so Kotlin callers implement it with an
     * object expression.
     */
    fun onToggle(checked: Boolean)
}
