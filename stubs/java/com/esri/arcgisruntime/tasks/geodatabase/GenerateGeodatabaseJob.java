// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.tasks.geodatabase;

import com.esri.arcgisruntime.concurrent.Job;
import com.esri.arcgisruntime.data.Geodatabase;

/** Generates a geodatabase from a sync-enabled feature service (needs the server). */
public class GenerateGeodatabaseJob extends Job {
    private final GenerateGeodatabaseParameters parameters;
    private final String path;

    GenerateGeodatabaseJob(String uri, GenerateGeodatabaseParameters parameters, String path) {
        super(uri);
        this.parameters = parameters;
        this.path = path;
    }

    public GenerateGeodatabaseParameters getParameters() {
        return parameters;
    }

    public String getPath() {
        return path;
    }

    @Override
    public Geodatabase getResult() {
        return null;
    }
}
