/*
 * Handles geocoder results for one search text. Results are kept only while the current search
 * type is ADDRESS; they are stored in State.locationSearchResults under that text, replacing any
 * earlier entry. The view model's address search and the expandable list are then run through a
 * post on the Android platform. Results that arrive after the search type has changed are dropped.
 * invoke lets the handler be passed where a function is expected.
 */
package com.welvavex.unity.ui

import com.esri.arcgisruntime.tasks.geocode.GeocodeResult
import com.welvavex.common.Platform
import com.welvavex.unity.State
import com.welvavex.util.android.AndroidPlatform

internal class GeocodeResultsHandler(private val searchText: String, private val owner: DomainItemListScreen) :
    Function1<List<GeocodeResult>, Unit> {
    fun onGeocodeResults(geoCodeResultList: List<GeocodeResult>) {
        if (State.getInstance().searchType === State.SearchType.ADDRESS) {
            State.getInstance().locationSearchResults[searchText] = geoCodeResultList
            (Platform.getInstance() as AndroidPlatform).post {
                owner.viewModel.searchAddresses(searchText)
                owner.handleShowExpandableList()
            }
        }
    }

    override fun invoke(geocodeResults: List<GeocodeResult>) {
        onGeocodeResults(geocodeResults)
    }
}
