// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.geometry;

import java.util.ArrayList;
import java.util.List;

public class Multipoint extends Geometry {
    Multipoint(com.esri.core.geometry.MultiPoint core, SpatialReference sr) {
        super(core, sr);
    }

    public ImmutablePointCollection getPoints() {
        com.esri.core.geometry.MultiPoint mp = (com.esri.core.geometry.MultiPoint) core;
        List<Point> points = new ArrayList<>();
        for (int i = 0; i < mp.getPointCount(); i++) points.add(new Point(mp.getPoint(i), spatialReference));
        return new ImmutablePointCollection(points);
    }

    @Override
    public GeometryType getGeometryType() {
        return GeometryType.MULTIPOINT;
    }
}
