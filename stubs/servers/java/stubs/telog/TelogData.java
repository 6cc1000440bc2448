/*
 * Stand-in for the Telog server (not the real server; that one cannot be had): the data it holds.
 * It starts from a JSON data file and changes with what the program sends.
 */
package stubs.telog;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * The data file is one JSON object whose members are collections of records in the forms the
 * program's models read (field names as its Gson and Jackson models name them):
 * sites ($groups: group ids), groups, siteTypes, recorders (a recorder is a template when
 * "template" is true), channels (recId), configOptions (recId, channelId; $alarm), sensors (recId),
 * sensorPorts (recId), sensorChannels (recId, sensorIndex, channelIndex), batteries (recId),
 * recorderAssignments (recId, siteId, assignedBy, assignedOn; $active), channelAssignments
 * (recId, chnlId, measId: chnlId is a channel id or a sensor channel's channelIndex),
 * measurements (siteId; $readings: [{time, value}] for the chart page), measurementTypes, units,
 * alarms, siteDocuments ($content: the file's text), settingSections ($settings), callStatuses,
 * pendingRecorders, maintenanceCalls; users (userName, $password: for HTTP Basic); apiVersion.
 * Keys that begin with "$" belong to the stand-in and are never served. "{{server}}" anywhere in
 * the file becomes the server's own address.
 */
final class TelogData {

    /** Dates the program's Gson (yyyy-MM-dd'T'HH:mm:ssZ) and Jackson models both read. */
    static final String DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ssZ";

    /** Reads field names without quotes too: the program's auto-match preview sends {siteId:5}. */
    final ObjectMapper mapper = new ObjectMapper().configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true);
    final ObjectNode root;
    /** Uploaded site document files by global id. */
    final Map<String, byte[]> documentFiles = new HashMap<>();

    TelogData(InputStream dataFile, String baseUrl) throws IOException {
        JsonNode parsed = mapper.readTree(dataFile);
        if (!(parsed instanceof ObjectNode)) {
            throw new IOException("The data file must hold a JSON object");
        }
        root = (ObjectNode) substitute(parsed, baseUrl);
        for (JsonNode doc : array("siteDocuments")) {
            if (doc.hasNonNull("$content")) {
                byte[] bytes = doc.get("$content").asText().getBytes(java.nio.charset.StandardCharsets.UTF_8);
                documentFiles.put(doc.path("globalId").asText(), bytes);
                ((ObjectNode) doc).put("size", bytes.length);
            }
        }
        for (JsonNode a : array("recorderAssignments")) {
            if (!a.has("$active")) ((ObjectNode) a).put("$active", true);
        }
    }

    ArrayNode array(String name) {
        JsonNode node = root.get(name);
        if (node instanceof ArrayNode) return (ArrayNode) node;
        return root.putArray(name);
    }

    /** Removes the records of a collection the test accepts. */
    void removeWhere(String collection, java.util.function.Predicate<JsonNode> test) {
        ArrayNode records = array(collection);
        for (int i = records.size() - 1; i >= 0; i--) {
            if (test.test(records.get(i))) records.remove(i);
        }
    }

    /** The first record of a collection whose field has the given value (compared as text). */
    ObjectNode find(String collection, String field, Object value) {
        for (JsonNode node : array(collection)) {
            if (matches(node, field, value)) return (ObjectNode) node;
        }
        return null;
    }

    /** Every record of a collection whose field has the given value (compared as text). */
    List<ObjectNode> findAll(String collection, String field, Object value) {
        List<ObjectNode> found = new ArrayList<>();
        for (JsonNode node : array(collection)) {
            if (matches(node, field, value)) found.add((ObjectNode) node);
        }
        return found;
    }

    private static boolean matches(JsonNode node, String field, Object value) {
        JsonNode v = node.get(field);
        return v != null && !v.isNull() && v.asText().equals(String.valueOf(value));
    }

    /** One more than the largest numeric id of the collection. */
    long newId(String collection, String field) {
        long max = 0;
        for (JsonNode node : array(collection)) {
            max = Math.max(max, node.path(field).asLong(0));
        }
        return max + 1;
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

    ArrayNode served(List<? extends JsonNode> nodes) {
        ArrayNode out = mapper.createArrayNode();
        for (JsonNode n : nodes) out.add(served(n));
        return out;
    }

    // ------------------------------------------------------------------ include format

    /** One linked kind of the include format: models by key, relations by the primary's key. */
    static final class Linked {
        final ObjectNode node;

        Linked(ObjectMapper mapper, String... relationKeys) {
            node = mapper.createObjectNode();
            node.putObject("models");
            ArrayNode keys = node.putArray("relationKeys");
            for (String k : relationKeys) keys.add(k);
            node.putObject("relations");
        }

        /** Links the model under modelKey to the primary record whose relation key is relationKey. */
        void link(String relationKey, String modelKey, JsonNode model) {
            ((ObjectNode) node.get("models")).set(modelKey, model);
            ObjectNode relations = (ObjectNode) node.get("relations");
            ArrayNode ids = relations.has(relationKey) ? (ArrayNode) relations.get(relationKey) : relations.putArray(relationKey);
            for (JsonNode id : ids) {
                if (id.asText().equals(modelKey)) return;
            }
            ids.add(modelKey);
        }

        void model(String modelKey, JsonNode model) {
            ((ObjectNode) node.get("models")).set(modelKey, model);
        }
    }

    // ------------------------------------------------------------------ query filters

    /** Query parameters that are not field filters. */
    private static final Set<String> NOT_FILTERS = Set.of("include", "sortBy", "page", "pageSize",
        "alarmsAfterId", "associated", "preview", "autoAssignChannels");

    /**
     * Keeps the records that every filter parameter accepts: "field=a,b" (the field equals one of
     * the values; an empty value means the field is null), "field[eq]=", "field[ne]=",
     * "field[gt]=", "field[gte]=", "field[lt]=", "field[lte]=" (dates, then numbers, then text).
     * Field names compare without regard to case.
     */
    List<ObjectNode> filter(List<ObjectNode> records, Map<String, String> query) {
        List<ObjectNode> kept = new ArrayList<>();
        outer:
        for (ObjectNode record : records) {
            for (Map.Entry<String, String> q : query.entrySet()) {
                String key = q.getKey();
                String op = "in";
                int bracket = key.indexOf('[');
                if (bracket > 0 && key.endsWith("]")) {
                    op = key.substring(bracket + 1, key.length() - 1).toLowerCase();
                    key = key.substring(0, bracket);
                }
                if (NOT_FILTERS.contains(key)) continue;
                if (!accepts(field(record, key), op, q.getValue() == null ? "" : q.getValue())) continue outer;
            }
            kept.add(record);
        }
        return kept;
    }

    /** The record's field, its name compared without regard to case; "isactive" of an alarm is derived. */
    static JsonNode field(JsonNode record, String name) {
        Iterator<Map.Entry<String, JsonNode>> fields = record.fields();
        while (fields.hasNext()) {
            Map.Entry<String, JsonNode> f = fields.next();
            if (f.getKey().equalsIgnoreCase(name)) return f.getValue();
        }
        if ("isactive".equalsIgnoreCase(name) && record.has("activationTime")) {
            return com.fasterxml.jackson.databind.node.BooleanNode.valueOf(record.path("deactivationTime").isNull()
                || record.path("deactivationTime").isMissingNode());
        }
        return null;
    }

    private static boolean accepts(JsonNode value, String op, String wanted) {
        boolean isNull = value == null || value.isNull();
        switch (op) {
            case "in":
                if (wanted.isEmpty()) return isNull;
                if (isNull) return false;
                for (String w : wanted.split(",")) {
                    if (compare(value, w.trim()) == 0) return true;
                }
                return false;
            case "eq":
                return wanted.isEmpty() ? isNull : !isNull && compare(value, wanted) == 0;
            case "ne":
                return wanted.isEmpty() ? !isNull : isNull || compare(value, wanted) != 0;
            default:
                if (isNull) return false;
                int c = compare(value, wanted);
                switch (op) {
                    case "gt": return c > 0;
                    case "gte": return c >= 0;
                    case "lt": return c < 0;
                    case "lte": return c <= 0;
                    default: return false;
                }
        }
    }

    /** Compares a field with a query value: as dates when both are dates, as numbers, else as text. */
    static int compare(JsonNode value, String wanted) {
        Date a = parseDate(value.asText());
        Date b = parseDate(wanted);
        if (a != null && b != null) return a.compareTo(b);
        if (value.isBoolean()) return Boolean.compare(value.asBoolean(), Boolean.parseBoolean(wanted));
        try {
            return Double.compare(Double.parseDouble(value.asText()), Double.parseDouble(wanted));
        } catch (NumberFormatException e) {
            return value.asText().compareToIgnoreCase(wanted);
        }
    }

    /** Sorts by "a,-b" (a minus sorts descending; nulls last); field names without regard to case. */
    static void sort(List<ObjectNode> records, String sortBy) {
        if (sortBy == null || sortBy.isEmpty()) return;
        Comparator<ObjectNode> order = null;
        for (String part : sortBy.split(",")) {
            boolean desc = part.startsWith("-");
            String name = desc ? part.substring(1) : part;
            Comparator<ObjectNode> c = (x, y) -> {
                JsonNode a = field(x, name);
                JsonNode b = field(y, name);
                boolean an = a == null || a.isNull();
                boolean bn = b == null || b.isNull();
                if (an || bn) return an == bn ? 0 : (an ? 1 : -1);
                int r = compare(a, b.asText());
                return desc ? -r : r;
            };
            order = order == null ? c : order.thenComparing(c);
        }
        records.sort(order);
    }

    // ------------------------------------------------------------------ dates

    static String formatDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    /** An ISO instant with milliseconds (what the call status's updateTime carries). */
    static String isoInstant(Date date) {
        return OffsetDateTime.ofInstant(date.toInstant(), ZoneOffset.UTC).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
    }

    /** Reads the date forms the program sends and the data file holds; null when not a date. */
    static Date parseDate(String text) {
        if (text == null || text.length() < 10 || !Character.isDigit(text.charAt(0)) || text.charAt(4) != '-') return null;
        try {
            return Date.from(OffsetDateTime.parse(text).toInstant());
        } catch (RuntimeException ignored) {
            // not ISO with an offset
        }
        for (String pattern : new String[] {"yyyy-MM-dd'T'HH:mm:ss.SSSZ", DATE_PATTERN, "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"}) {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            format.setLenient(false);
            try {
                return format.parse(text);
            } catch (ParseException ignored) {
                // try the next form
            }
        }
        return null;
    }

    private JsonNode substitute(JsonNode node, String baseUrl) {
        if (node.isTextual() && node.asText().contains("{{server}}")) {
            return TextNode.valueOf(node.asText().replace("{{server}}", baseUrl));
        }
        if (node instanceof ObjectNode) {
            Iterator<Map.Entry<String, JsonNode>> fields = node.fields();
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
}
