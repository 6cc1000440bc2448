/*
 * Stand-in for the program's platform server (not the real server; that one cannot be had).
 * Written from the program's callers: only the endpoints the program calls, in the forms its code
 * and JSON models read and write. It keeps what the program sends and serves it back.
 */
package stubs.platform;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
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
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * The addresses it serves, under http://127.0.0.1:port:
 * <ul>
 * <li>/directory/ : the organisation lookup (deployments?name=), the bootstrap address;</li>
 * <li>/unity/ : the organisation's server URL (the "url" it gives each organisation), where tokens,
 * configuration, work orders, forms, attachments, artifacts and transfers live;</li>
 * <li>/api/ : the same server as the program's UnityAPIService.toApiUrl sees it (/unity → /api);</li>
 * <li>/files/ : the attachment file store (the ATTACHMENT_STORAGE_BASE_URL global parameter);</li>
 * <li>/external/ : the leak-manager alerts (the EXTERNAL_DOMAIN_ITEMS_URL global parameter);</li>
 * <li>/uploads/ : the upload slots handed out by uploadUrl calls;</li>
 * <li>/arcgis/ : the ArcGIS REST documents of the data's arcgisServices, and the feature services' calls (FeatureServices).</li>
 * </ul>
 * Everything under /unity/ and /api/ but tokens and util/serverversion needs a bearer token it
 * issued (or HTTP Basic user:password); without one it answers 401 with an AuthenticationResponse.
 */
public final class PlatformServer implements AutoCloseable {

    /** The members of the program's FormDefinitionModel (api/formdefinitions/{id}/). */
    private static final String[] FORM_DEFINITION_MODEL_KEYS = {"id", "version", "description", "attachmentTable",
        "disableDigitization", "content", "dataCollection", "exportable", "cloneable", "externalId", "dataDeletable",
        "copyable", "name", "gisMappingEnabled", "scoringEnabled", "reportEnabled", "attachmentsGisEnabled",
        "refreshIntervalSeconds", "formType"};

    private final HttpServer http;
    private final PlatformData data;
    private final PlatformTokens tokens;
    private final FeatureServices featureServices;
    private final String baseUrl;
    private final long tokenLifetimeSeconds;

    private PlatformServer(HttpServer http, PlatformData data, String baseUrl) {
        this.http = http;
        this.data = data;
        this.baseUrl = baseUrl;
        this.tokens = new PlatformTokens(data.mapper);
        this.featureServices = new FeatureServices(data, baseUrl);
        this.tokenLifetimeSeconds = data.root.path("tokenLifetimeSeconds").asLong(3600);
    }

    /** Starts on loopback; port 0 picks a free port. */
    public static PlatformServer start(InputStream dataFile, int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        PlatformServer server = new PlatformServer(http, new PlatformData(dataFile, baseUrl), baseUrl);
        http.createContext("/", server::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "platform-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return server;
    }

    /** http://127.0.0.1:port (no trailing slash). */
    public String getBaseUrl() {
        return baseUrl;
    }

    /** The bootstrap (directory) address: the program looks organisations up here. */
    public String getDirectoryUrl() {
        return baseUrl + "/directory/";
    }

    /** The server URL the organisations carry unless the data file gives one. */
    public String getServerUrl() {
        return baseUrl + "/unity/";
    }

    /** A copy of the work orders the stand-in holds (those the program pushed among them), for a test to read. */
    public JsonNode workOrders() {
        synchronized (data) {
            return data.array("workOrders").deepCopy();
        }
    }

    /** A copy of the push devices registered with the stand-in, by installation id, for a test to read. */
    public JsonNode notificationDevices() {
        synchronized (data) {
            return data.object("notificationDevices").deepCopy();
        }
    }

    /** A copy of the artifacts the stand-in holds (uploads among them), for a test to read. */
    public JsonNode artifacts() {
        synchronized (data) {
            return data.array("artifacts").deepCopy();
        }
    }

    /** Serves doc under arcgis/{path} from now on (a portal's or service's document changed while the program runs). */
    public void arcgisService(String path, JsonNode doc) {
        synchronized (data) {
            data.object("arcgisServices").set(path, doc);
        }
    }

    /** Hands the data it serves to change (the server's configuration changed between two syncs). */
    public void change(java.util.function.Consumer<ObjectNode> change) {
        synchronized (data) {
            change.accept(data.root);
        }
    }

    @Override
    public void close() {
        http.stop(0);
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: PlatformServer <data.json> [port]");
            System.exit(2);
        }
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        PlatformServer server;
        try (InputStream in = Files.newInputStream(Paths.get(args[0]))) {
            server = start(in, port);
        }
        System.out.println("Platform server stand-in at " + server.getBaseUrl());
        System.out.println("  directory (bootstrap): " + server.getDirectoryUrl());
        System.out.println("  server URL:            " + server.getServerUrl());
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ request plumbing

    private static final class Request {
        String method;
        List<String> path;
        Map<String, String> query = new LinkedHashMap<>();
        byte[] body;
        HttpExchange exchange;
        ObjectNode user;
        ObjectNode claims;
        ObjectNode organisation;

        String seg(int i) {
            return i < path.size() ? path.get(i) : null;
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }
    }

    private static final class Reply {
        final int status;
        final byte[] body;
        final String contentType;
        final Map<String, String> headers = new HashMap<>();

        Reply(int status, byte[] body, String contentType) {
            this.status = status;
            this.body = body;
            this.contentType = contentType;
        }
    }

    private Reply json(int status, JsonNode node) {
        try {
            return new Reply(status, data.mapper.writeValueAsBytes(node), "application/json;charset=UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private Reply ok(JsonNode node) {
        return json(200, node);
    }

    private Reply notFound(String what) {
        ObjectNode body = obj();
        body.put("response_status", "Not found: " + what);
        return json(404, body);
    }

    private Reply badRequest(String what) {
        ObjectNode body = obj();
        body.put("response_status", what);
        return json(400, body);
    }

    /** 401 with the AuthenticationResponse the program's throwForResponseCode reads. */
    private Reply unauthorized(String type, String description) {
        ObjectNode body = obj();
        body.put("type", type);
        body.put("description", description);
        return json(401, body);
    }

    private static ObjectNode obj() {
        return JsonNodeFactory.instance.objectNode();
    }

    private static ArrayNode arr() {
        return JsonNodeFactory.instance.arrayNode();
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
                    String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.ISO_8859_1);
                    String value = eq < 0 ? null : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.ISO_8859_1);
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
            ObjectNode body = obj();
            body.put("response_status", "Stand-in error: " + e);
            reply = json(500, body);
        }
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            exchange.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        if (reply.contentType != null) exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        boolean noBody = reply.body == null || reply.status == 204 || "HEAD".equals(exchange.getRequestMethod());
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
        if (area == null) return notFound("/");
        req.path = req.path.subList(1, req.path.size());
        switch (area) {
            case "directory":
                return directory(req);
            case "unity":
                return platform(req, false);
            case "api":
                return platform(req, true);
            case "files":
                return files(req);
            case "uploads":
                return upload(req);
            case "arcgis": {
                // the ArcGIS REST documents the map layers' services name, by path under arcgis/; the feature services' calls
                JsonNode doc = data.root.path("arcgisServices").get(String.join("/", req.path));
                if (doc != null) return ok(data.served(doc));
                JsonNode answer = featureServices.answer(String.join("/", req.path), form(req));
                return answer == null ? notFound(String.join("/", req.path)) : ok(answer);
            }
            case "external":
                if (!authenticate(req)) return unauthorized("Unknown", "Authentication required");
                if ("leakmanageralerts".equals(req.seg(0)) && "POST".equals(req.method)) {
                    return ok(data.served(data.array("leakAlerts")));
                }
                return notFound(String.join("/", req.path));
            default:
                return notFound(area);
        }
    }

