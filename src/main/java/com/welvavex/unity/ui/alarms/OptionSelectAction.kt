package com.welvavex.unity.ui.alarms

import androidx.compose.runtime.MutableState

internal class OptionSelectAction(
    private val onValueChanged: (Int) -> Unit,
    private val option: Map.Entry<Int, String>,
    private val expandedState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Reports the option's key, not its label, and then always closes the menu.
        onValueChanged.invoke(option.key)
        TelogAlarmTimeRangeActivity.setExpandedState(expandedState, false)
    }
}
