// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.tasks.geodatabase;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.Job;
import com.esri.arcgisruntime.data.Geodatabase;
import com.esri.arcgisruntime.data.GeodatabaseFeatureTable;
import com.esri.arcgisruntime.internal.RestJson;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Generates a geodatabase from a sync-enabled feature service over its REST API, as a client does: createReplica
 * (asynchronous) for the parameters' layers within their extent, its status polled at the statusUrl it answers until
 * the replica is completed, then the replica read from its resultUrl. The engine's own geodatabase format is not
 * written (the stand-in cannot read it): the replica is asked for in JSON, written to the path, and its layers (each
 * described by the service's {layer}?f=json) become the stand-in's storage of that file, as Geodatabase.stored
 * holds a downloaded replica's; the result is the geodatabase at the path.
 */
public class GenerateGeodatabaseJob extends Job {
    private final GenerateGeodatabaseParameters parameters;
    private final String path;
    private volatile Geodatabase result;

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
        return result;
    }

    @Override
    protected void execute() {
        new Thread(() -> {
            try {
                Map<String, String> form = new LinkedHashMap<>();
                form.put("f", "json");
                form.put("replicaName", new File(path).getName());
                StringBuilder layers = new StringBuilder();
                for (Long id : parameters.layerIds) layers.append(layers.length() > 0 ? "," : "").append(id);
                form.put("layers", layers.toString());
                if (parameters.getExtent() != null) {
                    form.put("geometry", parameters.getExtent().toJson());
                    form.put("geometryType", RestJson.esriType(parameters.getExtent().getGeometryType()));
                }
                form.put("returnAttachments", String.valueOf(parameters.isReturnAttachments()));
                form.put("syncModel", "none");
                form.put("dataFormat", "json");
                form.put("async", "true");
                RestJson.addToken(form, getCredential());
                String statusUrl = RestJson.post(getUri() + "/createReplica", form).path("statusUrl").asText();
                JsonNode status = RestJson.pollUntil(statusUrl, "status", "Completed|CompletedWithErrors|Failed");
                if (!"Completed".equals(status.path("status").asText())) {
                    finish(Status.FAILED, new ArcGISRuntimeException(-1, ArcGISRuntimeException.ErrorDomain.ARCGIS_SERVER,
                            "Geodatabase generation failed", status.path("error").toString(), null));
                    return;
                }
                JsonNode replica = RestJson.post(status.path("resultUrl").asText(), Collections.emptyMap());
                store(replica);
                result = new Geodatabase(path);
                finish(Status.SUCCEEDED, null);
            } catch (IOException | InterruptedException | RuntimeException e) {
                finish(Status.FAILED, new ArcGISRuntimeException(-1, ArcGISRuntimeException.ErrorDomain.ARCGIS_SERVER,
                        "Geodatabase generation from " + getUri() + " failed: " + e.getMessage(), null, e));
            }
        }, "GenerateGeodatabaseJob").start();
    }

    /** The replica written to the path (over an older one) and its layers as the stand-in's storage of that file. */
    private void store(JsonNode replica) throws IOException {
        File file = new File(path);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        Files.deleteIfExists(file.toPath());
        Files.write(file.toPath(), RestJson.MAPPER.writeValueAsBytes(replica));
        Geodatabase stored = Geodatabase.stored(path);
        stored.getGeodatabaseFeatureTables().clear();
        for (JsonNode layer : replica.path("layers")) {
            long id = layer.path("id").asLong();
            JsonNode description = RestJson.post(getUri() + "/" + id, Collections.singletonMap("f", "json"));
            GeodatabaseFeatureTable table = stored.createTable(id, description.path("name").asText(),
                    description.path("displayField").asText(null), RestJson.fields(description.path("fields")),
                    RestJson.geometryType(description.path("geometryType").asText()),
                    RestJson.layerSpatialReference(description));
            table.addFeaturesAsync(RestJson.features(layer, table));
        }
    }
}
