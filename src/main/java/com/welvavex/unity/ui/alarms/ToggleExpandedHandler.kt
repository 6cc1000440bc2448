package com.welvavex.unity.ui.alarms

import androidx.compose.runtime.MutableState

internal class ToggleExpandedHandler(private val expandedState: MutableState<Boolean>) :
    (Boolean) -> Unit {
    /**
     * The Boolean argument is ignored. Each call flips the current expanded state.
     */
    override fun invoke(it: Boolean) {
        TelogAlarmTimeRangeActivity.setExpandedState(
            expandedState, TelogAlarmTimeRangeActivity.isExpandedState(expandedState).not()
        )
    }
}
