/*
 * Stand-in for the Telog server (its web API and the web chart page the alarm and telemetry
 * screens load; not the real server, that one cannot be had). Written from the program's Telog
 * client (unity/ws/telog, the Telog tasks in unity/ws and util/android/ws, ui/alarms,
 * TypeTelogMeasurements): only the endpoints it calls, in the forms its models read and write. It
 * keeps sites, recorders, channels, alarms, measurements and documents and serves back what was
 * stored or pushed.
 */
package stubs.telog;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * Under http://127.0.0.1:port (the TELOG_DHS_TWA_URL global parameter) it serves /api/...; under
 * /webviews (the MOBILE_WEBVIEWS_URL global parameter) the chart page
 * telog-measurements/index.html. An Accept header with ";format=include" gets the include format
 * ({data, linked: {kind: {models, relationKeys, relations}}, paging}); without it the plain data.
 * Every /api/ request needs an Authorization header: a bearer token (the platform's token, which
 * the program's TokenAuthInterceptor and RestTemplate interceptor add; a JWT must not have
 * expired) or HTTP Basic user:password of a user in the data file. The chart page takes the same
 * token in its token parameter. Without one it answers 401.
 */
public final class TelogServer implements AutoCloseable {

    private static final String IN_SERVICE = "In Service";
    private static final String OUT_OF_SERVICE = "Out Of Service";

    private final HttpServer http;
    private final TelogData data;
    private final String baseUrl;

    private TelogServer(HttpServer http, TelogData data, String baseUrl) {
        this.http = http;
        this.data = data;
        this.baseUrl = baseUrl;
    }

    /** Starts on loopback; port 0 picks a free port. */
    public static TelogServer start(InputStream dataFile, int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        TelogServer server = new TelogServer(http, new TelogData(dataFile, baseUrl), baseUrl);
        http.createContext("/", server::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "telog-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return server;
    }

    /** The value for the TELOG_DHS_TWA_URL global parameter: http://127.0.0.1:port (no trailing slash). */
    public String getBaseUrl() {
        return baseUrl;
    }

    /** The value for the MOBILE_WEBVIEWS_URL global parameter (no trailing slash). */
    public String getWebViewsUrl() {
        return baseUrl + "/webviews";
    }

    /**
     * A recorder calls in (what a tampered or woken RTU does; the device is not part of this
     * server): records its call status (1 completed, 0 in progress, 3 no calls, other failed) and
     * on a completed call its time of last call; the call delivers pending changes and the
     * dormant mode asked for, and a pending recorder's first completed call makes it a recorder.
     */
    public void recorderCalls(String recId, int status, String message) {
        synchronized (data) {
            ObjectNode recorder = data.find("recorders", "id", recId);
            ObjectNode pending = data.find("pendingRecorders", "id", recId);
            if (recorder == null && pending != null && status == 1) {
                // A pending recorder's first call makes it a recorder of the server.
                recorder = data.mapper.createObjectNode();
                recorder.put("id", recId);
                recorder.put("name", "RTU " + recId);
                recorder.put("template", false);
                recorder.put("isCallable", true);
                recorder.put("enableDormantMode", false);
                recorder.put("isDormant", false);
                recorder.put("createdOn", TelogData.formatDate(new Date()));
                data.array("recorders").add(recorder);
            }
            ObjectNode callStatus = data.mapper.createObjectNode();
            ObjectNode assignment = recorder == null ? null : activeAssignment(recId);
            callStatus.put("siteId", assignment == null ? 0 : assignment.path("siteId").asInt());
            callStatus.put("recId", recId);
            callStatus.put("message", message);
            callStatus.put("status", status);
            callStatus.put("updateTime", TelogData.isoInstant(new Date()));
            data.array("callStatuses").add(callStatus);
            if (status == 1 && recorder != null) {
                recorder.put("timeOfLastCall", TelogData.formatDate(new Date()));
                recorder.put("pendingChanges", false);
                boolean dormant = recorder.path("enableDormantMode").asBoolean(false)
                    || pending != null && pending.path("enableDormantMode").asBoolean(false);
                recorder.put("isDormant", dormant);
                recorder.put("enableDormantMode", dormant);
                if (pending != null) data.removeWhere("pendingRecorders", n -> n == pending);
            }
        }
    }

    /** A new alarm reaches the server (what a recorder reports); it gets the next id. */
    public void raiseAlarm(String alarmJson) throws IOException {
        synchronized (data) {
            ObjectNode alarm = (ObjectNode) data.mapper.readTree(alarmJson);
            alarm.put("id", data.newId("alarms", "id"));
            if (!alarm.hasNonNull("activationTime")) alarm.put("activationTime", TelogData.formatDate(new Date()));
            data.array("alarms").add(alarm);
            ObjectNode site = data.find("sites", "id", alarm.path("siteId").asText());
            if (site != null) site.put("alarmActive", true);
        }
    }

    @Override
    public void close() {
        http.stop(0);
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: TelogServer <data.json> [port]");
            System.exit(2);
        }
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        TelogServer server;
        try (InputStream in = Files.newInputStream(Paths.get(args[0]))) {
            server = start(in, port);
        }
        System.out.println("Telog server stand-in at " + server.getBaseUrl());
        System.out.println("  TELOG_DHS_TWA_URL:   " + server.getBaseUrl());
        System.out.println("  MOBILE_WEBVIEWS_URL: " + server.getWebViewsUrl());
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ request plumbing

    static final class Request {
        String method;
        List<String> path;
        Map<String, String> query = new LinkedHashMap<>();
        byte[] body;
        HttpExchange exchange;
        String userName;

        String seg(int i) {
            return i < path.size() ? path.get(i) : null;
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        boolean includeFormat() {
            String accept = header("Accept");
            return accept != null && accept.contains("format=include");
        }

        Set<String> includes() {
            String include = query.get("include");
            Set<String> kinds = new HashSet<>();
            if (include != null) {
                for (String k : include.split(",")) kinds.add(k.trim().toLowerCase());
            }
            return kinds;
        }
    }

    static final class Reply {
        final int status;
        final byte[] body;
        final String contentType;

        Reply(int status, byte[] body, String contentType) {
            this.status = status;
            this.body = body;
            this.contentType = contentType;
        }
    }

    private Reply json(int status, JsonNode node) {
        try {
            return new Reply(status, data.mapper.writeValueAsBytes(node), "application/json; charset=utf-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private Reply ok(JsonNode node) {
        return json(200, node);
    }

    /** An error in the form the program's MaintenanceCallResponse reads (Message, ModelState.status). */
    private Reply error(int status, String message) {
        ObjectNode body = data.mapper.createObjectNode();
        body.put("Message", message);
        // response_status: what the program's TelogJsonWebServiceTask shows of a 500.
        body.put("response_status", message);
        body.putObject("ModelState").putArray("status").add(message);
        return json(status, body);
    }

    private Reply notFound(String what) {
        return error(404, "Not found: " + what);
    }

    private ObjectNode obj() {
        return data.mapper.createObjectNode();
    }

    private ObjectNode bodyObject(Request req) throws IOException {
        if (req.body == null || req.body.length == 0) return obj();
        JsonNode node = data.mapper.readTree(req.body);
        if (!(node instanceof ObjectNode)) throw new IOException("A JSON object was expected");
        return (ObjectNode) node;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request req = new Request();
            req.exchange = exchange;
            req.method = exchange.getRequestMethod().toUpperCase();
            req.path = new ArrayList<>();
            for (String s : exchange.getRequestURI().getRawPath().split("/")) {
                if (!s.isEmpty()) req.path.add(URLDecoder.decode(s, StandardCharsets.UTF_8));
            }
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    if (pair.isEmpty()) continue;
                    int eq = pair.indexOf('=');
                    String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                    String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                    req.query.put(key, value);
                }
            }
            try (InputStream in = exchange.getRequestBody()) {
                req.body = in.readAllBytes();
            }
            synchronized (data) {
                reply = route(req);
            }
        } catch (Exception e) {
            reply = error(500, "Stand-in error: " + e);
        }
        if (reply.contentType != null) exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        boolean noBody = reply.body == null || "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(reply.status, noBody ? -1 : reply.body.length);
        if (!noBody) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        }
        exchange.close();
    }

