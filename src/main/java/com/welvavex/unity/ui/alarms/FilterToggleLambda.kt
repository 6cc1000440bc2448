package com.welvavex.unity.ui.alarms

import androidx.compose.runtime.MutableState
import com.welvavex.unity.telog.TelogAlarmsFilterItem
import com.welvavex.unity.telog.TelogAlarmsFilterOption
import kotlin.jvm.internal.Ref

/**
 * Lambda implementation used to handle the change in the option filter's activation state.
 * The list of filter options is also updated to show only non-filterable options or all options (filterable and non-filterable) based on the activation state of filtering.
 */
internal class FilterToggleLambda(
    private val isFilterActive: MutableState<Boolean>,
    private val filterItem: TelogAlarmsFilterItem,
    private val filterItemOptions: Ref.ObjectRef<List<TelogAlarmsFilterOption>>,
    private val options: ArrayList<TelogAlarmsFilterOption>,
    private val selectedCount: MutableState<Int?>
) : Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
        onFilterActiveChanged(p1)
    }

    /**
     * Method called to handle the change in state of the filter toggle.
     *
     * @param isChecked The new activation state of the filter.
     */
    fun onFilterActiveChanged(isChecked: Boolean) {
        // Both the UI state and the filter item are updated, so the toggle state travels with the
        // item.
        isFilterActive.value = isChecked
        filterItem.filterToggleChecked = isChecked

        // The list of filter item options must be updated
        filterItemOptions.element = if (isFilterActive.value) {
            // The filter is enabled, show all filter options
            options
        } else {
            // The filter is disabled, show only non-filterable options
            options.filterNot { it.isFilterable }
        }

        // The count covers only the visible options. With the toggle off, selected filterable
        // options drop out. For example, 3 selected with 1 filterable gives 2.
        selectedCount.value = filterItemOptions.element.count {
            it.isSelected
        }
    }
}
