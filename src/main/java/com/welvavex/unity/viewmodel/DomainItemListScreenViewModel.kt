package com.welvavex.unity.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.esri.arcgisruntime.tasks.geocode.GeocodeResult
import com.welvavex.common.Platform
import com.welvavex.common.util.AppLog
import com.welvavex.unity.R
import com.welvavex.unity.State
import com.welvavex.unity.cityworks.common.AllActivitySync
import com.welvavex.unity.cityworks.common.CommonUtil
import com.welvavex.unity.cityworks.sql.work.CWInspectionQueryResults
import com.welvavex.unity.cityworks.sql.work.CWSavedQueries
import com.welvavex.unity.cityworks.sql.work.CWServiceRequestQueryResults
import com.welvavex.unity.cityworks.sql.work.CWWorkOrderQueryResults
import com.welvavex.unity.compose.common.horizontaltabs.TabDisplayItem
import com.welvavex.unity.compose.content.dropdownpopup.CityworksWorkOrderDownloadStatus
import com.welvavex.unity.compose.content.dropdownpopup.DropdownPopupDisplayItem
import com.welvavex.unity.data.DomainItemListItem
import com.welvavex.unity.data.ExpandableListCategoryItem
import com.welvavex.unity.data.ExpandableListSubCategoryItem
import com.welvavex.unity.data.FeatureListItem
import com.welvavex.unity.data.RelatedFeatureListItem
import com.welvavex.unity.data.ReplicaListItem
import com.welvavex.unity.map.MapQueryTaskResult
import com.welvavex.unity.model.common.DomainItemClassification
import com.welvavex.unity.model.common.MapLayer
import com.welvavex.unity.model.common.Module
import com.welvavex.unity.ui.DomainItemListController
import com.welvavex.unity.ui.MapManager
import com.welvavex.unity.ui.SortOptions
import com.welvavex.unity.ui.compose.composables.RadioButtonModel
import com.welvavex.unity.ui.compose.composables.TickState
import com.welvavex.unity.ui.compose.composables.ToolBarTitleData
import com.welvavex.unity.util.AndroidRelatedFeaturesSearchManager
import com.welvavex.unity.util.ReplicaItem
import com.welvavex.unity.util.ReplicaSearch
import com.welvavex.unity.util.ReplicaSearchQueue
import com.welvavex.unity.util.getString2
import com.welvavex.unity.util.getStringFormatted
import com.welvavex.util.IndexedLinkedHashMap
import com.welvavex.util.android.AndroidPlatform
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import java.util.TreeMap

/**
 * [ViewModel] for the domain item list screen
 */
class DomainItemListScreenViewModel : ViewModel() {
    /**
     * Used to look up sortable attributes; 0 until set.
     */
    var formDefinitionId: Long = 0

    /**
     * List of expandable items displayed on the screen
     */
    val expandableListManager = ExpandableListManager()

    /**
     * Holds ids of the form built in showFeatureList and buildExpandableList, layer position
     * followed by item position.
     */
    private val _assetCheckedItemIds = MutableStateFlow<Set<String>>(mutableSetOf())
    val assetCheckedItemIds: StateFlow<Set<String>>
        get() = _assetCheckedItemIds

    /**
     * String for the search text
     */
    var searchText = ""

    /**
     * Determines if the drawer icon is shown in the toolbar
     */
    val showDrawerIcon = mutableStateOf(true)

    /**
     * Visibility of the toolbar title
     */
    val isTitleVisible = mutableStateOf(true)

    /**
     * Current title in the toolbar
     */
    private val topAppBarTitle = mutableStateOf("")

    /**
     * Determines if the count of the new work order need visible on the screen or not
     */
    private val isCountVisible = mutableStateOf(true)

    /**
     * List of icon to be shown in the toolbar actions
     */
    val actionItems = mutableStateOf<List<TickState>>(
        listOf(
            TickState.UncheckedState,
            TickState.EmptyState,
            TickState.CheckedState
        )
    )

    /**
     * State of unsynced data indicator
     */
    val hasUnsyncedData = mutableStateOf(false)

    /**
     * State of other app's work order indicator
     */
    val showOtherAppsWorkOrderIndicator = mutableStateOf(false)

    /**
     * Indicates if the search field is visible or not
     */
    val isSearchFieldVisible = mutableStateOf(false)

    /**
     * Indicates if the filter sort buttons are visible or not
     */
    var isSortFilterVisible by mutableStateOf(false)

    /**
     * Count of new work orders shown in front of the toolbar title
     */
    val workOrderCount = mutableStateOf("")

    /**
     * Current background color of the toolbar
     */
    val toolbarBackgroundColorId = mutableStateOf(R.color.welvavex_gray)

    /**
     * Current background color of the classification View
     */
    private val classificationViewColorId = mutableStateOf(R.color.welvavex_gray)

    /**
     * Current background color of the search View
     */
    private val searchViewColorId = mutableStateOf(R.color.welvavex_blue)

    /**
     * List of all radio buttons being shown when the search screen is opened.
     */
    var radioButtonsList = listOf<RadioButtonModel>()

