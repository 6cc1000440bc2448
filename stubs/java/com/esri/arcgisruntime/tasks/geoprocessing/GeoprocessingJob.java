// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.tasks.geoprocessing;

import com.esri.arcgisruntime.concurrent.Job;

/** A job of a geoprocessing service (needs the server). */
public class GeoprocessingJob extends Job {
    private final GeoprocessingParameters parameters;

    GeoprocessingJob(String uri, GeoprocessingParameters parameters) {
        super(uri);
        this.parameters = parameters;
    }

    public GeoprocessingParameters getParameters() {
        return parameters;
    }

    @Override
    public GeoprocessingResult getResult() {
        return null;
    }
}
