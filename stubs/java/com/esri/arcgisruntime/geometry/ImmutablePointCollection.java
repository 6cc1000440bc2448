// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.geometry;

import java.util.AbstractList;
import java.util.List;

/** Read-only points of a geometry. */
public class ImmutablePointCollection extends AbstractList<Point> {
    private final List<Point> points;

    ImmutablePointCollection(List<Point> points) {
        this.points = points;
    }

    @Override
    public Point get(int index) {
        return points.get(index);
    }

    @Override
    public int size() {
        return points.size();
    }
}
