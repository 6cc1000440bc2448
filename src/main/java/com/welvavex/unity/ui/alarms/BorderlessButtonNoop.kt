package com.welvavex.unity.ui.alarms

// No-op click handler used by BorderlessButton.
internal object BorderlessButtonNoop : () -> Unit {
    /**
     * Intentionally empty; invoking it has no effect and returns at once.
     */
    override fun invoke() { /* no-op */ }
}
