// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.geometry;

import java.util.ArrayList;
import java.util.List;

/** A path or ring being built: its points in order. */
public class Part {
    private final List<Point> points = new ArrayList<>();
    private final SpatialReference spatialReference;

    public Part(SpatialReference spatialReference) {
        this.spatialReference = spatialReference;
    }

    public void addPoints(Iterable<Point> toAdd) {
        for (Point p : toAdd) points.add(p);
    }

    public void addPoint(Point point) {
        points.add(point);
    }

    public List<Point> getPoints() {
        return points;
    }

    public int getPointCount() {
        return points.size();
    }

    public SpatialReference getSpatialReference() {
        return spatialReference;
    }
}
