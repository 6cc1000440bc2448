package com.welvavex.util.android.task

import android.os.Looper
import com.esri.arcgisruntime.tasks.geocode.LocatorTask
import com.welvavex.unity.PlatformSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Address search (AndroidLocationSearch, as the work list's and the map's search boxes start it)
 * with the geocoder, here the map engine stand-in's locator on an address book: the typed words
 * find the addresses that hold them all, each delivered once with its location.
 */
@RunWith(RobolectricTestRunner::class)
class AddressSearchTest {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    @Before fun addresses() {
        // the sample work order's address, and two others
        LocatorTask.addAddress("17 Valve Lane, Northtown", 145.0, -37.8, mapOf("CountryCode" to "AUS"))
        LocatorTask.addAddress("4 Valve Lane, Southtown", 145.0, -37.95, mapOf("CountryCode" to "AUS"))
        LocatorTask.addAddress("9 Mill Road, Northtown", 145.02, -37.81, mapOf("CountryCode" to "AUS"))
    }

    @After fun stop() {
        scope.cancel()
        LocatorTask.clearAddresses()
        LocatorTask.setSuggestError(null)
    }

    @Test fun theTypedWordsFindTheAddressesThatHoldThemAll() {
        var delivered: List<com.esri.arcgisruntime.tasks.geocode.GeocodeResult>? = null
        AndroidLocationSearch.getGeocodeResults(scope, "valve lane northtown", null) { delivered = it }

        val found = PlatformSession.await("the address results") { delivered }
        assertEquals(listOf("17 Valve Lane, Northtown"), found.map { it.attributes["LongLabel"] })
        assertEquals(-37.8, found.single().displayLocation.y, 1e-9)
    }

    /** A suggestion request that fails (the geocoder out of reach) delivers nothing; the same search afterwards finds. */
    @Test fun aFailedSuggestionRequestDeliversNothingAndTheNextSearchFinds() {
        var delivered: List<com.esri.arcgisruntime.tasks.geocode.GeocodeResult>? = null
        LocatorTask.setSuggestError("Unable to resolve host")
        AndroidLocationSearch.getGeocodeResults(scope, "valve lane northtown", null) { delivered = it }
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(delivered)

        LocatorTask.setSuggestError(null)
        AndroidLocationSearch.getGeocodeResults(scope, "valve lane northtown", null) { delivered = it }
        val found = PlatformSession.await("the address results") { delivered }
        assertEquals(listOf("17 Valve Lane, Northtown"), found.map { it.attributes["LongLabel"] })
    }

    /** Words that no address holds (no suggestions) deliver an empty list, so the list shows no addresses. */
    @Test fun wordsNoAddressHoldsDeliverNoAddresses() {
        var delivered: List<com.esri.arcgisruntime.tasks.geocode.GeocodeResult>? = null
        AndroidLocationSearch.getGeocodeResults(scope, "valve lane easttown", null) { delivered = it }

        assertEquals(emptyList<Any>(), PlatformSession.await("the address results", 10_000) { delivered })
    }
}
