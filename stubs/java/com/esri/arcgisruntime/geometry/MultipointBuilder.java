// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.geometry;

import java.util.ArrayList;
import java.util.List;

public class MultipointBuilder extends GeometryBuilder {
    private final List<Point> points = new ArrayList<>();

    MultipointBuilder(SpatialReference spatialReference) {
        super(spatialReference);
    }

    public List<Point> getPoints() {
        return points;
    }

    @Override
    public Multipoint toGeometry() {
        com.esri.core.geometry.MultiPoint mp = new com.esri.core.geometry.MultiPoint();
        for (Point p : points) mp.add((com.esri.core.geometry.Point) p.core);
        return new Multipoint(mp, spatialReference);
    }
}