    val selectedSearchType = mutableStateOf("")

    val tabDisplayItemsState = mutableStateOf<List<TabDisplayItem>>(listOf())

    /**
     * Currently selected popup menu item
     */
    val selectedPopupMenuItemState = mutableStateOf(DropdownPopupDisplayItem())
    /**
     * Plain copy of the chosen sort item, read by buildSortMenuItems. selectedPopupMenuItemState
     * is what the top bar observes.
     */
    var selectedPopupMenuItem = DropdownPopupDisplayItem()

    val popupMenuItems = mutableStateOf(listOf<DropdownPopupDisplayItem>())

    /**
     * Indicates if a filter is applied
     */
    val isFilterApplied = mutableStateOf(false)

    val selectedTabIndex = mutableStateOf(0)

    /** True while the dropdown lists Cityworks saved queries rather than sort options. */
    private var showingQueries = false

    fun onQuerySelected() { showingQueries = true }

    fun onSortSelected() { showingQueries = false }

    fun isShowingQueries(): Boolean = showingQueries

    /**
     * Mapping of saved query id to assets count
     */
    private var queryCountMap: MutableMap<Int?, Int> = LinkedHashMap()

    /**
     * Layer labelled with the replica section title and handed to groupByLayer in the query and
     * replica result paths.
     */
    private val replicaItemMapLayerPlaceholder: MapLayer =
        MapLayer().apply { label = getString2(R.string.search_result_replica_section_title) }

    /**
     * Returns the domain item classification list matching the current module Id.
     *
     * @return The list of Domain item classification
     */
    private val classifications: ArrayList<DomainItemClassification>
        get() = ArrayList(
            DomainItemClassification.getByModuleId(State.getInstance().currentModuleId).values
        )

    /**
     * Sorts the layers by label
     * @param mapLayerFeatures the layer to sort
     * @return the sorted feature
     */
    private fun sortAssertSearchResult(mapLayerFeatures: HashMap<MapLayer, MutableList<FeatureListItem>>): TreeMap<MapLayer, MutableList<FeatureListItem>> {
        // Layers are ordered by label, and layers with the same label keep their original order,
        // each with its own entry. Ordering uses String.compareTo, which is case-sensitive: "Zone"
        // sorts before "pipe".
        val order = mapLayerFeatures.keys.toList()
        val sorted = TreeMap<MapLayer, MutableList<FeatureListItem>> { o1, o2 ->
            o1.label.compareTo(o2.label).takeIf { it != 0 } ?: order.indexOf(o1).compareTo(order.indexOf(o2))
        }
        sorted.putAll(mapLayerFeatures)
        return sorted
    }

    /**
     * Get the display name from the classification
     * @param classification the domain item classification
     * @return the classification label
     */
    private fun classificationLabel(classification: DomainItemClassification): String {
        val classificationCount =
            DomainItemListController.getClassificationCounts()[classification.id] ?: 0
        // Cityworks tabs show only the alias; other tabs add the classification count, with 0 when
        // none is recorded.
        return if (classification.isCityworksClassification) {
            classification.classificationAliasName
        } else {
            getStringFormatted(
                R.string.domain_item_classification_with_count,
                classification.classificationAliasName,
                classificationCount
            )
        }
    }

    /**
     * Builds the title
     * @param classificationCounts the classification count
     * @return the toolbar title
     */
    private fun buildTitle(classificationCounts: Int): String {
        // An unknown module gives an empty title.
        val currentModule = Module.get(State.getInstance().currentModuleId)
        var title = currentModule?.description ?: ""
        // The count prefix is added only when there is exactly one classification and a count is
        // set. For example, "3" and "Assets" give "(3) Assets".
        if (classificationCounts == 1) {
            val count = workOrderCount.value
            if (count.isNotEmpty()) {
                title = "($count) $title"
            }
        }
        return title
    }

    /**
     * Updates the query counts
     * @param classification the domain item classification
     * @param savedQueries the list of the saved queries
     */
    private fun updateQueryCounts(
        classification: DomainItemClassification,
        savedQueries: List<CWSavedQueries>?
    ) {
        //Get all downloaded or synced work orders for current user
        if (classification.isCityworksInspectionClassification) {
            // Key -1 holds the count of the user's own downloaded or synced items. It matches
            // noCountValue in buildCityworksSavedQueryItems, and classifications that are not
            // Cityworks get 0.
            queryCountMap[-1] = CWInspectionQueryResults.getInspectionIds(-1).size
        } else if (classification.isCityworksWorkOrderClassification) {
            queryCountMap[-1] = CWWorkOrderQueryResults.getWorkOrderIds(-1).size
        } else if (classification.isCityworksServiceRequestClassification) {
            queryCountMap[-1] = CWServiceRequestQueryResults.getServiceRequestIds(-1).size
        } else {
            queryCountMap[-1] = 0
        }
        savedQueries?.forEach { savedQuery ->
            val id: Int? = savedQuery.id
            val assetCount =
                if (classification.isCityworksInspectionClassification) {
                    id?.let { queryId ->
                        CWInspectionQueryResults.getInspectionIds(
                            queryId
                        ).size
                    } ?: 0
                } else if (classification.isCityworksWorkOrderClassification) {
                    id?.let { queryId ->
                        CWWorkOrderQueryResults.getWorkOrderIds(
                            queryId
                        ).size
                    } ?: 0
                } else if (classification.isCityworksServiceRequestClassification) {
                    id?.let { queryId ->
                        CWServiceRequestQueryResults.getServiceRequestIds(
                            queryId
                        ).size
                    } ?: 0
                } else {
                    0
                }
            // Saved queries with a null id are never counted or stored.
            id?.let { queryCountMap[it] = assetCount }
        }
    }

