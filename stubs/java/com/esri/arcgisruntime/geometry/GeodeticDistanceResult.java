// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.geometry;

public final class GeodeticDistanceResult {
    private final double distance;

    GeodeticDistanceResult(double distance) {
        this.distance = distance;
    }

    public double getDistance() {
        return distance;
    }
}
