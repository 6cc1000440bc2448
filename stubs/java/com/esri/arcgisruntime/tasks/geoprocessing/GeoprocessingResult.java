// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.tasks.geoprocessing;

import java.util.Map;

/** The outputs of a finished geoprocessing job. */
public final class GeoprocessingResult {
    private final Map<String, GeoprocessingParameter> outputs;

    GeoprocessingResult(Map<String, GeoprocessingParameter> outputs) {
        this.outputs = outputs;
    }

    public Map<String, GeoprocessingParameter> getOutputs() {
        return outputs;
    }
}
