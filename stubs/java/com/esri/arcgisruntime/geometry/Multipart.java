// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.geometry;

import com.esri.core.geometry.MultiPath;

import java.util.ArrayList;
import java.util.List;

/** A polyline or polygon: paths or rings of points. */
public abstract class Multipart extends Geometry {
    Multipart(MultiPath core, SpatialReference sr) {
        super(core, sr);
    }

    public ImmutablePartCollection getParts() {
        MultiPath mp = (MultiPath) core;
        List<ImmutablePart> parts = new ArrayList<>();
        for (int path = 0; path < mp.getPathCount(); path++) {
            List<Point> points = new ArrayList<>();
            for (int i = mp.getPathStart(path); i < mp.getPathEnd(path); i++) {
                points.add(new Point(mp.getPoint(i), spatialReference));
            }
            parts.add(new ImmutablePart(points, spatialReference));
        }
        return new ImmutablePartCollection(parts);
    }

    static void addParts(MultiPath target, Iterable<Part> parts) {
        for (Part part : parts) {
            boolean first = true;
            for (Point p : part.getPoints()) {
                com.esri.core.geometry.Point c = (com.esri.core.geometry.Point) p.core;
                if (first) target.startPath(c);
                else target.lineTo(c);
                first = false;
            }
        }
    }
}
