// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.geometry.Geometry;

import java.util.LinkedHashMap;
import java.util.Map;

/** A row of a feature table: attributes and a geometry. */
public class Feature {
    private final FeatureTable featureTable;
    private final Map<String, Object> attributes = new LinkedHashMap<>();
    private Geometry geometry;

    Feature(FeatureTable featureTable) {
        this.featureTable = featureTable;
    }

    public FeatureTable getFeatureTable() {
        return featureTable;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
    }
}
