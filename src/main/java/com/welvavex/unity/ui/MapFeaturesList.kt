/*
 * Extension functions on BaseMapActivity that fill the bottom-sheet list with address results,
 * identified features or a text-filtered copy of the loaded list, and route list events to
 * ListActionCollector. Address searches reuse geocode results cached in State by search text, and
 * call the geocoder only on a cache miss. Filtering builds a key from layer ids and text, keeps
 * the matching subcategories, and regroups them under copied categories whose labels carry the
 * match count. ExpandableListViewComposable renders the list from the view model's list manager.
 */
package com.welvavex.unity.ui

import kotlinx.coroutines.launch
import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.welvavex.common.Platform
import com.welvavex.common.util.AppLog
import com.welvavex.unity.State
import com.welvavex.unity.cityworks.common.CommonUtil
import com.welvavex.unity.data.ExpandableListCategoryItem
import com.welvavex.unity.data.ExpandableListSubCategoryItem
import com.welvavex.unity.data.FeatureListItem
import com.welvavex.unity.data.FeatureSearchFilter
import com.welvavex.unity.ui.compose.ExpandableListViewComposable
import com.welvavex.unity.viewmodel.BaseMapScreenViewModel
import com.welvavex.unity.viewmodel.ExpandableListManager
import com.welvavex.util.android.AndroidPlatform
import com.welvavex.util.android.task.AndroidLocationSearch
import java.util.ArrayList
import java.util.HashSet

/**
 * With null or empty text, the original data is restored unless a non-spatial asset search is
 * running, in which case the list is left as it is. Otherwise the filtered categories replace it.
 * Either way the action mode title is refreshed at the end.
 */
internal fun BaseMapActivity.applyFeatureFilter(
    identifiedFeatures: HashSet<Long>?,
    filterText: String?,
) {
    val originalList = viewModel.originalListData
    val filteredIdentifiedFeatures = ArrayList<ExpandableListCategoryItem>()

    // The key is built even for empty text, but only addFilteredFeatures uses it, and only when
    // the text is not empty.
    val filterKey = buildFilterKey(identifiedFeatures, filterText)

    if (!filterText.isNullOrEmpty()) {
        addFilteredFeatures(this, originalList, filterKey, filteredIdentifiedFeatures)
    }

    AppLog.logInfo("BaseMapActivity - filteredIdentifiedFeatures size = " + filteredIdentifiedFeatures.size)
    if (filterText.isNullOrEmpty()) {
        if (!viewModel.isNonSpatialAssetsSearchRunning) {
            viewModel.listManager
                .setExpandableListData(viewModel.originalListData)
        }
    } else {
        viewModel.listManager
            .setFilteredExpandableListData(filteredIdentifiedFeatures)

    }

    initSearchLayerIds()
    // This counts categories with at least one match, not matching features, and is zero for empty
    // text.
    mapScreenModel.filteredFeatureCount = filteredIdentifiedFeatures.size
    val selectedItemsToOpen = mapScreenModel.selectedItemsToOpen
    selectedItemsToOpen?.clear()
    updateActionModeTitle()
}

/**
 * Each call launches another collector in lifecycleScope, so every event would be handled once per
 * call. Collection ends when that scope is cancelled.
 */
internal fun BaseMapActivity.initListActionObservers() {
    viewModel.listManager.currentScreen.value = ExpandableListManager.CurrentScreen.MAP_SCREEN
    lifecycleScope.launch {
        viewModel.listManager.eventFlow.collect(ListActionCollector(this@initListActionObservers))
    }
}

internal fun BaseMapActivity.showAddressList(searchText: String) {
    val initMessage = viewModel.getReplicaSearchProgressText(mapScreenModel.searchQuery)
    viewModel.listManager.setExpandableListDataStatus(initMessage)
    // After the progress text, so that no addresses show the empty hint rather than a search
    // still in progress.
    viewModel.showAddressResults(searchText)
    expandableListComposeView?.visibility = View.VISIBLE

    setBottomSheetExpanded(true)
    expandableListComposeView?.setContent {
        ExpandableListViewComposable(
            listManager = viewModel.listManager
        )
    }
}

/**
 * Display identified features
 */
internal fun BaseMapActivity.showIdentifiedFeaturesList() {
    // With no search results, nothing is queried and the list content is left unchanged.
    if (mapScreenModel.searchResults == null) return
    val featureList =
        mapScreenModel.searchResults ?: arrayListOf()
    val mapState = mapManager.mapState
    viewModel.showIdentifiedFeatures(featureList, mapState)
    val initMessage = viewModel.getReplicaSearchProgressText(mapScreenModel.searchQuery)
    viewModel.listManager.setExpandableListDataStatus(initMessage)
    // Either the selected features are shown, or a non-spatial asset search is started with the
    // current query.
    if (CommonUtil.shouldShowSelectedFeatures()) {
        viewModel.showSelectedFeatures(featureList, mapState)
    } else {
        viewModel.searchNonSpatialAssets(
            featureList,
            mapState,
            mapScreenModel.searchQuery
        )
    }
    expandableListComposeView?.setContent {
        ExpandableListViewComposable(listManager = viewModel.listManager)
    }
}

