/*
 * Stand-in for the TMM positioning app's local service (an external app on the device; it cannot
 * be had). Written from the program's client (com.welvavex.tmmv2.TMMClient): the REST calls
 * GET /api/v1/tmmInfo and GET /api/v1/positionStream?format=locationV2, each with the
 * "Basic base64(sha256(applicationId + UTC time))" token, and the websocket stream on the port the
 * stream call returns, which sends each position as one text frame. It streams the positions it
 * is given and refuses a request whose token does not match the application id.
 */
package stubs.tmm;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public final class TmmServer implements AutoCloseable {
    private final String applicationId;
    private final List<String> positions;
    private final HttpServer api;
    private final ServerSocket stream;
    private final List<Socket> clients = new ArrayList<>();
    /** Paths of the API requests that carried a valid token, in order. */
    public final List<String> accepted = new ArrayList<>();

    private TmmServer(String applicationId, List<String> positions) throws IOException {
        this.applicationId = applicationId;
        this.positions = positions;
        InetAddress loopback = InetAddress.getLoopbackAddress();
        stream = new ServerSocket(0, 5, loopback);
        api = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        api.createContext("/api/v1/tmmInfo", ex -> answer(ex, null,
                "{\"name\":\"TMM stand-in\",\"locationV2Port\":" + stream.getLocalPort() + "}"));
        api.createContext("/api/v1/positionStream", ex -> answer(ex, "format=locationV2",
                "{\"format\":\"locationV2\",\"address\":\"127.0.0.1\",\"port\":" + stream.getLocalPort() + "}"));
        api.start();
        Thread t = new Thread(this::serveStream, "tmm-stream");
        t.setDaemon(true);
        t.start();
    }

    public static TmmServer start(String applicationId, List<String> positions) throws IOException {
        return new TmmServer(applicationId, positions);
    }

    public int apiPort() { return api.getAddress().getPort(); }

    private void answer(HttpExchange ex, String query, String body) throws IOException {
        int status = 200;
        if (!"GET".equals(ex.getRequestMethod())) status = 405;
        else if (!tokenValid(ex.getRequestHeaders().getFirst("Authorization"))) status = 401;
        else if (query != null && !query.equals(ex.getRequestURI().getQuery())) status = 400;
        if (status == 200) synchronized (accepted) { accepted.add(ex.getRequestURI().getPath()); }
        byte[] bytes = (status == 200 ? body : "{\"error\":" + status + "}").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    /** The token hashes the application id with the UTC time to the second; a few seconds of skew pass. */
    private boolean tokenValid(String header) {
        if (header == null || !header.startsWith("Basic ")) return false;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        long now = System.currentTimeMillis();
        for (int s = -2; s <= 1; s++) {
            String time = f.format(new Date(now + s * 1000L));
            try {
                byte[] digest = MessageDigest.getInstance("SHA-256")
                        .digest((applicationId + time).getBytes(StandardCharsets.UTF_8));
                if (header.substring(6).equals(Base64.getEncoder().encodeToString(digest))) return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    private void serveStream() {
        while (!stream.isClosed()) {
            try {
                Socket s = stream.accept();
                synchronized (clients) { clients.add(s); }
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
                String key = null;
                for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                    if (line.toLowerCase().startsWith("sec-websocket-key:")) key = line.substring(18).trim();
                }
                OutputStream out = s.getOutputStream();
                if (key == null) { s.close(); continue; }
                String acceptKey = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                        .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1)));
                out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                        + "Sec-WebSocket-Accept: " + acceptKey + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                for (String p : positions) writeText(out, p);
                out.flush();
            } catch (Exception e) {
                // closed, or a client that went away
            }
        }
    }

    /** One unmasked, final text frame (server to client). */
    private static void writeText(OutputStream out, String text) throws IOException {
        byte[] payload = text.getBytes(StandardCharsets.UTF_8);
        out.write(0x81);
        if (payload.length < 126) {
            out.write(payload.length);
        } else if (payload.length < 65536) {
            out.write(126);
            out.write(payload.length >> 8);
            out.write(payload.length & 0xFF);
        } else {
            out.write(127);
            for (int i = 7; i >= 0; i--) out.write((int) (((long) payload.length) >> (8 * i)) & 0xFF);
        }
        out.write(payload);
    }

    @Override
    public void close() throws IOException {
        api.stop(0);
        stream.close();
        synchronized (clients) { for (Socket s : clients) s.close(); }
    }
}
