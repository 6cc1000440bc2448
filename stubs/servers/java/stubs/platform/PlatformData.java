/*
 * Stand-in for the program's platform server (not the real server): the data it holds. It starts
 * from a JSON data file and changes with what the program sends.
 */
package stubs.platform;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;

/**
 * The data file is one JSON object whose members are collections of records in the forms the
 * program's JSON models read: organisations ($name: the name typed at sign-in, $subTenants), users
 * ($organisation, $password, $locked; roles, applications, organisationalUnits), subscriptions,
 * eulas, userGroups, organisationalUnits, applications ($icon), domains ($applications, name,
 * domainValues), workOrderTypes, workOrderStatuses, globalParameters, formDefinitions, scripts,
 * domainItemClassifications, positioningConfigs, ntripServers, assetTypes, workOrders, forms
 * ($assetId, $mapLayerId, $layerUrl), attachments ($content), artifacts ($content or $contentBase64,
 * $contentType, $platforms, $organisationalUnits), leakAlerts, arcgisServices (the ArcGIS REST
 * documents of the map layers' services, keyed by their path under arcgis/; a feature layer's $features are
 * the features its feature service answers, see FeatureServices); and serverVersion,
 * tokenLifetimeSeconds, lastUpdated (the dates util/info reports; load time when absent).
 * Keys that begin with "$" belong to the stand-in and are never served. The text "{{server}}"
 * anywhere in the file becomes the server's own address (http://127.0.0.1:port), so global
 * parameters can point the program back at it.
 */
final class PlatformData {

    /** A stored file: an artifact, an attachment or an upload. */
    static final class StoredFile {
        final byte[] bytes;
        final String contentType;

        StoredFile(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType == null ? "application/octet-stream" : contentType;
        }
    }

    final ObjectMapper mapper = new ObjectMapper();
    final ObjectNode root;
    /** Attachment files by global id; artifact files by artifact id (as text). */
    final Map<String, StoredFile> attachmentFiles = new HashMap<>();
    final Map<String, StoredFile> artifactFiles = new HashMap<>();
    /** Upload slots handed out by uploadUrl calls: slot id to what the upload becomes. */
    final Map<String, ObjectNode> uploadSlots = new HashMap<>();
    private long nextId;

    PlatformData(InputStream dataFile, String baseUrl) throws IOException {
        JsonNode parsed = mapper.readTree(dataFile);
        if (!(parsed instanceof ObjectNode)) {
            throw new IOException("The data file must hold a JSON object");
        }
        root = (ObjectNode) substitute(parsed, baseUrl);
        nextId = Math.max(1000, maxId(root) + 1);
        for (JsonNode wo : array("workOrders")) {
            prepareWorkOrder((ObjectNode) wo);
        }
        for (JsonNode artifact : array("artifacts")) {
            ObjectNode a = (ObjectNode) artifact;
            byte[] bytes = null;
            if (a.hasNonNull("$content")) {
                bytes = a.get("$content").asText().getBytes(StandardCharsets.UTF_8);
            } else if (a.hasNonNull("$contentBase64")) {
                bytes = Base64.getDecoder().decode(a.get("$contentBase64").asText());
            }
            if (bytes != null) {
                artifactFiles.put(a.path("id").asText(), new StoredFile(bytes, a.path("$contentType").asText(null)));
                if (!a.has("size")) a.put("size", bytes.length);
            }
        }
        for (JsonNode attachment : array("attachments")) {
            // an attachment the server holds: its file under its global id
            if (attachment.hasNonNull("$content")) {
                byte[] bytes = attachment.get("$content").asText().getBytes(StandardCharsets.UTF_8);
                attachmentFiles.put(attachment.path("globalId").asText(), new StoredFile(bytes, attachment.path("contentType").asText(null)));
                if (!attachment.has("size")) ((ObjectNode) attachment).put("size", bytes.length);
            }
        }
        ObjectNode updated = object("lastUpdated");
        String now = isoDate(new Date());
        for (String key : new String[] {"globalParameters", "lastUpdateUsers", "positioningConfig", "assetTypes"}) {
            if (!updated.has(key)) updated.put(key, now);
        }
    }

    synchronized long newId() {
        return nextId++;
    }

    ArrayNode array(String name) {
        JsonNode node = root.get(name);
        if (node instanceof ArrayNode) return (ArrayNode) node;
        return root.putArray(name);
    }

    ObjectNode object(String name) {
        JsonNode node = root.get(name);
        if (node instanceof ObjectNode) return (ObjectNode) node;
        return root.putObject(name);
    }

    /** The record of a collection with the given id, or null. */
    ObjectNode findById(String collection, long id) {
        for (JsonNode node : array(collection)) {
            if (node.path("id").asLong(Long.MIN_VALUE) == id) return (ObjectNode) node;
        }
        return null;
    }

    /** A copy without the stand-in's own ("$") keys, at every depth. */
    JsonNode served(JsonNode node) {
        if (node instanceof ObjectNode) {
            ObjectNode copy = mapper.createObjectNode();
            Iterator<Map.Entry<String, JsonNode>> fields = node.fields();
            while (fields.hasNext()) {
                Map.Entry<String, JsonNode> field = fields.next();
                if (!field.getKey().startsWith("$")) copy.set(field.getKey(), served(field.getValue()));
            }
            return copy;
        }
        if (node instanceof ArrayNode) {
            ArrayNode copy = mapper.createArrayNode();
            for (JsonNode item : node) copy.add(served(item));
            return copy;
        }
        return node;
    }

    /** Gives a work order (and its children) a version, as the pull compares versions. */
    void prepareWorkOrder(ObjectNode wo) {
        if (!wo.has("version")) wo.put("version", 1);
        for (JsonNode child : wo.path("children")) {
            if (child instanceof ObjectNode) prepareWorkOrder((ObjectNode) child);
        }
    }

    static String isoDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    private JsonNode substitute(JsonNode node, String baseUrl) {
        if (node.isTextual() && node.asText().contains("{{server}}")) {
            return TextNode.valueOf(node.asText().replace("{{server}}", baseUrl));
        }
        if (node instanceof ObjectNode) {
            ObjectNode object = (ObjectNode) node;
            Iterator<Map.Entry<String, JsonNode>> fields = object.fields();
            while (fields.hasNext()) {
                Map.Entry<String, JsonNode> field = fields.next();
                field.setValue(substitute(field.getValue(), baseUrl));
            }
        } else if (node instanceof ArrayNode) {
            ArrayNode array = (ArrayNode) node;
            for (int i = 0; i < array.size(); i++) array.set(i, substitute(array.get(i), baseUrl));
        }
        return node;
    }

    private static long maxId(JsonNode node) {
        long max = 0;
        if (node.isObject()) {
            JsonNode id = node.get("id");
            if (id != null && id.isIntegralNumber()) max = id.asLong();
        }
        for (JsonNode child : node) max = Math.max(max, maxId(child));
        return max;
    }
}
