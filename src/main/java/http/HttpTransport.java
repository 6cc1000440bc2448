/*
 * Contract for sending GET and POST requests that return an HttpResponse, with session id and user
 * agent as settable state and IOException on failure.
 */
package http;

import java.io.IOException;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

public interface HttpTransport {
    void setSessionId(UUID sessionId);

    void setUserAgent(String userAgent);

    HttpResponse post(URL url, Map<String, String> headers, byte[] content, String contentType)
            throws IOException;

    HttpResponse get(URL pingUrl, Map<String, String> commonHeaders)
            throws IOException;
}
