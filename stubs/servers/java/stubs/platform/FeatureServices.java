/*
 * Stand-in for the ArcGIS feature services the program's map layers name (an organisation's own services cannot be
 * had), joined to the platform stand-in's arcgis/ route, where their descriptions are served. Written from the map
 * engine stand-in's calls (ServiceFeatureTable, GeodatabaseSyncTask and its job): only the REST calls they make.
 */
package stubs.platform;

import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureCollectionTable;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.internal.RestJson;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A service is the arcgisServices document {service} (a path ending in FeatureServer: syncEnabled, fullExtent,
 * layers); its layers are the documents {service}/{id} (name, displayField, geometryType, spatialReference, fields),
 * whose features ({"attributes", "geometry"} in the layer's spatial reference) are the layer's "$features". A feature
 * without an object id gets the next, in order. Served under arcgis/:
 * <ul>
 * <li>{service}/{id}/query: where (the simple clauses the map engine stand-in's tables evaluate, by the same code),
 * objectIds, geometry (JSON; inSR or its own spatial reference) with spatialRel, outFields, returnGeometry, outSR,
 * resultRecordCount;</li>
 * <li>{service}/createReplica (async, dataFormat json, syncModel none): the layers' features within the geometry;
 * its statusUrl {service}/jobs/{id} says Completed at once, with the resultUrl {service}/replicafiles/{id}.json.</li>
 * </ul>
 * Errors are answered as the REST API does: {"error": {"code", "message"}}.
 */
final class FeatureServices {
    private static final Pattern CALL = Pattern.compile("(.*/FeatureServer)/(?:(\\d+)/query|createReplica|jobs/(\\w+)|replicafiles/(\\w+)\\.json)");

    private final PlatformData data;
    private final String baseUrl;
    /** Each replica made, by its id. */
    private final Map<String, JsonNode> replicas = new HashMap<>();

    FeatureServices(PlatformData data, String baseUrl) {
        this.data = data;
        this.baseUrl = baseUrl;
    }

    /** The answer to arcgis/{path} with these parameters when it is a feature service call; null when it is none. */
    JsonNode answer(String path, Map<String, String> form) {
        Matcher call = CALL.matcher(path);
        if (!call.matches()) return null;
        String service = call.group(1);
        try {
            if (call.group(2) != null) return query(layer(service + "/" + call.group(2)), form);
            if (call.group(3) != null) return status(service, call.group(3));
            if (call.group(4) != null) return replicas.containsKey(call.group(4)) ? replicas.get(call.group(4)) : error(404, "No replica " + call.group(4));
            return createReplica(service, form);
        } catch (IllegalArgumentException | IOException | ExecutionException | InterruptedException e) {
            return error(400, String.valueOf(e instanceof ExecutionException ? e.getCause().getMessage() : e.getMessage()));
        }
    }

    private JsonNode layer(String path) {
        JsonNode layer = data.root.path("arcgisServices").get(path);
        if (layer == null) throw new IllegalArgumentException("No layer " + path);
        return layer;
    }

    /** The layer's features in a table of the map engine stand-in, which evaluates the queries. */
    private FeatureTable table(JsonNode layer) {
        FeatureCollectionTable table = new FeatureCollectionTable(RestJson.fields(layer.path("fields")),
                RestJson.geometryType(layer.path("geometryType").asText()), RestJson.layerSpatialReference(layer));
        ObjectNode set = data.mapper.createObjectNode();
        set.set("features", layer.path("$features"));
        table.addFeaturesAsync(RestJson.features(set, table));
        return table;
    }

    private JsonNode query(JsonNode layer, Map<String, String> form) throws IOException, ExecutionException, InterruptedException {
        QueryParameters query = new QueryParameters();
        query.setWhereClause(form.getOrDefault("where", ""));
        if (form.get("objectIds") != null && !form.get("objectIds").isEmpty()) {
            for (String id : form.get("objectIds").split(",")) query.getObjectIds().add(Long.parseLong(id.trim()));
        }
        if (form.get("geometry") != null && !form.get("geometry").isEmpty()) {
            query.setGeometry(Geometry.fromJson(form.get("geometry"), spatialReference(form.get("inSR"))));
            query.setSpatialRelationship(relationship(form.getOrDefault("spatialRel", "esriSpatialRelIntersects")));
        }
        query.setReturnGeometry(!"false".equals(form.get("returnGeometry")));
        query.setOutSpatialReference(spatialReference(form.get("outSR")));
        if (form.get("resultRecordCount") != null) query.setMaxFeatures(Integer.parseInt(form.get("resultRecordCount")));

        List<Feature> found = new ArrayList<>();
        for (Feature f : table(layer).queryFeaturesAsync(query).get()) found.add(f);
        String outFields = form.getOrDefault("outFields", "*");
        if (!outFields.trim().equals("*")) {
            List<String> wanted = new ArrayList<>();
            for (String name : outFields.split(",")) wanted.add(name.trim().toLowerCase());
            for (Feature f : found) f.getAttributes().keySet().removeIf(name -> !wanted.contains(name.toLowerCase()));
        }
        ObjectNode answer = RestJson.featureSet(found);
        answer.put("displayFieldName", layer.path("displayField").asText());
        answer.put("geometryType", layer.path("geometryType").asText());
        SpatialReference sr = query.getOutSpatialReference() != null ? query.getOutSpatialReference() : RestJson.layerSpatialReference(layer);
        if (sr != null) answer.set("spatialReference", RestJson.toJson(sr));
        ArrayNode fields = answer.putArray("fields");
        for (JsonNode field : layer.path("fields")) {
            if (field.path("type").asText().equals("esriFieldTypeOID")) answer.put("objectIdFieldName", field.path("name").asText());
            if (outFields.trim().equals("*") || outFields.toLowerCase().contains(field.path("name").asText().toLowerCase())) fields.add(field);
        }
        return answer;
    }

    /** The layers' features within the geometry, kept as a replica; the answer names its status. */
    private JsonNode createReplica(String service, Map<String, String> form) throws IOException, ExecutionException, InterruptedException {
        JsonNode description = layer(service);
        if (!description.path("syncEnabled").asBoolean()) return error(400, "Sync is not enabled on " + service);
        if (!"json".equals(form.get("dataFormat"))) return error(400, "Replica data format not served by the stand-in: " + form.get("dataFormat"));
        if (!"true".equals(form.get("async"))) return error(400, "Only asynchronous replicas are served by the stand-in");
        List<String> ids = new ArrayList<>();
        for (String id : form.getOrDefault("layers", "").replaceAll("[\\[\\]\\s]", "").split(",")) if (!id.isEmpty()) ids.add(id);
        String replicaId = UUID.randomUUID().toString().replace("-", "");
        ObjectNode replica = data.mapper.createObjectNode().put("replicaName", form.getOrDefault("replicaName", replicaId)).put("replicaID", replicaId);
        ArrayNode layers = replica.putArray("layers");
        for (String id : ids) {
            JsonNode layer = layer(service + "/" + id);
            QueryParameters query = new QueryParameters();
            if (form.get("geometry") != null && !form.get("geometry").isEmpty()) {
                query.setGeometry(Geometry.fromJson(form.get("geometry"), spatialReference(form.get("inSR"))));
            }
            List<Feature> features = new ArrayList<>();
            for (Feature f : table(layer).queryFeaturesAsync(query).get()) features.add(f);
            ObjectNode set = RestJson.featureSet(features);
            SpatialReference sr = RestJson.layerSpatialReference(layer);
            if (sr != null) set.set("spatialReference", RestJson.toJson(sr));
            layers.addObject().put("id", Long.parseLong(id)).setAll(set);
        }
        replicas.put(replicaId, replica);
        return data.mapper.createObjectNode().put("statusUrl", baseUrl + "/arcgis/" + service + "/jobs/" + replicaId);
    }

    private JsonNode status(String service, String id) {
        if (!replicas.containsKey(id)) return error(404, "No replica job " + id);
        return data.mapper.createObjectNode().put("status", "Completed").put("responseType", "esriReplicaResponseTypeData")
                .put("transportType", "esriTransportTypeUrl").put("resultUrl", baseUrl + "/arcgis/" + service + "/replicafiles/" + id + ".json");
    }

    /** A spatial reference parameter: a wkid, or spatialReference JSON; null for none. */
    private SpatialReference spatialReference(String param) throws IOException {
        if (param == null || param.isEmpty()) return null;
        if (param.matches("\\d+")) return SpatialReference.create(Integer.parseInt(param));
        return RestJson.spatialReference(data.mapper.readTree(param));
    }

    private static QueryParameters.SpatialRelationship relationship(String spatialRel) {
        for (QueryParameters.SpatialRelationship r : QueryParameters.SpatialRelationship.values()) {
            if (RestJson.spatialRel(r).equals(spatialRel)) return r;
        }
        throw new IllegalArgumentException("Unknown spatialRel " + spatialRel);
    }

    private JsonNode error(int code, String message) {
        ObjectNode answer = data.mapper.createObjectNode();
        answer.putObject("error").put("code", code).put("message", message);
        return answer;
    }
}
