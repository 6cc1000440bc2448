// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;

/** Where a map view looks: a center and a scale, or an area to show. */
public final class Viewpoint {
    public enum Type { CENTER_AND_SCALE, BOUNDING_GEOMETRY }

    private final Geometry targetGeometry;
    private final double targetScale;

    public Viewpoint(Point center, double scale) {
        this.targetGeometry = center;
        this.targetScale = scale;
    }

    public Viewpoint(Geometry area) {
        this.targetGeometry = area;
        this.targetScale = Double.NaN;
    }

    public Geometry getTargetGeometry() {
        return targetGeometry;
    }

    public double getTargetScale() {
        return targetScale;
    }

    public Type getType() {
        return targetGeometry instanceof Point ? Type.CENTER_AND_SCALE : Type.BOUNDING_GEOMETRY;
    }
}
