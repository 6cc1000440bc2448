package com.welvavex.unity.ui.alarms

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.internal.b_2

import com.welvavex.unity.telog.TelogAlarmsFilterItem

// LazyListScope builder lambda passed to LazyDslKt.LazyColumn() in Telog alarms filter activity
internal class TelogAlarmsFilterList(
    private val filterItems: MutableList<TelogAlarmsFilterItem>,
    private val activity: TelogAlarmsFilterActivity,
    private val onItemClick: (Int) -> Unit,
    private val dirty: Int
) : (LazyListScope) -> Unit {
    fun buildList(items: androidx.compose.foundation.lazy.LazyListScope) {
        val itemKey = TelogAlarmsFilterListItemKey(filterItems)
        // The key -1091073711 must match the one passed to ComposerKt.V in
        // TelogAlarmsFilterListItemContent.
        val itemContent = b_2.c(-1091073711, true,
            TelogAlarmsFilterListItemContent(filterItems, activity, onItemClick, dirty, filterItems)
        )
        // The count is read once here, and the same filterItems list backs keys, content and
        // resets.
        items.b(
            filterItems.size,
            null,
            itemKey,
            itemContent
        )
    }

    override fun invoke(items: LazyListScope) {
        buildList(items)
    }
}
