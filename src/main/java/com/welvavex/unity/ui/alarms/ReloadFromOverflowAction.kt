package com.welvavex.unity.ui.alarms

import androidx.compose.runtime.MutableState

internal class ReloadFromOverflowAction(
    private val showOverflow: MutableState<Boolean>,
    private val onReload: () -> Unit
) : () -> Unit {
    /**
     * Toggles the menu first, then reloads; both happen on every call.
     */
    override fun invoke() {
        // Toggle the overflow menu
        showOverflow.value = !showOverflow.value
        // Reload the data
        onReload()
    }
}
