// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.tasks.geoprocessing;

import java.util.LinkedHashMap;
import java.util.Map;

public class GeoprocessingParameters {

    public enum ExecutionType { ASYNCHRONOUS_SUBMIT, SYNCHRONOUS_EXECUTE, UNKNOWN }

    private final ExecutionType executionType;
    private final Map<String, GeoprocessingParameter> inputs = new LinkedHashMap<>();

    public GeoprocessingParameters(ExecutionType executionType) {
        this.executionType = executionType;
    }

    public ExecutionType getExecutionType() {
        return executionType;
    }

    public Map<String, GeoprocessingParameter> getInputs() {
        return inputs;
    }
}
