// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.geometry;

public class EnvelopeBuilder extends GeometryBuilder {
    private double xMin = Double.NaN, yMin = Double.NaN, xMax = Double.NaN, yMax = Double.NaN;

    EnvelopeBuilder(SpatialReference spatialReference) {
        super(spatialReference);
    }

    public void setXMin(double xMin) {
        this.xMin = xMin;
    }

    public void setXY(double xMin, double yMin, double xMax, double yMax) {
        this.xMin = xMin;
        this.yMin = yMin;
        this.xMax = xMax;
        this.yMax = yMax;
    }

    @Override
    public Envelope toGeometry() {
        return new Envelope(xMin, yMin, xMax, yMax, spatialReference);
    }
}
