/*
 * Stand-in for the ArcGIS geoprocessing service (GPServer task) that runs a water network's
 * isolation trace; the organisation's own service cannot be had. Written from the program's
 * IsolationTraceTask and the map engine stand-in's GeoprocessingJob: only the REST calls they make
 * (submitJob, jobs/{id}, jobs/{id}/results/{name}), on loopback. It traces the small network it is
 * given: from the pipe at the flag it walks the connected pipes, stopping at each valve (but those
 * at the skip locations), and answers the valves that isolate it and the pipes, hydrants and
 * customers reached, each under the output parameter name the network data gives.
 */
package stubs.geoprocessing;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The network data (JSON): {@code spatialReference}, {@code tolerance} (in its units), {@code nodes}
 * (name: [x, y]), {@code pipes} ([{from, to, attributes}]), {@code valves}, {@code hydrants},
 * {@code customers} ([{node, attributes}]) and {@code outputs} (valves, hydrants, customers, pipes:
 * the output parameter name of each). Inputs: {@code Flags} (the first point is the flag) and
 * {@code SkipLocations}, feature sets in the network's spatial reference.
 */
public final class IsolationTraceServer implements AutoCloseable {
    private static final String PATH = "/arcgis/rest/services/Water/GPServer/IsolationTrace";
    private final ObjectMapper mapper = new ObjectMapper();
    private final HttpServer http;
    private final JsonNode network;
    /** Each submitted job's outputs (name: feature set), or its error message (a text node). */
    private final Map<String, JsonNode> jobs = new HashMap<>();

