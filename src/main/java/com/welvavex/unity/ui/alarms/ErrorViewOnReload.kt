package com.welvavex.unity.ui.alarms

/**
 * Wraps the reload callback as a plain function object for the error view.
 */
internal class ErrorViewOnReload(
    private val onReload: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onReload()
    }
}