    /**
     * Get the state to set the title, show drawer icon and title visibility
     * @return [ToolBarTitleData]
     */
    fun getTopAppBarState(): ToolBarTitleData {
        return ToolBarTitleData(
            topAppBarTitle.value,
            showDrawerIcon.value,
            isTitleVisible.value
        )
    }

    /**
     * Checks whether the user has Cityworks classification selected
     * @return true if the user has the Cityworks classification selected, false otherwise
     */
    fun isCityworksSelected(): Boolean {
        val currentClassification =
            State.getInstance().currentClassificationId.let { DomainItemClassification.get(it) }
        // An unknown classification id counts as not selected.
        return currentClassification != null && currentClassification.isCityworksClassification
    }

    /**
     * Checks whether the user has TELOG classification selected
     * @return true if the user has the TELOG classification selected, false otherwise
     */
    fun isTelogSelected(): Boolean {
        val currentClassification =
            State.getInstance().currentClassificationId.let { DomainItemClassification.get(it) }
        return currentClassification != null && currentClassification.isTelogClassification
    }

    /**
     * Checks whether the user has TELOG RTU classification selected
     * @return true if the user has the TELOG RTU classification selected, false otherwise
     */
    fun isTelogRTUSelected(): Boolean {
        val currentClassification =
            State.getInstance().currentClassificationId.let { DomainItemClassification.get(it) }
        return currentClassification != null && currentClassification.isTelogRTUClassification
    }

    /**
     * Builds the tab display items from the domain item classifications
     */
    fun buildTabDisplayItems() {
        val items = mutableListOf<TabDisplayItem>()
        val classificationList = classifications
        for (i in classificationList.indices) {
            val classification = classificationList[i]
            items.add(
                TabDisplayItem(
                    title = classificationLabel(classification).uppercase(),
                    id = classification.id,
                    iconName = when {
                        // The first matching flag wins, and a classification with no flag gets an
                        // empty icon name.
                        classification.isTelogSiteClassification -> "remoteMonitoringTabImage"
                        classification.isTelogRTUClassification -> "rtuTabImage"
                        classification.isWorkOrderClassification -> "workOrderTabImage"
                        classification.isCityworksInspectionClassification -> "cityworksInspectionTabImage"
                        classification.isCityworksWorkOrderClassification -> "cityworksWorkOrderTabImage"
                        classification.isCityworksServiceRequestClassification -> "cityworksServiceRequestTabImage"
                        else -> ""
                    }
                )
            )
        }
        tabDisplayItemsState.value = items
    }

    /**
     * Determines based on current classification which color should be applied to the top bar
     */
    fun updateClassificationColor() {
        val currentClassification =
            State.getInstance().currentClassificationId.let { DomainItemClassification.get(it) }
        // Without a current classification, both colours stay unchanged.
        currentClassification?.let {
            classificationViewColorId.value = when {
                // An open search field overrides every classification colour.
                isSearchFieldVisible.value -> searchViewColorId.value
                currentClassification.isCityworksInspectionClassification -> R.color.cityworks_inspection
                currentClassification.isCityworksWorkOrderClassification -> R.color.cityworks_workorder
                currentClassification.isCityworksServiceRequestClassification -> R.color.cityworks_servicerequest
                else -> R.color.welvavex_gray
            }
            // The toolbar always takes the same colour as the classification view.
            toolbarBackgroundColorId.value = classificationViewColorId.value
        }
    }

    /**
     * Clears the currently checked items
     */
    fun clearCheckedItems() {
        // Replaces the manager's set and this model's rather than emptying them, so holders of the
        // old set keep its contents.
        expandableListManager.setAssetCheckedItemIds(linkedSetOf())
        _assetCheckedItemIds.value = linkedSetOf()
    }

    /**
     * Sets the search type and clears the list
     * @param searchType the search type
     * @param onResetComplete the function to invoke when the reset is complete
     */
    fun resetSearch(searchType: State.SearchType, onResetComplete: () -> Unit) {
        // The search type is stored before the list is cleared, and onResetComplete runs
        // immediately afterwards.
        State.getInstance().searchType = searchType
        expandableListManager.setExpandableListData(arrayListOf())
        expandableListManager.setExpandedGroupList(arrayListOf())
        onResetComplete()
    }

    /**
     * Clears the currently selected search results
     */
    fun clearSearchResults() {
        expandableListManager.setSelectedFeatureInAssetSearches(arrayListOf())
    }

