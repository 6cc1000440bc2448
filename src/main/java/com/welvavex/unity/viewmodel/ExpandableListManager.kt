/*
 * Holds the state behind an expandable search-result list and a multi-level replica and
 * related-item drill-down, mostly as StateFlows a UI can collect, and sends one-off UI events
 * through eventFlow. buildReplicaSections groups features by map layer, sorts layers by label and
 * features by display name, and turns them into category and sub-category items. It stores the
 * result per parent display name in drillDownMapData and drillDownExpandableMapData, and it marks
 * items selected from assetCheckedItemIds. addRelatedItemToDrillDownMap builds sections at once,
 * then may start a background related-feature query whose callback rebuilds them. The breadcrumb
 * calls push and pop display texts, and popping removes the drill-down level stored under the same
 * text. Because of this, the "null" fallback key has to match in both places.
 */
package com.welvavex.unity.viewmodel

import com.welvavex.common.Platform
import com.welvavex.common.util.AppLog
import com.welvavex.unity.R
import com.welvavex.unity.data.ExpandableListCategoryItem
import com.welvavex.unity.data.ExpandableListSubCategoryItem
import com.welvavex.unity.data.FeatureListItem
import com.welvavex.unity.data.RelatedFeatureListItem
import com.welvavex.unity.data.ReplicaListItem
import com.welvavex.unity.model.common.MapLayer
import com.welvavex.unity.ui.MapManager
import com.welvavex.unity.util.AndroidRelatedFeaturesSearchManager
import com.welvavex.unity.util.ReplicaItem
import com.welvavex.unity.util.getString
import com.welvavex.util.IndexedLinkedHashMap
import com.welvavex.util.android.AndroidPlatform
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.util.TreeMap

class ExpandableListManager {
    enum class CurrentScreen { MAP_SCREEN, DOMAIN_ITEM_LIST_SCREEN }
    /**
     * No replay is configured, so an event emitted while nothing collects is dropped. Each emitter
     * in this class launches its own coroutine on the main dispatcher.
     */
    val eventFlow = MutableSharedFlow<UiEvent>()

    var currentParentFeatureListItem: FeatureListItem? = null
    /**
     * Titles of the expanded groups; toggleExpandedGroup adds or removes a title.
     */
    private val _expandedGroupList = MutableStateFlow<List<String>>(emptyList())
    val expandedGroupList: StateFlow<List<String>> = _expandedGroupList.asStateFlow()

    private val _relatedItemExpandedGroupList = MutableStateFlow<List<String>>(emptyList())
    val relatedItemExpandedGroupList: StateFlow<List<String>> = _relatedItemExpandedGroupList.asStateFlow()

    private val _expandableListDataStatus = MutableStateFlow("")
    val expandableListDataStatus: StateFlow<String> = _expandableListDataStatus.asStateFlow()

    var initialReplicaListItem: ReplicaListItem? = null
    var initialRelatedListItem: FeatureListItem? = null

    var expandGroupInitially = true
    var expandRelatedItemGroupInitially = true

    var expandableListData = MutableStateFlow<List<ExpandableListCategoryItem>>(arrayListOf())
    val relatedItemExpandableListData = MutableStateFlow<List<ExpandableListCategoryItem>>(arrayListOf())
    val filteredExpandableListData = MutableStateFlow<List<ExpandableListCategoryItem>>(arrayListOf())
    val relatedFilteredExpandableListData = MutableStateFlow<List<ExpandableListCategoryItem>>(arrayListOf())
    /**
     * updateSelectedFeature changes this list in place, and that does not change the flow's value,
     * so collectors are not notified. Only setSelectedFeatureInAssetSearches assigns a new value.
     */
    val selectedFeatureInAssetSearches = MutableStateFlow<MutableList<ExpandableListSubCategoryItem>>(arrayListOf())

