/*
 * Runs a free-text place search against an online geocoding locator and hands the matches to a
 * callback. getGeocodeResults launches a coroutine in which initLocator replaces the shared
 * LocatorTask and its geocode and suggest parameters. It then seeds a country code from the system
 * locale, overridden by a reverse geocode of the device's last known position when that succeeds.
 * Once the task has loaded, the search text is turned into suggestions. Each suggestion is
 * geocoded, and the first candidate of each is collected until every geocode has finished. All
 * state lives in fields of this singleton, so each new search rebuilds it.
 */
package com.welvavex.util.android.task

import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.tasks.geocode.GeocodeParameters
import com.esri.arcgisruntime.tasks.geocode.GeocodeResult
import com.esri.arcgisruntime.tasks.geocode.LocatorTask
import com.esri.arcgisruntime.tasks.geocode.ReverseGeocodeParameters
import com.esri.arcgisruntime.tasks.geocode.SuggestParameters
import com.esri.arcgisruntime.tasks.geocode.SuggestResult
import com.esri.core.geometry.SpatialReference
import com.welvavex.common.util.AppLog
import com.welvavex.unity.location.GlobalLocationListener
import com.welvavex.unity.map.GeometryConverter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import java.util.Locale
import java.util.concurrent.ExecutionException

object AndroidLocationSearch {
    /**
     * Replaced by every call to initLocator. The listeners registered on it call back into this
     * object.
     */
    private var locatorTask: LocatorTask? = null
    private var suggestParameters: SuggestParameters? = null
    private var geocodeParameters: GeocodeParameters? = null

    /**
     * Starts one asynchronous geocode per suggestion. Completion is counted in the listeners
     * rather than by loop order, because geocodes can finish in any order.
     */
    private fun handleSuggestResults(
        suggestions: List<SuggestResult>,
        onLocatorTaskComplete: (List<GeocodeResult>) -> Unit
    ) {
        // geocode each suggestion
        var geocodesRetrieved = 0
        val geocodeResult = mutableListOf<GeocodeResult>()

        // With no suggestions, no listener is added, so the empty list is delivered here.
        if (suggestions.isEmpty()) onLocatorTaskComplete.invoke(geocodeResult)
        // Every iteration shares the same counter and result list, both captured by the listeners.
        for (suggestion in suggestions) {

            val geocodeResultList: ListenableFuture<MutableList<GeocodeResult>>? =
                locatorTask?.geocodeAsync(
                    suggestion,
                    geocodeParameters
                )
            geocodeResultList?.addDoneListener {
                // Counts finished geocodes, not their position in the list. With three
                // suggestions, whichever listener runs third sees the count reach 3.
                geocodesRetrieved++
                onGeocodeDone(
                    geocodesRetrieved,
                    geocodeResultList,
                    geocodeResult,
                    suggestions,
                    onLocatorTaskComplete
                )
            }
        }
    }

    /**
     * Called once per finished geocode. It collects at most one result per suggestion and delivers
     * the shared list after the last one.
     */
    private fun onGeocodeDone(
        geocodesRetrieved: Int,
        geocodeResultList: ListenableFuture<MutableList<GeocodeResult>>,
        geocodeResult: MutableList<GeocodeResult>,
        suggestResultList: List<SuggestResult>,
        onLocatorTaskComplete: (List<GeocodeResult>) -> Unit
    ) {
        try {
            // The future has already completed when its done listener runs, so get() returns the
            // result or throws the request's failure.
            val results = geocodeResultList.get()
            results?.let {
                if (it.isNotEmpty()) {
                    // Only the top candidate of each suggestion is kept.
                    geocodeResult.add(it.first())
                }
            }
        } catch (e: InterruptedException) {
            AppLog.logFatal("Geocode error: ${e.message}")
        } catch (e: ExecutionException) {
            AppLog.logFatal("Geocode error: ${e.message}")
        } finally {
            // When all suggestions have been converted, deliver the full list of results.
            if (geocodesRetrieved == suggestResultList.size) {
                // The check sits in finally so that failed geocodes still count toward completion.
                // For example, with three suggestions and one failure, a list of two results is
                // delivered.
                onLocatorTaskComplete.invoke(geocodeResult)
            }
        }
    }