    /**
     * Searches replica assets for the given searchText
     * @param featureListItems the currently found feature list items
     */
    private fun searchReplicaAssets(featureListItems: List<FeatureListItem>) {
        ReplicaSearchQueue.getInstance().enqueueSearch(searchText) { replicaItems ->
            val results = ArrayList(featureListItems)
            replicaItems?.let { nonNullReplicaItems ->
                results.addAll(nonNullReplicaItems)
            }
            val mapLayerFeatures: IndexedLinkedHashMap<MapLayer, MutableList<FeatureListItem>> =
                MapManager.groupByLayer(results, replicaItemMapLayerPlaceholder)
            // Three thread hops. The status message is set on the posted thread, the replica
            // lookup and the in-place replacement run in the background, and the list is rebuilt
            // on the posted thread only after mapLayerFeatures has been fully updated.
            Platform.getInstance<Platform>().post({
                AppLog.logDebug("Showing replica search results for filter: $searchText")
                expandableListManager.setExpandableListDataStatus(
                    getReplicaSearchInProgressMessage())
                AppLog.logDebug("Showing replica search results for filter returned: $searchText")
                (Platform.getInstance() as AndroidPlatform).runInBackground({
                    AppLog.logDebug("About to find replica children: $searchText")
                    val replicaMap =
                        ReplicaSearch.findReplicaItems(
                            mapLayerFeatures.values.flatten()
                        )
                    attachReplicaItems(mapLayerFeatures, replicaMap)
                    AppLog.logDebug("Found replica children: $searchText")
                    Platform.getInstance<Platform>().post({
                        AppLog.logDebug("Showing replica search results with children for filter: $searchText")
                        showFeatureList(mapLayerFeatures)
                    })
                })
            })

        }
    }

    fun getReplicaSearchInProgressMessage(): String =

        getStringFormatted(R.string.replica_search_in_progress, searchText)

    /**
     * Attaches replica items to the found assets,
     * This allows to show the replica item children
     * @param mapLayerFeatures
     * @param replicaMap
     */
    private fun attachReplicaItems(
        mapLayerFeatures: IndexedLinkedHashMap<MapLayer, MutableList<FeatureListItem>>,
        replicaMap: Map<FeatureListItem?, ReplicaItem?>?
    ) {
        for (featureList in mapLayerFeatures.values) {
            // Walks a sorted copy so that writing into featureList below does not disturb the
            // iteration. Each replacement goes back to the item's original index, so the displayed
            // order stays that of featureList.
            val sortedItems = featureList.sortedBy { it.displayName }
            for (featureListItem in sortedItems) {
                if (replicaMap != null) {
                    if (replicaMap.containsKey(featureListItem)) {
                        val replicaItem = replicaMap[featureListItem]
                        val newReplicaListItem =
                            ReplicaListItem(replicaItem!!, featureListItem.geometry)
                        //replace with FeatureListItem with ReplicaItem
                        val replaceIndex = featureList.indexOf(featureListItem)
                        featureList[replaceIndex] = newReplicaListItem
                    }
                }
            }
        }
    }

    /**
     * Searches addresses
     * @param searchText the search filter
     */
    fun searchAddresses(searchText: String?) {
        expandableListManager.expandGroupInitially = true
        // Does nothing unless the search type is ADDRESS.
        if (State.getInstance().searchType == State.SearchType.ADDRESS) {
            val searchInProgressMessage: String =
                getStringFormatted(R.string.replica_search_in_progress, searchText ?: "")
            expandableListManager.setExpandableListDataStatus(searchInProgressMessage)
            val addressList: List<GeocodeResult>? =
                State.getInstance().locationSearchResults[searchText] as? ArrayList<GeocodeResult>
            val categoryList: MutableList<ExpandableListCategoryItem> = arrayListOf()
            if (addressList.isNullOrEmpty()) {
                State.getInstance().searchType = State.SearchType.ADDRESS
            } else {
                val subCategories: MutableList<ExpandableListSubCategoryItem> = arrayListOf()
                addressList.forEach { geocodeResult ->
                    subCategories.add(
                        ExpandableListSubCategoryItem(
                            subCategoryName = getGeocodeLabel(geocodeResult) ?: "",
                            isChecked = false,
                            allowSelect = false,
                            canViewDetails = false,
                            canViewOnMap = true,
                            locatorGeocodeResult = geocodeResult
                        )
                    )
                }
                val category = ExpandableListCategoryItem(
                    categoryId = 1,
                    categoryName = getString2(R.string.ws_data_type_address),
                    subCategory = subCategories
                )
                categoryList.add(category)
            }
            expandableListManager.setExpandableListData(categoryList)
        }
    }

