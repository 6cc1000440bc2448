/*
 * Holds the state behind a map screen's search results and builds its expandable category list
 * from identified features, replica search results, related-feature queries and geocoded
 * addresses. Feature results are grouped by map layer, items with replica records are swapped for
 * ReplicaListItem entries, layers are ordered by label, and each row gets a "category_item" id
 * that is matched against the checked-id set. Replica searches go through ReplicaSearchQueue and
 * related-feature queries through a background task, and both hand their display step to
 * Platform.post. Each feature-list rebuild replaces both the list manager's data and
 * originalListData; resetSearch empties both, while clearResults only empties the list manager's
 * lists.
 */
package com.welvavex.unity.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.esri.arcgisruntime.tasks.geocode.GeocodeResult
import com.welvavex.common.Platform
import com.welvavex.common.util.AppLog
import com.welvavex.unity.R
import com.welvavex.unity.State
import com.welvavex.unity.data.ExpandableListCategoryItem
import com.welvavex.unity.data.ExpandableListSubCategoryItem
import com.welvavex.unity.data.FeatureListItem
import com.welvavex.unity.data.MapState
import com.welvavex.unity.data.RelatedFeatureListItem
import com.welvavex.unity.data.ReplicaListItem
import com.welvavex.unity.model.common.MapLayer
import com.welvavex.unity.ui.MapManager
import com.welvavex.unity.ui.OverflowListItem
import com.welvavex.unity.ui.compose.composables.RadioButtonModel
import com.welvavex.unity.ui.compose.composables.TickState
import com.welvavex.unity.util.AndroidRelatedFeaturesSearchManager
import com.welvavex.unity.util.ReplicaItem
import com.welvavex.unity.util.ReplicaSearch
import com.welvavex.unity.util.ReplicaSearchQueue
import com.welvavex.unity.util.getString
import com.welvavex.unity.util.getStringFormatted
import com.welvavex.util.IndexedLinkedHashMap
import com.welvavex.util.android.AndroidPlatform

