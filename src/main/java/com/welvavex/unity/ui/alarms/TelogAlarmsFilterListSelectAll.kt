package com.welvavex.unity.ui.alarms

import com.welvavex.unity.telog.TelogAlarmsFilterItem

// Resets every filter item: selects all of its options and clears its selected ids.
internal class TelogAlarmsFilterListSelectAll(
    private val filterItems: MutableList<TelogAlarmsFilterItem>
) : () -> Unit {
    override fun invoke() {
        var itemIndex = 0
        val size = filterItems.size
        while (itemIndex < size) {
            val updated = filterItems[itemIndex].copy()
            for (item in updated.getItems().entries) {
                item.value.setSelected(true)
            }
            updated.setSelectedIds("")
            // Removing then inserting at the same index keeps size and order, so the size read
            // before the loop stays valid.
            filterItems.removeAt(itemIndex)
            filterItems.add(itemIndex, updated)
            itemIndex++
        }
    }
}
