/*
 * Stands in for the Cityworks server (its AMS REST services). Not the real server: a small
 * replacement written from the program's Cityworks client (com.welvavex.cityworks.api), serving
 * only the endpoints that client calls, in the forms it sends and reads. It runs on loopback; the
 * program is pointed at it by the global parameter CITYWORKS_API_URL (set it to url()).
 */
package stubs.cityworks;

import com.fasterxml.jackson.core.json.JsonReadFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.json.JsonMapper;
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
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * The HTTP side: every call is a POST to {@code services/<area>/<service>/<method>} with the form
 * fields {@code data} (the request as JSON) and {@code token}, or a multipart body with the same
 * fields and a {@code file} part for uploads. Every answer is the envelope
 * {@code {"Status":0,"Message":...,"Value":...}}, but for downloads, which answer the bytes.
 * Status 0 is success, 1 an error, 2 unauthorized (no token, wrong credentials) and 3 an unknown
 * or expired token (the client then signs in again and repeats the call).
 */
public final class CityworksServer implements AutoCloseable {

    static final JsonMapper JSON = JsonMapper.builder()
            .enable(JsonReadFeature.ALLOW_TRAILING_COMMA)
            .build();

    static final int OK = 0;
    static final int ERROR = 1;
    static final int UNAUTHORIZED = 2;
    static final int INVALID_CREDENTIALS = 3;

    private final HttpServer http;
    private final CityworksStore store;

    private CityworksServer(CityworksStore store, int port) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/services/", this::handle);
        http.start();
    }

    /** Starts a server on loopback (port 0: any free port) holding the records of the data file. */
    public static CityworksServer start(Path dataFile, int port) throws IOException {
        return new CityworksServer(new CityworksStore((ObjectNode) JSON.readTree(dataFile.toFile())), port);
    }

    /** Starts a server on a free loopback port holding the records of the JSON data. */
    public static CityworksServer start(InputStream data) throws IOException {
        return new CityworksServer(new CityworksStore((ObjectNode) JSON.readTree(data)), 0);
    }

    /** The value for CITYWORKS_API_URL: the client appends "services/..." to it. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** What the server holds now under a collection of the data file (a copy), e.g. "WorkOrders". */
    public JsonNode records(String collection) {
        synchronized (store) {
            return store.list(collection).deepCopy();
        }
    }

    @Override
    public void close() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String endpoint = exchange.getRequestURI().getPath().substring("/services/".length());
        Map<String, byte[]> fields = new HashMap<>();
        String fileName = null;
        try {
            byte[] body = readAll(exchange.getRequestBody());
            String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (contentType.startsWith("multipart/form-data")) {
                fileName = parseMultipart(body, contentType, fields);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), fields);
            }
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                parseForm(query, fields);
            }
        } catch (RuntimeException e) {
            send(exchange, envelope(ERROR, "Malformed request: " + e.getMessage(), null));
            return;
        }
        String data = text(fields.get("data"));
        String token = text(fields.get("token"));
        CityworksStore.Call call;
        try {
            JsonNode request = data == null || data.isBlank() ? JSON.createObjectNode() : JSON.readTree(data);
            call = new CityworksStore.Call(endpoint, request, fields.get("file"), fileName);
        } catch (IOException e) {
            send(exchange, envelope(ERROR, "The data is not JSON: " + e.getMessage(), null));
            return;
        }
        synchronized (store) {
            if (!endpoint.startsWith("General/Authentication/")) {
                if (token == null || token.isBlank()) {
                    send(exchange, envelope(UNAUTHORIZED, "A token is required", null));
                    return;
                }
                call.user = store.userOfToken(token);
                if (call.user == null) {
                    send(exchange, envelope(INVALID_CREDENTIALS, "Invalid or expired token", null));
                    return;
                }
            }
            Object value;
            try {
                value = store.serve(call);
            } catch (CityworksStore.Failure f) {
                send(exchange, envelope(f.status, f.getMessage(), null));
                return;
            } catch (RuntimeException e) {
                send(exchange, envelope(ERROR, String.valueOf(e), null));
                return;
            }
            if (value instanceof byte[]) {
                byte[] bytes = (byte[]) value;
                exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
                exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
                return;
            }
            send(exchange, envelope(OK, null, (JsonNode) value));
        }
    }

    private static ObjectNode envelope(int status, String message, JsonNode value) {
        ObjectNode answer = JSON.createObjectNode();
        answer.put("Status", status);
        if (message != null) {
            answer.put("Message", message);
        }
        if (value != null) {
            answer.set("Value", value);
        }
        return answer;
    }

    private static void send(HttpExchange exchange, JsonNode answer) throws IOException {
        byte[] bytes = JSON.writeValueAsBytes(answer);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String text(byte[] bytes) {
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, byte[]> fields) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            fields.put(name, value.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Splits a multipart/form-data body into its fields; answers the file name of the file part. */
    private static String parseMultipart(byte[] body, String contentType, Map<String, byte[]> fields) {
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            throw new IllegalArgumentException("multipart without boundary");
        }
        String boundary = contentType.substring(at + "boundary=".length()).split(";")[0].replace("\"", "").trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        String fileName = null;
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length;
            if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
                break;
            }
            partStart += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            String headers = new String(body, partStart, headersEnd - partStart, StandardCharsets.UTF_8);
            int contentEnd = next - 2; // CRLF before the next delimiter
            byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, contentEnd));
            String name = headerParameter(headers, "name");
            if (name != null) {
                fields.put(name, content);
                String file = headerParameter(headers, "filename");
                if (file != null) {
                    fileName = file;
                }
            }
            start = next;
        }
        return fileName;
    }

    private static String headerParameter(String headers, String parameter) {
        for (String piece : headers.split(";|\r\n")) {
            String p = piece.trim();
            if (p.startsWith(parameter + "=")) {
                return p.substring(parameter.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** Runs the server alone: {@code CityworksServer <data.json> [port]}; prints its URL. */
    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: CityworksServer <data.json> [port]");
            System.exit(2);
        }
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        CityworksServer server = start(Paths.get(args[0]), port);
        System.out.println("Cityworks stand-in at " + server.url() + " (set CITYWORKS_API_URL to it)");
        Thread.currentThread().join();
    }
}
