package com.welvavex.unity.ui.alarms

import androidx.compose.runtime.MutableState

/**
 * Always sets the overflow menu closed, whatever its current state.
 */
internal class HideOverflowAction(
    private val showOverflow: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showOverflow.value = false
    }
}
