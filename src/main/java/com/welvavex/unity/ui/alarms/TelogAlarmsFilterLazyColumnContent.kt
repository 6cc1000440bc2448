package com.welvavex.unity.ui.alarms

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import com.welvavex.unity.telog.TelogAlarmsFilterItem
import com.welvavex.unity.telog.TelogAlarmsFilterOption

/**
 * Builds the list content. It implements Function1<LazyListScope, Unit> so an instance can be
 * passed directly as LazyColumn's content lambda.
 */
internal class TelogAlarmsFilterLazyColumnContent(
    private val filterItemOptions: List<TelogAlarmsFilterOption>,
    private val filterItem: TelogAlarmsFilterItem,
    private val activity: TelogAlarmsFilterActivity,
    private val selectedCount: Int,
    private val isFilterActive: Boolean,
    private val onToggleChange: (Boolean) -> Unit,
    private val onSelectedCountChange: (Int) -> Unit
) : Function1<LazyListScope, Unit> {
    /**
     * stickyHeader is experimental in Compose foundation, so this opt-in is required for the
     * header to stay pinned while the options scroll beneath it.
     */
    @OptIn(ExperimentalFoundationApi::class)
    override fun invoke(lazyColumn: LazyListScope) {
        // 1. Sticky Header
        lazyColumn.stickyHeader {
            // The header is itself invoked with this item's LazyItemScope. Each option row below
            // gets a toggle bound to its own option and to the full list.
            TelogAlarmsFilterStickyHeaderContent(
                filterItem = filterItem,
                filterItemOptions = filterItemOptions,
                activity = activity,
                selectedCount = selectedCount,
                isFilterActive = isFilterActive,
                onToggleChange = onToggleChange,
                onSelectedCountChange = onSelectedCountChange
            )(this)
        }

        // 2. Listing Items
        lazyColumn.items(filterItemOptions) { option ->
            activity.FilterOptionRow(
                option.label,
                option.isSelected,
                onCheckedChange = TelogAlarmsFilterOptionToggle(
                    option,
                    onSelectedCountChange,
                    filterItemOptions
                )
            )
        }
    }
}
