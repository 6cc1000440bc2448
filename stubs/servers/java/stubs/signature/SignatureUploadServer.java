/*
 * Stand-in for the signature upload endpoint that the signature library's caller names in the
 * UploadURL extra (a server of the caller's choosing; none can be had). Written from the library's
 * uploader: it takes a POST of "binary/octet-stream" at /signatures, keeps the body, and answers
 * 200 when the body is a PNG image, 400 when it is not; any other path is 404.
 */
package stubs.signature;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class SignatureUploadServer implements AutoCloseable {
    private static final byte[] PNG_SIGNATURE = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'};
    private final HttpServer server;
    /** The PNG images received, in order. */
    public final List<byte[]> received = new ArrayList<>();

    private SignatureUploadServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            int status;
            if (!"/signatures".equals(ex.getRequestURI().getPath())) {
                status = 404;
            } else if (!"POST".equals(ex.getRequestMethod())) {
                status = 405;
            } else {
                byte[] body;
                try (InputStream in = ex.getRequestBody()) { body = in.readAllBytes(); }
                boolean png = body.length > PNG_SIGNATURE.length
                        && Arrays.equals(Arrays.copyOf(body, PNG_SIGNATURE.length), PNG_SIGNATURE);
                if (png) synchronized (received) { received.add(body); }
                status = png ? 200 : 400;
            }
            ex.sendResponseHeaders(status, -1);
            ex.close();
        });
        server.start();
    }

    public static SignatureUploadServer start() throws IOException {
        return new SignatureUploadServer();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
