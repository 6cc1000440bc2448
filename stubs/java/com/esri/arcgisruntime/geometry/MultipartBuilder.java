// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.geometry;

import java.util.ArrayList;
import java.util.List;

/** Builds a polyline or a polygon from parts. */
public class MultipartBuilder extends GeometryBuilder {
    private final GeometryType type;
    private final List<Part> parts = new ArrayList<>();

    MultipartBuilder(GeometryType type, SpatialReference spatialReference) {
        super(spatialReference);
        this.type = type;
    }

    public void addPart(Part part) {
        parts.add(part);
    }

    @Override
    public Multipart toGeometry() {
        if (type == GeometryType.POLYGON) {
            com.esri.core.geometry.Polygon p = new com.esri.core.geometry.Polygon();
            Multipart.addParts(p, parts);
            return new Polygon(p, spatialReference);
        }
        com.esri.core.geometry.Polyline p = new com.esri.core.geometry.Polyline();
        Multipart.addParts(p, parts);
        return new Polyline(p, spatialReference);
    }
}
