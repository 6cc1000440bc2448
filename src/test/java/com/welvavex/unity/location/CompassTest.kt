package com.welvavex.unity.location

import android.view.Surface
import com.welvavex.util.android.ActivityTrackingApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Compass and declination numbers, through the calculator App installs (CompassHelper). */
@RunWith(RobolectricTestRunner::class)
@Config(application = ActivityTrackingApplication::class)
class CompassTest {

    @Test fun declinationTakesLongitudeFirstAndGivesEastPositiveWestNegative() {
        DeclinationCalculator.setInstance(CompassHelper())
        val calculator = DeclinationCalculator.getInstance()
        // Seattle lies well east of magnetic north's meridian, New York well west.
        val seattle = calculator.getDeclination2(-122.33, 47.61, 50.0)
        val newYork = calculator.getDeclination2(-74.0, 40.71, 10.0)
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
