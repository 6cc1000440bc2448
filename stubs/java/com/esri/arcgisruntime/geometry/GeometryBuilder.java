// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.geometry;

/** Builds a geometry of one type, piece by piece. */
public abstract class GeometryBuilder {
    final SpatialReference spatialReference;

    GeometryBuilder(SpatialReference spatialReference) {
        this.spatialReference = spatialReference;
    }

    public static GeometryBuilder create(GeometryType type, SpatialReference spatialReference) {
        switch (type) {
            case ENVELOPE:
                return new EnvelopeBuilder(spatialReference);
            case POLYGON:
            case POLYLINE:
                return new MultipartBuilder(type, spatialReference);
            case MULTIPOINT:
                return new MultipointBuilder(spatialReference);
            default:
                throw new IllegalArgumentException("No builder for " + type);
        }
    }

    public SpatialReference getSpatialReference() {
        return spatialReference;
    }

    public abstract Geometry toGeometry();
}
