package com.welvavex.common.proj4

import com.welvavex.util.android.ActivityTrackingApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The correction-datum shift as BasePositionMetaData.applyTransformation runs it: the positioning
 * config's proj4 shift string through Datum.getCached, then DatumTransform.transform to WGS84.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ActivityTrackingApplication::class)
class DatumTransformTest {

    private val a = 6378137.0

    private fun toWgs84(shift: String, lonDeg: Double, latDeg: Double): Coordinate3D {
        val datum = Datum.getCached(shift)!!
        return DatumTransform.transform(datum, Datum.WGS84, 1L, 0, arrayOf(Coordinate3D.fromDegrees(lonDeg, latDeg, 0.0)))[0]
    }

    @Test fun aCorrectionDatumShiftMovesThePositionOntoWgs84() {
        // On the equator at 0°E, +100 m along geocentric Y is 100/a rad of longitude east.
        val east = toWgs84("0,100,0", 0.0, 0.0)
        assertEquals(Math.toDegrees(Math.atan2(100.0, a)), east.getXDegrees(), 1e-10)
        assertEquals(0.0, east.getYDegrees(), 1e-10)
        // +100 m along Z is 100 m north over the meridian radius at the equator, a(1 - e²).
        val north = toWgs84("0 0 100", 0.0, 0.0)
        assertEquals(0.0, north.getXDegrees(), 1e-10)
        assertEquals(Math.toDegrees(100.0 / (a * (1 - DatumTransform.WGS84Es))), north.getYDegrees(), 1e-9)
        // Seven parameters: a 1" rotation about Z turns the equator point 1" of longitude east.
        val turned = toWgs84("0,0,0,0,0,1,0", 0.0, 0.0)
        assertEquals(1.0 / 3600, turned.getXDegrees(), 1e-10)
        assertEquals(0.0, turned.getYDegrees(), 1e-10)
    }

    @Test fun aShiftStringThatIsNeitherThreeNorSevenNumbersGivesNoDatum() {
        assertNull(Datum.getCached("1,2,3,4"))
        assertNull(Datum.getCached("1,2,x"))
        // A bare WKID is not a shift.
        assertNull(Datum.getCached("4326"))
    }
}
