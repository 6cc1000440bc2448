package com.welvavex.unity.ui.alarms

import androidx.compose.runtime.MutableState

internal class DismissDropdownAction(private val expandedState: MutableState<Boolean>) : () -> Unit {
    /**
     * Only closes the menu. The selected range is left unchanged.
     */
    override fun invoke() {
        TelogAlarmTimeRangeActivity.setExpandedState(expandedState, false)
    }
}