    private Reply directory(Request req) {
        if (!"deployments".equals(req.seg(0)) || !"GET".equals(req.method)) return notFound(String.join("/", req.path));
        String name = req.query.get("name");
        ArrayNode result = arr();
        for (JsonNode org : data.array("organisations")) {
            // the program asks by the name typed, and later by the description it stored
            if (name != null && (name.equalsIgnoreCase(org.path("$name").asText())
                    || name.equalsIgnoreCase(org.path("description").asText()))) result.add(servedOrganisation(org));
        }
        // An unknown organisation gets 404: the program's UnityAPIService turns it into NOT_FOUND
        // with its "not found" message, which the sign-in screen shows.
        return result.isEmpty() ? notFound("organisation " + name) : ok(result);
    }

    private JsonNode servedOrganisation(JsonNode org) {
        ObjectNode served = (ObjectNode) data.served(org);
        if (!served.hasNonNull("url")) served.put("url", getServerUrl());
        return served;
    }

    // ------------------------------------------------------------------ authentication

    private ObjectNode organisationByTenant(String tenant) {
        for (JsonNode org : data.array("organisations")) {
            if (tenant != null && tenant.equals(org.path("tenant").asText(null))) return (ObjectNode) org;
        }
        return null;
    }

    private ObjectNode organisationOf(JsonNode user) {
        String name = user.path("$organisation").asText();
        for (JsonNode org : data.array("organisations")) {
            if (name.equalsIgnoreCase(org.path("$name").asText())) return (ObjectNode) org;
        }
        return null;
    }

    /** Finds the caller from its bearer token (or Basic user:password). */
    private boolean authenticate(Request req) {
        String auth = req.header("Authorization");
        if (auth == null) return false;
        if (auth.startsWith("Bearer ")) {
            ObjectNode claims = tokens.verify(auth.substring(7).trim());
            if (claims == null) return false;
            ObjectNode user = data.findById("users", claims.path("sub").asLong());
            if (user == null || !user.path("active").asBoolean(true)) return false;
            req.user = user;
            req.claims = claims;
            req.organisation = organisationOf(user);
            return true;
        }
        if (auth.startsWith("Basic ")) {
            String decoded;
            try {
                decoded = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                return false;
            }
            int colon = decoded.indexOf(':');
            if (colon < 0) return false;
            for (JsonNode user : data.array("users")) {
                if (user.path("userName").asText().equalsIgnoreCase(decoded.substring(0, colon))
                        && user.path("$password").asText().equals(decoded.substring(colon + 1))
                        && user.path("active").asBoolean(true)) {
                    req.user = (ObjectNode) user;
                    req.organisation = organisationOf(user);
                    return true;
                }
            }
        }
        return false;
    }

    /** POST tokens?f=json with the program's Authentication (username, password, tenant, subTenant). */
    private Reply issueToken(Request req) throws IOException {
        JsonNode auth = data.mapper.readTree(req.body.length == 0 ? "{}".getBytes() : req.body);
        String username = auth.path("username").asText("");
        String password = auth.path("password").asText("");
        String tenant = auth.path("tenant").asText(null);
        ObjectNode org = organisationByTenant(tenant);
        ObjectNode user = null;
        if (org != null) {
            for (JsonNode u : data.array("users")) {
                if (u.path("userName").asText().equalsIgnoreCase(username) && organisationOf(u) == org) {
                    user = (ObjectNode) u;
                }
            }
        }
        if (user == null || !user.path("$password").asText().equals(password)) {
            return unauthorized("InvalidCredentials", "Invalid user name or password");
        }
        if (!user.path("active").asBoolean(true)) return unauthorized("AccountDisabled", "Account disabled");
        if (user.path("$locked").asBoolean(false)) return unauthorized("AccountLocked", "Account locked");
        if (passwordExpired(user)) return unauthorized("PasswordExpired", "Password expired");
        Long subTenant = auth.hasNonNull("subTenant") ? auth.get("subTenant").asLong() : null;
        if (subTenant != null && !hasSubTenant(org, subTenant)) subTenant = null;
        return tokenReply(user, tenant, subTenant, org);
    }

