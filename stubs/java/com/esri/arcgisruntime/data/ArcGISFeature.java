// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.data;

/** A feature of a table that comes from a feature service or a geodatabase. */
public class ArcGISFeature extends Feature {
    ArcGISFeature(ArcGISFeatureTable featureTable) {
        super(featureTable);
    }

    @Override
    public ArcGISFeatureTable getFeatureTable() {
        return (ArcGISFeatureTable) super.getFeatureTable();
    }
}
