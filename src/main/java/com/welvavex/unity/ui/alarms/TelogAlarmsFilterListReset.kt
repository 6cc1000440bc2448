package com.welvavex.unity.ui.alarms

import com.welvavex.unity.telog.TelogAlarmsFilterItem

// Resets one filter item: selects all of its options and clears its selected ids.
internal class TelogAlarmsFilterListReset(
    private val filterItems: MutableList<TelogAlarmsFilterItem>
) : (Int) -> Unit {
    /**
     * itemIndex must be within filterItems; the entry is replaced in place, so list order and size
     * stay the same.
     */
    fun resetFilterItem(itemIndex: Int) {
        val updated = filterItems[itemIndex].copy()
        for (item in updated.getItems().entries) {
            item.value.setSelected(true)
        }
        updated.setSelectedIds("")
        filterItems.removeAt(itemIndex)
        filterItems.add(itemIndex, updated)
    }

    override fun invoke(itemIndex: Int) {
        resetFilterItem(itemIndex)
    }
}
