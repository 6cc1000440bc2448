// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.geometry;

import java.util.Collections;

public class Polygon extends Multipart {
    Polygon(com.esri.core.geometry.Polygon core, SpatialReference sr) {
        super(core, sr);
    }

    public Polygon(Part part) {
        this(build(part), part.getSpatialReference());
    }

    private static com.esri.core.geometry.Polygon build(Part part) {
        com.esri.core.geometry.Polygon p = new com.esri.core.geometry.Polygon();
        addParts(p, Collections.singletonList(part));
        return p;
    }

    @Override
    public GeometryType getGeometryType() {
        return GeometryType.POLYGON;
    }
}
