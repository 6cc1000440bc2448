package com.welvavex.unity.ui.alarms

// Forwards the BorderlessButton click to onClick.
internal class BorderlessButtonOnClick(
    private val onClick: () -> Unit
) : () -> Unit {
    /**
     * Runs onClick on every invocation, passing no arguments and returning nothing.
     */
    override fun invoke() {
        onClick()
    }
}