    /** BreadCrumb trail for multi level replica search, so that user can traverse back.*/
    val breadCrumbListData = MutableStateFlow<List<String>>(emptyList())
    /**
     * Keyed by display text, the same text used for breadcrumbs. Entries are added and removed in
     * place, so these changes are not emitted either.
     */
    var drillDownMapData = MutableStateFlow<MutableMap<String, List<ExpandableListSubCategoryItem>>>(LinkedHashMap())
    /** Stores the expandable list data per drill down item*/
    val drillDownExpandableMapData = MutableStateFlow<MutableMap<String, List<ExpandableListCategoryItem>>>(LinkedHashMap())
    private var selectedReplicaListItems = MutableStateFlow<List<FeatureListItem>>(emptyList())

    /**Keeps count of children for drill down multilevel children search*/
    val replicaChildrenResultCount = MutableStateFlow(0)
    val isReplicaScreenVisible = MutableStateFlow(false)
    val isRelatedItemProgressBarVisible = MutableStateFlow(false)

    /**This variable is used to check the current position of the first visible list item.*/
    val isFirstListItemVisible = MutableStateFlow(true)

    val currentScreen = MutableStateFlow(CurrentScreen.DOMAIN_ITEM_LIST_SCREEN)

    /**
     * Index of the child most recently reported by the related-feature query callback; read
     * together with lastQueriedParentForRelatedItems.
     */
    var lastUpdatedIndexForRelatedItems = 0

    var lastQueriedParentForRelatedItems: FeatureListItem? = null

    /**
     * Ids take the form "sectionIndex_childIndex", matched against the section and child positions
     * after sorting in buildReplicaSections.
     */
    private val assetCheckedItemIds =  MutableStateFlow(setOf(""))

    fun setExpandableListDataStatus(status: String) {
        _expandableListDataStatus.value = status
    }

