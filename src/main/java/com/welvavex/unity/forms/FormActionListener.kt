package com.welvavex.unity.forms

/**
 * Callback for a single form action.
 */
fun interface FormActionListener {
    /**
     * As a fun interface, a Kotlin lambda can be passed where this is expected.
     */
    fun onAction()
}
