/*
 * Adds an ArcGIS Runtime geometry to the base map geometry, which keeps an editor-side geometry
 * and spatial reference. Each constructor fills the base from converted values. The runtime form
 * is cached in a transient field and rebuilt lazily by resolveGeometry, so only the base data
 * survives serialization. The type summary, centre point and spatial reference checks all go
 * through resolveGeometry.
 */
package com.welvavex.unity.data;

import android.content.Context;

import com.esri.arcgisruntime.geometry.AreaUnit;
import com.esri.arcgisruntime.geometry.AreaUnitId;
import com.esri.arcgisruntime.geometry.GeodeticCurveType;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.LinearUnit;
import com.esri.arcgisruntime.geometry.LinearUnitId;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.Unit;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.welvavex.common.model.location.BasePositionMetaData;
import com.welvavex.unity.R;
import com.welvavex.unity.State;
import com.welvavex.unity.location.LocationFormatter;
import com.welvavex.unity.map.GeometryConverter;
import com.welvavex.util.android.AndroidPlatform;

@JsonSerialize(using = MapGeometry.MapGeometrySerializer.class)
@JsonDeserialize(using = MapGeometry.MapGeometryDeserializer.class)
public class AndroidMapGeometry extends MapGeometry {

    private static final long serialVersionUID = 2583015359805073454L;

    /**
     * Transient, so it is null after deserialization and rebuilt on first access through
     * resolveGeometry.
     */
    private transient Geometry geometry;

    public AndroidMapGeometry(com.esri.core.geometry.Geometry editorGeometry, SpatialReference spatialRef) {
        super(editorGeometry, spatialRef);
        this.geometry = GeometryConverter.toArcGisGeometry(editorGeometry, spatialRef);
    }

    /**
     * The delegated constructor converts to editor geometry and back to a runtime geometry rather
     * than storing the given object.
     */
    public AndroidMapGeometry(Geometry arcgisGeometry, com.esri.arcgisruntime.geometry.SpatialReference arcgisSpatialRef) {
        this(GeometryConverter.toEditorGeometry(arcgisGeometry),
                GeometryConverter.toSpatialReference(arcgisSpatialRef));
    }

    /**
     * Stores the given geometry directly and takes the spatial reference from the geometry itself,
     * so it must not be null.
     */
    public AndroidMapGeometry(Geometry arcgisGeometry) {
       super(GeometryConverter.toEditorGeometry(arcgisGeometry),
               GeometryConverter.toSpatialReference(arcgisGeometry.getSpatialReference()));
       this.geometry = arcgisGeometry;
    }

    /**
     * Falls back to LocationFormatter.wgs84Reference when the position has no spatial reference.
     */
    public AndroidMapGeometry(BasePositionMetaData position) {
        this(new Point(position.getX(), position.getY()),
                position.getSpatialReference() != null ? SpatialReference.create(position.getSpatialReference()) :
                        LocationFormatter.wgs84Reference);
    }

    /**
     * Two nulls count as equal and one null as different; otherwise equals decides.
     */
    private boolean sameSpatialReference(com.esri.arcgisruntime.geometry.SpatialReference sr1, com.esri.arcgisruntime.geometry.SpatialReference sr2) {
        if (sr1 == null && sr2 == null)
            return true;
        if (sr1 == null || sr2 == null)
            return false;
        return sr1.equals(sr2);
    }

    @Override
    public String getTypeName() {
        // Builds a one-line summary by geometry kind. A point is shown as Y before X when the
        // reference is geographic, else as X, Y and the unit abbreviation; a line is shown as its
        // geodesic length and a polygon as its geodesic area. Any other kind returns null.
        String shortDesc = null;
        Geometry g = resolveGeometry();
        if (g instanceof com.esri.arcgisruntime.geometry.Point) {
            com.esri.arcgisruntime.geometry.Point pt = (com.esri.arcgisruntime.geometry.Point) g;
            if (getArcGisSpatialReference().isGeographic())
                shortDesc = AndroidPlatform.getInstance().getContext().getString(R.string.position_point_summary_latlong, pt.getY(),
                        pt.getX());
            else {
                Unit unit = getArcGisSpatialReference().getUnit();
                shortDesc = AndroidPlatform.getInstance().getContext().getString(R.string.position_point_summary_xy, pt.getX(),
                        pt.getY(), unit.getAbbreviation());
            }
        } else if (g instanceof Polyline) {
            // Meters is the default; a projected reference with a linear unit overrides it, e.g. a
            // feet-based projection gives a length in feet that toMeters turns into meters, 100 ft
            // becoming 30.48 m.
            LinearUnit unit = new LinearUnit(LinearUnitId.METERS);
            if (getArcGisSpatialReference().isProjected()) {
                Unit spatialRefUnit = getArcGisSpatialReference().getUnit();
                if (spatialRefUnit instanceof LinearUnit)
                    unit = (LinearUnit) spatialRefUnit;
            }
            // The length is computed in the chosen unit and converted to meters before it is
            // passed to describeDistance.
            double length = GeometryEngine.lengthGeodetic(g, unit, GeodeticCurveType.GEODESIC);
            String distance = LocationFormatter.describeDistance(unit.toMeters(length));
            shortDesc = AndroidPlatform.getInstance().getContext().getString(R.string.position_line_summary, distance);
        }
        else if (g instanceof Polygon){
            AreaUnit unit;
            // The area unit follows the session's metric setting, not the spatial reference, and
            // the value is shown in that unit without conversion.
            if (State.getSession().useMetricUnits()) {
                unit = new AreaUnit(AreaUnitId.SQUARE_METERS);
            } else {
                unit = new AreaUnit(AreaUnitId.SQUARE_FEET);
            }
            double area = GeometryEngine.areaGeodetic(g, unit, GeodeticCurveType.GEODESIC);
            shortDesc = AndroidPlatform.getInstance().getContext().getString(R.string.position_area_summary, area, unit.getAbbreviation());
        }
        return shortDesc;
    }

    @Override
    public boolean hasSpatialReference(SpatialReference sr) {
        // Matches if the base check matches or the converted reference equals this geometry's
        // runtime reference.
        return super.hasSpatialReference(sr) ||
                sameSpatialReference(getArcGisSpatialReference(), GeometryConverter.toArcGisSpatialReference(sr));
    }

    public Geometry getPointOrCenter() {
        Geometry resolvedGeom = resolveGeometry();
        if (resolvedGeom instanceof com.esri.arcgisruntime.geometry.Point)
            return resolvedGeom;
        // Non-point shapes give the centre of their envelope, which for a concave polygon can lie
        // outside the shape.
        return resolvedGeom.getExtent().getCenter();
    }

    public Geometry resolveGeometry() {
        // Avoid converting geometries every time we need them, but create them only when needed
        if (geometry == null) {
            geometry = GeometryConverter.toArcGisGeometry(getGeometry(), getSpatialReference());
        }
        return geometry;
    }

    public com.esri.arcgisruntime.geometry.SpatialReference getArcGisSpatialReference() {
        return resolveGeometry().getSpatialReference();
    }
}