    fun searchViewSpaceMaskVisibility(
       visibility: Boolean
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            eventFlow.emit(UiEvent.SearchViewSpaceVisibilityEvent(visibility))
        }
    }


    /**
     * Does nothing when no levels exist. Otherwise it first drops any selected items that belong
     * to this level, then removes the level itself.
     */
    private fun removeDrillDownLevel(replicaItemDisplayText: String) {
        if (drillDownMapData.value.isNotEmpty()) {
            val items = mutableListOf<ExpandableListSubCategoryItem>()
            selectedFeatureInAssetSearches.value.forEach { item ->
                if (drillDownMapData.value[replicaItemDisplayText]?.contains(item) == true) {
                    AppLog.logInfo("Removing selected Items from selectedFeatureInAssetSearches : $item. Total Drill down levels ${drillDownMapData.value.size}")
                    items.add(item)
                }
            }

            if (items.isNotEmpty()) {
                // minus builds a new list, so this assignment does reach collectors.
                setSelectedFeatureInAssetSearches(selectedFeatureInAssetSearches.value.minus(items).toMutableList())
            }
            drillDownMapData.value.remove(replicaItemDisplayText)
            AppLog.logInfo("Replica Search DrillDown Level REMOVED : $drillDownMapData. Total Drill down levels ${drillDownMapData.value.size}")
        }
    }

    /**
     * Builds the related-item sections for one parent and publishes them. It is called with null
     * related features when the list is first shown, and again from the query callback once
     * related items are known.
     */
    private fun buildReplicaSections(
        mappedRelatedFeatures: Map<FeatureListItem, List<FeatureListItem>>?,
        featuresList: List<FeatureListItem>,
        parentfeatureListItem: FeatureListItem
    ) {
        // Ensures the related-item group is expanded again for the rebuilt list.
        expandRelatedItemGroupInitially = true
        val defaultMapLayer = MapLayer()
        defaultMapLayer.label =
            getString(R.string.search_result_replica_section_title)
        val mapLayerFeatures = MapManager
            .groupByMapLayer(featuresList, defaultMapLayer)

        val expandableListItemMap =  ArrayList<ExpandableListCategoryItem>()
        var sectionIndex = 0

        val selectedFeatureList = arrayListOf<ExpandableListSubCategoryItem>()
        val selectedSectionIndexList = arrayListOf<Int>()
        // Features are sorted inside each layer first, and then the layers are sorted by label.
        // sectionIndex therefore follows that sorted order, and the checked ids depend on it.
        val sortedMapLayerFeatureItemList = sortAssertSearchResult(sortFeaturesInLayers(mapLayerFeatures)).toList()

        sortedMapLayerFeatureItemList.forEach { (mapLayer, featureList) ->

            val layerLabel = "${mapLayer.label} (${featureList.size})"
            val relatedFeatures = ArrayList<ExpandableListSubCategoryItem>()
            featureList.forEachIndexed { childIndex, feature ->
                val hasChildren = mappedRelatedFeatures?.get(feature)?.isNotEmpty() == true
                val parentDisplayName = parentfeatureListItem.displayName ?: "null"
                // The checked id is the section index and the child index joined by "_".
                // Example: section 1, child 2 gives "1_2".
                val isChecked = assetCheckedItemIds.value.contains("${sectionIndex}_$childIndex")
                val myData = ExpandableListSubCategoryItem()
                if (isChecked) {
                    myData.isChecked = true
                    selectedFeatureList.add(myData)
                    selectedSectionIndexList.add(sectionIndex)
                } else {
                    myData.isChecked = false
                }
                myData.isChecked = isChecked
                myData.featureListItem = feature
                myData.subCategoryName =
                    feature.featureInfo?.description ?: ""
                myData.allowSelect = true
                myData.canViewOnMap = true
                myData.hasRelatedItems = hasChildren

                // Each related feature keeps its own geometry when it has one. Otherwise it takes
                // the geometry of the feature it belongs to.
                if (myData.hasRelatedItems) {
                    myData.featureListItemList =
                        mappedRelatedFeatures?.get(feature)?.map { RelatedFeatureListItem(it, it.geometry ?: feature.geometry) }
                }

                relatedFeatures.add(myData)
                // The same parent key is written for every child of every section, so at the end
                // the entry holds the children of the last section processed.
                drillDownMapData.value[parentDisplayName] = relatedFeatures
            }
            // Replaces the whole selection with the checked children gathered so far, on every
            // section pass.
            setSelectedFeatureInAssetSearches(selectedFeatureList)
            // Reads each feature's own isChecked flag, not the checked-id match. An empty section
            // counts as checked.
            val listChecked = relatedFeatures.all { it.featureListItem?.isChecked == true }
            // Every child gets allowSelect set to true, so this is true whenever the section has
            // at least one child.
            val listHasItemToSelect = relatedFeatures.any { it.allowSelect }
            //This is to create the expandable list view
            expandableListItemMap.add(
                ExpandableListCategoryItem(
                    sectionIndex,
                    layerLabel,
                    listChecked,
                    listHasItemToSelect,
                    relatedFeatures,
                    mapLayer
                )
            )
            sectionIndex++
        }
        // Also resets the filtered related list and sets the empty hint when no sections came out.
        setRelatedItemExpandableListData(expandableListItemMap)

        val parentDisplayName = parentfeatureListItem.displayName ?: "null"
        drillDownExpandableMapData.value[parentDisplayName] = expandableListItemMap
        // Counts sections, not children. Example: 5 features in 2 layers gives 2.
        replicaChildrenResultCount.value = expandableListItemMap.size
    }

    /**
     * The comparator orders by label, then by the original order for layers with equal labels,
     * so each layer keeps its own key.
     */
    private fun sortAssertSearchResult(mapLayerFeatures: IndexedLinkedHashMap<MapLayer, List<FeatureListItem>>): TreeMap<MapLayer, List<FeatureListItem>> {
        // Example: two layers labelled "Pipes" at positions 0 and 3 compare as 0 before 3. Without
        // this tie-break, the TreeMap would treat them as one key, and putAll would keep only one
        // feature list. Label order is case-sensitive String order. indexOf is a linear search on
        // each comparison.
        val layerOrder = mapLayerFeatures.keys.toList()
        val sortedMap = TreeMap<MapLayer, List<FeatureListItem>> { mapLayer1, mapLayer2 ->
            val byLabel = mapLayer1.label.compareTo(mapLayer2.label)
            if (byLabel != 0) byLabel else layerOrder.indexOf(mapLayer1).compareTo(layerOrder.indexOf(mapLayer2))
        }
        sortedMap.putAll(mapLayerFeatures)
        return sortedMap
    }

    /**
     * Changes the given map in place and returns the same instance. sortedBy is stable and puts
     * null display names first.
     */
    private fun sortFeaturesInLayers(mapLayerFeatures: IndexedLinkedHashMap<MapLayer, List<FeatureListItem>>): IndexedLinkedHashMap<MapLayer, List<FeatureListItem>> {
        // Each layer's list is replaced by its sorted copy
        mapLayerFeatures.replaceAll { _, featureList ->
            featureList.sortedBy { it.displayName }
        }
        return mapLayerFeatures
    }

    /**
     * Adds the item only if it is both selectable and checked, and never twice. In every other
     * case it removes the item if present.
     */
    private fun updateSelectedFeature(item: ExpandableListSubCategoryItem) {
        val featureList = selectedFeatureInAssetSearches.value
        if (item.allowSelect && item.isChecked) {
            if (!featureList.contains(item)) {
                featureList.add(item)
            }
        } else if (featureList.contains(item)) {
            featureList.remove(item)
        }
    }

    /**
     * Resets the filtered list to the full list. The empty hint is set when the list is empty, but
     * the status is not cleared when it is not.
     */
    fun setExpandableListData(expandableListData: List<ExpandableListCategoryItem>) {
        this.expandableListData.value = expandableListData
        this.filteredExpandableListData.value = expandableListData
        if (this.expandableListData.value.isEmpty()) {
            setExpandableListDataStatus(getString(R.string.work_order_list_empty_hint))
        }
    }

    fun setExpandedGroupList(list: List<String>) {
        _expandedGroupList.value = list
    }

    fun setFilteredExpandableListData(expandableListData: List<ExpandableListCategoryItem>) {
        this.filteredExpandableListData.value = expandableListData
        if (this.filteredExpandableListData.value.isEmpty()) {
            setExpandableListDataStatus(getString(R.string.work_order_list_empty_hint))
        }
    }

    fun setRelatedItemExpandableListData(expandableListData: List<ExpandableListCategoryItem>) {
        this.relatedItemExpandableListData.value = expandableListData
        this.relatedFilteredExpandableListData.value = expandableListData
        if (this.relatedFilteredExpandableListData.value.isEmpty()) {
            setExpandableListDataStatus(getString(R.string.work_order_list_empty_hint))
        }
    }

    fun setRelatedItemExpandedGroupList(list: List<String>) {
        _relatedItemExpandedGroupList.value = list
    }

    fun setAssetCheckedItemIds(assetCheckedItemIds: Set<String>) {
        this.assetCheckedItemIds.value=assetCheckedItemIds
    }

    /**
     * A null or empty child list does nothing. Otherwise sections are first built without related
     * data, so no child shows related items until the query callback runs.
     */
    fun addRelatedItemToDrillDownMap(parentFeatureListItem: FeatureListItem, childFeatureListItemList: List<FeatureListItem>?) {
        if (!childFeatureListItemList.isNullOrEmpty()) {
            isRelatedItemProgressBarVisible.value = false
            buildReplicaSections(null, childFeatureListItemList, parentFeatureListItem)
            // Skips the query when, for the same parent, the last processed index is already the
            // final position, or when a query is running.
            if ((lastQueriedParentForRelatedItems != parentFeatureListItem || lastUpdatedIndexForRelatedItems != childFeatureListItemList.size - 1) && !AndroidRelatedFeaturesSearchManager.isQueryActive()) {
                lastQueriedParentForRelatedItems = parentFeatureListItem
                (Platform.getInstance() as AndroidPlatform).runInBackground {
                    isRelatedItemProgressBarVisible.value = true
                    AndroidRelatedFeaturesSearchManager.queryRelatedFeaturesForFeatures(
                        childFeatureListItemList,
                    ) { mappedRelatedFeatures, lastUpdatedIndex ->
                        if (currentParentFeatureListItem == null || currentParentFeatureListItem == parentFeatureListItem) {
                            isRelatedItemProgressBarVisible.value = true
                        }
                        // Compares items by equality. Progress is hidden when the reported item
                        // equals the final child.
                        if (childFeatureListItemList.get(lastUpdatedIndex) == childFeatureListItemList.last()) {
                            isRelatedItemProgressBarVisible.value = false
                        }
                        // Stored on the manager; the next call compares against this value only
                        // for the same parent.
                        lastUpdatedIndexForRelatedItems = lastUpdatedIndex
                        // Example: with 5 children and reported index 2, the subset is children 2
                        // and 3 plus child 4. It is only logged here.
                        if (lastUpdatedIndexForRelatedItems != childFeatureListItemList.size - 1) {
                            val subList = ArrayList<FeatureListItem>(
                                childFeatureListItemList.subList(
                                    lastUpdatedIndexForRelatedItems,
                                    childFeatureListItemList.size - 1
                                )
                            )
                            subList.add(childFeatureListItemList.last())
                            AppLog.logInfo("Resuming related item search for featurelist subset$subList")
                        }
                        // Stops a late callback for another parent from replacing the sections now
                        // on screen.
                        if (currentParentFeatureListItem == null || currentParentFeatureListItem == parentFeatureListItem) {
                            buildReplicaSections(
                                mappedRelatedFeatures,
                                childFeatureListItemList,
                                parentFeatureListItem
                            )
                        }
                    }
                }
            }
        }
    }

    fun setSelectedFeatureInAssetSearches(selectedFeatures: MutableList<ExpandableListSubCategoryItem>) {
        selectedFeatureInAssetSearches.value = selectedFeatures
    }


    /**
     * A null text is stored as "null", the same fallback key the drill-down maps use, so pops can
     * still find the level.
     */
    fun addBreadCrumb(replicaItemDisplayText: String?) {
        val updatedBreadCrumbListData = breadCrumbListData.value + listOf(replicaItemDisplayText ?: "null")
        breadCrumbListData.value = updatedBreadCrumbListData
        AppLog.logInfo("Replica Search breadCrumb ADDED : $breadCrumbListData. BreadCrumbList Size is ${breadCrumbListData.value.size}")
        isReplicaScreenVisible.value = true
        updateActionModeTitle(true)
    }

    /**
     * Replaces any level already stored under the same text. Null children are dropped, and each
     * child gets the initial replica item's geometry. The level is only removed later through a
     * breadcrumb with matching text.
     */
    fun addReplicaDrillDownLevel(replicaItem: ReplicaItem) {

        val displayText = replicaItem.displayText2 ?: "null"
        val children: List<ExpandableListSubCategoryItem> = replicaItem.findChildren().values.filterNotNull().map {
            ExpandableListSubCategoryItem().apply {
                isChecked = false
                this.replicaItem = it
                subCategoryName = it.displayText2 ?: ""
                allowSelect = true
                featureListItem = ReplicaListItem(it, initialReplicaListItem?.geometry).apply {
                    isChecked = false
                }
                canViewOnMap = true
            }
        }.toMutableList()
        drillDownMapData.value[displayText] = children
        replicaChildrenResultCount.value = children.size
        AppLog.logInfo("Replica Search DrillDown Level ADDED : $drillDownMapData. Total Drill down levels ${drillDownMapData.value.size}")
    }

    fun toggleSubCategorySelection(subCategoryItem: ExpandableListSubCategoryItem) {
        updateSelectedFeature(subCategoryItem)
        updateActionModeTitle(true)
    }

    /**
     * Does not change any child's checked state; it applies each child's current state to the
     * selection.
     */
    fun selectCategoryItems(categoryItems: ExpandableListCategoryItem) {
        categoryItems.subCategory.forEach {
            updateSelectedFeature(it)
        }
        updateActionModeTitle(true)
    }

    /**
     * Pops until the crumb count equals the target. Example: [A, B, C] with target 1 pops C, then
     * B, leaving [A]. A target larger than the count pops nothing.
     */
    fun popBreadCrumbsTo(indexToRemovePopsTo: Int) {
        var currentIndex = breadCrumbListData.value.count()
        if (indexToRemovePopsTo <= currentIndex) {
            while (currentIndex != indexToRemovePopsTo) {
                // The text is read before popping because popping changes the last crumb.
                val replicaItemDisplayText = breadCrumbListData.value.last()
                popBreadCrumb()
                removeDrillDownLevel(replicaItemDisplayText)

                currentIndex--
            }
        }
        updateActionModeTitle(true)
    }

    fun popBreadCrumb() {
        if (breadCrumbListData.value.isNotEmpty()) {
            // The level is removed while its crumb is still the last one, because the crumb text
            // is the key.
            removeDrillDownLevel(breadCrumbListData.value.last())
            val removedItem = breadCrumbListData.value.last()
            // Removes only the last crumb. Example: [A, B, A] becomes [A, B].
            val updatedBreadCrumbListData = breadCrumbListData.value.dropLast(1)
            breadCrumbListData.value = updatedBreadCrumbListData
            AppLog.logInfo("Replica Search breadCrumb REMOVED : $breadCrumbListData. BreadCrumbList Size is ${breadCrumbListData.value.size}")
            // Example: [A, B] becomes [A], and the count becomes the size of level A, or 0 if A
            // has no level. With no levels or no crumbs left, the replica screen is hidden.
            if (drillDownMapData.value.isNotEmpty() && breadCrumbListData.value.isNotEmpty()) {
                val newItems = drillDownMapData.value[breadCrumbListData.value.last()]
                replicaChildrenResultCount.value = newItems?.size ?: 0
            } else {
                replicaChildrenResultCount.value = 0
                isReplicaScreenVisible.value = false
            }
        } else {
            isReplicaScreenVisible.value = false
            replicaChildrenResultCount.value = 0
        }
        updateActionModeTitle(true)
    }

    /**
     * Only selectable children count, and each is judged by its feature's isChecked. A category
     * with none returns true.
     */
    fun isCategoryFullySelected(categoryItem: ExpandableListCategoryItem): Boolean {
        val allSelectedItems = categoryItem.subCategory.filter { it.allowSelect }
        return allSelectedItems.all {it.featureListItem?.isChecked == true}
    }

    /**
     * Titles act as group ids, so two groups with the same title expand and collapse together.
     */
    fun toggleExpandedGroup(expandedGroupTitle: String) {
        val currentList = _expandedGroupList.value.toMutableList()
        if (currentList.contains(expandedGroupTitle)) {
            currentList.remove(expandedGroupTitle)
        } else {
            currentList.add(expandedGroupTitle)
        }
        _expandedGroupList.value = currentList
    }

    fun onLaunchFeatureDetailClicked(featureListItem: FeatureListItem?) {
        CoroutineScope(Dispatchers.Main).launch {
            eventFlow.emit(
                UiEvent.LaunchFeatureDetailClickEvent(
                    featureListItem
                )
            )
        }
    }

    fun onLocateClick(subCategory: ExpandableListSubCategoryItem) {
        CoroutineScope(Dispatchers.Main).launch {
            eventFlow.emit(UiEvent.LocateClickEvent(subCategory))
        }
    }

    /**
     * Works the same way as toggleExpandedGroup, but on the related-item group list.
     */
    fun toggleRelatedItemExpandedGroup(expandedGroupTitle: String) {
        val currentList = _relatedItemExpandedGroupList.value.toMutableList()
        if (currentList.contains(expandedGroupTitle)) {
            currentList.remove(expandedGroupTitle)
        } else {
            currentList.add(expandedGroupTitle)
        }
        _relatedItemExpandedGroupList.value = currentList
    }

    /**
     * Fire-and-forget: the caller does not wait for the event to be collected.
     */
    fun updateActionModeTitle(update: Boolean) {
        CoroutineScope(Dispatchers.Main).launch {
            eventFlow.emit(UiEvent.UpdateActionModeTitleEvent(update))
        }
    }

}
