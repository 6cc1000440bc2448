/*
 * Holds one HTTP result (status code, body and header map), fixed in the constructor and read back
 * through getters.
 */
package http;

import java.util.List;
import java.util.Map;

public class HttpResponse {

    private final Map<String, List<String>> mResponseHeaders;
    private final String mResponseBody;
    private final int mStatusCode;

    /**
     * The header map is stored by reference, so later changes by the caller are visible through
     * getResponseHeaders.
     */
    public HttpResponse(int statusCode,
                        String responseBody,
                        Map<String, List<String>> responseHeaders) {
        mStatusCode = statusCode;
        mResponseBody = responseBody;
        mResponseHeaders = responseHeaders;
    }

    public String getResponseBody() {
        return mResponseBody;
    }

    public Map<String,List<String>> getResponseHeaders() {
        return mResponseHeaders;
    }

    public int getStatusCode() {
        return mStatusCode;
    }
}
