package com.welvavex.unity.map

import com.esri.core.geometry.Polyline
import com.esri.core.geometry.SpatialReference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Map geometries cross between the editor geometry library and the map engine's types and back. */
class GeometryConverterTest {

    @Test fun twoPathPolylineAndItsSpatialReferenceSurviveTheRoundTrip() {
        val line = Polyline()
        line.startPath(0.0, 0.0); line.lineTo(1.0, 1.0); line.lineTo(2.0, 0.5)
        line.startPath(10.0, 10.0); line.lineTo(11.0, 12.0)
        val wgs84 = SpatialReference.create(4326)

        val engine = GeometryConverter.toArcGisGeometry(line, wgs84) as com.esri.arcgisruntime.geometry.Polyline
        assertEquals(2, engine.parts.size)
        assertEquals(4326, engine.spatialReference.wkid)

        val back = GeometryConverter.toEditorGeometry(engine) as Polyline
        assertEquals(2, back.pathCount)
        assertEquals(3, back.getPathSize(0))
        assertEquals(2, back.getPathSize(1))
        assertEquals(11.0, back.getPoint(4).x, 1e-9)
        assertEquals(12.0, back.getPoint(4).y, 1e-9)

        val reference = GeometryConverter.toSpatialReference(engine.spatialReference)
        assertEquals(4326, reference.id)
        assertTrue(GeometryConverter.toSpatialReference(null) == null)
    }
}
