/*
 * Shows a work order type dialog on the filtered template page for each emitted pick list, and
 * FilteredPublisher handles the chosen item.
 */
package com.welvavex.unity.ui

import com.welvavex.unity.cityworks.ui.AssetTemplatePage
import com.welvavex.unity.util.PickListItem
import kotlinx.coroutines.flow.FlowCollector

/**
 * Obtains List<PickListItem<T>> from flow and provides PickListItem list to the given page(FILTERED_TEMPLATE).
 */
class FilteredTemplateCollector(private val activity: BaseFragmentActivity) :
    FlowCollector<List<PickListItem<*>>> {

    override suspend fun emit(value: List<PickListItem<*>>) {
        // Every emission builds and shows a new dialog.
        WorkOrderTypeDialogFragment.newInstance(
            value as ArrayList<PickListItem<*>>,
            AssetTemplatePage.FILTERED_TEMPLATE
        ).showDialog(activity, FilteredPublisher)
    }
}