    private IsolationTraceServer(JsonNode network) throws IOException {
        this.network = network;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static IsolationTraceServer start(String networkJson) throws IOException {
        return new IsolationTraceServer(new ObjectMapper().readTree(networkJson));
    }

    /** The geoprocessing task's REST URL. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + PATH;
    }

    @Override
    public void close() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> form = form(ex.getRequestURI().getRawQuery());
        form.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        JsonNode answer;
        String[] job = path.startsWith(PATH + "/jobs/") ? path.substring(PATH.length() + 6).split("/") : new String[0];
        synchronized (jobs) {
            if (path.equals(PATH + "/submitJob")) {
                String id = "j" + (jobs.size() + 1);
                JsonNode outputs;
                try {
                    outputs = trace(mapper.readTree(form.getOrDefault("Flags", "{}")), mapper.readTree(form.getOrDefault("SkipLocations", "{}")));
                } catch (IllegalArgumentException e) {
                    outputs = mapper.getNodeFactory().textNode(e.getMessage());
                }
                jobs.put(id, outputs);
                answer = mapper.createObjectNode().put("jobId", id).put("jobStatus", "esriJobSubmitted");
            } else if (job.length == 1 && jobs.containsKey(job[0])) {
                JsonNode outputs = jobs.get(job[0]);
                ObjectNode status = mapper.createObjectNode().put("jobId", job[0]);
                if (outputs.isTextual()) {
                    status.put("jobStatus", "esriJobFailed").putArray("messages").addObject()
                            .put("type", "esriJobMessageTypeError").put("description", outputs.asText());
                } else {
                    status.put("jobStatus", "esriJobSucceeded").putArray("messages");
                    ObjectNode results = status.putObject("results");
                    outputs.fieldNames().forEachRemaining(n -> results.putObject(n).put("paramUrl", "results/" + n));
                }
                answer = status;
            } else if (job.length == 3 && "results".equals(job[1]) && jobs.containsKey(job[0]) && jobs.get(job[0]).has(job[2])) {
                answer = mapper.createObjectNode().put("paramName", job[2]).put("dataType", "GPFeatureRecordSetLayer")
                        .set("value", jobs.get(job[0]).get(job[2]));
            } else {
                answer = mapper.createObjectNode().set("error", mapper.createObjectNode().put("code", 400).put("message", "Unable to complete operation."));
            }
        }
        byte[] body = mapper.writeValueAsBytes(answer);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    /** The trace from the flag: the outputs by name, or IllegalArgumentException with the reason. */
    private JsonNode trace(JsonNode flags, JsonNode skips) {
        JsonNode flag = flags.path("features").path(0).path("geometry");
        if (!flag.has("x")) throw new IllegalArgumentException("Flags: no point given");
        if (flag.path("spatialReference").path("wkid").asInt() != network.path("spatialReference").path("wkid").asInt()) {
            throw new IllegalArgumentException("Flags: not in the network's spatial reference");
        }
        double tolerance = network.path("tolerance").asDouble();
        JsonNode pipes = network.path("pipes");
        // the pipe at the flag
        int start = -1;
        double nearest = tolerance;
        for (int i = 0; i < pipes.size(); i++) {
            double d = distance(flag, node(pipes.get(i).path("from").asText()), node(pipes.get(i).path("to").asText()));
            if (d <= nearest) { nearest = d; start = i; }
        }
        if (start < 0) throw new IllegalArgumentException("Flags: no pipe at the flag");
        // valves: those at a skip location stay open
        Map<String, JsonNode> valves = new HashMap<>();
        for (JsonNode v : network.path("valves")) valves.put(v.path("node").asText(), v);
        for (JsonNode skip : skips.path("features")) {
            valves.keySet().removeIf(n -> distance(skip.path("geometry"), node(n), node(n)) <= tolerance);
        }
        // walk the connected pipes; a closed valve stops the walk at its node
        Set<Integer> reachedPipes = new LinkedHashSet<>();
        Set<String> reachedNodes = new HashSet<>();
        Set<String> isolating = new LinkedHashSet<>();
        Deque<Integer> todo = new ArrayDeque<>(List.of(start));
        while (!todo.isEmpty()) {
            int p = todo.pop();
            if (!reachedPipes.add(p)) continue;
            for (String end : new String[]{pipes.get(p).path("from").asText(), pipes.get(p).path("to").asText()}) {
                if (valves.containsKey(end)) { isolating.add(end); continue; }
                if (!reachedNodes.add(end)) continue;
                for (int q = 0; q < pipes.size(); q++) {
                    if (end.equals(pipes.get(q).path("from").asText()) || end.equals(pipes.get(q).path("to").asText())) todo.push(q);
                }
            }
        }
        ObjectNode outputs = mapper.createObjectNode();
        JsonNode names = network.path("outputs");
        ArrayNode valveOut = featureSet(outputs, names.path("valves").asText(), "esriGeometryPoint");
        for (String n : isolating) point(valveOut, n, attributes(valves.get(n)));
        for (String kind : new String[]{"hydrants", "customers"}) {
            ArrayNode out = featureSet(outputs, names.path(kind).asText(), "esriGeometryPoint");
            for (JsonNode f : network.path(kind)) if (reachedNodes.contains(f.path("node").asText())) point(out, f.path("node").asText(), attributes(f));
        }
        ArrayNode pipeOut = featureSet(outputs, names.path("pipes").asText(), "esriGeometryPolyline");
        for (int p : reachedPipes) {
            ObjectNode f = pipeOut.addObject();
            f.set("attributes", attributes(pipes.get(p)));
            f.putObject("geometry").putArray("paths").addArray()
                    .add(node(pipes.get(p).path("from").asText()).deepCopy()).add(node(pipes.get(p).path("to").asText()).deepCopy());
        }
        return outputs;
    }

    private ArrayNode featureSet(ObjectNode outputs, String name, String geometryType) {
        ObjectNode set = outputs.putObject(name).put("geometryType", geometryType);
        set.set("spatialReference", network.path("spatialReference").deepCopy());
        return set.putArray("features");
    }

    private void point(ArrayNode features, String node, JsonNode attributes) {
        ObjectNode f = features.addObject();
        f.set("attributes", attributes);
        f.putObject("geometry").put("x", node(node).get(0).asDouble()).put("y", node(node).get(1).asDouble());
    }

    private JsonNode attributes(JsonNode feature) {
        return feature.has("attributes") ? feature.get("attributes").deepCopy() : mapper.createObjectNode();
    }

    private JsonNode node(String name) {
        JsonNode xy = network.path("nodes").path(name);
        if (!xy.isArray()) throw new IllegalArgumentException("Network: no node " + name);
        return xy;
    }

    /** Distance from a point (JSON x, y) to the segment between two nodes. */
    private static double distance(JsonNode p, JsonNode a, JsonNode b) {
        double px = p.path("x").asDouble(), py = p.path("y").asDouble();
        double ax = a.get(0).asDouble(), ay = a.get(1).asDouble(), dx = b.get(0).asDouble() - ax, dy = b.get(1).asDouble() - ay;
        double t = dx == 0 && dy == 0 ? 0 : Math.max(0, Math.min(1, ((px - ax) * dx + (py - ay) * dy) / (dx * dx + dy * dy)));
        return Math.hypot(px - ax - t * dx, py - ay - t * dy);
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> form = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) return form;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }
}