    /**
     * Sets up the locator and geocode parameters. Reverse geocode using the
     * current location in order to obtain the default country code and place it into the
     * GeocodeParameters and the SuggestParameters.
     */
    private suspend fun initLocator(spatialReference: SpatialReference?) {
        // The caller stays suspended until one of the two branches below resumes the continuation.
        // In the position branch this happens only after the reverse geocode listener runs.
        suspendCoroutine<Unit> { continuation ->
            // create a LocatorTask using its constructor
            locatorTask = LocatorTask("https://geocode.arcgis.com/arcgis/rest/services/World/GeocodeServer")
            // Create the geocode and suggest parameters.
            geocodeParameters = GeocodeParameters()
            suggestParameters = SuggestParameters()
            // Both suggest and geocode requests are capped at 50 results each.
            suggestParameters?.maxResults = 50
            geocodeParameters?.maxResults = 50
            // Asks the service to return all available attributes for each geocode result.
            geocodeParameters?.resultAttributeNames?.add("*")
            geocodeParameters?.outputLanguageCode = Locale.getDefault().displayLanguage
            // When no spatial reference is given, the output spatial reference of the geocode
            // parameters is left unset.
            spatialReference?.let { spatialReference ->
                geocodeParameters?.outputSpatialReference =
                    GeometryConverter.toArcGisSpatialReference(spatialReference)
            }
            // The last known position, if there is one, biases both parameter sets toward it and
            // is reverse geocoded to find a country code.
            val position = GlobalLocationListener.findInstance(true).latestPosition
            if (position != null) {
                val reverseGeocodeParameters = ReverseGeocodeParameters()
                val point = Point(position.x, position.y)
                setPreferredLocation(point)

                // Call reverse geocode to find the current location.
                val locationGeocodeListenableFuture =
                    locatorTask?.reverseGeocodeAsync(
                        point,
                        reverseGeocodeParameters
                    )

                // The system locale's country is applied first, so a code is set even if the
                // reverse geocode fails or returns no candidates.
                locationGeocodeListenableFuture?.addDoneListener {
                    try {
                        var countryCode: String
                        // First try the system's regional setting.
                        Locale.getDefault().country.let { locale ->
                            setCountryCode(locale)
                            // Set the preferred search location.
                            setPreferredLocation(point)
                        }

                        // Try the country code from the device location.
                        // This may override the system locale one at this point.
                        val candidates = locationGeocodeListenableFuture.get()
                        if (!candidates.isEmpty()) {
                            // A non-empty CountryCode attribute on the first candidate overrides
                            // the locale country. An empty one leaves the locale value in place.
                            countryCode = candidates[0].attributes["CountryCode"] as String
                            if (countryCode.isNotEmpty()) {
                                setCountryCode(countryCode)
                            }
                        }
                    } catch (e: InterruptedException) {
                        AppLog.logFatal("Reverse Geocode error: ${e.message}")
                    } catch (e: ExecutionException) {
                        AppLog.logFatal("Reverse Geocode error: ${e.message}")
                    } finally {
                        // Resuming in finally lets initLocator return even when the reverse
                        // geocode throws.
                        continuation.resume(Unit)
                    }
                }
            } else {
                // If there was no position set the country code to the default locale.
                AppLog.logInfo("PositionMetaData is null. So setting the Default Locale Country code")
                Locale.getDefault().country.let { locale ->
                    setCountryCode(locale)
                }
                continuation.resume(Unit)
            }
        }
    }
    
    /**
     * Keeps the geocode and suggest parameters on the same country code.
     */
    private fun setCountryCode(countryCode: String) {
        geocodeParameters?.countryCode = countryCode
        suggestParameters?.countryCode = countryCode
        AppLog.logInfo("GeocodeParameter and SuggestParameter set with countryCode $countryCode")
    }

    /**
     * Set the preferred search location.
     */
    private fun setPreferredLocation(point: Point) {
        geocodeParameters?.preferredSearchLocation = point
        suggestParameters?.preferredSearchLocation = point
    }

    /**
     * Each call rebuilds the locator and parameters before searching. Results arrive only through
     * onLocatorTaskComplete, and nothing is returned here.
     */
    fun getGeocodeResults(
        viewModelScope: CoroutineScope,
        searchString: String,
        spatialReference: SpatialReference?,
        onLocatorTaskComplete: (List<GeocodeResult>) -> Unit
    ) {
        viewModelScope.launch {
            initLocator(spatialReference)
            // The load listener is registered before loadAsync is called, so the search starts
            // once loading completes.
            locatorTask?.addDoneLoadingListener {
                searchSuggestions(searchString, onLocatorTaskComplete)
            }
            locatorTask?.loadAsync()
        }
    }

    private fun searchSuggestions(
        searchString: String,
        onLocatorTaskComplete: (List<GeocodeResult>) -> Unit
    ) {
        // Suggestions are requested only from a loaded task. In any other load status this pass
        // requests nothing and asks the task to try loading again.
        if (locatorTask?.loadStatus == LoadStatus.LOADED) {
            // request suggestions for the search string
            val suggestions =
                locatorTask?.suggestAsync(
                    searchString,
                    suggestParameters
                )
            suggestions?.addDoneListener {
                deliverSuggestions(suggestions, onLocatorTaskComplete)
            }
        } else {
            AppLog.logInfo("Trying to reload locator task")
            locatorTask?.retryLoadAsync()
        }
    }

    /**
     * Turns finished suggestion requests into geocoding work.
     */
    private fun deliverSuggestions(
        future: ListenableFuture<MutableList<SuggestResult>>,
        onLocatorTaskComplete: (List<GeocodeResult>) -> Unit
    ) {

        // A failed request (a network or service error) delivers nothing; no suggestions deliver an
        // empty list.
        val suggestions = try {
            future.get()
        } catch (e: ExecutionException) {
            AppLog.logFatal("Suggest error: ${e.message}")
            // Returning here means onLocatorTaskComplete is never invoked for this search. With
            // zero suggestions, handleSuggestResults delivers an empty list instead.
            return
        }
        handleSuggestResults(
            suggestions,
            onLocatorTaskComplete
        )
    }
}
