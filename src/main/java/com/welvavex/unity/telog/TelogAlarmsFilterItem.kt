/*
 * Holds one alarms filter group, a map of options plus an optional toggle, and derives selection
 * counts and labels from them. When the toggle is unchecked, options marked filterable are left
 * out of both the selected count and the total. The labels and the partial-selection check compare
 * those two numbers, so they follow the current toggle state.
 */
package com.welvavex.unity.telog

import com.welvavex.common.Platform
import com.welvavex.unity.StringResources
import com.welvavex.unity.util.getString
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class TelogAlarmsFilterItem(val id: Int,
                                 val title: String,
                                 val plurals: Int,
                                 var items: HashMap<Int, TelogAlarmsFilterOption>,
                                 val filterToggleVisible: Boolean = false,
                                 var filterToggleChecked: Boolean = false,
                                 val filterToggleLabel: String = "",
                                 @Transient val filterToggleOnChange: ((Boolean) -> Unit)? = null): java.io.Serializable {

    var selectedIds: String = ""

    private fun countSelectedItems(): Int {
        return if (filterToggleChecked) {
            // With the toggle checked, filterable options count too.
            items.filter { it.value.isSelected }.size
        } else {
            items.filter { it.value.isSelected && !it.value.isFilterable }.size
        }
    }

    private fun formatSelectedCount(selectedItemsCount: Int): String {
        val totalItems = if (filterToggleChecked) {
            items.size
        } else {
            items.filter { !it.value.isFilterable }.size
        }

        // With the toggle off and three non-filterable options, two selected gives "(2)" and all
        // three gives the all-items string.
        return if (selectedItemsCount == totalItems) getString(StringResources.allItems) else "($selectedItemsCount)"
    }

    fun getPluralText(count: Int): String {
        // Count is passed twice, once to pick the plural form and once as the format argument.
        return Platform.getInstance<Platform>().formatResource(plurals, count, count)
    }

    /**
     * return true if at least one item is selected and not all items are selected, otherwise false
     */
    fun isPartiallySelected(): Boolean {
        val selectedItemsCount = countSelectedItems()
        val totalItems = if (filterToggleChecked) {
            items.size
        } else {
            items.filter { !it.value.isFilterable }.size
        }
        // With four counted options, 0 or 4 selected gives false and 2 gives true.
        return if (totalItems == selectedItemsCount || selectedItemsCount == 0) false else true
    }

    /**
     * show the all-items label if all items are selected, otherwise show "(X)" where X is the number of selected items
     */
    fun getSelectionLabel(): String {
        val selectedItemsCount = countSelectedItems()
        return formatSelectedCount(selectedItemsCount)
    }

}
