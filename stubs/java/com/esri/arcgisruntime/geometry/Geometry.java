// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.geometry;

import com.esri.core.geometry.MapGeometry;
import com.esri.core.geometry.OperatorExportToJson;

/**
 * A geometry with its spatial reference. The shape is an esri-geometry-api geometry, which does the
 * geometry work (extents, relations, buffers, JSON).
 */
public abstract class Geometry {
    final com.esri.core.geometry.Geometry core;
    final SpatialReference spatialReference;

    Geometry(com.esri.core.geometry.Geometry core, SpatialReference spatialReference) {
        this.core = core;
        this.spatialReference = spatialReference;
    }

    public SpatialReference getSpatialReference() {
        return spatialReference;
    }

    public abstract GeometryType getGeometryType();

    public boolean isEmpty() {
        return core.isEmpty();
    }

    public Envelope getExtent() {
        com.esri.core.geometry.Envelope env = new com.esri.core.geometry.Envelope();
        core.queryEnvelope(env);
        return new Envelope(env, spatialReference);
    }

    public String toJson() {
        return OperatorExportToJson.local().execute(spatialReference == null ? null : spatialReference.toCore(), core);
    }

    public static Geometry fromJson(String json) {
        return fromJson(json, null);
    }

    public static Geometry fromJson(String json, SpatialReference spatialReference) {
        MapGeometry mg = com.esri.core.geometry.GeometryEngine.jsonToGeometry(json);
        SpatialReference sr = spatialReference;
        if (sr == null && mg.getSpatialReference() != null) {
            com.esri.core.geometry.SpatialReference c = mg.getSpatialReference();
            sr = c.getID() > 0 ? SpatialReference.create(c.getID()) : SpatialReference.create(c.getText());
        }
        return wrap(mg.getGeometry(), sr);
    }

    /** The geometry of this stand-in for an esri-geometry-api shape. */
    static Geometry wrap(com.esri.core.geometry.Geometry g, SpatialReference sr) {
        if (g == null) return null;
        switch (g.getType()) {
            case Point:
                return new Point((com.esri.core.geometry.Point) g, sr);
            case Envelope:
                return new Envelope((com.esri.core.geometry.Envelope) g, sr);
            case MultiPoint:
                return new Multipoint((com.esri.core.geometry.MultiPoint) g, sr);
            case Polyline:
                return new Polyline((com.esri.core.geometry.Polyline) g, sr);
            case Line: {
                com.esri.core.geometry.Polyline pl = new com.esri.core.geometry.Polyline();
                pl.addSegment((com.esri.core.geometry.Segment) g, true);
                return new Polyline(pl, sr);
            }
            case Polygon:
                return new Polygon((com.esri.core.geometry.Polygon) g, sr);
            default:
                throw new IllegalArgumentException("Unsupported geometry " + g.getType());
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Geometry)) return false;
        Geometry other = (Geometry) o;
        return core.equals(other.core) && java.util.Objects.equals(spatialReference, other.spatialReference);
    }

    @Override
    public int hashCode() {
        return core.hashCode();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + toJson();
    }
}
