// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.tasks.geoprocessing;

import java.util.LinkedHashMap;
import java.util.Map;

public class GeoprocessingParameters {
    public enum ExecutionType { ASYNCHRONOUS_SUBMIT, SYNCHRONOUS_EXECUTE, UNKNOWN }

    private final Map<String, GeoprocessingParameter> inputs = new LinkedHashMap<>();

    public GeoprocessingParameters(ExecutionType executionType) {
    }

    public Map<String, GeoprocessingParameter> getInputs() {
        return inputs;
    }
}
