package com.welvavex.unity.ui.alarms

import androidx.compose.runtime.t0_2

import com.welvavex.unity.telog.TelogAlarmsFilterItem

// Handles the filter item's toggle switch.
internal class TelogAlarmsFilterListDialogToggle(
    private val filterItem: TelogAlarmsFilterItem,
    private val onToggleChange: (Boolean) -> Unit,
    private val switchState: t0_2<Boolean>
) : (Boolean) -> Unit {
    /**
     * The item's own callback runs first if set, then onToggleChange, then switchState is updated.
     */
    fun notifyToggle(isChecked: Boolean) {
        filterItem.getFilterToggleOnChange()?.invoke(isChecked)
        onToggleChange(isChecked)
        switchState.value = isChecked
    }

    override fun invoke(checked: Boolean) {
        notifyToggle(checked)
    }
}
