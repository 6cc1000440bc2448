// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.geometry;

public class Point extends Geometry {
    Point(com.esri.core.geometry.Point core, SpatialReference sr) {
        super(core, sr);
    }

    public Point(double x, double y) {
        this(x, y, null);
    }

    public Point(double x, double y, SpatialReference spatialReference) {
        this(new com.esri.core.geometry.Point(x, y), spatialReference);
    }

    public Point(double x, double y, double z) {
        this(x, y, z, null);
    }

    public Point(double x, double y, double z, SpatialReference spatialReference) {
        this(new com.esri.core.geometry.Point(x, y, z), spatialReference);
    }

    private com.esri.core.geometry.Point pt() {
        return (com.esri.core.geometry.Point) core;
    }

    public double getX() {
        return pt().getX();
    }

    public double getY() {
        return pt().getY();
    }

    public double getZ() {
        return pt().hasZ() ? pt().getZ() : Double.NaN;
    }

    @Override
    public GeometryType getGeometryType() {
        return GeometryType.POINT;
    }
}
