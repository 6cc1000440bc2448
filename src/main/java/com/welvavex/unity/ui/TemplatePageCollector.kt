package com.welvavex.unity.ui

import com.welvavex.unity.cityworks.ui.AssetTemplatePage
import com.welvavex.unity.util.PickListItem
import kotlinx.coroutines.flow.FlowCollector

/**
 * Obtains Map<AssetTemplatePage, ArrayList<PickListItem<*>>> from flow, sorts the list and provides it to the
 * given page in the workflow. If the dialog fragment is already added, then it navigates it based on
 * AssetTemplatePage and refreshes with PickListItem list; otherwise a new dialog is shown.
 */
class TemplatePageCollector(
    private val activity: BaseFragmentActivity) : FlowCollector<Map<AssetTemplatePage, ArrayList<PickListItem<*>>>> {

    override suspend fun emit(value: Map<AssetTemplatePage, ArrayList<PickListItem<*>>>) {
        // Only the first key is used. An empty map throws NoSuchElementException.
        val page = value.keys.first()
        val list = value[page]
        // Sorts the emitted list in place: headers first, then by text.
        list?.sortWith(Comparator(TemplateComparator))
        // A missing or empty list shows no dialog.
        if ((list != null) && list.isNotEmpty()) {
            // Reuses a dialog already added under this tag instead of showing a second one.
            when (val item =
                activity.supportFragmentManager.findFragmentByTag("WorkOrderTypeDialogFragmentComposable")
                        as? WorkOrderTypeDialogFragment) {
                null -> {
                    val dialog = WorkOrderTypeDialogFragment.newInstance(list, page)
                    dialog.showDialog(
                        activity,
                        TemplatePublisher
                    )
                    // A new dialog is navigated the same way as an existing one.
                    dialog.navigateToPage(page, list)
                }
                else -> {
                    item.navigateToPage(page, list)
                }
            }
        }
    }
}