    private Reply route(Request req) throws IOException {
        String area = req.seg(0);
        if ("webviews".equals(area)) {
            if ("telog-measurements".equals(req.seg(1)) && "index.html".equals(req.seg(2)) && "GET".equals(req.method)) {
                String user = checkToken(req.query.get("token"));
                if (user == null) return new Reply(401, TelogChartPage.message("Not signed in", "The page needs a valid token."), TelogChartPage.HTML);
                return TelogChartPage.render(data, req.query);
            }
            return notFound(String.join("/", req.path));
        }
        if (!"api".equals(area) || req.seg(1) == null) return notFound(String.join("/", req.path));
        req.userName = authenticate(req);
        if (req.userName == null) return error(401, "Authorization has been denied for this request.");
        String kind = req.seg(1);
        String id = req.seg(2);
        String sub = req.seg(3);
        switch (kind) {
            case "info":
                ObjectNode info = obj();
                info.put("version", data.root.path("apiVersion").asText("3.2.0-stub"));
                return ok(info);
            case "recorders":
                return recorders(req, id, sub);
            case "pendingrecorders":
                if (id != null && "PUT".equals(req.method)) return pendingRecorder(req, id);
                break;
            case "sites":
                return sites(req, id, sub);
            case "sitedocuments":
                return siteDocuments(req, id, sub);
            case "sitetypes":
                if (id == null && "GET".equals(req.method)) return list(req, new ArrayList<>(records("siteTypes")), null);
                break;
            case "groups":
                if (id == null && "GET".equals(req.method)) return list(req, new ArrayList<>(records("groups")), null);
                break;
            case "alarms":
                if (id == null && "GET".equals(req.method)) return alarms(req);
                break;
            case "measurements":
                if (id == null && "GET".equals(req.method)) return measurements(req, records("measurements"));
                break;
            case "sensorchannels":
                if (id == null && "GET".equals(req.method)) return sensorChannels(req, records("sensorChannels"));
                break;
            case "settingsections":
                if (id == null && "GET".equals(req.method)) return settingSections(req);
                break;
            default:
                break;
        }
        return notFound(req.method + " " + String.join("/", req.path));
    }

    private List<ObjectNode> records(String collection) {
        List<ObjectNode> out = new ArrayList<>();
        for (JsonNode n : data.array(collection)) out.add((ObjectNode) n);
        return out;
    }

    // ------------------------------------------------------------------ authentication

    /** The caller's user name, or null when the request carries no valid credentials. */
    private String authenticate(Request req) {
        String auth = req.header("Authorization");
        if (auth == null) return null;
        if (auth.startsWith("Bearer ")) return checkToken(auth.substring(7).trim());
        if (auth.startsWith("Basic ")) {
            String decoded;
            try {
                decoded = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                return null;
            }
            int colon = decoded.indexOf(':');
            if (colon < 0) return null;
            ObjectNode user = data.find("users", "userName", decoded.substring(0, colon));
            if (user != null && user.path("$password").asText().equals(decoded.substring(colon + 1))) return user.path("userName").asText();
        }
        return null;
    }