    /**
     * Displays the query map result
     * @param mapQueryTaskResult the map query result
     */
    fun onQueryResult(mapQueryTaskResult: MapQueryTaskResult?) {
        // A null result or null feature map leaves the list untouched.
        val featureListItems = mapQueryTaskResult?.featureListItems?.values?.toList()
        if (featureListItems != null) {
            val mapLayerFeatures: IndexedLinkedHashMap<MapLayer, MutableList<FeatureListItem>> =
                MapManager.groupByLayer(featureListItems, replicaItemMapLayerPlaceholder)
            val replicaMap =
                ReplicaSearch.findReplicaItems(
                    mapLayerFeatures.values.flatten()
                )
            attachReplicaItems(mapLayerFeatures, replicaMap)
            // The local results are shown at once. An empty result shows the in-progress message
            // instead, because a related or replica search still follows and may add items.
            showFeatureList(mapLayerFeatures)
            if (featureListItems.isEmpty()) {
                expandableListManager.setExpandableListDataStatus(
                    getReplicaSearchInProgressMessage())
            }
            // Only one follow-up runs. The related-assets path never looks up replica items, and
            // the replica path never looks up related items.
            if (CommonUtil.isRelatedAssetsSearchEnabled()) {
                relatedItemsAssetsSearch(featureListItems)
            } else {
                searchReplicaAssets(featureListItems)
            }
        }
    }

    /**
     * Searches for assets related to the given feature list items
     *
     * @param featureListItems the found feature list items
     */
    private fun relatedItemsAssetsSearch(featureListItems: List<FeatureListItem>) {
        // Show basic list
        buildExpandableList(featureListItems, null)
        AndroidRelatedFeaturesSearchManager.queryRelatedFeaturesForFeatures(
            featureListItems
        ) { relatedFeatures, _ ->
            Platform.getInstance<Platform>().post {
                // Show list again with related items
                buildExpandableList(featureListItems, relatedFeatures)
            }
        }
    }

    /**
     * Builds the expandable list from the domain item list items
     * @param featureListItems the resulting feature list items
     * @param relatedFeatures the related items of each feature list item
     */
    private fun buildExpandableList(
        featureListItems: List<FeatureListItem>,
        relatedFeatures: Map<FeatureListItem, List<FeatureListItem>>?
    ) {
        expandableListManager.expandRelatedItemGroupInitially = true
        val categoryList = ArrayList<ExpandableListCategoryItem>()
        val categoryTitles = ArrayList<String>()
        val selectedSubCategories = mutableListOf<ExpandableListSubCategoryItem>()
        val selectedCategoryIds = mutableListOf<Int>()
        var count: Int
        var categoryIdCounter = 0

        val assetsMapLayerPlaceholder =
            MapLayer().apply { label = getString2(R.string.search_result_replica_section_title) }

        //get the map layers for each item
        val listFeaturesMap: IndexedLinkedHashMap<MapLayer, MutableList<FeatureListItem>> =
            MapManager.groupByLayer(featureListItems, assetsMapLayerPlaceholder)

        //sort the map layers into a TreeMap
        val itemsTreeMap = sortAssertSearchResult(listFeaturesMap)
        //for each map layer, present the item description and any assigned related items
        itemsTreeMap.entries.forEach { (mapLayer, domainItemListItems) ->
            val categoryTitle = "${mapLayer.label} (${domainItemListItems.size})"
            count = 0
            val subCategoryList = mutableListOf<ExpandableListSubCategoryItem>()
            //for each sub category, get the item description and any children if they exist
            domainItemListItems.forEach { featureListItem ->
                val relatedFeaturesCount = relatedFeatures?.get(featureListItem)?.size ?: 0
                val hasMatchedItems = relatedFeaturesCount > 0
                val subCategory = ExpandableListSubCategoryItem()
                // The id is the layer position and the item position joined by "_", so layer 2,
                // item 5 gives "2_5". Checked state is restored by matching this text, so it only
                // finds the same item again if the layer order and item order stay the same
                // between rebuilds.
                val categoryId = "${categoryIdCounter}_$count"

                if (assetCheckedItemIds.value.contains(categoryId)) {
                    subCategory.isChecked = true
                    selectedSubCategories.add(subCategory)
                    selectedCategoryIds.add(categoryIdCounter)
                } else {
                    subCategory.isChecked = false
                }

                subCategory.apply {
                    this.featureListItem = featureListItem
                    this.subCategoryName = featureListItem.description
                    this.categoryId = categoryId
                    // Domain items can be viewed but never checked.
                    this.allowSelect = featureListItem !is DomainItemListItem
                    this.canViewDetails = true
                    this.canViewOnMap = true
                    this.hasRelatedItems = hasMatchedItems
                    if (hasMatchedItems) {
                        this.featureListItemList =
                            relatedFeatures?.get(featureListItem)?.map {
                                RelatedFeatureListItem(
                                    it,
                                    it.geometry ?: featureListItem.geometry
                                )
                            }
                    }
                }
                subCategoryList.add(subCategory)
                count++
            }
            // Called once per layer with the list gathered so far, so the last call holds the
            // selected items of every layer.
            expandableListManager.setSelectedFeatureInAssetSearches(selectedSubCategories)

            // all() is true on an empty list, so a layer with no items would count as fully
            // selected.
            val isAllItemsSelected =
                subCategoryList.all { it.featureListItem?.isChecked == true }
            // A layer is selectable if at least one of its items is; DomainItemListItem entries
            // never are.
            val isAnyItemTmMatchedToSelection = subCategoryList.any { it.allowSelect }
            val category = ExpandableListCategoryItem(
                categoryId = categoryIdCounter,
                categoryName = categoryTitle,
                isChecked = isAllItemsSelected,
                allowSelect = isAnyItemTmMatchedToSelection,
                subCategory = subCategoryList,
                assetMapLayer = mapLayer
            )
            categoryList.add(category)
            categoryTitles.add(categoryTitle)
            categoryIdCounter++
        }
        expandableListManager.setExpandableListData(categoryList)
    }

