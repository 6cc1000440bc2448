// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.tasks.geoprocessing;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.Job;
import com.esri.arcgisruntime.data.FeatureCollectionTable;
import com.esri.arcgisruntime.internal.RestJson;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A job of a geoprocessing service, run over its REST API as a client does: submitJob with the
 * inputs (feature inputs as feature set JSON), the job's status polled at jobs/{id} until it ends,
 * then each result parameter read from the paramUrl the status names. Feature results come back as
 * GeoprocessingFeatures; other result types are not read.
 */
public class GeoprocessingJob extends Job {
    private final GeoprocessingParameters parameters;
    private volatile GeoprocessingResult result;

    GeoprocessingJob(String uri, GeoprocessingParameters parameters) {
        super(uri);
        this.parameters = parameters;
    }

    public GeoprocessingParameters getParameters() {
        return parameters;
    }

    @Override
    public GeoprocessingResult getResult() {
        return result;
    }

    @Override
    protected void execute() {
        new Thread(() -> {
            try {
                Map<String, String> form = new LinkedHashMap<>();
                form.put("f", "json");
                for (Map.Entry<String, GeoprocessingParameter> input : parameters.getInputs().entrySet()) {
                    if (input.getValue() instanceof GeoprocessingFeatures) {
                        form.put(input.getKey(), RestJson.featureSet(((GeoprocessingFeatures) input.getValue()).getFeatures()).toString());
                    }
                }
                RestJson.addToken(form, getCredential());
                String jobUrl = getUri() + "/jobs/" + RestJson.post(getUri() + "/submitJob", form).path("jobId").asText();
                JsonNode status = RestJson.pollUntil(jobUrl, "jobStatus", "esriJob(Succeeded|Failed|TimedOut|Cancelled)");
                if (!"esriJobSucceeded".equals(status.path("jobStatus").asText())) {
                    JsonNode messages = status.path("messages");
                    String reason = messages.size() == 0 ? status.path("jobStatus").asText()
                            : messages.get(messages.size() - 1).path("description").asText();
                    finish(Status.FAILED, new ArcGISRuntimeException(-1, ArcGISRuntimeException.ErrorDomain.ARCGIS_SERVER,
                            "Geoprocessing job failed", reason, null));
                    return;
                }
                Map<String, GeoprocessingParameter> outputs = new LinkedHashMap<>();
                for (Iterator<Map.Entry<String, JsonNode>> results = status.path("results").fields(); results.hasNext(); ) {
                    Map.Entry<String, JsonNode> named = results.next();
                    JsonNode param = RestJson.post(jobUrl + "/" + named.getValue().path("paramUrl").asText(),
                            Collections.singletonMap("f", "json"));
                    if (param.path("dataType").asText().startsWith("GPFeatureRecordSet")) {
                        outputs.put(named.getKey(), features(param.path("value")));
                    }
                }
                result = new GeoprocessingResult(outputs);
                finish(Status.SUCCEEDED, null);
            } catch (IOException | InterruptedException | RuntimeException e) {
                finish(Status.FAILED, new ArcGISRuntimeException(-1, ArcGISRuntimeException.ErrorDomain.ARCGIS_SERVER,
                        "Geoprocessing service at " + getUri() + " failed: " + e.getMessage(), null, e));
            }
        }, "GeoprocessingJob").start();
    }

    /** A feature set's JSON as GeoprocessingFeatures, its features in a table of their own. */
    private static GeoprocessingFeatures features(JsonNode featureSet) {
        FeatureCollectionTable table = new FeatureCollectionTable(new ArrayList<>(),
                RestJson.geometryType(featureSet.path("geometryType").asText()), RestJson.spatialReference(featureSet.path("spatialReference")));
        table.addFeaturesAsync(RestJson.features(featureSet, table));
        return new GeoprocessingFeatures(table);
    }
}