    /**
     * A bearer token: the platform's. A JWT is read for its user (userName) and must not have
     * expired (exp); any other non-empty token is taken as it is.
     */
    private String checkToken(String token) {
        if (token == null || token.isEmpty()) return null;
        String[] parts = token.split("\\.");
        if (parts.length != 3) return "token user";
        try {
            JsonNode claims = data.mapper.readTree(Base64.getUrlDecoder().decode(parts[1]));
            if (claims.has("exp") && claims.path("exp").asLong() * 1000 <= System.currentTimeMillis()) return null;
            return claims.path("userName").asText("token user");
        } catch (Exception e) {
            return null;
        }
    }

    // ------------------------------------------------------------------ lists

    /** Filters, sorts and pages a list; the include format when asked, with the given linked kinds. */
    private Reply list(Request req, List<ObjectNode> records, ObjectNode linked) {
        List<ObjectNode> kept = data.filter(records, req.query);
        TelogData.sort(kept, req.query.get("sortBy"));
        int total = kept.size();
        int pageSize = intParam(req, "pageSize", 0);
        int page = intParam(req, "page", 1);
        if (pageSize > 0) {
            int from = Math.min(total, Math.max(0, (page - 1) * pageSize));
            kept = kept.subList(from, Math.min(total, from + pageSize));
        }
        if (!req.includeFormat()) return ok(data.served(kept));
        ObjectNode envelope = obj();
        envelope.set("data", data.served(kept));
        envelope.set("linked", linked == null ? obj() : linked);
        ObjectNode paging = envelope.putObject("paging");
        int size = pageSize > 0 ? pageSize : Math.max(total, 1);
        paging.put("pageCount", (total + size - 1) / size);
        paging.put("pageSize", size);
        paging.put("totalCount", total);
        return ok(envelope);
    }

