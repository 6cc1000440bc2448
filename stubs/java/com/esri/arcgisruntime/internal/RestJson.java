// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime): the stand-in's own helper, not an API of the engine.
package com.esri.arcgisruntime.internal;

import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.data.Field;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.security.Credential;
import com.esri.arcgisruntime.security.UserCredential;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * What the stand-in's service clients share: a call of an ArcGIS REST address as a client makes it, and
 * the REST JSON of fields, geometry types, spatial references and feature sets (features as
 * {"attributes", "geometry"}, attribute values typed by the table's fields).
 */
public final class RestJson {
    public static final ObjectMapper MAPPER = new ObjectMapper();

    private RestJson() {
    }

    /** Puts a user credential's token into the form, as a client signs its calls. */
    public static void addToken(Map<String, String> form, Credential credential) {
        if (credential instanceof UserCredential && ((UserCredential) credential).getToken() != null) {
            form.put("token", ((UserCredential) credential).getToken());
        }
    }

    /** Asks a job's status URL until its status member matches one of the ending statuses; the last answer. */
    public static JsonNode pollUntil(String statusUrl, String member, String endStatuses) throws IOException, InterruptedException {
        JsonNode status = post(statusUrl, Collections.singletonMap("f", "json"));
        while (!status.path(member).asText().matches(endStatuses)) {
            Thread.sleep(100);
            status = post(statusUrl, Collections.singletonMap("f", "json"));
        }
        return status;
    }

    /** A POST of the form to the URL; its JSON answer, or an IOException for a service error. */
    public static JsonNode post(String url, Map<String, String> form) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : form.entrySet()) {
            if (body.length() > 0) body.append('&');
            body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        http.setConnectTimeout(5000);
        http.setReadTimeout(30000);
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try {
            try (OutputStream out = http.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = http.getResponseCode();
            String text;
            try (InputStream in = code < 400 ? http.getInputStream() : http.getErrorStream()) {
                text = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            JsonNode answer = text.isEmpty() ? MAPPER.createObjectNode() : MAPPER.readTree(text);
            if (code >= 400 || answer.has("error")) throw new IOException("HTTP " + code + " " + answer.path("error"));
            return answer;
        } finally {
            http.disconnect();
        }
    }

    public static GeometryType geometryType(String esriType) {
        for (GeometryType t : GeometryType.values()) if (esriType(t).equals(esriType)) return t;
        return GeometryType.UNKNOWN;
    }

    public static String esriType(GeometryType type) {
        switch (type) {
            case POINT: return "esriGeometryPoint";
            case MULTIPOINT: return "esriGeometryMultipoint";
            case POLYLINE: return "esriGeometryPolyline";
            case POLYGON: return "esriGeometryPolygon";
            case ENVELOPE: return "esriGeometryEnvelope";
            default: return "";
        }
    }

    /** A spatialReference member ({"wkid"} or {"wkt"}); null when missing. */
    public static SpatialReference spatialReference(JsonNode sr) {
        if (sr == null || sr.isMissingNode() || sr.isNull()) return null;
        return sr.has("wkid") ? SpatialReference.create(sr.get("wkid").asInt()) : SpatialReference.create(sr.path("wkt").asText());
    }

    /** A layer description's spatial reference (its own, or its extent's). */
    public static SpatialReference layerSpatialReference(JsonNode description) {
        return spatialReference(description.has("spatialReference") ? description.get("spatialReference")
                : description.path("extent").path("spatialReference"));
    }

    /** A spatial reference as a spatialReference member. */
    public static ObjectNode toJson(SpatialReference sr) {
        ObjectNode json = MAPPER.createObjectNode();
        return sr.getWkid() > 0 ? json.put("wkid", sr.getWkid()) : json.put("wkt", sr.getWKText());
    }

    /** A query's spatial relationship as the REST API names it (DISJOINT and UNKNOWN have no name there). */
    public static String spatialRel(QueryParameters.SpatialRelationship relationship) {
        StringBuilder name = new StringBuilder("esriSpatialRel");
        for (String word : relationship.name().split("_")) name.append(word.charAt(0)).append(word.substring(1).toLowerCase(java.util.Locale.ROOT));
        return name.toString();
    }

    /** A fields array of a layer description. */
    public static List<Field> fields(JsonNode fields) {
        List<Field> list = new ArrayList<>();
        for (JsonNode f : fields) list.add(Field.fromJson(f.toString()));
        return list;
    }

    /** The features as a feature set (its geometry type and spatial reference those of the first geometry). */
    public static ObjectNode featureSet(Iterable<Feature> features) {
        ObjectNode set = MAPPER.createObjectNode();
        ArrayNode array = MAPPER.createArrayNode();
        for (Feature f : features) {
            ObjectNode feature = array.addObject();
            ObjectNode attributes = feature.putObject("attributes");
            for (Map.Entry<String, Object> a : f.getAttributes().entrySet()) {
                Object value = a.getValue() instanceof Calendar ? (Object) ((Calendar) a.getValue()).getTimeInMillis() : a.getValue();
                attributes.set(a.getKey(), MAPPER.valueToTree(value));
            }
            if (f.getGeometry() == null) continue;
            try {
                ObjectNode geometry = (ObjectNode) MAPPER.readTree(f.getGeometry().toJson());
                feature.set("geometry", geometry);
                if (!set.has("geometryType")) {
                    set.put("geometryType", esriType(f.getGeometry().getGeometryType()));
                    if (geometry.has("spatialReference")) set.set("spatialReference", geometry.get("spatialReference"));
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        set.set("features", array);
        return set;
    }

    /**
     * The features of a feature set, created by the table (not added to it): attribute values typed by the table's
     * field of that name (object ids as Long, dates as Calendar), geometries in the set's spatial reference (else the
     * table's).
     */
    public static List<Feature> features(JsonNode featureSet, FeatureTable table) {
        SpatialReference sr = spatialReference(featureSet.path("spatialReference"));
        if (sr == null) sr = table.getSpatialReference();
        List<Feature> features = new ArrayList<>();
        for (JsonNode json : featureSet.path("features")) {
            Feature feature = table.createFeature();
            for (Iterator<Map.Entry<String, JsonNode>> it = json.path("attributes").fields(); it.hasNext(); ) {
                Map.Entry<String, JsonNode> a = it.next();
                feature.getAttributes().put(a.getKey(), value(a.getValue(), field(table, a.getKey())));
            }
            if (json.hasNonNull("geometry")) feature.setGeometry(Geometry.fromJson(json.get("geometry").toString(), sr));
            features.add(feature);
        }
        return features;
    }

    private static Field field(FeatureTable table, String name) {
        for (Field f : table.getFields()) if (f.getName().equalsIgnoreCase(name)) return f;
        return null;
    }

    private static Object value(JsonNode v, Field field) {
        if (v.isNull()) return null;
        switch (field == null ? Field.Type.UNKNOWN : field.getFieldType()) {
            case OID: return v.asLong();
            case INTEGER: return v.asInt();
            case SHORT: return (short) v.asInt();
            case DOUBLE: return v.asDouble();
            case FLOAT: return (float) v.asDouble();
            case DATE: {
                Calendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                c.setTimeInMillis(v.asLong());
                return c;
            }
            case TEXT: case GUID: case GLOBALID: return v.asText();
            default: return v.isNumber() ? v.numberValue() : v.isBoolean() ? (Object) v.booleanValue() : v.asText();
        }
    }
}
