package com.welvavex.unity.ui.alarms

import com.welvavex.unity.telog.TelogAlarmsFilterOption

/**
 * Checkbox handler for one option. It writes the new state into the shared option, then reports
 * how many options in the whole list are selected.
 */
internal class TelogAlarmsFilterOptionToggle(
    private val filterItemOption: TelogAlarmsFilterOption,
    private val onSelectedCountChange: (Int) -> Unit,
    private val filterItemOptions: List<TelogAlarmsFilterOption>
) : Function1<Boolean, Unit> {
    private fun onOptionToggled(isChecked: Boolean) {
        // Apply the change to the actual filterItemOption object
        filterItemOption.isSelected = isChecked

        // Recalculate selected count and notify caller
        onSelectedCountChange(
            filterItemOptions.count {
                it.isSelected
            }
        )
    }

    override fun invoke(p1: Boolean) {
        onOptionToggled(p1)
    }
}
