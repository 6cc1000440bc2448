package com.welvavex.unity.location

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import com.welvavex.unity.model.common.UnityPositionMetaData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The position source App installs: the shared LocationManager2 (GlobalLocationListener, made by
 * App's factory) asks the Android GPS provider for fixes once a screen listens, and hands each fix
 * on to its listeners as a position with its status text.
 */
@RunWith(RobolectricTestRunner::class)
class PositionSourceTest {

    @After fun stop() = LocationManager2.destroyInstance()

    @Test fun aGpsFixReachesTheListenersWithItsStatusText() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        GlobalLocationListener.setActive(true)
        val listener = GlobalLocationListener.findInstance(false)

        val positions = ArrayList<UnityPositionMetaData?>()
        val texts = ArrayList<String>()
        listener.addCallback(object : PositionListener<UnityPositionMetaData> {
            override fun onStatusTextChanged(message: String) { texts += message }
            override fun onLocationChanged(location: UnityPositionMetaData?) { positions += location }
        })
        val system = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        assertTrue("GPS updates were not requested", shadowOf(system).getLocationRequests(LocationManager.GPS_PROVIDER).isNotEmpty())

        val fix = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = -33.86; longitude = 151.21; altitude = 20.0; accuracy = 4f; time = System.currentTimeMillis()
        }
        shadowOf(system).simulateLocation(fix)
        ShadowLooper.getAllLoopers().forEach { shadowOf(it).idle() }
        shadowOf(Looper.getMainLooper()).idle()

        val position = positions.lastOrNull()
        assertNotNull("no position reached the listener: $positions", position)
        assertEquals(151.21, position!!.x, 1e-9)
        assertEquals(-33.86, position.y, 1e-9)
        assertEquals(4.0, position.horizontalAccuracy!!, 1e-6)
        assertTrue(texts.toString(), texts.last().startsWith("-33.86, 151.21 Accuracy: "))
        assertEquals(position, listener.latestPosition)
    }
}
