// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.geometry;

import java.util.Collections;

public class Polyline extends Multipart {
    Polyline(com.esri.core.geometry.Polyline core, SpatialReference sr) {
        super(core, sr);
    }

    public Polyline(Part part) {
        this(build(part), part.getSpatialReference());
    }

    private static com.esri.core.geometry.Polyline build(Part part) {
        com.esri.core.geometry.Polyline p = new com.esri.core.geometry.Polyline();
        addParts(p, Collections.singletonList(part));
        return p;
    }

    @Override
    public GeometryType getGeometryType() {
        return GeometryType.POLYLINE;
    }
}
