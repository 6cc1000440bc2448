/*
 * Collects UI events from the list view model and applies each one to the screen. Title updates,
 * locate requests and detail launches are handed to DomainItemListScreen handlers. A search-space
 * visibility event shows or hides the top mask. Any other event type is ignored.
 */
package com.welvavex.unity.ui

import android.view.View
import com.welvavex.unity.data.DomainItemListItem
import com.welvavex.unity.viewmodel.UiEvent
import kotlinx.coroutines.flow.FlowCollector

internal class ViewModelStateCollector(
    val screen: DomainItemListScreen) : FlowCollector<UiEvent> {

    override suspend fun emit(event: UiEvent) {
        when (event) {
            is UiEvent.UpdateActionModeTitleEvent -> DomainItemListScreen.handleUpdateActionMode(screen)
            is UiEvent.LocateClickEvent -> DomainItemListScreen.handleItemLocate(screen,
                event.subCategoryItem
            )
            is UiEvent.LaunchFeatureDetailClickEvent -> {
                // A null item does nothing. A DomainItemListItem opens work order details, and any
                // other list item opens the generic feature detail with no second argument.
                event.featureListItem?.let { featureListItem ->
                    if (featureListItem is DomainItemListItem) {
                        DomainItemListScreen.handleViewWorkOrderDetails(screen, featureListItem)
                    } else {
                        screen.openFeatureDetail(featureListItem, null)
                    }
                }
            }
            is UiEvent.SearchViewSpaceVisibilityEvent -> {
                val isVisible = event.visibility

                // The mask is removed from layout (GONE) rather than merely hidden when it is not
                // visible.
                screen.binding.topContainerMask.visibility =if (isVisible) View.VISIBLE else View.GONE
            }
            else -> Unit
        }
    }
}
