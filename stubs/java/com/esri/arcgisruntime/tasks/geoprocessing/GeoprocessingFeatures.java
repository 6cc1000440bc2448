// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.tasks.geoprocessing;

import com.esri.arcgisruntime.concurrent.CompletedFuture;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.FeatureQueryResult;
import com.esri.arcgisruntime.data.FeatureSet;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.data.QueryParameters;

/** Features given to or returned by a geoprocessing job. */
public class GeoprocessingFeatures extends GeoprocessingParameter {
    private FeatureSet features;

    public GeoprocessingFeatures() {
    }

    /** The features of a table the program filled. */
    public GeoprocessingFeatures(FeatureTable table) {
        try {
            QueryParameters all = new QueryParameters();
            FeatureQueryResult result = table.queryFeaturesAsync(all).get();
            this.features = result;
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot read the features of the table", e);
        }
    }

    public FeatureSet getFeatures() {
        return features;
    }

    /** Output features come from the job's server; with none, there is nothing to fetch. */
    public ListenableFuture<Void> fetchOutputFeaturesAsync() {
        return CompletedFuture.of(null);
    }
}
