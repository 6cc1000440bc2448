/*
 * Reacts to each edit of the search box by saving the query on the map screen model, then
 * searching, filtering features or clearing results depending on the activity type and the
 * selected layers.
 */
package com.welvavex.unity.ui

import androidx.appcompat.widget.SearchView

class SearchQueryListener internal constructor(
    private val mapActivity: BaseMapActivity): SearchView.OnQueryTextListener {

    /**
     * Returning false leaves submit to the SearchView's default handling, since searching happens
     * while typing.
     */
    override fun onQueryTextSubmit(query: String?): Boolean {
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        mapActivity.mapScreenModel.searchQuery = newText ?: ""
        if (mapActivity is MapDrawingActivity) {
            val baseFragment = mapActivity.mapScreenModel.listLayerIds
            // With no layer ids selected, a drawing activity runs an asset or address search based
            // on its search type; otherwise it filters features.
            if (baseFragment == null || baseFragment.isEmpty()) {
                if (!newText.isNullOrEmpty()) {
                    if (mapActivity.searchType === BaseMapActivity.SEARCH_TYPE.ASSET_SEARCH)
                        mapActivity.runAssetSearch(newText)
                    else if (mapActivity.searchType === BaseMapActivity.SEARCH_TYPE.ADDRESS_SEARCH)
                        mapActivity.startAddressSearchTask(newText)
                } else
                    if (newText.isNullOrEmpty()) {
                        mapActivity.mapScreenModel.searchResults?.clear()
                        mapActivity.refreshListOnUi()
                    }
            } else {
                mapActivity.applyFeatureFilter(mapActivity.mapScreenModel.listLayerIds, newText)//applying feature query filter
                mapActivity.searchType = BaseMapActivity.SEARCH_TYPE.DEFAULT
            }
        } else {
            mapActivity.searchType = BaseMapActivity.SEARCH_TYPE.DEFAULT
            mapActivity.applyFeatureFilter(mapActivity.mapScreenModel.listLayerIds, newText)//applying feature query filter
        }
        return true
    }
}
