// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.tasks.geoprocessing;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.Job;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureCollectionTable;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.security.UserCredential;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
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
                        form.put(input.getKey(), featureSetJson((GeoprocessingFeatures) input.getValue()).toString());
                    }
                }
                if (getCredential() instanceof UserCredential && ((UserCredential) getCredential()).getToken() != null) {
                    form.put("token", ((UserCredential) getCredential()).getToken());
                }
                String jobUrl = getUri() + "/jobs/" + call(getUri() + "/submitJob", form).getString("jobId");
                JSONObject status = call(jobUrl, Collections.singletonMap("f", "json"));
                while (!status.getString("jobStatus").matches("esriJob(Succeeded|Failed|TimedOut|Cancelled)")) {
                    Thread.sleep(100);
                    status = call(jobUrl, Collections.singletonMap("f", "json"));
                }
                if (!"esriJobSucceeded".equals(status.getString("jobStatus"))) {
                    JSONArray messages = status.optJSONArray("messages");
                    String reason = messages == null || messages.length() == 0 ? status.getString("jobStatus")
                            : messages.getJSONObject(messages.length() - 1).optString("description");
                    finish(Status.FAILED, new ArcGISRuntimeException(-1, ArcGISRuntimeException.ErrorDomain.ARCGIS_SERVER,
                            "Geoprocessing job failed", reason, null));
                    return;
                }
                Map<String, GeoprocessingParameter> outputs = new LinkedHashMap<>();
                JSONObject results = status.optJSONObject("results");
                for (Iterator<String> names = results == null ? Collections.emptyIterator() : results.keys(); names.hasNext(); ) {
                    String name = names.next();
                    JSONObject param = call(jobUrl + "/" + results.getJSONObject(name).getString("paramUrl"),
                            Collections.singletonMap("f", "json"));
                    if (param.optString("dataType").startsWith("GPFeatureRecordSet")) {
                        outputs.put(name, features(param.getJSONObject("value")));
                    }
                }
                result = new GeoprocessingResult(outputs);
                finish(Status.SUCCEEDED, null);
            } catch (IOException | JSONException | InterruptedException | RuntimeException e) {
                finish(Status.FAILED, new ArcGISRuntimeException(-1, ArcGISRuntimeException.ErrorDomain.ARCGIS_SERVER,
                        "Geoprocessing service at " + getUri() + " failed: " + e.getMessage(), null, e));
            }
        }, "GeoprocessingJob").start();
    }

    /** A POST of the form to the URL; its JSON answer, or an IOException for a service error. */
    private static JSONObject call(String url, Map<String, String> form) throws IOException, JSONException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : form.entrySet()) {
            if (body.length() > 0) body.append('&');
            body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        int code = http.getResponseCode();
        String text;
        try (InputStream in = code < 400 ? http.getInputStream() : http.getErrorStream()) {
            text = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        JSONObject answer = text.isEmpty() ? new JSONObject() : new JSONObject(text);
        if (code >= 400 || answer.has("error")) {
            throw new IOException("HTTP " + code + " " + answer.optJSONObject("error"));
        }
        return answer;
    }

    /** The features of an input as feature set JSON. */
    private static JSONObject featureSetJson(GeoprocessingFeatures input) throws JSONException {
        JSONArray features = new JSONArray();
        String geometryType = null;
        JSONObject spatialReference = null;
        for (Feature f : input.getFeatures()) {
            JSONObject feature = new JSONObject().put("attributes", new JSONObject(f.getAttributes()));
            if (f.getGeometry() != null) {
                JSONObject geometry = new JSONObject(f.getGeometry().toJson());
                feature.put("geometry", geometry);
                geometryType = esriType(f.getGeometry().getGeometryType());
                spatialReference = geometry.optJSONObject("spatialReference");
            }
            features.put(feature);
        }
        return new JSONObject().putOpt("geometryType", geometryType).putOpt("spatialReference", spatialReference)
                .put("features", features);
    }

    /** A feature set's JSON as GeoprocessingFeatures, its features in a table of their own. */
    private static GeoprocessingFeatures features(JSONObject featureSet) throws JSONException {
        JSONObject sr = featureSet.optJSONObject("spatialReference");
        SpatialReference spatialReference = sr == null ? null : sr.has("wkid") ? SpatialReference.create(sr.getInt("wkid"))
                : SpatialReference.create(sr.getString("wkt"));
        GeometryType type = GeometryType.UNKNOWN;
        for (GeometryType t : GeometryType.values()) if (esriType(t).equals(featureSet.optString("geometryType"))) type = t;
        FeatureCollectionTable table = new FeatureCollectionTable(new ArrayList<>(), type, spatialReference);
        List<Feature> added = new ArrayList<>();
        JSONArray features = featureSet.optJSONArray("features");
        for (int i = 0; features != null && i < features.length(); i++) {
            JSONObject json = features.getJSONObject(i);
            Feature feature = table.createFeature();
            JSONObject attributes = json.optJSONObject("attributes");
            for (Iterator<String> k = attributes == null ? Collections.emptyIterator() : attributes.keys(); k.hasNext(); ) {
                String key = k.next();
                feature.getAttributes().put(key, attributes.isNull(key) ? null : attributes.get(key));
            }
            if (json.has("geometry")) feature.setGeometry(Geometry.fromJson(json.getJSONObject("geometry").toString(), spatialReference));
            added.add(feature);
        }
        table.addFeaturesAsync(added);
        return new GeoprocessingFeatures(table);
    }

    private static String esriType(GeometryType type) {
        switch (type) {
            case POINT: return "esriGeometryPoint";
            case MULTIPOINT: return "esriGeometryMultipoint";
            case POLYLINE: return "esriGeometryPolyline";
            case POLYGON: return "esriGeometryPolygon";
            case ENVELOPE: return "esriGeometryEnvelope";
            default: return "";
        }
    }
}
