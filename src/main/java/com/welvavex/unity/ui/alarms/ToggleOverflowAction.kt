package com.welvavex.unity.ui.alarms

import androidx.compose.runtime.MutableState

/**
 * Flips the overflow menu state, so repeated taps open and close it.
 */
internal class ToggleOverflowAction(
    private val showOverflow: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showOverflow.value = !showOverflow.value
    }
}
