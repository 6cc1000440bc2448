package com.welvavex.unity.ui.alarms

import androidx.compose.runtime.MutableState

/**
 * Flips the expanded state; each call reverses the one before.
 */
internal class ToggleExpandedAction(
    private val expanded: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        expanded.value = !expanded.value
    }
}
