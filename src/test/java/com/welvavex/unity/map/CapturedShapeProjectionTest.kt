package com.welvavex.unity.map

import com.esri.core.geometry.Geometry
import com.esri.core.geometry.Point
import com.esri.core.geometry.Polygon
import com.esri.core.geometry.SpatialReference
import com.welvavex.unity.model.common.UnityPositionMetaData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.math.PI

/**
 * A shape drawn from captured positions, as MapGraphicsHelper draws it on a Web Mercator map and
 * FeatureEditScreen reads it back: the lookup App installs (MapUtils) builds the polygon in the
 * map's reference through the map engine stand-in, and the positions come back in WGS 84.
 */
@RunWith(RobolectricTestRunner::class)
class CapturedShapeProjectionTest {

    @Test fun positionsBecomeAWebMercatorPolygonAndComeBackAsLongitudeLatitude() {
        val lonLat = listOf(151.0 to -33.0, 151.01 to -33.0, 151.01 to -33.01)
        val positions = lonLat.map { (x, y) -> UnityPositionMetaData().init(Point(x, y)) as UnityPositionMetaData }

        val lookup = GisFeatureLookup.getInstance<Any, Any, Any>()
        val shape = lookup.createGeometry(Geometry.Type.Polygon, positions, false, SpatialReference.create(3857))
        assertNotNull(shape)
        val polygon = shape.geometry as Polygon
        assertEquals(3, polygon.pointCount)
        assertEquals(6378137.0 * 151.01 * PI / 180, polygon.getPoint(1).x, 0.01)

        val back = GisFeatureLookup.toPositionMetaData(shape)
        assertEquals(3, back.size)
        for (i in lonLat.indices) {
            assertEquals(lonLat[i].first, back[i].x, 1e-7)
            assertEquals(lonLat[i].second, back[i].y, 1e-7)
        }
    }
}