    /**
     * GET tokens/sso with the identity provider's access token as bearer: the organisation's SSO token
     * exchange (its ssoTokenExchangeUrl may point here); the user is the one whose $ssoAccessToken it is.
     */
    private Reply ssoToken(Request req) {
        String auth = req.header("Authorization");
        for (JsonNode u : data.array("users")) {
            if (auth != null && auth.equals("Bearer " + u.path("$ssoAccessToken").asText(null))) {
                ObjectNode org = organisationOf(u);
                return tokenReply((ObjectNode) u, org.path("tenant").asText(), null, org);
            }
        }
        return unauthorized("InvalidCredentials", "Unknown SSO access token");
    }

    /** The request's form body, then its query parameters. */
    private static Map<String, String> form(Request req) {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(req.body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        req.query.forEach(form::putIfAbsent);
        return form;
    }

    /** POST tokens/extend (form f, subTenant, platform) with a bearer token: a sub-tenant token. */
    private Reply extendToken(Request req) {
        if (!authenticate(req)) return unauthorized("Unknown", "Authentication required");
        Map<String, String> form = form(req);
        Long subTenant;
        try {
            subTenant = form.get("subTenant") == null ? null : Long.parseLong(form.get("subTenant"));
        } catch (NumberFormatException e) {
            return badRequest("subTenant");
        }
        if (subTenant != null && !hasSubTenant(req.organisation, subTenant)) {
            return unauthorized("Unknown", "Unknown sub-tenant " + subTenant);
        }
        return tokenReply(req.user, req.claims == null ? req.organisation.path("tenant").asText() : req.claims.path("tenant").asText(),
                subTenant, req.organisation);
    }

    private Reply tokenReply(ObjectNode user, String tenant, Long subTenant, ObjectNode org) {
        boolean restricted = false;
        if (subTenant != null) {
            for (JsonNode st : org.path("$subTenants")) {
                if (st.path("id").asLong() == subTenant) restricted = st.path("restricted").asBoolean(false);
            }
        }
        String token = tokens.mint(user, tenant, subTenant, restricted, tokenLifetimeSeconds);
        ObjectNode body = obj();
        body.put("token", token);
        body.put("expires", System.currentTimeMillis() + tokenLifetimeSeconds * 1000);
        user.put("haveLoggedIn", true);
        return ok(body);
    }

    private static boolean hasSubTenant(ObjectNode org, long subTenant) {
        if (org == null) return false;
        for (JsonNode st : org.path("$subTenants")) {
            if (st.path("id").asLong() == subTenant) return true;
        }
        return false;
    }

    private boolean passwordExpired(JsonNode user) {
        JsonNode expiry = user.get("passwordExpiry");
        if (expiry == null || expiry.isNull()) return false;
        long when;
        if (expiry.isNumber()) {
            when = expiry.asLong();
        } else {
            try {
                when = java.time.OffsetDateTime.parse(expiry.asText()).toInstant().toEpochMilli();
            } catch (Exception e) {
                return false;
            }
        }
        return when < System.currentTimeMillis();
    }

    // ------------------------------------------------------------------ the platform server

    private Reply platform(Request req, boolean api) throws IOException {
        String first = req.seg(0);
        if (first == null) return notFound("");
        if ("tokens".equals(first) && "sso".equals(req.seg(1)) && "GET".equals(req.method)) return ssoToken(req);
        if ("tokens".equals(first) && "POST".equals(req.method)) {
            if ("extend".equals(req.seg(1))) return extendToken(req);
            return issueToken(req);
        }
        if ("util".equals(first) && "serverversion".equals(req.seg(1))) {
            return ok(JsonNodeFactory.instance.textNode(data.root.path("serverVersion").asText("1.0.0")));
        }
        if (!authenticate(req)) return unauthorized("Unknown", "Authentication required");
        String m = req.method;
        switch (first) {
            case "useraccounts":
                return userAccounts(req);
            case "users":
                // users/@me/notificationdevices/{installationId}
                if ("notificationdevices".equals(req.seg(2)) && req.seg(3) != null && "POST".equals(m)) {
                    return notificationDevice(req, req.seg(3));
                }
                break;
            case "subscriptions":
                return ok(data.served(data.array("subscriptions")));
            case "eulas":
                return ok(data.served(data.array("eulas")));
            case "usergroups":
                return ok(data.served(data.array("userGroups")));
            case "organisationalunits":
                return ok(data.served(data.array("organisationalUnits")));
            case "applications":
                return applications(req);
            case "workordertypes":
                return byId(req, "workOrderTypes");
            case "workorderstatuses":
                return ok(data.served(data.array("workOrderStatuses")));
            case "globalparameters":
                return ok(data.served(data.array("globalParameters")));
            case "formdefinitions":
                if (api) {
                    // UnityService.fetchFormDefinition: formdefinitions/{id}/ as UnityIncludeResponse
                    ObjectNode def = findId(req, "formDefinitions");
                    if (def == null) return notFound("form definition " + req.seg(1));
                    // Only the members of the program's FormDefinitionModel, in its forms.
                    ObjectNode model = obj();
                    for (String key : FORM_DEFINITION_MODEL_KEYS) {
                        if (def.hasNonNull(key)) model.set(key, def.get(key));
                    }
                    model.put("active", def.path("active").asBoolean(false) ? 1 : 0);
                    if (def.path("mapLayerId").asLong(-1) >= 0) model.put("map_layer", def.get("mapLayerId").asLong());
                    ObjectNode body = obj();
                    body.putArray("data").add(model);
                    return ok(body);
                }
                return byId(req, "formDefinitions");
            case "scripts":
                return scripts(req);
            case "domainitemclassifications":
                return byId(req, "domainItemClassifications");
            case "positioningconfigs":
                return ok(data.served(data.array("positioningConfigs")));
            case "ntripservers":
                return ok(data.served(data.array("ntripServers")));
            case "assettypes":
                ObjectNode assetTypes = obj();
                assetTypes.set("data", data.served(data.array("assetTypes")));
                return ok(assetTypes);
            case "util":
                if ("info".equals(req.seg(1))) return ok(data.served(data.object("lastUpdated")));
                break;
            case "oauth2":
                if ("token".equals(req.seg(1))) return gisToken(req);
                break;
            case "workorders":
                if ("synccomplete".equals(req.seg(1)) && "POST".equals(m)) return syncComplete(req);
                if (req.seg(1) == null && "POST".equals(m)) return pull(req);
                if (req.seg(1) == null && "PUT".equals(m)) return push(req);
                break;
            case "formdata":
                if (req.seg(1) != null && "DELETE".equals(m)) return deleteForm(req);
                break;
            case "forms":
                return historicForms(req);
            case "attachments":
                return attachments(req);
            case "artifacts":
                return artifacts(req);
            case "transfers":
                return transfers(req);
            default:
                break;
        }
        return notFound(String.join("/", req.path));
    }

    private ObjectNode findId(Request req, String collection) {
        try {
            return data.findById(collection, Long.parseLong(req.seg(1)));
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }

    private Reply byId(Request req, String collection) {
        if (req.seg(1) == null) return ok(data.served(data.array(collection)));
        ObjectNode record = findId(req, collection);
        return record == null ? notFound(collection + " " + req.seg(1)) : ok(data.served(record));
    }

    private Reply userAccounts(Request req) {
        String second = req.seg(1);
        if (second == null) {
            // useraccounts/: the users of the caller's organisation
            ArrayNode users = arr();
            for (JsonNode u : data.array("users")) {
                if (organisationOf(u) == req.organisation) users.add(data.served(u));
            }
            return ok(users);
        }
        if ("eula".equals(second) && "PUT".equals(req.method)) {
            req.user.put("eulaAccepted", true);
            req.user.put("eulaAcceptedDate", PlatformData.isoDate(new Date()));
            return new Reply(204, null, null);
        }
        if ("@me".equals(second)) {
            if ("applications".equals(req.seg(2))) return ok(userModules(req.user));
            if ("PUT".equals(req.method) && req.query.containsKey("patch")) {
                // useraccounts/@me?patch&lastKnownLocation=...: location tracking
                if (req.query.containsKey("lastKnownLocation")) {
                    req.user.put("lastKnownLocation", req.query.get("lastKnownLocation"));
                    req.user.put("lastKnownLocationDate", PlatformData.isoDate(new Date()));
                }
                return ok(data.served(req.user));
            }
            if ("GET".equals(req.method)) return ok(data.served(req.user));
        }
        return notFound("useraccounts/" + second);
    }

    private ArrayNode userModules(JsonNode user) {
        Set<Long> ids = new HashSet<>();
        for (JsonNode id : user.path("applications")) ids.add(id.asLong());
        ArrayNode modules = arr();
        for (JsonNode module : data.array("applications")) {
            if (ids.contains(module.path("id").asLong())) modules.add(data.served(module));
        }
        return modules;
    }

    private Reply applications(Request req) {
        String second = req.seg(1);
        if ("domains".equals(second)) {
            // applications/domains?applicationIds=1,2: domain name → values
            Set<Long> appIds = new HashSet<>();
            String param = req.query.get("applicationIds");
            if (param != null) for (String s : param.split(",")) if (!s.isBlank()) appIds.add(Long.parseLong(s.trim()));
            ObjectNode result = obj();
            for (JsonNode domain : data.array("domains")) {
                boolean wanted = !domain.has("$applications");
                for (JsonNode a : domain.path("$applications")) wanted |= appIds.contains(a.asLong());
                if (wanted) result.set(domain.path("name").asText(), data.served(domain.path("domainValues")));
            }
            return ok(result);
        }
        if ("configVersions".equals(second)) {
            ObjectNode result = obj();
            for (JsonNode module : userModules(req.user)) {
                result.put(module.path("id").asText(), module.path("configVersion").asLong(0));
            }
            return ok(result);
        }
        ObjectNode module = findId(req, "applications");
        if (module == null) return notFound("application " + second);
        if ("icon".equals(req.seg(2))) {
            JsonNode icon = module.get("$icon");
            return icon == null ? notFound("icon of application " + second) : ok(data.served(icon));
        }
        return ok(data.served(module));
    }

    private Reply scripts(Request req) {
        // scripts/scriptChain={id}
        String second = req.seg(1);
        if (second == null || !second.startsWith("scriptChain=")) return notFound("scripts");
        long chain;
        try {
            chain = Long.parseLong(second.substring("scriptChain=".length()));
        } catch (NumberFormatException e) {
            return badRequest("scriptChain");
        }
        ArrayNode result = arr();
        for (JsonNode script : data.array("scripts")) {
            if (script.path("scriptChain").asLong() == chain) result.add(data.served(script));
        }
        return ok(result);
    }

    private Reply gisToken(Request req) {
        String token = UUID.randomUUID().toString();
        data.object("gisTokens").put(token, req.user.path("id").asLong());
        ObjectNode body = obj();
        body.put("status", "success");
        body.put("message", "success");
        body.put("token", token);
        body.put("accessToken", token);
        return ok(body);
    }

    private Reply notificationDevice(Request req, String installationId) throws IOException {
        JsonNode sent = data.mapper.readTree(req.body);
        ObjectNode devices = data.object("notificationDevices");
        ObjectNode device = devices.has(installationId) ? (ObjectNode) devices.get(installationId) : devices.putObject(installationId);
        String now = PlatformData.isoDate(new Date());
        if (!device.has("createdAt")) device.put("createdAt", now);
        device.put("id", installationId);
        device.put("token", sent.path("token").asText());
        device.put("platform", sent.path("platform").asText());
        device.put("userId", req.user.path("id").asText());
        device.put("tenant", req.organisation == null ? "" : req.organisation.path("tenant").asText());
        device.put("updatedAt", now);
        device.putNull("tokenExpirationDate");
        return ok(device);
    }

    // ------------------------------------------------------------------ work orders and forms

    private boolean assignedTo(JsonNode wo, JsonNode user) {
        JsonNode assignee = wo.path("assignedTo");
        return (assignee.isNumber() ? assignee : assignee.path("id")).asLong(Long.MIN_VALUE) == user.path("id").asLong()
                && !wo.path("$deleted").asBoolean(false) && !wo.has("$parentId");
    }

    /** The references the program writes by id (SimpleJsonObjectIdSerializer) are kept as {"id": n}. */
    private static final String[] REFERENCES = {"assignedTo", "workOrderType", "workOrderStatus", "workOrderPriority",
        "workOrderReason", "organisationalUnit", "createdBy", "lastUpdatedBy"};

    /** A work order as served: its child and related work orders nested under it again. */
    private ObjectNode servedWorkOrder(JsonNode wo, boolean withForms) {
        ObjectNode served = (ObjectNode) data.served(wo);
        if (!withForms) served.remove("forms");
        long id = wo.path("id").asLong();
        for (JsonNode other : data.array("workOrders")) {
            if (other.path("$parentId").asLong(Long.MIN_VALUE) != id || other.path("$deleted").asBoolean(false)) continue;
            ObjectNode child = servedWorkOrder(other, withForms);
            if (other.hasNonNull("$relation")) {
                ObjectNode related = served.has("_relatedItems") ? (ObjectNode) served.get("_relatedItems") : served.putObject("_relatedItems");
                String column = other.get("$relation").asText();
                (related.has(column) ? (ArrayNode) related.get(column) : related.putArray(column)).add(child);
            } else {
                (served.has("children") ? (ArrayNode) served.get("children") : served.putArray("children")).add(child);
            }
        }
        return served;
    }

    /** POST workorders?sync&forms=true with {"workOrders":[{"id","version"}]}: add, update, delete. */
    private Reply pull(Request req) throws IOException {
        JsonNode sent = data.mapper.readTree(req.body.length == 0 ? "{}".getBytes() : req.body);
        Map<Long, Long> held = new LinkedHashMap<>();
        for (JsonNode item : sent.path("workOrders")) held.put(item.path("id").asLong(), item.path("version").asLong(-1));
        boolean withForms = "true".equals(req.query.get("forms"));
        ArrayNode add = arr();
        ArrayNode update = arr();
        ArrayNode delete = arr();
        Set<Long> assigned = new HashSet<>();
        for (JsonNode wo : data.array("workOrders")) {
            if (!assignedTo(wo, req.user)) continue;
            long id = wo.path("id").asLong();
            assigned.add(id);
            ObjectNode served = servedWorkOrder(wo, withForms);
            if (!held.containsKey(id)) {
                add.add(served);
            } else if (wo.path("version").asLong() > held.get(id)) {
                update.add(served);
            }
        }
        for (Long id : held.keySet()) {
            if (!assigned.contains(id)) delete.add(obj().put("id", id));
        }
        ObjectNode body = obj();
        body.set("add", add);
        body.set("update", update);
        body.set("delete", delete);
        return ok(body);
    }

    /** PUT workorders?patch&audits=true with {"workOrders":[...]}: one result per work order. */
    private Reply push(Request req) throws IOException {
        JsonNode sent = data.mapper.readTree(req.body);
        ArrayNode results = arr();
        for (JsonNode wo : sent.path("workOrders")) {
            if (wo instanceof ObjectNode) upsertWorkOrder((ObjectNode) wo, req.user, results, true);
        }
        return ok(results);
    }

    private ObjectNode upsertWorkOrder(ObjectNode pushed, ObjectNode user, ArrayNode results, boolean topLevel) {
        long sentId = pushed.path("id").asLong(-1);
        ObjectNode stored = sentId >= 0 ? data.findById("workOrders", sentId) : null;
        ObjectNode result = obj();
        ObjectNode formMap = obj();
        ObjectNode addressMap = obj();
        ObjectNode auditMap = obj();
        if (stored == null) {
            long newId = data.newId();
            stored = data.mapper.createObjectNode();
            stored.put("version", 0);
            result.put("oldId", sentId);
            stored.put("id", newId);
            if (topLevel) data.array("workOrders").add(stored);
            result.put("status", 201);
        } else {
            result.put("status", 200);
        }
        long id = stored.path("id").asLong();
        // What the program sends replaces what the server held, but for the server's own ids,
        // the forms (merged by id) and the child work orders (stored in their own records).
        ArrayNode storedForms = stored.has("forms") && stored.get("forms").isArray() ? (ArrayNode) stored.get("forms") : arr();
        ArrayNode storedAudits = stored.has("audits") && stored.get("audits").isArray() ? (ArrayNode) stored.get("audits") : arr();
        Iterator<Map.Entry<String, JsonNode>> fields = pushed.fields();
        while (fields.hasNext()) {
            Map.Entry<String, JsonNode> f = fields.next();
            switch (f.getKey()) {
                case "id": case "version": case "forms": case "children": case "_relatedItems": case "audits":
                case "attachments":
                    break;
                default:
                    JsonNode value = f.getValue();
                    if (value.isIntegralNumber() && Arrays.asList(REFERENCES).contains(f.getKey())) {
                        value = obj().put("id", value.asLong());
                    }
                    stored.set(f.getKey(), value);
            }
        }
        stored.put("id", id);
        stored.put("version", stored.path("version").asLong() + 1);
        stored.put("lastUpdated", PlatformData.isoDate(new Date()));
        JsonNode address = pushed.get("address");
        if (address instanceof ObjectNode && address.path("id").asLong(0) < 0) {
            long newAddressId = data.newId();
            addressMap.put(address.get("id").asText(), newAddressId);
            ((ObjectNode) stored.get("address")).put("id", newAddressId);
        }
        for (JsonNode form : pushed.path("forms")) {
            if (!(form instanceof ObjectNode)) continue;
            ObjectNode f = (ObjectNode) form.deepCopy();
            long formId = f.path("id").asLong(-1);
            Integer existing = null;
            for (int i = 0; i < storedForms.size(); i++) {
                if (storedForms.get(i).path("id").asLong() == formId) existing = i;
            }
            if (existing == null && formId < 0) {
                long newFormId = data.newId();
                formMap.put(String.valueOf(formId), newFormId);
                f.put("id", newFormId);
                formId = newFormId;
            }
            f.put("$workOrderId", id);
            recordAttachments(f.path("attachments"), formId, f.path("formDefinitionId").asLong(-1));
            if (existing != null) storedForms.set(existing, f); else storedForms.add(f);
        }
        stored.set("forms", storedForms);
        recordAttachments(pushed.path("attachments"), id, -1);
        for (JsonNode audit : pushed.path("audits")) {
            if (!(audit instanceof ObjectNode)) continue;
            ObjectNode a = (ObjectNode) audit.deepCopy();
            long auditId = a.path("id").asLong();
            if (!data.object("auditIds").has(String.valueOf(auditId))) {
                long newAuditId = data.newId();
                data.object("auditIds").put(String.valueOf(newAuditId), true);
                auditMap.put(String.valueOf(auditId), newAuditId);
                a.put("id", newAuditId);
            }
            storedAudits.add(a);
        }
        stored.set("audits", storedAudits);
        result.put("id", id);
        if (stored.hasNonNull("externalId")) result.put("externalId", stored.get("externalId").asText());
        result.set("addresses", addressMap);
        result.set("forms", formMap);
        result.set("audits", auditMap);
        results.add(result);
        // Children and related items are work orders of their own; the parent keeps their ids.
        for (JsonNode child : pushed.path("children")) {
            if (child instanceof ObjectNode) attachChild(upsertWorkOrder((ObjectNode) child, user, results, false), id, null);
        }
        Iterator<Map.Entry<String, JsonNode>> related = pushed.path("_relatedItems").fields();
        while (related.hasNext()) {
            Map.Entry<String, JsonNode> entry = related.next();
            for (JsonNode child : entry.getValue()) {
                if (child instanceof ObjectNode) {
                    attachChild(upsertWorkOrder((ObjectNode) child, user, results, false), id, entry.getKey());
                }
            }
        }
        return stored;
    }

    private void attachChild(ObjectNode child, long parentId, String relation) {
        if (data.findById("workOrders", child.path("id").asLong()) == null) data.array("workOrders").add(child);
        child.put("$parentId", parentId);
        if (relation == null) child.remove("$relation"); else child.put("$relation", relation);
    }

    /** Keeps the attachments a form or work order carries, for attachments?formId= and syncStatus. */
    private void recordAttachments(JsonNode attachments, long relatedId, long formDefinitionId) {
        for (JsonNode a : attachments) {
            String globalId = a.path("globalId").asText(null);
            if (globalId == null) continue;
            ObjectNode record = attachmentByGlobalId(globalId);
            if (record == null) {
                record = data.array("attachments").addObject();
                record.put("globalId", globalId);
            }
            Iterator<Map.Entry<String, JsonNode>> fields = a.fields();
            while (fields.hasNext()) {
                Map.Entry<String, JsonNode> f = fields.next();
                record.set(f.getKey(), f.getValue());
            }
            record.put("relatedId", relatedId);
            record.put("relatedFormDefinitionId", formDefinitionId);
            PlatformData.StoredFile file = data.attachmentFiles.get(globalId);
            if (file != null) {
                record.put("size", file.bytes.length);
                if (!record.hasNonNull("contentType")) record.put("contentType", file.contentType);
            }
        }
    }

    private ObjectNode attachmentByGlobalId(String globalId) {
        for (JsonNode a : data.array("attachments")) {
            if (globalId.equals(a.path("globalId").asText())) return (ObjectNode) a;
        }
        return null;
    }

    /** POST workorders/synccomplete with the ids the program now holds. */
    private Reply syncComplete(Request req) throws IOException {
        JsonNode ids = data.mapper.readTree(req.body.length == 0 ? "[]".getBytes() : req.body);
        ObjectNode record = data.object("syncComplete").putObject(req.user.path("id").asText());
        record.put("date", PlatformData.isoDate(new Date()));
        record.set("workOrderIds", ids);
        return ok(ids);
    }

    /** DELETE formdata/{formId}?formDefinitionExternalId=...; the body may carry the delete audit. */
    private Reply deleteForm(Request req) throws IOException {
        long formId;
        try {
            formId = Long.parseLong(req.seg(1));
        } catch (NumberFormatException e) {
            return badRequest("formId");
        }
        for (JsonNode wo : data.array("workOrders")) {
            JsonNode forms = wo.path("forms");
            for (int i = 0; i < forms.size(); i++) {
                if (forms.get(i).path("id").asLong() == formId) {
                    // The program names the form's definition by its external id; a mismatch is a bad request.
                    ObjectNode definition = data.findById("formDefinitions", forms.get(i).path("formDefinitionId").asLong());
                    String externalId = definition == null ? null : definition.path("externalId").asText(null);
                    if (externalId != null && !externalId.equals(req.query.get("formDefinitionExternalId"))) {
                        return badRequest("form " + formId + " does not belong to form definition " + req.query.get("formDefinitionExternalId"));
                    }
                    ((ArrayNode) forms).remove(i);
                    if (req.body.length > 0) {
                        JsonNode audit = data.mapper.readTree(req.body);
                        ObjectNode w = (ObjectNode) wo;
                        (w.has("audits") ? (ArrayNode) w.get("audits") : w.putArray("audits")).add(audit);
                    }
                    ((ObjectNode) wo).put("version", wo.path("version").asLong() + 1);
                    return new Reply(204, null, null);
                }
            }
        }
        return notFound("form " + formId);
    }

    /** GET forms?assetId=&mapLayerId=|layerUrl=&appId: the forms held for one asset. */
    private Reply historicForms(Request req) {
        String assetId = req.query.get("assetId");
        String mapLayerId = req.query.get("mapLayerId");
        String layerUrl = req.query.get("layerUrl");
        ArrayNode result = arr();
        for (JsonNode wo : data.array("workOrders")) {
            if (wo.path("$deleted").asBoolean(false) || !concernsAsset(wo, assetId, mapLayerId, layerUrl)) continue;
            for (JsonNode form : wo.path("forms")) result.add(data.served(form));
        }
        for (JsonNode form : data.array("forms")) {
            if (assetId != null && assetId.equals(form.path("$assetId").asText(null))
                    && (mapLayerId == null || mapLayerId.equals(form.path("$mapLayerId").asText(mapLayerId)))
                    && (layerUrl == null || layerUrl.equals(form.path("$layerUrl").asText(layerUrl)))) {
                result.add(data.served(form));
            }
        }
        return ok(result);
    }

    private static boolean concernsAsset(JsonNode wo, String assetId, String mapLayerId, String layerUrl) {
        if (assetId == null) return false;
        if (layerUrl != null && !layerUrl.equals(wo.path("relatedItemId1").asText(null))) return false;
        Iterator<Map.Entry<String, JsonNode>> assets = wo.path("assets").fields();
        while (assets.hasNext()) {
            Map.Entry<String, JsonNode> entry = assets.next();
            if (mapLayerId != null && !mapLayerId.equals(entry.getKey())) continue;
            for (JsonNode id : entry.getValue().path("ids")) {
                if (assetId.equals(id.asText())) return true;
            }
        }
        return assetId.equals(wo.path("relatedItemId2").asText(null)) && mapLayerId == null;
    }

    // ------------------------------------------------------------------ attachments and files

    private Reply attachments(Request req) {
        String globalId = req.seg(1);
        if (globalId == null && "GET".equals(req.method)) {
            // attachments?formId=: what the server holds for one form
            String formId = req.query.get("formId");
            ArrayNode result = arr();
            for (JsonNode a : data.array("attachments")) {
                if (formId == null || formId.equals(a.path("relatedId").asText())) {
                    if (!a.path("$deleted").asBoolean(false)) result.add(data.served(a));
                }
            }
            return ok(result);
        }
        ObjectNode record = globalId == null ? null : attachmentByGlobalId(globalId);
        if ("syncStatus".equals(req.seg(2)) && "PUT".equals(req.method)) {
            if (record == null) return notFound("attachment " + globalId);
            record.put("syncStatus", Integer.parseInt(new String(req.body, StandardCharsets.UTF_8).trim()));
            return new Reply(204, null, null);
        }
        if (req.seg(2) == null && "DELETE".equals(req.method)) {
            String relatedId = req.query.get("relatedId");
            if (record == null || (relatedId != null && !relatedId.equals(record.path("relatedId").asText()))) {
                return notFound("attachment " + globalId);
            }
            record.put("$deleted", true);
            data.attachmentFiles.remove(globalId);
            return new Reply(204, null, null);
        }
        return notFound("attachments/" + globalId);
    }

    /** The file store: {gid}/uploadUrl, {gid}/downloadUrl (UploadUrlResponse/DownloadUrlResponse). */
    private Reply files(Request req) {
        if (!authenticate(req)) return unauthorized("Unknown", "Authentication required");
        String globalId = req.seg(0);
        String what = req.seg(1);
        if (globalId == null || what == null || !"GET".equals(req.method)) return notFound("files");
        ObjectNode body = obj();
        if ("uploadUrl".equals(what)) {
            ObjectNode slot = JsonNodeFactory.instance.objectNode();
            slot.put("kind", "attachment");
            slot.put("globalId", globalId);
            slot.put("contentType", req.query.get("contentType"));
            slot.put("name", req.query.get("name"));
            body.put("url", newSlot(slot));
            return ok(body);
        }
        if ("downloadUrl".equals(what)) {
            if (!data.attachmentFiles.containsKey(globalId)) return notFound("file " + globalId);
            String slotId = UUID.randomUUID().toString();
            ObjectNode slot = JsonNodeFactory.instance.objectNode();
            slot.put("kind", "download");
            slot.put("globalId", globalId);
            data.uploadSlots.put(slotId, slot);
            body.put("url", baseUrl + "/uploads/" + slotId);
            return ok(body);
        }
        return notFound("files/" + globalId + "/" + what);
    }

    private String newSlot(ObjectNode slot) {
        String slotId = UUID.randomUUID().toString();
        data.uploadSlots.put(slotId, slot);
        return baseUrl + "/uploads/" + slotId;
    }

    /** The signed slot URLs: PUT stores the file, GET (download slots) reads it. */
    private Reply upload(Request req) {
        ObjectNode slot = req.seg(0) == null ? null : data.uploadSlots.get(req.seg(0));
        if (slot == null) return notFound("upload slot");
        if ("download".equals(slot.path("kind").asText())) {
            if (!"GET".equals(req.method)) return notFound("upload slot");
            return fileReply(req, slot.has("artifactId") ? data.artifactFiles.get(slot.path("artifactId").asText())
                    : data.attachmentFiles.get(slot.path("globalId").asText()));
        }
        if (!"PUT".equals(req.method)) return notFound("upload slot");
        data.uploadSlots.remove(req.seg(0));
        String contentType = req.header("Content-Type");
        if ("attachment".equals(slot.path("kind").asText())) {
            String globalId = slot.path("globalId").asText();
            data.attachmentFiles.put(globalId, new PlatformData.StoredFile(req.body,
                    contentType != null ? contentType : slot.path("contentType").asText(null)));
            ObjectNode record = attachmentByGlobalId(globalId);
            if (record == null) {
                record = data.array("attachments").addObject();
                record.put("globalId", globalId);
                record.put("name", slot.path("name").asText(null));
                record.put("contentType", contentType);
            }
            record.put("size", req.body.length);
            record.remove("$deleted");
        } else {
            // artifacts/uploads: the upload becomes an artifact served by artifacts and transfers/
            newArtifact(slot.path("name").asText(), slot.path("type").asLong(7), slot.path("platforms").asText(null),
                    req.body, contentType != null ? contentType : slot.path("contentType").asText(null));
        }
        return new Reply(200, new byte[0], null);
    }

    private ObjectNode newArtifact(String name, long type, String platforms, byte[] bytes, String contentType) {
        ObjectNode artifact = data.array("artifacts").addObject();
        long id = data.newId();
        artifact.put("id", id);
        artifact.put("name", name);
        artifact.putObject("type").put("id", type);
        artifact.put("size", bytes.length);
        artifact.put("releaseVersion", "1");
        if (platforms != null) {
            ArrayNode list = artifact.putArray("$platforms");
            for (String p : platforms.split(",")) if (!p.isBlank()) list.add(Long.parseLong(p.trim()));
        }
        data.artifactFiles.put(String.valueOf(id), new PlatformData.StoredFile(bytes, contentType));
        return artifact;
    }

    private Reply fileReply(Request req, PlatformData.StoredFile file) {
        if (file == null) return notFound("file");
        byte[] bytes = file.bytes;
        String range = req.header("Range");
        Reply reply;
        if (range != null && range.startsWith("bytes=")) {
            String[] span = range.substring(6).split("-", -1);
            int start = span[0].isEmpty() ? 0 : Integer.parseInt(span[0]);
            int end = span.length > 1 && !span[1].isEmpty() ? Math.min(Integer.parseInt(span[1]), bytes.length - 1) : bytes.length - 1;
            if (start >= bytes.length) {
                reply = new Reply(416, new byte[0], null);
                reply.headers.put("Content-Range", "bytes */" + bytes.length);
                return reply;
            }
            reply = new Reply(206, Arrays.copyOfRange(bytes, start, end + 1), file.contentType);
            reply.headers.put("Content-Range", "bytes " + start + "-" + end + "/" + bytes.length);
        } else {
            reply = new Reply(200, bytes, file.contentType);
        }
        reply.headers.put("Accept-Ranges", "bytes");
        return reply;
    }

    // ------------------------------------------------------------------ artifacts and transfers

    private Reply artifacts(Request req) {
        String second = req.seg(1);
        if (second == null && "GET".equals(req.method)) {
            // artifacts?platform=&orgUnits=
            String platform = req.query.get("platform");
            Set<String> orgUnits = new HashSet<>();
            if (req.query.get("orgUnits") != null) orgUnits.addAll(Arrays.asList(req.query.get("orgUnits").split(",")));
            ArrayNode result = arr();
            for (JsonNode a : data.array("artifacts")) {
                if (platform != null && a.has("$platforms") && !containsText(a.get("$platforms"), platform)) continue;
                if (a.has("$organisationalUnits")) {
                    boolean match = false;
                    for (JsonNode ou : a.get("$organisationalUnits")) match |= orgUnits.contains(ou.asText());
                    if (!match) continue;
                }
                result.add(data.served(a));
            }
            return ok(result);
        }
        if ("uploads".equals(second) && req.seg(2) != null && "GET".equals(req.method)) {
            // artifacts/uploads/{fileName}?type=&content-type=&name=&platforms= → UploadUrlResponse
            ObjectNode slot = JsonNodeFactory.instance.objectNode();
            slot.put("kind", "artifact");
            slot.put("name", req.query.getOrDefault("name", req.seg(2)));
            slot.put("type", Long.parseLong(req.query.getOrDefault("type", "7")));
            slot.put("contentType", req.query.get("content-type"));
            slot.put("platforms", req.query.get("platforms"));
            ObjectNode body = obj();
            body.put("url", newSlot(slot));
            return ok(body);
        }
        ObjectNode artifact = findId(req, "artifacts");
        if (artifact == null) return notFound("artifact " + second);
        // artifacts/{id} (Artifact.refreshArtifact): the artifact with a fresh signed URL of its file
        ObjectNode slot = JsonNodeFactory.instance.objectNode();
        slot.put("kind", "download");
        slot.put("artifactId", artifact.path("id").asText());
        ObjectNode served = (ObjectNode) data.served(artifact);
        served.put("url", newSlot(slot));
        return ok(served);
    }

    private static boolean containsText(JsonNode list, String value) {
        for (JsonNode item : list) if (item.asText().equals(value)) return true;
        return false;
    }

    /** GET transfers/{id}: the artifact's file; POST transfers (multipart "file"): a new artifact. */
    private Reply transfers(Request req) {
        if (req.seg(1) != null && "GET".equals(req.method)) {
            return fileReply(req, data.artifactFiles.get(req.seg(1)));
        }
        if (req.seg(1) == null && "POST".equals(req.method)) {
            String contentType = req.header("Content-Type");
            int b = contentType == null ? -1 : contentType.indexOf("boundary=");
            if (b < 0) return badRequest("multipart body expected");
            Map<String, byte[]> parts = new HashMap<>();
            Map<String, String> fileNames = new HashMap<>();
            parseMultipart(req.body, contentType.substring(b + 9).replace("\"", ""), parts, fileNames);
            byte[] file = parts.get("file");
            if (file == null) return badRequest("file part expected");
            ObjectNode artifact = newArtifact(fileNames.getOrDefault("file", "upload"), 7, null, file, null);
            parts.forEach((k, v) -> {
                if (!"file".equals(k)) artifact.put("$" + k, new String(v, StandardCharsets.UTF_8));
            });
            return ok(data.served(artifact));
        }
        return notFound("transfers");
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, byte[]> parts, Map<String, String> fileNames) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<Integer> marks = new ArrayList<>();
        for (int i = 0; i + delimiter.length <= body.length; i++) {
            boolean match = true;
            for (int j = 0; j < delimiter.length && match; j++) match = body[i + j] == delimiter[j];
            if (match) marks.add(i);
        }
        for (int k = 0; k + 1 < marks.size(); k++) {
            int start = marks.get(k) + delimiter.length + 2; // skip CRLF
            int end = marks.get(k + 1) - 2;                   // CRLF before the next delimiter
            if (start >= end) continue;
            String text = new String(body, start, end - start, StandardCharsets.ISO_8859_1);
            int headerEnd = text.indexOf("\r\n\r\n");
            if (headerEnd < 0) continue;
            String headers = text.substring(0, headerEnd);
            String name = attribute(headers, "name");
            if (name == null) continue;
            String fileName = attribute(headers, "filename");
            if (fileName != null) fileNames.put(name, fileName);
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            content.write(body, start + headerEnd + 4, end - (start + headerEnd + 4));
            parts.put(name, content.toByteArray());
        }
    }

    private static String attribute(String headers, String name) {
        String key = " " + name + "=\"";
        int i = headers.indexOf(key);
        if (i < 0) key = ";" + name + "=\"";
        i = headers.indexOf(key);
        if (i < 0) return null;
        int end = headers.indexOf('"', i + key.length());
        return end < 0 ? null : headers.substring(i + key.length(), end);
    }
}
