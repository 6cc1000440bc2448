package com.welvavex.unity.ui.alarms

import androidx.compose.foundation.background
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.welvavex.unity.telog.TelogAlarmsFilterItem
import com.welvavex.unity.telog.TelogAlarmsFilterOption

/**
 * Renders the alarm filter dialog body as one lazy list. All state comes in from the caller, and
 * every change goes back out through the two callbacks.
 */
internal class TelogAlarmsFilterListDialogContent(
    private val filterItemOptions: List<TelogAlarmsFilterOption>,
    private val filterItem: TelogAlarmsFilterItem,
    private val activity: TelogAlarmsFilterActivity,
    private val selectedCount: Int,
    private val isFilterActive: Boolean,
    private val onToggleChange: (Boolean) -> Unit,
    private val onSelectedCountChange: (Int) -> Unit
) {
    @Composable
    operator fun invoke() {
        // The header and the option rows share this single LazyColumn, so the header scrolls with
        // the list.
        LazyColumn(
            modifier = Modifier.background(Color.k()),
            content = TelogAlarmsFilterLazyColumnContent(
                filterItemOptions,
                filterItem,
                activity,
                selectedCount,
                isFilterActive,
                onToggleChange,
                onSelectedCountChange
            )
        )
    }
}
