/*
 * Turns list events from the list manager into actions on the given map activity. Locate events
 * lower a fully expanded bottom sheet and highlight either an address result or a feature. Detail
 * events open feature details, with a selectability check for asset items. Title events copy the
 * current selection into the screen model and then refresh the action mode title.
 */
package com.welvavex.unity.ui

import com.esri.arcgisruntime.tasks.geocode.GeocodeResult
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.welvavex.unity.data.AssetListItem
import com.welvavex.unity.data.FeatureListItem
import com.welvavex.unity.viewmodel.UiEvent
import kotlinx.coroutines.flow.FlowCollector

internal class ListActionCollector(private val activity: BaseMapActivity) :
    FlowCollector<UiEvent> {
    /**
     * Events other than these three types reach the empty else branch and are ignored.
     */
    override suspend fun emit(value: UiEvent) {
        when (value) {
            is UiEvent.LocateClickEvent -> {
                val subCategoryItem = value.subCategoryItem
                activity.isHighlightOnMapClicked = true

                // Only a fully expanded sheet is lowered to half expanded; a sheet in any other
                // state keeps it.
                if (activity.bottomSheetBehavior?.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    activity.bottomSheetBehavior
                        ?.setState(BottomSheetBehavior.STATE_HALF_EXPANDED)
                }
                // An address result is highlighted only when the item has no feature and the
                // activity is in address search mode. Every other case goes to
                // highlightFeatureListItem, even when the feature is null.
                if (subCategoryItem.featureListItem == null && activity.searchType == BaseMapActivity.SEARCH_TYPE.ADDRESS_SEARCH) {
                    activity.highlightGeocodeResult(subCategoryItem.locatorGeocodeResult as? GeocodeResult)
                } else {
                    activity.highlightFeatureListItem(subCategoryItem.featureListItem)
                }
            }

            is UiEvent.LaunchFeatureDetailClickEvent -> {
                value.featureListItem?.let { item ->
                    if (item is AssetListItem) {
                        // Asset items open only if MapManager accepts them for the current map
                        // state and the intent's work order forms flag, which defaults to false.
                        // Non-asset items skip this check.
                        if (MapManager.isSelectableItem(
                                item, activity.mapManager.mapState,
                                activity.intent.getBooleanExtra(
                                    "EXTRA_MAP_SHOW_WORK_ORDER_FORMS", false
                                )
                            )
                        ) {
                            activity.openFeatureDetails(item, true)
                        }
                    } else {
                        activity.openFeatureDetails(item, true)
                    }
                }
            }

            is UiEvent.UpdateActionModeTitleEvent -> {
                val update = value.update
                val selectedFeatureInAssetSearches =
                    activity.viewModel.listManager.selectedFeatureInAssetSearches.value
                // Takes the feature of each selected entry, in order, so the title refresh reads
                // the current selection.
                val selectedFeatures = ArrayList<FeatureListItem?>(
                    selectedFeatureInAssetSearches.size
                )
                for (item in selectedFeatureInAssetSearches) {
                    selectedFeatures.add(item.featureListItem)
                }
                @Suppress("UNCHECKED_CAST")
                activity.mapScreenModel.checkedFeatures = selectedFeatures as ArrayList<FeatureListItem>
                activity.updateActionModeTitle()
            }

            else -> {}
        }
    }
}
