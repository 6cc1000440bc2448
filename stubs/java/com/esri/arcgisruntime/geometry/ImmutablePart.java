// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.geometry;

import java.util.List;

/** One read-only path or ring of a polyline or polygon. */
public class ImmutablePart {
    private final List<Point> points;
    private final SpatialReference spatialReference;

    ImmutablePart(List<Point> points, SpatialReference spatialReference) {
        this.points = points;
        this.spatialReference = spatialReference;
    }

    public ImmutablePointCollection getPoints() {
        return new ImmutablePointCollection(points);
    }

    public int getPointCount() {
        return points.size();
    }

    public boolean isEmpty() {
        return points.isEmpty();
    }

    public Point getPoint(int index) {
        return points.get(index);
    }

    public SpatialReference getSpatialReference() {
        return spatialReference;
    }
}
