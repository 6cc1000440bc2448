package com.welvavex.unity.ui.alarms

// Toggles the dialog item by reporting the inverse of its current selection.
internal class TelogAlarmsFilterDialogItemOnClick(
    private val onCheckedChange: (Boolean) -> Unit,
    private val isSelected: Boolean
) : () -> Unit {
    /**
     * isSelected is captured at construction; a click reports its negation, e.g. true gives false.
     */
    override fun invoke() {
        onCheckedChange(!isSelected)
    }
}