    private static int intParam(Request req, String name, int fallback) {
        try {
            return Integer.parseInt(req.query.get(name));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private Reply single(Request req, ObjectNode record, ObjectNode linked) {
        if (!req.includeFormat()) return ok(data.served(record));
        ObjectNode envelope = obj();
        envelope.set("data", data.served(record));
        envelope.set("linked", linked == null ? obj() : linked);
        return ok(envelope);
    }

    // ------------------------------------------------------------------ recorders

    private Reply recorders(Request req, String id, String sub) throws IOException {
        if (id == null) {
            if (!"GET".equals(req.method)) return notFound(req.method + " recorders");
            List<ObjectNode> recorders = records("recorders");
            if (!req.query.containsKey("template")) {
                // Without a template filter the list holds the devices, not the templates.
                recorders.removeIf(r -> r.path("template").asBoolean(false));
            }
            List<ObjectNode> kept = data.filter(recorders, req.query);
            return list(req, kept, recorderLinks(req.includes(), kept));
        }
        ObjectNode recorder = data.find("recorders", "id", id);
        if (recorder == null) return notFound("recorder " + id);
        if (sub == null) {
            if ("GET".equals(req.method)) return single(req, recorder, recorderLinks(req.includes(), List.of(recorder)));
            if ("PUT".equals(req.method)) return updateRecorder(req, recorder);
        } else if ("channels".equals(sub) && "GET".equals(req.method)) {
            return recorderChannels(req, id);
        } else if ("sensors".equals(sub)) {
            String index = req.seg(4);
            if (index == null && "GET".equals(req.method)) return ok(data.served(data.findAll("sensors", "recId", id)));
            if (index != null) return sensor(req, id, index, req.seg(5));
        } else if ("config".equals(sub) && "PUT".equals(req.method)) {
            ObjectNode body = bodyObject(req);
            ObjectNode source = data.find("recorders", "id", body.path("otherRecId").asText());
            if (source == null) return error(400, "Unknown recorder " + body.path("otherRecId").asText());
            copyConfig(source, recorder, body);
            return ok(data.served(recorder));
        } else if ("assignments".equals(sub)) {
            if ("DELETE".equals(req.method)) return uninstall(id);
            if ("POST".equals(req.method) || "PUT".equals(req.method)) return assign(req, recorder);
        } else if ("batteries".equals(sub) && "POST".equals(req.method)) {
            ObjectNode battery = bodyObject(req);
            battery.put("id", data.newId("batteries", "id"));
            battery.put("recId", id);
            battery.put("batteryStatus", 0);
            data.array("batteries").insert(0, battery);
            return json(201, data.served(battery));
        } else if ("callstatus".equals(sub) && "GET".equals(req.method)) {
            List<ObjectNode> calls = data.findAll("callStatuses", "recId", id);
            if (calls.isEmpty()) return notFound("call status of recorder " + id);
            return ok(data.served(calls.get(calls.size() - 1)));
        }
        return notFound(req.method + " " + String.join("/", req.path));
    }

    /** The linked kinds a recorder list or recorder asks for. */
    private ObjectNode recorderLinks(Set<String> include, List<ObjectNode> recorders) {
        ObjectNode linked = obj();
        TelogData.Linked assignments = new TelogData.Linked(data.mapper, "id");
        TelogData.Linked batteries = new TelogData.Linked(data.mapper, "id");
        TelogData.Linked configs = new TelogData.Linked(data.mapper, "id");
        TelogData.Linked channels = new TelogData.Linked(data.mapper, "id");
        TelogData.Linked sites = new TelogData.Linked(data.mapper, "id");
        TelogData.Linked sensors = new TelogData.Linked(data.mapper, "id");
        TelogData.Linked ports = new TelogData.Linked(data.mapper, "id");
        for (ObjectNode recorder : recorders) {
            String recId = recorder.path("id").asText();
            ObjectNode active = activeAssignment(recId);
            if (active != null) {
                assignments.link(recId, active.path("id").asText(), data.served(active));
                ObjectNode site = data.find("sites", "id", active.path("siteId").asText());
                if (site != null) sites.link(recId, site.path("id").asText(), data.served(site));
            }
            for (ObjectNode b : data.findAll("batteries", "recId", recId)) batteries.link(recId, b.path("id").asText(), data.served(b));
            for (ObjectNode c : data.findAll("configOptions", "recId", recId)) configs.link(recId, recId + "|" + c.path("channelId").asText(), data.served(c));
            for (ObjectNode c : data.findAll("channels", "recId", recId)) channels.link(recId, recId + "|" + c.path("id").asText(), data.served(c));
            for (ObjectNode s : data.findAll("sensors", "recId", recId)) sensors.link(recId, recId + "|" + s.path("sensorIndex").asText(), data.served(s));
            for (ObjectNode p : data.findAll("sensorPorts", "recId", recId)) ports.link(recId, recId + "|" + p.path("portId").asText(), data.served(p));
        }
        if (include.contains("activerecorderassignments")) linked.set("activerecorderassignments", assignments.node);
        if (include.contains("batteries")) linked.set("batteries", batteries.node);
        if (include.contains("configoptions")) linked.set("configoptions", configs.node);
        if (include.contains("channels")) linked.set("channels", channels.node);
        if (include.contains("sites")) linked.set("sites", sites.node);
        if (include.contains("sensors")) linked.set("sensors", sensors.node);
        if (include.contains("sensorports")) linked.set("sensorports", ports.node);
        return linked;
    }

    private ObjectNode activeAssignment(String recId) {
        for (ObjectNode a : data.findAll("recorderAssignments", "recId", recId)) {
            if (a.path("$active").asBoolean(false)) return a;
        }
        return null;
    }

    private ObjectNode activeAssignmentOfSite(String siteId) {
        for (ObjectNode a : data.findAll("recorderAssignments", "siteId", siteId)) {
            if (a.path("$active").asBoolean(false)) return a;
        }
        return null;
    }

    /** PUT recorders/{id}: dormant mode, a (legacy) template by id or name, or other settings. */
    private Reply updateRecorder(Request req, ObjectNode recorder) throws IOException {
        ObjectNode body = bodyObject(req);
        if (body.has("sourceTemplateId")) {
            String wanted = body.path("sourceTemplateId").asText();
            ObjectNode template = null;
            for (ObjectNode r : records("recorders")) {
                if (r.path("template").asBoolean(false)
                    && (wanted.equals(r.path("id").asText()) || wanted.equals(r.path("name").asText()))) {
                    template = r;
                }
            }
            if (template == null) return error(400, "Unknown template " + wanted);
            copyConfig(template, recorder, obj());
            body.remove("sourceTemplateId");
        }
        body.remove("id");
        recorder.setAll(body);
        if (body.size() > 0) recorder.put("pendingChanges", true);
        return ok(data.served(recorder));
    }

    /**
     * Copies the configuration of source onto target (the new settings wait for the device's next
     * call): communications, channels with their options, sensors with their channels; each part
     * kept on the target when its preserve flag is set; alarms and impulse of the channel options
     * switched off by the disable flags.
     */
    private void copyConfig(ObjectNode source, ObjectNode target, ObjectNode flags) {
        String from = source.path("id").asText();
        String to = target.path("id").asText();
        if (!flags.path("preserveCommunications").asBoolean(false)) {
            for (String f : new String[] {"callInScheduleType", "callInTime", "modemAlwaysOnSupport", "instantReadingModeSupport"}) {
                if (source.has(f)) target.set(f, source.get(f).deepCopy());
            }
        }
        Map<String, JsonNode> oldParameters = new LinkedHashMap<>();
        Map<String, ObjectNode> oldOptions = new LinkedHashMap<>();
        for (ObjectNode s : data.findAll("sensors", "recId", to)) oldParameters.put(s.path("sensorIndex").asText(), s.get("sensorParameters"));
        for (ObjectNode c : data.findAll("configOptions", "recId", to)) oldOptions.put(c.path("channelId").asText(), c);
        if (!flags.path("preserveChannelAndSensor").asBoolean(false)) {
            for (String collection : new String[] {"channels", "configOptions", "sensors", "sensorChannels", "sensorPorts"}) {
                data.removeWhere(collection, n -> n.path("recId").asText().equals(to));
                for (ObjectNode n : data.findAll(collection, "recId", from)) {
                    ObjectNode copy = n.deepCopy();
                    copy.put("recId", to);
                    if (copy.has("sensorParameters") && flags.path("preserveSensorConfig").asBoolean(false)) {
                        JsonNode kept = oldParameters.get(copy.path("sensorIndex").asText());
                        if (kept != null) copy.set("sensorParameters", kept);
                    }
                    data.array(collection).add(copy);
                }
            }
        } else if (!flags.path("preserveSensorConfig").asBoolean(false)) {
            for (ObjectNode s : data.findAll("sensors", "recId", to)) {
                ObjectNode src = null;
                for (ObjectNode c : data.findAll("sensors", "recId", from)) {
                    if (c.path("sensorIndex").asText().equals(s.path("sensorIndex").asText())) src = c;
                }
                if (src != null && src.has("sensorParameters")) s.set("sensorParameters", src.get("sensorParameters").deepCopy());
            }
        }
        for (ObjectNode option : data.findAll("configOptions", "recId", to)) {
            ObjectNode old = oldOptions.get(option.path("channelId").asText());
            if (old != null && old != option) {
                if (flags.path("preserveAlarm").asBoolean(false) && old.has("$alarm")) option.set("$alarm", old.get("$alarm"));
                if (flags.path("preserveImpulse").asBoolean(false)) {
                    for (String f : new String[] {"impulseAvailable", "impulseSlope", "impulseOffset"}) {
                        if (old.has(f)) option.set(f, old.get(f));
                    }
                }
            }
            if (flags.path("disableAlarm").asBoolean(false) && option.get("$alarm") instanceof ObjectNode) {
                ((ObjectNode) option.get("$alarm")).put("enabled", false);
            }
            if (flags.path("disableImpulse").asBoolean(false)) option.put("impulseAvailable", false);
        }
        target.put("pendingChanges", true);
    }

    /** GET recorders/{id}/channels[?include=measurements]: the channels, linked to their measurements. */
    private Reply recorderChannels(Request req, String recId) {
        List<ObjectNode> channels = data.findAll("channels", "recId", recId);
        if (!req.includeFormat()) return ok(data.served(channels));
        ObjectNode linked = obj();
        if (req.includes().contains("measurements")) {
            TelogData.Linked measurements = new TelogData.Linked(data.mapper, "id", "recId");
            for (ObjectNode channel : channels) {
                linkMeasurement(measurements, recId, channel.path("id").asText());
            }
            linked.set("measurements", measurements.node);
        }
        return list(req, channels, linked);
    }

    /** Links the measurement assigned to a recorder's channel, under the key "channel|recId". */
    private void linkMeasurement(TelogData.Linked measurements, String recId, String channel) {
        for (ObjectNode a : data.findAll("channelAssignments", "recId", recId)) {
            if (!a.path("chnlId").asText().equals(channel)) continue;
            ObjectNode m = data.find("measurements", "id", a.path("measId").asText());
            if (m != null) measurements.link(channel + "|" + recId, m.path("id").asText(), measurementModel(m));
        }
    }

    private ObjectNode measurementModel(ObjectNode m) {
        ObjectNode model = obj();
        for (String f : new String[] {"id", "typeId", "siteId", "name"}) {
            if (m.has(f)) model.set(f, m.get(f));
        }
        return model;
    }

    /** recorders/{id}/sensors/{index}[/channels]: a sensor's channels; PUT sets its parameters. */
    private Reply sensor(Request req, String recId, String index, String part) throws IOException {
        ObjectNode sensor = null;
        for (ObjectNode s : data.findAll("sensors", "recId", recId)) {
            if (s.path("sensorIndex").asText().equals(index)) sensor = s;
        }
        if (sensor == null) return notFound("sensor " + index + " of recorder " + recId);
        if (part == null && "PUT".equals(req.method)) {
            ObjectNode body = bodyObject(req);
            if (!body.has("sensorParameters")) return error(400, "sensorParameters is required");
            sensor.set("sensorParameters", body.get("sensorParameters"));
            data.find("recorders", "id", recId).put("pendingChanges", true);
            return ok(data.served(sensor));
        }
        if ("channels".equals(part) && "GET".equals(req.method)) {
            List<ObjectNode> channels = new ArrayList<>();
            for (ObjectNode c : data.findAll("sensorChannels", "recId", recId)) {
                if (c.path("sensorIndex").asText().equals(index)) channels.add(c);
            }
            ObjectNode linked = obj();
            if (req.includes().contains("measurements")) {
                TelogData.Linked measurements = new TelogData.Linked(data.mapper, "channelIndex", "recId");
                for (ObjectNode c : channels) linkMeasurement(measurements, recId, c.path("channelIndex").asText());
                linked.set("measurements", measurements.node);
            }
            return list(req, channels, linked);
        }
        return notFound(req.method + " " + String.join("/", req.path));
    }

    /**
     * POST/PUT recorders/{id}/assignments?autoAssignChannels=&preview=, body {siteId,
     * channelAssignments}: the channel to measurement assignments (matched automatically, or the
     * ones given); without preview it installs the recorder on the site.
     */
    private Reply assign(Request req, ObjectNode recorder) throws IOException {
        ObjectNode body = bodyObject(req);
        String recId = recorder.path("id").asText();
        String siteId = body.path("siteId").asText();
        ObjectNode site = data.find("sites", "id", siteId);
        if (site == null) return error(400, "Unknown site " + siteId);
        ArrayNode assignments;
        if (Boolean.parseBoolean(req.query.get("autoAssignChannels"))) {
            assignments = autoMatch(recId, siteId);
        } else {
            assignments = data.mapper.createArrayNode();
            Set<String> channels = channelIds(recId);
            for (JsonNode a : body.path("channelAssignments")) {
                String chnl = a.path("chnlId").asText();
                ObjectNode m = data.find("measurements", "id", a.path("measId").asText());
                if (!channels.contains(chnl)) return error(400, "Recorder " + recId + " has no enabled channel " + chnl);
                if (m == null || !m.path("siteId").asText().equals(siteId)) {
                    return error(400, "Site " + siteId + " has no measurement " + a.path("measId").asText());
                }
                assignments.add(assignmentOf(chnl, m.path("id").asText()));
            }
        }
        ObjectNode result = obj();
        result.put("siteId", site.path("id").asLong());
        result.put("recId", recId);
        result.set("channelAssignments", assignments);
        if (Boolean.parseBoolean(req.query.get("preview"))) return ok(result);
        ObjectNode installed = install(recorder, site, req.userName);
        data.removeWhere("channelAssignments", n -> n.path("recId").asText().equals(recId));
        for (JsonNode a : assignments) {
            ObjectNode stored = ((ObjectNode) a).deepCopy();
            stored.put("recId", recId);
            data.array("channelAssignments").add(stored);
        }
        result.put("id", installed.path("id").asLong());
        return ok(result);
    }

    private ObjectNode assignmentOf(String chnl, String meas) {
        ObjectNode a = obj();
        a.put("chnlId", Integer.parseInt(chnl));
        a.put("measId", Integer.parseInt(meas));
        return a;
    }

    /** The enabled channels of a recorder: its channel ids and its sensor channels' indexes. */
    private Set<String> channelIds(String recId) {
        Set<String> ids = new java.util.LinkedHashSet<>();
        for (ObjectNode c : data.findAll("channels", "recId", recId)) {
            if (c.path("enabled").asBoolean(false)) ids.add(c.path("id").asText());
        }
        for (ObjectNode c : data.findAll("sensorChannels", "recId", recId)) {
            if (c.path("enabled").asBoolean(false)) ids.add(c.path("channelIndex").asText());
        }
        return ids;
    }

    /**
     * Matches a recorder's enabled channels to the site's raw measurements: first the measurement
     * the site's installed recorder has on the same channel (a replacement keeps the old wiring),
     * then a free measurement named like the channel.
     */
    private ArrayNode autoMatch(String recId, String siteId) {
        ArrayNode out = data.mapper.createArrayNode();
        Map<String, String> previous = new LinkedHashMap<>();
        ObjectNode installed = activeAssignmentOfSite(siteId);
        if (installed != null) {
            for (ObjectNode a : data.findAll("channelAssignments", "recId", installed.path("recId").asText())) {
                previous.put(a.path("chnlId").asText(), a.path("measId").asText());
            }
        }
        Map<String, String> names = new LinkedHashMap<>();
        for (ObjectNode c : data.findAll("channels", "recId", recId)) {
            names.put(c.path("id").asText(), c.path("name").asText(c.path("description").asText("")));
        }
        for (ObjectNode c : data.findAll("sensorChannels", "recId", recId)) {
            names.put(c.path("channelIndex").asText(), c.path("channelName").asText(""));
        }
        List<ObjectNode> siteMeasurements = new ArrayList<>();
        for (ObjectNode m : data.findAll("measurements", "siteId", siteId)) {
            if (m.path("isRaw").asBoolean(false) && !m.path("isVirtual").asBoolean(false)) siteMeasurements.add(m);
        }
        Set<String> taken = new HashSet<>();
        Map<String, String> chosen = new LinkedHashMap<>();
        Set<String> channels = channelIds(recId);
        for (String chnl : channels) {
            String meas = previous.get(chnl);
            if (meas != null && siteMeasurements.stream().anyMatch(m -> m.path("id").asText().equals(meas)) && taken.add(meas)) {
                chosen.put(chnl, meas);
            }
        }
        for (String chnl : channels) {
            if (chosen.containsKey(chnl)) continue;
            String name = names.getOrDefault(chnl, "");
            for (ObjectNode m : siteMeasurements) {
                String meas = m.path("id").asText();
                if (!name.isEmpty() && name.equalsIgnoreCase(m.path("name").asText()) && taken.add(meas)) {
                    chosen.put(chnl, meas);
                    break;
                }
            }
        }
        for (Map.Entry<String, String> e : chosen.entrySet()) out.add(assignmentOf(e.getKey(), e.getValue()));
        return out;
    }

    /** Installs a recorder on a site: ends its own and the site's active assignments; the site goes in service. */
    private ObjectNode install(ObjectNode recorder, ObjectNode site, String userName) {
        String recId = recorder.path("id").asText();
        String siteId = site.path("id").asText();
        ObjectNode own = activeAssignment(recId);
        if (own != null) endAssignment(own);
        ObjectNode onSite = activeAssignmentOfSite(siteId);
        if (onSite != null) endAssignment(onSite);
        ObjectNode a = obj();
        a.put("id", data.newId("recorderAssignments", "id"));
        a.put("recId", recId);
        a.put("siteId", site.path("id").asLong());
        a.put("assignedBy", userName);
        a.put("assignedOn", TelogData.formatDate(new Date()));
        a.put("$active", true);
        data.array("recorderAssignments").add(a);
        site.put("status", IN_SERVICE);
        return a;
    }

    /** Ends an assignment: the recorder's channels lose their measurements and the site goes out of service. */
    private void endAssignment(ObjectNode assignment) {
        String recId = assignment.path("recId").asText();
        assignment.put("$active", false);
        assignment.put("$unassignedOn", TelogData.formatDate(new Date()));
        data.removeWhere("channelAssignments", n -> n.path("recId").asText().equals(recId));
        ObjectNode site = data.find("sites", "id", assignment.path("siteId").asText());
        if (site != null) site.put("status", OUT_OF_SERVICE);
    }

    private Reply uninstall(String recId) {
        ObjectNode active = activeAssignment(recId);
        if (active == null) return notFound("active assignment of recorder " + recId);
        endAssignment(active);
        return ok(data.served(active));
    }

    /** PUT pendingrecorders/{id}: a recorder not yet known from a call; the setting waits for its first call. */
    private Reply pendingRecorder(Request req, String id) throws IOException {
        ObjectNode body = bodyObject(req);
        ObjectNode pending = data.find("pendingRecorders", "id", id);
        if (pending == null) {
            pending = obj();
            pending.put("id", id);
            data.array("pendingRecorders").add(pending);
        }
        body.remove("id");
        pending.setAll(body);
        return ok(data.served(pending));
    }

    // ------------------------------------------------------------------ sites

    private Reply sites(Request req, String id, String sub) throws IOException {
        if (id == null) {
            if ("GET".equals(req.method)) {
                List<ObjectNode> sites = data.filter(records("sites"), req.query);
                ObjectNode linked = obj();
                if (req.includes().contains("groups")) linked.set("groups", groupLinks(sites).node);
                return list(req, sites, linked);
            }
            if ("POST".equals(req.method)) return createSite(req);
            return notFound(req.method + " sites");
        }
        ObjectNode site = data.find("sites", "id", id);
        if (site == null) return notFound("site " + id);
        if ("measurements".equals(sub) && "GET".equals(req.method)) return siteMeasurements(req, id);
        if ("recorderAssignments".equalsIgnoreCase(sub) && "POST".equals(req.method)) {
            ObjectNode body = bodyObject(req);
            ObjectNode recorder = data.find("recorders", "id", body.path("recId").asText());
            if (recorder == null) return error(400, "Unknown recorder " + body.path("recId").asText());
            ArrayNode matched = autoMatch(recorder.path("id").asText(), id);
            ObjectNode installed = install(recorder, site, req.userName);
            String recId = recorder.path("id").asText();
            for (JsonNode a : matched) {
                ObjectNode stored = ((ObjectNode) a).deepCopy();
                stored.put("recId", recId);
                data.array("channelAssignments").add(stored);
            }
            return json(201, data.served(installed));
        }
        if ("maintenancecall".equals(sub)) {
            if ("PUT".equals(req.method)) return startMaintenanceCall(site);
            if ("GET".equals(req.method)) return pollMaintenanceCall(id);
        }
        return notFound(req.method + " " + String.join("/", req.path));
    }

    private TelogData.Linked groupLinks(List<ObjectNode> sites) {
        TelogData.Linked groups = new TelogData.Linked(data.mapper, "id");
        for (ObjectNode site : sites) {
            for (JsonNode gid : site.path("$groups")) {
                ObjectNode group = data.find("groups", "id", gid.asText());
                if (group != null) groups.link(site.path("id").asText(), gid.asText(), data.served(group));
            }
        }
        return groups;
    }

    /** POST sites: a new site (out of service until a recorder is installed); names are unique. */
    private Reply createSite(Request req) throws IOException {
        ObjectNode body = bodyObject(req);
        String name = body.path("name").asText("").trim();
        if (name.isEmpty()) return error(400, "The site needs a name");
        for (ObjectNode other : records("sites")) {
            // The same comparison as the sites?name= lookup the program checks with first.
            if (name.equalsIgnoreCase(other.path("name").asText())) return error(400, "A site named " + name + " exists");
        }
        body.remove("id");
        ObjectNode site = obj();
        site.put("id", data.newId("sites", "id"));
        site.put("status", OUT_OF_SERVICE);
        site.put("alarmActive", false);
        site.put("isInactive", false);
        for (Map.Entry<String, JsonNode> f : (Iterable<Map.Entry<String, JsonNode>>) body::fields) {
            // x, y and z are text in the program's TelogSite.
            JsonNode v = f.getValue();
            if (Arrays.asList("x", "y", "z").contains(f.getKey()) && v.isNumber()) site.put(f.getKey(), v.asText());
            else site.set(f.getKey(), v);
        }
        data.array("sites").add(site);
        return json(201, data.served(site));
    }

    /**
     * GET sites/{id}/measurements?include=measurementtypes,units&associated=: the site's
     * measurements (associated=true: only those assigned to a channel).
     */
    private Reply siteMeasurements(Request req, String siteId) {
        List<ObjectNode> measurements = data.findAll("measurements", "siteId", siteId);
        if (Boolean.parseBoolean(req.query.get("associated"))) {
            measurements.removeIf(m -> data.find("channelAssignments", "measId", m.path("id").asText()) == null);
        }
        return measurements(req, measurements);
    }

    /** A list of measurements with their types, units and channels linked as asked. */
    private Reply measurements(Request req, List<ObjectNode> measurements) {
        List<ObjectNode> kept = data.filter(measurements, req.query);
        Set<String> include = req.includes();
        ObjectNode linked = obj();
        TelogData.Linked types = new TelogData.Linked(data.mapper, "id");
        TelogData.Linked units = new TelogData.Linked(data.mapper, "id");
        TelogData.Linked channels = new TelogData.Linked(data.mapper, "id");
        for (ObjectNode m : kept) {
            String id = m.path("id").asText();
            ObjectNode type = data.find("measurementTypes", "id", m.path("typeId").asText());
            if (type != null) types.link(id, type.path("id").asText(), data.served(type));
            ObjectNode unit = data.find("units", "id", m.path("unitId").asText());
            if (unit != null) units.link(id, unit.path("id").asText(), data.served(unit));
            for (ObjectNode a : data.findAll("channelAssignments", "measId", id)) {
                String recId = a.path("recId").asText();
                for (ObjectNode c : data.findAll("channels", "recId", recId)) {
                    if (c.path("id").asText().equals(a.path("chnlId").asText())) {
                        channels.link(id, recId + "|" + c.path("id").asText(), data.served(c));
                    }
                }
            }
        }
        if (include.contains("measurementtypes")) linked.set("measurementtypes", types.node);
        if (include.contains("units")) linked.set("units", units.node);
        if (include.contains("channels")) linked.set("channels", channels.node);
        return list(req, kept, linked);
    }

    /** GET sensorchannels?include=measurements: every sensor channel, linked to its measurement. */
    private Reply sensorChannels(Request req, List<ObjectNode> channels) {
        ObjectNode linked = obj();
        if (req.includes().contains("measurements")) {
            TelogData.Linked measurements = new TelogData.Linked(data.mapper, "channelIndex", "recId");
            for (ObjectNode c : channels) linkMeasurement(measurements, c.path("recId").asText(), c.path("channelIndex").asText());
            linked.set("measurements", measurements.node);
        }
        return list(req, channels, linked);
    }

    /**
     * PUT sites/{id}/maintenancecall: the server calls the site's recorder. The call is queued
     * (status 0); each poll moves it on (1 calling, then 4 completed, when the recorder's time of
     * last call is set). A site without a callable recorder gets 400 with the reason.
     */
    private Reply startMaintenanceCall(ObjectNode site) {
        String siteId = site.path("id").asText();
        ObjectNode installed = activeAssignmentOfSite(siteId);
        if (installed == null) return error(400, "No recorder is installed at site " + site.path("name").asText());
        ObjectNode recorder = data.find("recorders", "id", installed.path("recId").asText());
        if (recorder == null || !recorder.path("isCallable").asBoolean(false)) {
            return error(400, "The recorder at site " + site.path("name").asText() + " cannot be called");
        }
        data.removeWhere("maintenanceCalls", n -> n.path("$siteId").asText().equals(siteId));
        ObjectNode call = obj();
        call.put("$siteId", siteId);
        call.put("recId", recorder.path("id").asText());
        call.put("status", 0);
        progress(call, "Call queued");
        data.array("maintenanceCalls").add(call);
        return ok(data.served(call));
    }

    private Reply pollMaintenanceCall(String siteId) {
        ObjectNode call = data.find("maintenanceCalls", "$siteId", siteId);
        if (call == null) return notFound("maintenance call of site " + siteId);
        int status = call.path("status").asInt();
        if (status == 0) {
            call.put("status", 1);
            progress(call, "Calling recorder " + call.path("recId").asText());
        } else if (status > 0 && status < 4) {
            call.put("status", 4);
            progress(call, "Call completed");
            recorderCalls(call.path("recId").asText(), 1, "Maintenance call completed");
        }
        return ok(data.served(call));
    }

    private void progress(ObjectNode call, String message) {
        ObjectNode log = call.putObject("progressLog");
        log.put("name", "MaintenanceCall");
        log.put("source", "server");
        log.put("time", TelogData.formatDate(new Date()));
        log.put("message", message);
    }

    // ------------------------------------------------------------------ documents, alarms, settings

    private Reply siteDocuments(Request req, String globalId, String sub) throws IOException {
        if (globalId == null) {
            if ("GET".equals(req.method)) return list(req, records("siteDocuments"), null);
            return notFound(req.method + " sitedocuments");
        }
        ObjectNode doc = data.find("siteDocuments", "globalId", globalId);
        if (sub == null) {
            if ("PUT".equals(req.method)) {
                ObjectNode body = bodyObject(req);
                if (data.find("sites", "id", body.path("siteId").asText()) == null) {
                    return error(400, "Unknown site " + body.path("siteId").asText());
                }
                if (doc == null) doc = newDocument(globalId);
                for (String f : new String[] {"siteId", "name", "contentType", "description"}) {
                    if (body.has(f)) doc.set(f, body.get(f));
                }
                doc.put("ownerName", req.userName);
                doc.put("modifiedTime", TelogData.formatDate(new Date()));
                return ok(data.served(doc));
            }
            if ("DELETE".equals(req.method)) {
                if (doc == null) return notFound("site document " + globalId);
                ObjectNode gone = doc;
                data.removeWhere("siteDocuments", n -> n == gone);
                data.documentFiles.remove(globalId);
                return ok(data.served(doc));
            }
        } else if ("data".equals(sub)) {
            if ("PUT".equals(req.method) || "POST".equals(req.method)) {
                if (doc == null) doc = newDocument(globalId);
                data.documentFiles.put(globalId, req.body);
                doc.put("size", req.body.length);
                String type = req.header("Content-Type");
                if (!doc.hasNonNull("contentType") && type != null) doc.put("contentType", type);
                doc.put("modifiedTime", TelogData.formatDate(new Date()));
                return ok(data.served(doc));
            }
            if ("GET".equals(req.method)) {
                byte[] bytes = data.documentFiles.get(globalId);
                if (doc == null || bytes == null) return notFound("file of site document " + globalId);
                return new Reply(200, bytes, doc.path("contentType").asText("application/octet-stream"));
            }
        }
        return notFound(req.method + " " + String.join("/", req.path));
    }

    private ObjectNode newDocument(String globalId) {
        ObjectNode doc = obj();
        doc.put("documentId", data.newId("siteDocuments", "documentId"));
        doc.put("folderId", 0);
        doc.put("globalId", globalId == null ? UUID.randomUUID().toString() : globalId);
        doc.put("size", 0);
        doc.put("createdTime", TelogData.formatDate(new Date()));
        data.array("siteDocuments").add(doc);
        return doc;
    }

    /**
     * GET alarms?siteId=&page=&pageSize=&sortBy=&alarmTypeId=&measurementId=&deactivationTime=
     * (active) or deactivationTime[ne]= (inactive), alarmsAfterId= (newer than that alarm),
     * include=sites.
     */
    private Reply alarms(Request req) {
        List<ObjectNode> alarms = records("alarms");
        String after = req.query.get("alarmsAfterId");
        if (after != null && !after.isEmpty() && !"null".equals(after)) {
            // Newer than that alarm: raised after it (the list's top alarm, by activation time).
            long afterId = Long.parseLong(after);
            ObjectNode anchor = data.find("alarms", "id", after);
            java.util.Date anchorTime = anchor == null ? null : TelogData.parseDate(anchor.path("activationTime").asText());
            alarms.removeIf(a -> {
                java.util.Date time = TelogData.parseDate(a.path("activationTime").asText());
                if (anchorTime == null || time == null) return a.path("id").asLong() <= afterId;
                return time.before(anchorTime) || time.equals(anchorTime) && a.path("id").asLong() <= afterId;
            });
        }
        ObjectNode linked = obj();
        if (req.includes().contains("sites")) {
            TelogData.Linked sites = new TelogData.Linked(data.mapper, "siteId");
            for (ObjectNode a : data.filter(alarms, req.query)) {
                ObjectNode site = data.find("sites", "id", a.path("siteId").asText());
                if (site != null) sites.link(site.path("id").asText(), site.path("id").asText(), data.served(site));
            }
            linked.set("sites", sites.node);
        }
        return list(req, alarms, linked);
    }

    /** GET settingsections?name[eq]=&include=settings: the sections, their settings linked. */
    private Reply settingSections(Request req) {
        List<ObjectNode> sections = data.filter(records("settingSections"), req.query);
        ObjectNode linked = obj();
        if (req.includes().contains("settings")) {
            TelogData.Linked settings = new TelogData.Linked(data.mapper, "id");
            for (ObjectNode section : sections) {
                int i = 0;
                for (JsonNode s : section.path("$settings")) {
                    ObjectNode setting = ((ObjectNode) s).deepCopy();
                    setting.put("sectionId", section.path("id").asLong());
                    settings.link(section.path("id").asText(), section.path("id").asText() + "." + (i++), setting);
                }
            }
            linked.set("settings", settings.node);
        }
        return list(req, sections, linked);
    }
}