/**
 * Results are looked up by the exact search text. An empty text or a cached entry skips geocoding
 * and shows the list at once.
 */
internal fun BaseMapActivity.startAddressSearchTask(searchText: String) {
    // Cancel any ongoing asset search
    cancelAssetSearch()

    // Location search results are cached in the session by address.
    val locationSearchResults = State.getInstance().locationSearchResults[searchText] as? ArrayList<*>
    if (searchText.isNotEmpty() && locationSearchResults == null) {
        AndroidLocationSearch.getGeocodeResults(
            viewModel.viewModelScope,
            searchText,
            State.getInstance().initialMapGeometry.spatialReference
        ) { geoCodeResultList ->

            if (searchType == BaseMapActivity.SEARCH_TYPE.ADDRESS_SEARCH) {
                // Reached only if the activity is still in address search mode when the results
                // arrive. Otherwise they are dropped without being cached or shown.
                val searchResults =
                    State.getInstance().locationSearchResults
                searchResults[searchText] = geoCodeResultList
                (Platform.getInstance() as AndroidPlatform)
                    .post {
                        // The display goes through the platform's post call rather than running
                        // inside the geocoding callback.
                        showAddressList(searchText)
                    }
            }
        }
    } else {
        showAddressList(searchText)
    }
}

/**
 * Unchecks each item in place; the list itself is unchanged, and an empty list does nothing.
 */
internal fun clearSelection(selectedFeatures: java.util.ArrayList<FeatureListItem>) {
    for (selectedItem in selectedFeatures) {
        selectedItem.isChecked = false
    }
}

/**
 * Categories and subcategories keep their original order. A category with no matching subcategory
 * is left out entirely.
 */
private fun addFilteredFeatures(
    activity: BaseMapActivity,
    originalList: List<ExpandableListCategoryItem>,
    filterKey: StringBuilder,
    filteredIdentifiedFeatures: MutableList<ExpandableListCategoryItem>,
) {

    for (parentItem in originalList) {
        val filteredSubCategories = ArrayList<ExpandableListSubCategoryItem>()
        for (childItem in parentItem.subCategory) {
            val featureListItem = childItem.featureListItem
            if (FeatureSearchFilter.matchesFilter(featureListItem, filterKey.toString())) {
                // A checked matching feature stays checked only if its layer is among the expanded
                // layer ids, and then it is queued in selectedItemsToOpen. Otherwise it is
                // unchecked on the shared original item, so the change shows in the unfiltered
                // list too.
                if (featureListItem != null && featureListItem.isChecked && featureListItem.featureInfo != null) {
                    val expandedLayers: Collection<Any?> =
                        activity.mapScreenModel.expandedLayerIds ?: emptyList()
                    if (expandedLayers.contains(featureListItem.featureInfo.mapLayer.id)) {
                        val list = activity.mapScreenModel.selectedItemsToOpen
                        list?.add(featureListItem)
                    } else {
                        featureListItem.isChecked = false
                    }
                }

                // Each match gets a new subcategory object that points to the same feature item,
                // so the original category lists are not modified.
                filteredSubCategories.add(
                    ExpandableListSubCategoryItem(
                        categoryId = childItem.categoryId,
                        subId = childItem.subId,
                        subCategoryName = childItem.subCategoryName,
                        isChecked = childItem.isChecked,
                        allowSelect = childItem.allowSelect,
                        canViewDetails = childItem.canViewDetails,
                        canViewOnMap = childItem.canViewOnMap,
                        locatorGeocodeResult = childItem.locatorGeocodeResult,
                        featureListItem = childItem.featureListItem,
                        replicaItem = childItem.replicaItem,
                    )
                )
            }
        }

        if (filteredSubCategories.isNotEmpty()) {
            // For example, a layer labelled Hydrants with three matching subcategories gets the
            // label Hydrants (3).
            val layerLabel = "${parentItem.assetMapLayer?.label} (${filteredSubCategories.size})"
            val allowSelect = parentItem.allowSelect
            val parentAssetLayer = parentItem.assetMapLayer
            val parentCategoryId = parentItem.categoryId
            val isCheckedCategory = parentItem.isChecked
            filteredIdentifiedFeatures.add(
                ExpandableListCategoryItem(
                    categoryName = layerLabel,
                    categoryId = parentCategoryId,
                    allowSelect = allowSelect,
                    isChecked = isCheckedCategory,
                    subCategory = filteredSubCategories,
                    assetMapLayer = parentAssetLayer,
                )
            )
        }
    }
}

/**
 * For ids 4 and 9 and the text valve, the key is 4,9;valve. Ids follow the set's iteration order,
 * and the trailing comma is removed. With null or empty ids, the key starts with the semicolon.
 */
private fun buildFilterKey(
    selectedMapLayerIds: HashSet<Long>?,
    filterText: String?,
): StringBuilder {
    val key: StringBuilder = StringBuilder()
    if (null != selectedMapLayerIds) {
        for (mapLayerId in selectedMapLayerIds) {
            key.append(mapLayerId)
            key.append(",")
        }
        if (key.isNotEmpty()) {
            key.deleteCharAt(key.length - 1)
        }
    }
    key.append(";")
    key.append(filterText)
    return key
}
