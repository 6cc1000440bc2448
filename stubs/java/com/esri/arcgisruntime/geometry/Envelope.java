// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.geometry;

public class Envelope extends Geometry {
    Envelope(com.esri.core.geometry.Envelope core, SpatialReference sr) {
        super(core, sr);
    }

    public Envelope(double xMin, double yMin, double xMax, double yMax, SpatialReference spatialReference) {
        this(new com.esri.core.geometry.Envelope(Math.min(xMin, xMax), Math.min(yMin, yMax), Math.max(xMin, xMax), Math.max(yMin, yMax)),
                spatialReference);
    }

    public Envelope(Point min, Point max) {
        this(min.getX(), min.getY(), max.getX(), max.getY(), min.getSpatialReference());
    }

    public Envelope(Point center, double width, double height) {
        this(center.getX() - width / 2, center.getY() - height / 2, center.getX() + width / 2, center.getY() + height / 2,
                center.getSpatialReference());
    }

    private com.esri.core.geometry.Envelope env() {
        return (com.esri.core.geometry.Envelope) core;
    }

    public double getXMin() {
        return env().getXMin();
    }

    public double getYMin() {
        return env().getYMin();
    }

    public double getXMax() {
        return env().getXMax();
    }

    public double getYMax() {
        return env().getYMax();
    }

    public double getWidth() {
        return env().getWidth();
    }

    public double getHeight() {
        return env().getHeight();
    }

    public Point getCenter() {
        return new Point(env().getCenterX(), env().getCenterY(), spatialReference);
    }

    @Override
    public GeometryType getGeometryType() {
        return GeometryType.ENVELOPE;
    }
}
