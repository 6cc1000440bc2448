// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.SpatialReference;

/** A table the program fills itself; it lives in memory and loads at once. */
public class FeatureCollectionTable extends FeatureTable {
    public FeatureCollectionTable(Iterable<Field> fields, GeometryType geometryType, SpatialReference spatialReference) {
        super(toList(fields), geometryType, spatialReference);
    }

    private static java.util.List<Field> toList(Iterable<Field> fields) {
        java.util.List<Field> list = new java.util.ArrayList<>();
        if (fields != null) for (Field f : fields) list.add(f);
        return list;
    }

    @Override
    protected ArcGISRuntimeException onLoad() {
        return null;
    }
}