    /**
     * Determines if the view on map icon should be shown for an item list item
     * @param domainItemListItem the item list item
     * @return true if the view on map icon should be shown, false otherwise
     */
    private fun isViewOnMapAllowed(domainItemListItem: FeatureListItem): Boolean {
        if (domainItemListItem is DomainItemListItem) {
            val domainItemListItem = domainItemListItem
            val currentClassification: DomainItemClassification? =
                DomainItemClassification.get(State.getInstance().currentClassificationId)
            val canViewOnMap: Boolean =
                State.getInstance().isActionAllowed(State.ClassificationAction.VIEW_ON_MAP)
            // The VIEW_ON_MAP permission and the RTU status rule apply only to DomainItemListItem.
            // Other feature items always allow view on map.
            if (!canViewOnMap) {
                return false
            }
            if (currentClassification != null && currentClassification.isTelogRTUClassification) {
                // TELOG RTU items are only shown on the map with work order status 75
                if (domainItemListItem.workOrderStatusId != 75L) {
                    return false;
                }
            }
        }
        return true
    }

    /**
     * Selects the pop up menu items
     * @param filteredCount the count to display for the item
     */
    fun selectPopupMenuItem(filteredCount: Int? = null) {
        // Get menu items
        val menuItems = buildCityworksSavedQueryItems()
        val selectedQueryId = DomainItemListController.getCount()

        // A null or negative selected id selects the first entry, which
        // buildCityworksSavedQueryItems always adds as the user's own items.
        if (selectedQueryId != null && selectedQueryId >= 0) {
            // Get selected menu item
            val selectedMenuItem = menuItems.firstOrNull { it.queryId == selectedQueryId }
            // A saved query that is not yet downloaded cannot stay selected. The stored id is
            // reset to -1 and the first entry is used.
            if (selectedMenuItem != null && selectedMenuItem.downloadState == CityworksWorkOrderDownloadStatus.Downloaded) {
                // Ensure we are using the pre-populated version from the list (with number of workorders, etc.)
                val selectedMenuItemPopulated = menuItems.firstOrNull {
                    it.queryId == selectedMenuItem.queryId
                }?.also { matched ->
                    filteredCount?.let { newCount ->
                        matched.count = newCount
                    }
                }
                // The match exists because selectedMenuItem was taken from the same menuItems
                // list.
                selectedPopupMenuItemState.value = selectedMenuItemPopulated!!
            } else {
                // Select default menu item
                DomainItemListController.setCount(-1)
                menuItems.first().also { defaultMenuItem ->
                    filteredCount?.let { newCount ->
                        defaultMenuItem.count = newCount
                    }
                }
                selectedPopupMenuItemState.value = menuItems.first()
            }
        } else {
            menuItems.first().also { defaultMenuItem ->
                filteredCount?.let { newCount ->
                    defaultMenuItem.count = newCount
                }
            }
            selectedPopupMenuItemState.value = menuItems.first()
        }
    }

    /**
     * Shows the feature list
     * @param mapLayerFeatures the feature items layer
     */
    fun showFeatureList(
        mapLayerFeatures: IndexedLinkedHashMap<MapLayer, MutableList<FeatureListItem>>
    ) {
        expandableListManager.expandGroupInitially = true

        //sort the map layers into a treemap
        val itemsTreeMap = sortAssertSearchResult(mapLayerFeatures)

        val categoryList = ArrayList<ExpandableListCategoryItem>()
        val categoryTitles = ArrayList<String>()
        val selectedSubCategories = mutableListOf<ExpandableListSubCategoryItem>()
        val selectedCategoryIds = mutableListOf<Int>()

        var categoryIdCounter = 0
        //for each map layer, present the item name
        itemsTreeMap.entries.forEach { (mapLayer, domainItemListItems) ->
            val categoryTitle = "${mapLayer.label} (${domainItemListItems.size})"
            var count = 0
            val subCategoryList = mutableListOf<ExpandableListSubCategoryItem>()
            //for each sub category, get the item name
            domainItemListItems.forEach { featureListItem ->
                val subCategory = ExpandableListSubCategoryItem()
                // Same scheme as buildExpandableList: layer position and item position joined by
                // "_", so layer 0, item 3 gives "0_3". Restoring checks relies on the same sorted
                // layer order on each rebuild.
                val categoryId = "${categoryIdCounter}_$count"
                if (assetCheckedItemIds.value.contains(categoryId)) {
                    subCategory.isChecked = true
                    selectedSubCategories.add(subCategory)
                    selectedCategoryIds.add(categoryIdCounter)
                } else {
                    subCategory.isChecked = false
                }

                subCategory.apply {
                    this.featureListItem = featureListItem
                    subCategoryName = featureListItem.description
                    this.categoryId = categoryId
                    allowSelect = featureListItem !is DomainItemListItem
                    canViewDetails = true
                    canViewOnMap = isViewOnMapAllowed(featureListItem)
                }
                subCategoryList.add(subCategory)
                count++
            }
            expandableListManager.setSelectedFeatureInAssetSearches(selectedSubCategories)

            val isAllItemsSelected =
                subCategoryList.all { item -> item.featureListItem?.isChecked == true }
            val isAnyItemTmMatchedToSelection = subCategoryList.any { it.allowSelect }
            val category = ExpandableListCategoryItem(
                categoryId = categoryIdCounter,
                categoryName = categoryTitle,
                isChecked = isAllItemsSelected,
                allowSelect = isAnyItemTmMatchedToSelection,
                subCategory = subCategoryList,
                assetMapLayer = mapLayer
            )
            categoryList.add(category)
            categoryTitles.add(categoryTitle)
            categoryIdCounter++
        }
        expandableListManager.setExpandableListData(categoryList)
    }

