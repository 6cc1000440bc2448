package com.welvavex.unity.ui.alarms

import androidx.compose.runtime.t0_2

// Clears the selected item index when clicked.
internal class TelogAlarmsFilterListDialogDismissOnClick(
    private val selectedItemIndex: t0_2<Int?>
) : () -> Unit {
    override fun invoke() {
        // Null marks that no filter item is selected.
        selectedItemIndex.value = null
    }
}