import java.util.TreeMap

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class BaseMapScreenViewModel : ViewModel() {
    /**
     * Set true by searchNonSpatialAssets and back to false when replica results or refreshed
     * related results are shown; it is a plain field, so nothing is notified when it changes.
     */
    var isNonSpatialAssetsSearchRunning: Boolean = false
    /**
     * Holds row ids in the "category_item" form that showIdentifiedFeatures builds; a linked set
     * keeps the order in which ids were added.
     */
    private val _assetCheckedItemIds: MutableStateFlow<Set<String>> = MutableStateFlow(
        linkedSetOf<String>())
    val assetCheckedItemIds: StateFlow<Set<String>>
        get() = _assetCheckedItemIds
    /**
     * Passed to MapManager.isSelectableItem while rows are built, so it affects canViewDetails
     * only for lists built after it is set.
     */
    var showWorkOrderForms = false

    /**
     * This variable backs the listView in UI.
     */
    val listManager = ExpandableListManager()

    /**
     * Original expandable list data as last built from the search results.
     */
    var originalListData: MutableList<ExpandableListCategoryItem> = ArrayList()
        /**
         * Replaced, never cleared in place, by each feature-list rebuild and by resetSearch;
         * showAddressResults leaves it unchanged.
         */
        protected set

    /**
     * Backs searchTypes; assigning it changes what searchTypes returns, but observers are not
     * notified.
     */
    var radioItems = listOf<RadioButtonModel>()

    val workOrderCount: MutableState<String> = mutableStateOf("")
    val toolBarBackgroundColorId: MutableState<Int> = mutableStateOf(R.color.coral_header_background_dark)
    val hasUnsyncedData: MutableState<Boolean> = mutableStateOf(false)

    val actionItems: MutableState<List<TickState>> = mutableStateOf(ArrayList())

    val selectedSearchType: MutableState<String> = mutableStateOf("")

    /** Search types offered by the search type chooser (see radioItems). */
    val searchTypes: List<RadioButtonModel>
        get() = radioItems

    val checkedLiveData: MutableLiveData<Boolean> = MutableLiveData(false)
    val selectedIndexLiveData: MutableLiveData<Int> = MutableLiveData(0)
    val overflowListLiveData: MutableLiveData<List<OverflowListItem>> = MutableLiveData(ArrayList())

    /** State of the related-features search: active flag, result count and the stack of opened features. */
    class RelatedFeaturesSearch {
        // Set false by popNavigation once the stack is empty and by reset; nothing in this class
        // sets it true.
        val isActive: MutableLiveData<Boolean> = MutableLiveData(false)
        val resultCount: MutableLiveData<Int> = MutableLiveData(0)
        // The last entry is the one popNavigation removes.
        val navigationStack: MutableLiveData<List<FeatureListItem>> = MutableLiveData(ArrayList())
        val selectedFeature: MutableLiveData<FeatureListItem?> = MutableLiveData(null)

        // Drops the top entry if there is one, then turns the search off when the stack is empty
        // or null afterwards, so popping an already empty stack still sets isActive to false.
        // Example: a stack of two features is left with one and stays active; a stack of one is
        // left empty and turns the search off.
        fun popNavigation() {
            val stack = navigationStack.value ?: emptyList()
            if (stack.isNotEmpty()) {
                navigationStack.value = stack.dropLast(1)
            }
            if (navigationStack.value.isNullOrEmpty()) {
                isActive.value = false
            }
        }

        fun setSelectedFeature(feature: FeatureListItem?) {
            selectedFeature.value = feature
        }

        // Returns every field to its starting value; resetSearch calls this.
        fun reset() {
            isActive.value = false
            resultCount.value = 0
            navigationStack.value = ArrayList()
            selectedFeature.value = null
        }
    }

    /**
     * A single instance for the ViewModel's lifetime; resetSearch resets its values instead of
     * replacing it, so observers of its LiveData stay attached.
     */
    val relatedFeaturesSearch = RelatedFeaturesSearch()

    /** The selection whose related-features results may still be shown. */
    private var latestRelatedSelection: ArrayList<FeatureListItem>? = null

    /**
     * True when at least one id is stored; the ids are not checked against the rows currently
     * shown.
     */
    fun hasCheckedValue(): Boolean = _assetCheckedItemIds.value.isNotEmpty()

    /** Drops the checked ids, the results and any related-features search. */
    fun resetSearch() {
        // A new empty set is assigned; StateFlow skips equal values, so collectors only see an
        // update if the previous set was not already empty.
        _assetCheckedItemIds.value = linkedSetOf()
        relatedFeaturesSearch.reset()
        // clearResults does not touch originalListData, so it is replaced here.
        originalListData = ArrayList()
        clearResults()
    }

    /** Re-submits the current action items so observers redraw them. */
    fun refreshActionItems() {
        actionItems.value = ArrayList(actionItems.value)
    }

    /**
     * Looks up replica records for every feature across all layers and swaps each match in place
     * for a ReplicaListItem; the lookup and the swap run on the calling thread, and only the
     * display step is handed to Platform.post.
     */
    private fun loadReplicaChildren(
        filter: String?,
        mapLayerFeatures: IndexedLinkedHashMap<MapLayer, MutableList<FeatureListItem>>,
        mapState: MapState
    ) {
        AppLog.logDebug("About to find replica children: $filter")

        val replicaChildren: Map<FeatureListItem, ReplicaItem> =
            ReplicaSearch.findReplicaItems(mapLayerFeatures.values.flatten())
        attachReplicaChildren(mapLayerFeatures, replicaChildren)

        AppLog.logDebug("Found replica children: $filter")

        Platform.getInstance<Platform>().post {
            showReplicaResultsWithChildren(filter, mapLayerFeatures, mapState)
        }
    }

    /**
     * Runs from the posted task: it clears the running flag and rebuilds the list from every
     * layer's items flattened back into one list, which showIdentifiedFeatures then groups by
     * layer again.
     */
    private fun showReplicaResultsWithChildren(
        filter: String?,
        mapLayerFeatures: IndexedLinkedHashMap<MapLayer, MutableList<FeatureListItem>>,
        mapState: MapState
    ) {
        AppLog.logDebug("Showing replica search results with children for filter: $filter")
        isNonSpatialAssetsSearchRunning = false
        showIdentifiedFeatures(mapLayerFeatures.values.flatten() as ArrayList<FeatureListItem>, mapState)
    }

    /**
     * Queries related features for the selection and posts the redraw; the identity check drops
     * results for a selection that a later showSelectedFeatures call has replaced, so a slow
     * earlier query cannot overwrite a newer list.
     */
    private fun runRelatedItemsSearch(
        selectedFeatures: ArrayList<FeatureListItem>,
        mapLayerFeatures: IndexedLinkedHashMap<MapLayer, MutableList<FeatureListItem>>,
        mapState: MapState
    ) {
        AndroidRelatedFeaturesSearchManager.queryRelatedFeaturesForFeatures(selectedFeatures) { relatedResults, _ ->
            Platform.getInstance<Platform>().post {
                // Example: selections A and then B are made; if A's query finishes last,
                // latestRelatedSelection is already B, so A's results are ignored.
                if (selectedFeatures === latestRelatedSelection) {
                    refreshRelatedResults(mapLayerFeatures, mapState, relatedResults)
                }
            }
        }
    }

    /**
     * Clears the running flag and rebuilds the list with the related-feature map attached, using
     * the features flattened from every layer.
     */
    private fun refreshRelatedResults(
        mapLayerFeatures: IndexedLinkedHashMap<MapLayer, MutableList<FeatureListItem>>,
        mapState: MapState,
        relatedResults: Map<FeatureListItem, List<FeatureListItem>>,
    ) {
        isNonSpatialAssetsSearchRunning = false
        showIdentifiedFeaturesWithRelated(mapLayerFeatures.values.flatten() as ArrayList<FeatureListItem>, mapState, relatedResults)
    }

    /**
     * Returns a new TreeMap and leaves the input map unchanged; order records each layer's
     * position in the input, and every key of the TreeMap comes from that same map, so getValue
     * always finds it.
     */
    private fun sortByLayerLabel(
        mapLayerFeatures: IndexedLinkedHashMap<MapLayer, MutableList<FeatureListItem>>,
    ): Map<MapLayer, MutableList<FeatureListItem>> {
         // Layers are ordered by label. Layers whose labels compare equal keep their original
         // order and each keeps its own entry.
         val order: Map<MapLayer, Int> = mapLayerFeatures.keys.withIndex().associate { it.value to it.index }
         // Example: layers labelled Pipes, Hydrants and Pipes at positions 0, 1 and 2 come out as
         // Hydrants, Pipes(0), Pipes(2). Without the position tie-break, the TreeMap would treat
         // the two Pipes layers as one key and keep only a single entry.
         return TreeMap<MapLayer, MutableList<FeatureListItem>>(
            { o1, o2 -> o1.label.compareTo(o2.label).takeIf { it != 0 }
                ?: order.getValue(o1).compareTo(order.getValue(o2)) }
        ).apply {
            putAll(mapLayerFeatures)
        }
    }

    /**
     * Returns an address label from a geocode result
     * @param result GeocodeResult
     * @return String address label
     */
    private fun getAddressLabel(result: GeocodeResult?) : String? {
        // When the attribute map is non-empty, the "LongLabel" attribute is returned as it is,
        // which is null if that key is absent; otherwise the result's own label is used, and a
        // null result or null label gives an empty string. showAddressResults turns a null return
        // into an empty string.
        if (result != null && result.attributes != null && !result.attributes.isNullOrEmpty()) {
            return result.attributes.get("LongLabel") as String?
        }
        else{
            return result?.label ?: ""
        }
    }

    /**
     * Looks up replica records for all items in every layer and swaps each match for a
     * ReplicaListItem that carries the item's geometry. The lists are changed in place, and the
     * same map is returned.
     */
    private fun replaceWithReplicaItems(
        mapLayerFeatures: IndexedLinkedHashMap<MapLayer, MutableList<FeatureListItem>>
    ): IndexedLinkedHashMap<MapLayer, MutableList<FeatureListItem>> {
        val replicaItems: Map<FeatureListItem, ReplicaItem> =
            ReplicaSearch.findReplicaItems(mapLayerFeatures.values.flatten())

        // Sorting by displayName only sets the order of the visits; each replacement is written
        // back at the position indexOf finds in the original list, so every list keeps its
        // original order.
        mapLayerFeatures.forEach { (_, listItems: MutableList<FeatureListItem>) ->
            val sortedItems = listItems.sortedWith(compareBy { it.displayName })
            sortedItems.forEach { item ->
                if ((replicaItems != null) && replicaItems.containsKey(item)) {
                    val replicaItem = replicaItems[item]!!
                    val replicaListItem = ReplicaListItem(replicaItem, item.geometry)
                    listItems[listItems.indexOf(item)] = replicaListItem
                }
            }
        }
        return mapLayerFeatures
    }

    /**
     * Does the same in-place swap as replaceWithReplicaItems, but with replica records the caller
     * has already found; a null map changes nothing.
     */
    private fun attachReplicaChildren(
        mapLayerFeatures: IndexedLinkedHashMap<MapLayer, MutableList<FeatureListItem>>,
        replicaItems: Map<FeatureListItem, ReplicaItem>?
    ) {
        mapLayerFeatures.forEach { (_, listItems: MutableList<FeatureListItem>) ->
            val sortedItems = listItems.sortedWith(compareBy { it.displayName })
            sortedItems.forEach {item ->
                if((replicaItems != null) && replicaItems.containsKey(item)) {
                    val replicaItem = replicaItems[item]!!
                    val replicaListItem = ReplicaListItem(replicaItem, item.geometry)
                    listItems.set(listItems.indexOf(item), replicaListItem)
                }
            }
        }

    }

    /**
     * Appends the replica results, if any, after the given features and groups everything by map
     * layer. It then continues on the current thread through loadReplicaChildren.
     */
    private fun showReplicaResults(
        featureListItems: List<FeatureListItem>,
        filter: String?,
        mapState: MapState,
        replicaResults: MutableList<FeatureListItem>?
    ) {
        val combinedResults: ArrayList<FeatureListItem> = ArrayList(featureListItems)
        if (replicaResults != null) {
            combinedResults.addAll(replicaResults)
        }

        // A MapLayer built only to carry the replica section title string; it is passed to
        // groupByMapLayer.
        val replicaSectionTitle = MapLayer()
        replicaSectionTitle.label = getString(R.string.search_result_replica_section_title)

        val mapLayerFeatures: IndexedLinkedHashMap<MapLayer, MutableList<FeatureListItem>> =
            MapManager.groupByMapLayer(combinedResults, replicaSectionTitle)

        AppLog.logDebug("Showing replica search results for filter returned: $filter")
        // On the search queue's worker, so the results are shown in the order searched: on a thread of its own, an
        // earlier search's lookup could end after this one's and put its older list back.
        loadReplicaChildren(filter, mapLayerFeatures, mapState)
    }

    /**
     * Shows the selection at once without related items, then queries related features in the
     * background and redraws when they arrive.
     */
    fun showSelectedFeatures(selectedFeatures: ArrayList<FeatureListItem>, mapState: MapState) {
        // A new list on each call gives every selection its own identity for the === check in
        // runRelatedItemsSearch.
        val combinedResults: ArrayList<FeatureListItem> = ArrayList(selectedFeatures)

        val replicaSectionTitle = MapLayer()
        replicaSectionTitle.label = getString(R.string.search_result_replica_section_title)

        val mapLayerFeatures: IndexedLinkedHashMap<MapLayer, MutableList<FeatureListItem>> =
            MapManager.groupByMapLayer(combinedResults, replicaSectionTitle)
        showIdentifiedFeaturesWithRelated(combinedResults, mapState, null)
        // Set after the synchronous redraw and before the background task starts, so the task's
        // posted check treats this selection as the latest unless another call comes after it.
        latestRelatedSelection = combinedResults

        (Platform.getInstance() as AndroidPlatform).runInBackground { runRelatedItemsSearch(combinedResults,mapLayerFeatures,mapState, ) }
    }

    /**
     * Clears the ListView data.
     */
    fun clearResults() {
        // Empties the main list, the related-item list and both of their expanded-group lists;
        // originalListData and the checked ids stay as they are.
        listManager.setExpandableListData(ArrayList())
        listManager.setExpandedGroupList(ArrayList())
        listManager.setRelatedItemExpandableListData(ArrayList())
        listManager.setRelatedItemExpandedGroupList(ArrayList())
    }

    fun getReplicaSearchProgressText(searchText: String): String {
        // Fills the search text into the in-progress string resource.
        return getStringFormatted(R.string.replica_search_in_progress, searchText)
    }

    /**
     * Builds a single address category with id 1 from the geocode results the session stores for
     * this search type; a missing, non-ArrayList or empty entry leaves the list empty.
     */
    fun showAddressResults(searchType: String?) {
        listManager.expandGroupInitially = true
        val addresses: ArrayList<GeocodeResult>? =
            State.session.locationSearchResults[searchType] as? ArrayList<GeocodeResult>
        val expandableListData: MutableList<ExpandableListCategoryItem> = ArrayList()
        if (!addresses.isNullOrEmpty()) {
            val addressList: MutableList<ExpandableListSubCategoryItem> = ArrayList()
            for (address: GeocodeResult in addresses) {
                // Address rows can only be shown on the map: they cannot be selected or opened for
                // details, and each row keeps its GeocodeResult so it can be located.
                addressList.add(ExpandableListSubCategoryItem(
                    subCategoryName = getAddressLabel(address) ?: "",
                    isChecked = false,
                    allowSelect = false,
                    canViewDetails = false,
                    canViewOnMap = true,
                    locatorGeocodeResult = address
                ))
            }
            expandableListData.add(
                ExpandableListCategoryItem(
                    1, categoryName = getString(R.string.ws_data_type_address), subCategory = addressList
                )
            )
        }
        listManager.setExpandableListData(expandableListData)

    }

    /**
     * Groups the features by layer, swaps in replica items, orders the layers by label and turns
     * each layer into a category whose rows carry the actions MapManager allows for the current
     * map state.
     */
    fun showIdentifiedFeatures(identifiedFeatures: ArrayList<FeatureListItem>, mapState: MapState) {
        listManager.expandGroupInitially = true
        //Display results
        val expandableListData: MutableList<ExpandableListCategoryItem> = ArrayList()
        val expandedGroupList: MutableList<String> = ArrayList()

        val selectedFeatureListInAssetSearch: MutableList<ExpandableListSubCategoryItem> =
            ArrayList()
        val selectedGroupCountHelper: MutableList<Int> = ArrayList()

        val replicaSectionTitle = MapLayer()
        replicaSectionTitle.label = getString(R.string.search_result_replica_section_title)

        val mapLayerFeatures: IndexedLinkedHashMap<MapLayer, MutableList<FeatureListItem>> =
            MapManager.groupByMapLayer(identifiedFeatures, replicaSectionTitle)

        val sortedMapLayers: Map<MapLayer, MutableList<FeatureListItem>> = sortByLayerLabel(replaceWithReplicaItems(mapLayerFeatures))

        var categoryCounter = 0
        for ((mapLayer: MapLayer, featureList: MutableList<FeatureListItem>) in sortedMapLayers) {
            val groupString = "${mapLayer.label} (${featureList.size})"
            val featureItemList: MutableList<ExpandableListSubCategoryItem> = ArrayList()
            for ((itemCounter, item: FeatureListItem) in featureList.withIndex()) {
                val featureItemSubCategory = ExpandableListSubCategoryItem()
                // The id is the category index and the item index joined by "_", so
                // category 2 item 5 gives "2_5". Both indexes follow the label-sorted order, so a
                // stored id only matches the same row if the list is rebuilt in the same order.
                val ids: String = """${categoryCounter}_$itemCounter"""
                //check assets selected, and add them to list
                if (assetCheckedItemIds.value.contains(ids)) {
                    // Rows whose ids are in the checked set are gathered into one list that is
                    // shared by all categories.
                    featureItemSubCategory.isChecked = true
                    selectedFeatureListInAssetSearch.add(featureItemSubCategory)
                    selectedGroupCountHelper.add(categoryCounter)
                } else featureItemSubCategory.isChecked = false

                featureItemSubCategory.featureListItem = item
                featureItemSubCategory.subCategoryName = item.description
                featureItemSubCategory.categoryId = ids
                // The row is selectable only if MapManager allows a CWO action for this item in
                // the current map state.
                featureItemSubCategory.allowSelect = MapManager.canPerformCwoAction(
                    item, mapState
                )
                featureItemSubCategory.canViewDetails = MapManager.isSelectableItem(
                    item, mapState, showWorkOrderForms)
                featureItemSubCategory.canViewOnMap = true

                featureItemList.add(featureItemSubCategory)
            }

            // Called once per category with the same growing list, so after the last category it
            // holds the checked rows of every category.
            listManager.setSelectedFeatureInAssetSearches(selectedFeatureListInAssetSearch)

            //Check if all items in the category is checked
            var isGroupChecked = true
            for (subItem: ExpandableListSubCategoryItem in featureItemList) {
                // A category counts as checked only when every row's feature item reports
                // isChecked true; this reads the feature items' own flag, and a category with no
                // rows stays true.
                if (subItem.featureListItem?.isChecked != true) isGroupChecked = false
            }

            // The group can be selected when any of its items can be selected
            var allowSelect = false

            for (subItem: ExpandableListSubCategoryItem in featureItemList) {
                if (subItem.allowSelect) allowSelect = true
            }

            // categoryCounter becomes the category id and matches the first part of its rows' ids.
            expandableListData.add(
                ExpandableListCategoryItem(
                    categoryCounter,
                    groupString,
                    isGroupChecked,
                    allowSelect,
                    featureItemList,
                    mapLayer
                )
            )
            expandedGroupList.add(groupString)

            categoryCounter++
        }

        // The same list object goes to originalListData and to the list manager.
        originalListData = expandableListData
        listManager.setExpandableListData(expandableListData)

    }

    /**
     * Builds the same categories as showIdentifiedFeatures and also attaches each row's related
     * features; it sets the related-item expand flag instead of expandGroupInitially. A null map
     * shows every row without related items.
     */
    fun showIdentifiedFeaturesWithRelated(identifiedFeatures: ArrayList<FeatureListItem>, mapState: MapState, relatedItemsMap: Map<FeatureListItem, List<FeatureListItem>>?) {
        listManager.expandRelatedItemGroupInitially = true
        //Display results
        val expandableListData: MutableList<ExpandableListCategoryItem> = ArrayList()
        val expandedGroupList: MutableList<String> = ArrayList()

        val selectedFeatureListInAssetSearch: MutableList<ExpandableListSubCategoryItem> =
            ArrayList()
        val selectedGroupCountHelper: MutableList<Int> = ArrayList()

        val replicaSectionTitle = MapLayer()
        replicaSectionTitle.label = getString(R.string.search_result_replica_section_title)

        val mapLayerFeatures: IndexedLinkedHashMap<MapLayer, MutableList<FeatureListItem>> =
            MapManager.groupByMapLayer(identifiedFeatures, replicaSectionTitle)

        val sortedMapLayers: Map<MapLayer, MutableList<FeatureListItem>> = sortByLayerLabel(replaceWithReplicaItems(mapLayerFeatures))

        var categoryCounter = 0
        for ((mapLayer: MapLayer, featureList: MutableList<FeatureListItem>) in sortedMapLayers) {
            val groupString = "${mapLayer.label} (${featureList.size})"
            val featureItemList: MutableList<ExpandableListSubCategoryItem> = ArrayList()
            for ((itemCounter, item: FeatureListItem) in featureList.withIndex()) {
                // The lookup uses the item after replica replacement, so a row has related items
                // only when the map holds a non-empty list under an equal key.
                val no_of_related_items=relatedItemsMap?.get(item)?.size ?: 0
                val relatedItem:Boolean= no_of_related_items > 0
                val featureItemSubCategory = ExpandableListSubCategoryItem()
                val ids: String = """${categoryCounter}_$itemCounter"""
                //check assets selected, and add them to list
                if (assetCheckedItemIds.value.contains(ids)) {
                    featureItemSubCategory.isChecked = true
                    selectedFeatureListInAssetSearch.add(featureItemSubCategory)
                    selectedGroupCountHelper.add(categoryCounter)
                } else featureItemSubCategory.isChecked = false

                featureItemSubCategory.featureListItem = item
                featureItemSubCategory.subCategoryName = item.description
                featureItemSubCategory.categoryId = ids
                featureItemSubCategory.allowSelect = MapManager.canPerformCwoAction(
                    item, mapState
                )
                featureItemSubCategory.canViewDetails = MapManager.isSelectableItem(
                    item, mapState,showWorkOrderForms)
                featureItemSubCategory.canViewOnMap = true
                featureItemSubCategory.hasRelatedItems = relatedItem

                // Each related feature is wrapped with its own geometry or, when that is null,
                // with the parent row's geometry, so a related feature without a location is
                // placed where its parent is.
                if(relatedItem){
                    //get related items for the current item
                    val relatedItemList: List<FeatureListItem>? = relatedItemsMap?.get(item)
                    // Store both original geometry and related item geometry in new RelatedFeatureListItem object
                    val relatedCombinedItemList = if (relatedItemsMap != null && relatedItemList != null) {
                        ArrayList<RelatedFeatureListItem>().apply {
                            relatedItemList.forEach { relatedItem ->
                                // Use related item's geometry if not null, otherwise use original item's geometry
                                val finalGeometry = relatedItem.geometry ?: item.geometry
                                add(RelatedFeatureListItem(relatedItem, finalGeometry))
                            }
                        }
                    } else null
                    featureItemSubCategory.featureListItemList = relatedCombinedItemList
                }

                featureItemList.add(featureItemSubCategory)
            }

            // As in showIdentifiedFeatures, the same growing list of checked rows is handed over
            // once per category.
            listManager.setSelectedFeatureInAssetSearches(selectedFeatureListInAssetSearch)

            //Check if all items in the category is checked
            var isGroupChecked = true
            for (subItem: ExpandableListSubCategoryItem in featureItemList) {
                if (subItem.featureListItem?.isChecked != true) isGroupChecked = false
            }

            // The group can be selected when any of its items can be selected
            var allowSelect = false

            for (subItem: ExpandableListSubCategoryItem in featureItemList) {
                if (subItem.allowSelect) allowSelect = true
            }

            expandableListData.add(
                ExpandableListCategoryItem(
                    categoryCounter,
                    groupString,
                    isGroupChecked,
                    allowSelect,
                    featureItemList,
                    mapLayer,
                )
            )
            expandedGroupList.add(groupString)

            categoryCounter++
        }
        // As in showIdentifiedFeatures, the same list object goes to originalListData and to the
        // list manager.
        originalListData = expandableListData
        listManager.setExpandableListData(expandableListData)
    }


    fun setActionItems(vararg actionItems: TickState) {
        // Replaces the whole list, so passing no items clears it.
        this.actionItems.value = actionItems.toList()
    }

    /**
     * Marks the search as running and queues it; the queue passes its results, which may be null,
     * to showReplicaResults together with the features given here.
     */
    fun searchNonSpatialAssets(featureListItems: List<FeatureListItem>, mapState: MapState, filter: String?) {
        isNonSpatialAssetsSearchRunning = true
        ReplicaSearchQueue.getInstance().enqueueSearch(filter) { replicaResults: MutableList<FeatureListItem>? ->
            showReplicaResults(featureListItems, filter, mapState, replicaResults)
        }
    }

}