    /**
     * Gets the label of the geocode result
     *
     * @param address the address to retrieve the label for
     * @return the label
     */
    private fun getGeocodeLabel(address: GeocodeResult?): String? {
        // Null input gives an empty label rather than null.
        if (address == null) {
            return ""
        }
        // When attributes are present, only "LongLabel" is used and address.label is ignored, so a
        // missing "LongLabel" returns null. Callers map that null to "".
        return if (address.attributes != null && address.attributes.isNotEmpty()) {
            address.attributes["LongLabel"] as String?
        } else {
            address.label
        }
    }

    /**
     * Updates the title of the toolbar
     */
    fun updateTopAppBarTitle() {
        val currentClassification =
            DomainItemClassification.get(State.getInstance().currentClassificationId)
        currentClassification?.let { classification ->
            val selectedClassificationIndex = DomainItemListController.getClassificationCounts().size
            topAppBarTitle.value = when {
                isSearchFieldVisible.value -> {
                    if (selectedClassificationIndex == 1) {
                        buildTitle(selectedClassificationIndex)
                    } else {
                        classificationLabel(classification)
                    }
                }

                else -> {
                    buildTitle(selectedClassificationIndex)
                }
            }
        }
    }

    /**
     * Sets the List of action menu items
     * @param actionItems to set in the toolbar
     */
    fun setActionItems(vararg actionItems: TickState) {
        this.actionItems.value = actionItems.toList()
    }

    /**
     * Stores the category ids of the selected features as the checked item ids
     */
    fun syncCheckedIds() {
        // An empty selection leaves the earlier checked ids in place. Only a non-empty selection
        // replaces them.
        expandableListManager.selectedFeatureInAssetSearches.let { selectedIds ->
            if (selectedIds.value.isNullOrEmpty().not()) {
                val newCheckedIds = mutableSetOf<String>()
                // Collect the checked category ID's and set them in the list manager and here,
                // where the list rebuilds read them
                selectedIds.value.asSequence().forEach { childId: ExpandableListSubCategoryItem ->
                    newCheckedIds.add(childId.categoryId)
                    // Assigned on each pass, but the final value is the full set of category ids
                    // of the selected items.
                    expandableListManager.setAssetCheckedItemIds(newCheckedIds)
                }
                _assetCheckedItemIds.value = newCheckedIds
            }
        }
    }

    /**
     * Selects the sort option
     * @param selected the sort option to select
     */
    fun selectSortOption(selected: String?) {
        // Build the sort menu items
        val sortMenuItems = buildSortMenuItems()

        // Look for the matching, the already selected or else the first menu item
        val menuItemToSelect = (
                sortMenuItems.find { it.title == selected }
                    ?: sortMenuItems.firstOrNull { it.isItemSelected }
                    ?: sortMenuItems.first()
                ).also { it.isItemSelected = true }

        selectedPopupMenuItem = menuItemToSelect
        // Selects the menu item in the top bar
        selectedPopupMenuItemState.value = menuItemToSelect
    }

    /**
     * Gets the sort menu items
     * @return the list of sort menu items
     */
    fun buildSortMenuItems(): List<DropdownPopupDisplayItem> {

        val savedSortMenuItems = ArrayList<DropdownPopupDisplayItem>()
        SortOptions.getSortableAttributes(formDefinitionId).forEach { sortOption ->
            val displayName = sortOption.fullDisplayName
            val popupItem =
                DropdownPopupDisplayItem(
                    initialTitle = displayName!!,
                    isSelectedInitially = selectedPopupMenuItem.initialTitle == sortOption.fullDisplayName
                )
            savedSortMenuItems.add(popupItem)
        }

        popupMenuItems.value = savedSortMenuItems

        return popupMenuItems.value
    }

