package com.welvavex.unity.location

import android.Manifest
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import android.view.Surface
import android.widget.TextView
import com.welvavex.unity.PlatformSession
import com.welvavex.unity.R
import com.welvavex.unity.State
import com.welvavex.unity.data.DomainItemRepository
import com.welvavex.unity.ui.MapActivity
import com.welvavex.unity.ui.ShowOnMapTest
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import stubs.platform.PlatformServer

/**
 * Compass and declination numbers, through the calculator App installs (CompassHelper); the compass a work order's
 * detail screen opens on its map, turned by the device's sensors.
 */
@RunWith(RobolectricTestRunner::class)
class CompassTest {

    companion object {
        private lateinit var server: PlatformServer

        @BeforeClass @JvmStatic fun startServer() { server = PlatformSession.startServer(ShowOnMapTest::mapSample) }

        @AfterClass @JvmStatic fun stopServer() = server.close()
    }

    /**
     * Work order 101's 'Compass to' opens its map with the compass pane; the device's accelerometer and magnetometer
     * (Robolectric's sensor manager) turn it: 1 km south of the work order, lying flat with its top to magnetic east,
     * the work order lies a quarter turn and the declination to its left.
     */
    @Test fun theWorkOrdersCompassFollowsTheDevicesSensors() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val sensors = shadowOf(app.getSystemService(SensorManager::class.java))
        val gravity = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER).also { sensors.addSensor(it) }
        val magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD).also { sensors.addSensor(it) }
        PlatformSession.signInAndOpenModule(server)
        State.getSession().setCurrentClassificationId(44L)
        val detail = ShowOnMapTest.detailScreen(DomainItemRepository.findWorkOrderByIds(null, 101)!!.id)
        BreadcrumbTest.overflow(detail, detail.getString(R.string.compass_directions_domain_item, "Work orders"))
        val map = Robolectric.buildActivity(MapActivity::class.java, shadowOf(detail).nextStartedActivity).setup()
        try {
            ShowOnMapTest.awaitMap(map.get())
            // a GPS fix 1 km south of the work order (145.0, -37.8)
            shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(
                Location(LocationManager.GPS_PROVIDER).apply { latitude = -37.809; longitude = 145.0; accuracy = 3f; time = System.currentTimeMillis() })
            // the compass listens to both sensors
            PlatformSession.await("the compass listening") { sensors.listeners.singleOrNull()?.takeIf { sensors.hasListener(it, gravity) && sensors.hasListener(it, magnetic) } }
            // the sensors report about ten times a second (the compass takes one reading a sensor each 100 ms)
            repeat(3) {
                sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(gravity, floatArrayOf(0f, 0f, 9.81f)).build())
                sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetic, floatArrayOf(-20f, 0f, -40f)).build())
                Thread.sleep(110)
            }
            val bearing = map.get().findViewById<TextView>(R.id.bearing_angle_value)
            PlatformSession.await("the bearing shown") { bearing.text.toString().takeIf { it != "?°" } }
            // the work order lies due north: to the left by a quarter turn and the local declination (east of true north)
            val declination = CompassHelper().getDeclination(145.0, -37.809, 0.0)
            assertEquals(-(90.0 + declination), bearing.text.toString().removeSuffix("°").toDouble(), 1.0)
        } finally {
            PlatformSession.closeMap(listOf(map))
            LocationManager2.destroyInstance()
        }
    }

    @Test fun declinationTakesLongitudeFirstAndGivesEastPositiveWestNegative() {
        DeclinationCalculator.setInstance(CompassHelper())
        val calculator = DeclinationCalculator.getInstance()
        // Seattle lies well east of magnetic north's meridian, New York well west.
        val seattle = calculator.getDeclination(-122.33, 47.61, 50.0)
        val newYork = calculator.getDeclination(-74.0, 40.71, 10.0)
        assertTrue("Seattle $seattle", seattle in 13f..17f)
        assertTrue("New York $newYork", newYork in -14.5f..-11f)
    }

    @Test fun headingsWrapIntoPlusMinus180AndIgnoreNegativeDeclination() {
        assertEquals(-170, CompassHelper.normalizeHeading(170, 20))
        assertEquals(-180, CompassHelper.normalizeHeading(180, 0))
        assertEquals(90, CompassHelper.normalizeHeading(90, -15))
        assertEquals(170, CompassHelper.normalizeHeading(-190, 0))
    }

    @Test fun orientationAddsDeclinationAndTheScreenRotation() {
        // The identity rotation: the device points to magnetic north.
        val identity = floatArrayOf(1f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 1f)
        assertEquals(330, CompassHelper.computeOrientation(identity, Surface.ROTATION_0, 30f))
        assertEquals(240, CompassHelper.computeOrientation(identity, Surface.ROTATION_90, 30f))
        assertEquals(150, CompassHelper.computeOrientation(identity, Surface.ROTATION_180, 30f))
        val last = floatArrayOf(10f, 0f, 0f)
        CompassHelper.smoothValues(last, floatArrayOf(20f, 5f, -5f))
        assertEquals(12f, last[0], 1e-5f)
        assertEquals(1f, last[1], 1e-5f)
        assertEquals(-1f, last[2], 1e-5f)
    }
}
