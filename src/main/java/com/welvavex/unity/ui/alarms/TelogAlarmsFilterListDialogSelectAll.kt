package com.welvavex.unity.ui.alarms

import com.welvavex.unity.telog.TelogAlarmsFilterOption

// Sets every option to the given state and reports how many are selected.
internal class TelogAlarmsFilterListDialogSelectAll(
    private val filterItemOptions: List<TelogAlarmsFilterOption>,
    private val onSelectedCountChange: (Int) -> Unit
) : (Boolean) -> Unit {
    fun selectAll(isChecked: Boolean) {
        filterItemOptions.forEach { option ->
            option.setSelected(isChecked)
        }
        // Counted after every option is set, so the number reflects the new state; an empty list
        // reports 0.
        onSelectedCountChange(filterItemOptions.count { it.isSelected() })
    }

    override fun invoke(checked: Boolean) {
        selectAll(checked)
    }
}
