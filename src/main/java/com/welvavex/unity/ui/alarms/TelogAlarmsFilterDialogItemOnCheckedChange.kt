package com.welvavex.unity.ui.alarms

// Forwards the dialog item's checked state to onCheckedChange.
internal class TelogAlarmsFilterDialogItemOnCheckedChange(
    private val onCheckedChange: (Boolean) -> Unit
) : (Boolean) -> Unit {
    fun notifyCheckedChange(checked: Boolean) {
        onCheckedChange(checked)
    }

    /**
     * Same as notifyCheckedChange; the checked value is passed through unchanged.
     */
    override fun invoke(checked: Boolean) {
        notifyCheckedChange(checked)
    }
}
