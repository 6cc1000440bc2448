package com.welvavex.unity.ui.alarms

import androidx.compose.runtime.t0_2

import com.welvavex.unity.telog.TelogAlarmsFilterItem
import com.welvavex.unity.telog.TelogAlarmsFilterOption

import kotlin.collections.p_2

// Copies the edited selection back to the original options, clears the selected item index
// and stores the selected option ids (or none) on the filter item.
internal class TelogAlarmsFilterListDialogApply(
    private val originalFilterItemOptions: List<TelogAlarmsFilterOption>,
    private val selectedItemIndex: t0_2<Int?>,
    private val filterItem: TelogAlarmsFilterItem,
    private val filterItemOptions: List<TelogAlarmsFilterOption>
) : () -> Unit {
    override fun invoke() {
        // Copies by position, so filterItemOptions must be at least as long as the originals.
        originalFilterItemOptions.forEachIndexed { index, option ->
            option.setSelected(filterItemOptions[index].isSelected())
        }
        selectedItemIndex.value = null
        // Only a partial selection stores ids, as comma-joined selected keys; any other state
        // stores an empty string.
        if (filterItem.isPartiallySelected()) {
            val selectedItems = filterItem.getItems()
                .filter { it.value.isSelected() }
            val selectedIds = p_2.S0(selectedItems.keys).joinToString(",")
            filterItem.setSelectedIds(selectedIds)
        } else {
            filterItem.setSelectedIds("")
        }
    }
}
