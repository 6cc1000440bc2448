// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.tasks.geoprocessing;

/** A geoprocessing service; its jobs need the server. */
public class GeoprocessingTask {
    private final String url;

    public GeoprocessingTask(String url) {
        this.url = url;
    }

    public String getUri() {
        return url;
    }

    public GeoprocessingJob createJob(GeoprocessingParameters parameters) {
        return new GeoprocessingJob(url, parameters);
    }
}