    /**
     * Gets the filter popup menu items of the current module and classification
     * @return the list of popup menu items
     */
    fun buildPopupMenuItems(): List<DropdownPopupDisplayItem> {
        val savedSortMenuItems = ArrayList<DropdownPopupDisplayItem>()
        // The custom entry always comes first, so the filter list is never empty.
        savedSortMenuItems.add(DropdownPopupDisplayItem(initialTitle = getString2(R.string.filter_list_no_count_custom)))
        // Map saved filters of the current classification if available
        val currentModule = Module.get(State.getInstance().currentModuleId)
        val currentClassificationId = State.getInstance().currentClassificationId
        currentModule?.filter?.also { moduleFilter ->
            moduleFilter.savedFiltersById.values.forEach { savedSortOption ->
                if (savedSortOption.domainItemClassificationId != null
                    && savedSortOption.domainItemClassificationId == currentClassificationId
                ) {
                    savedSortMenuItems.add(
                        DropdownPopupDisplayItem(
                            initialTitle = savedSortOption.name,
                            extras = mapOf("filter" to savedSortOption)
                        )
                    )
                }
            }
        }
        // Update state
        popupMenuItems.value = savedSortMenuItems

        return popupMenuItems.value
    }

    /**
     * Builds the cityworks saved query items for the top toolbar menu
     * @return a list of menu items and updates state
     */
    fun buildCityworksSavedQueryItems(): List<DropdownPopupDisplayItem> {
        val savedSortMenuItems = ArrayList<DropdownPopupDisplayItem>()
        // Get current classification
        val currentClassification =
            State.getInstance().currentClassificationId.let(DomainItemClassification::get)
        // Get list for current classification based on user
        val queryType: String
        val queries: List<CWSavedQueries>?
        queries = if (currentClassification.isCityworksInspectionClassification) {
            queryType = "Inspection"
            CWSavedQueries.findAllSavedQueriesForUser(queryType)
        } else if (currentClassification.isCityworksWorkOrderClassification) {
            queryType = "Work Order"
            CWSavedQueries.findAllSavedQueriesForUser(queryType)
        } else {
            queryType = "Service Request"
            CWSavedQueries.findAllSavedQueriesForUser(queryType)
        }
        // Updates counts inside the query count map
        updateQueryCounts(
            currentClassification,
            queries
        )
        // Add custom menu item
        val quickSyncTitle =
            when {
                currentClassification.isCityworksWorkOrderClassification -> {
                    getString2(R.string.cityworks_my_workorders)
                }

                currentClassification.isCityworksInspectionClassification -> {
                    getString2(R.string.cityworks_my_inspections)
                }

                else -> {
                    getString2(R.string.cityworks_my_service_requests)
                }
            }
        // -1 marks the user's own items entry. It shares its key with queryCountMap[-1], and this
        // entry is always added first and always marked Downloaded.
        val noCountValue = -1
        val selectedQueryId = DomainItemListController.getCount()
        val isCustomQuerySelected = selectedQueryId != null && selectedQueryId == -1
        savedSortMenuItems.add(
            DropdownPopupDisplayItem(
                initialTitle = quickSyncTitle,
                queryId = noCountValue,
                isSelectedInitially = isCustomQuerySelected,
                initialDownloadState = CityworksWorkOrderDownloadStatus.Downloaded,
                count = queryCountMap.getOrElse(noCountValue) { 0 },
                canLongClick = true
            )
        )
        // Add each query to the menu item list
        queries?.forEach { savedQuery ->
            val queryName = savedQuery.name
            // The query id is compared as Int with the selected id and as its original type with
            // AllActivitySync.lastSyncedId.
            val queryId = savedQuery.id!!
            val queryIdInt = queryId.toInt()
            // Check if menu item is selected
            val selectedMenuItemId = DomainItemListController.getCount()
            val isQuerySelected = selectedMenuItemId != null && selectedMenuItemId == queryIdInt
            // Determine the download status for each menu item
            val isQueryDownloaded = savedQuery.isDownloaded
            val lastSyncedQueryId = AllActivitySync.lastSyncedId
            val isQueryDownloading = queryId == lastSyncedQueryId
            // Downloaded takes priority over downloading. Because isDownloaded is compared with
            // Boolean.TRUE, a null value counts as not downloaded.
            val showDownload: CityworksWorkOrderDownloadStatus =
                if (isQueryDownloaded == java.lang.Boolean.TRUE) {
                    CityworksWorkOrderDownloadStatus.Downloaded
                } else if (isQueryDownloading) {
                    CityworksWorkOrderDownloadStatus.Downloading
                } else {
                    CityworksWorkOrderDownloadStatus.Download
                }
            // Add cityworks filter
            savedSortMenuItems.add(
                DropdownPopupDisplayItem(
                    initialTitle = queryName!!,
                    queryId = queryIdInt,
                    isSelectedInitially = isQuerySelected,
                    initialDownloadState = showDownload,
                    count = queryCountMap.getOrElse(queryIdInt) { 0 },
                    canLongClick = true
                )
            )
        }
        // Update state
        popupMenuItems.value = savedSortMenuItems

        return popupMenuItems.value
    }
}
