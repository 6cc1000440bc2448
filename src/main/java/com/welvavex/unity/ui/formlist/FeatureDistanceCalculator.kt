/*
 * Measures geodesic distance in meters from a fixed position to each list item's geometry using
 * the ArcGIS geometry engine. The position is resolved once at construction and reused for every
 * call.
 */
package com.welvavex.unity.ui.formlist

import com.esri.arcgisruntime.geometry.AngularUnit
import com.esri.arcgisruntime.geometry.AngularUnitId
import com.esri.arcgisruntime.geometry.GeodeticCurveType
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.LinearUnit
import com.esri.arcgisruntime.geometry.LinearUnitId
import com.esri.arcgisruntime.geometry.Point
import com.welvavex.common.model.location.BasePositionMetaData
import com.welvavex.unity.data.AndroidMapGeometry
import com.welvavex.unity.data.BaseDomainItemListItem

public class FeatureDistanceCalculator(positionMetaData: BasePositionMetaData):
    FeatureDistance {
    /**
     * The position must resolve to a Point; any other geometry type throws ClassCastException when
     * the calculator is built.
     */
    private val agsPoint=(AndroidMapGeometry(positionMetaData).resolveGeometry() as Point)
    private val unit= LinearUnit(LinearUnitId.METERS)
    private val angularUnit= AngularUnit(AngularUnitId.DEGREES)
    override public fun distanceTo(featureListItem: BaseDomainItemListItem):Double{
        return when {
            // Items without geometry get Double.MAX_VALUE, so they compare as farther than any
            // measured item.
            featureListItem.getGeometry() == null -> (Double.MAX_VALUE)
            else -> {
                val geo = featureListItem.getGeometry() as AndroidMapGeometry
                // Projecting first puts the item's geometry in the position's spatial reference,
                // so both inputs to the distance call share one reference.
                val projected = GeometryEngine.project(
                    geo.resolveGeometry(),
                    agsPoint.spatialReference
                )
                // Measures to the center of the projected geometry's extent, so a line or polygon
                // counts by its bounding-box center, not its nearest edge.
                val distanceGeodetic = GeometryEngine.distanceGeodetic(
                    agsPoint,
                    projected.extent.center,
                    unit,
                    angularUnit,
                    GeodeticCurveType.GEODESIC
                );
                distanceGeodetic.distance
            }
        }
    }
}
