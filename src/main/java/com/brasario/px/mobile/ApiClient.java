package com.brasario.px.mobile;

import com.brasario.px.mobile.internal.InternalUtils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

/**
 * HTTP calls to the client's server: paths are resolved against the configured base URL, a full
 * URL is used as it is. A POST connection is written to and then closed, which reads the answer
 * (a status of 300 or more throws ApiException); a GET connection can be read at once.
 */
class ApiClient {

    /** Told of every answer that was read, with its request type. */
    interface RequestListener {
        void onResponse(HttpConnection.RequestType type, String body);
    }

    final ApiConfig config;
    private volatile RequestListener listener;

    ApiClient(ApiConfig config) {
        this.config = config;
    }

    void setListener(RequestListener listener) {
        this.listener = listener;
    }

    private URL resolve(String pathOrUrl) throws IOException {
        if (pathOrUrl.startsWith("http://") || pathOrUrl.startsWith("https://")) {
            return new URL(pathOrUrl);
        }
        return new URL(config.baseUrl + pathOrUrl);
    }

    private HttpURLConnection open(String pathOrUrl) throws IOException {
        URL url = resolve(pathOrUrl);
        String proxy = config.getProxy();
        HttpURLConnection connection;
        if (!InternalUtils.isEmpty(proxy) && proxy.contains(":")) {
            int colon = proxy.lastIndexOf(':');
            Proxy p = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxy.substring(0, colon),
                    Integer.parseInt(proxy.substring(colon + 1))));
            connection = (HttpURLConnection) url.openConnection(p);
        } else {
            connection = (HttpURLConnection) url.openConnection();
        }
        connection.setConnectTimeout((int) config.getConnectTimeoutMillis());
        connection.setReadTimeout((int) config.getReadTimeoutMillis());
        connection.setRequestProperty("Content-Type", "application/json");
        return connection;
    }

    /** A POST to write the request body to. */
    HttpConnection openConnection(String pathOrUrl, HttpConnection.RequestType type) throws IOException {
        HttpURLConnection connection = open(pathOrUrl);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        return new HttpConnection(connection, type, null, connection.getOutputStream());
    }

    HttpConnection post(String pathOrUrl, HttpConnection.RequestType type) throws IOException {
        return openConnection(pathOrUrl, type);
    }

    /** A GET whose answer is read from inputStream. */
    HttpConnection get(String pathOrUrl, HttpConnection.RequestType type) throws IOException {
        HttpURLConnection connection = open(pathOrUrl);
        connection.setRequestMethod("GET");
        int code = connection.getResponseCode();
        InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
        return new HttpConnection(connection, type, in, null);
    }

    HttpConnection openUrl(String url, HttpConnection.RequestType type) throws IOException {
        return get(url, type);
    }

    /** A GET whose answer is read into body; a status of 300 or more throws ApiException. */
    HttpConnection fetch(String pathOrUrl, HttpConnection.RequestType type) throws IOException {
        HttpConnection connection = get(pathOrUrl, type);
        try {
            connection.readAnswer();
        } catch (IOException e) {
            connection.close();
            throw e;
        } finally {
            releaseConnection(connection);
        }
        return connection;
    }

    /** Hands the answer of a finished connection to the listener. */
    void releaseConnection(HttpConnection connection) {
        RequestListener l = listener;
        if (l != null && connection != null) {
            l.onResponse(connection.type, connection.responseBody);
        }
    }

    /** An answer with a status of 300 or more. */
    static class ApiException extends IOException {
        final int statusCode;
        final String responseMessage;
        final String responseBody;

        ApiException(int statusCode, String responseMessage, String responseBody) {
            super("HTTP " + statusCode + ": " + responseMessage + ". Response: " + responseBody);
            this.statusCode = statusCode;
            this.responseMessage = responseMessage;
            this.responseBody = responseBody;
        }

        /** The server refused the request itself (4xx). */
        boolean isRejected() {
            return statusCode >= 400 && statusCode < 500;
        }
    }

    static class HttpConnection implements Closeable {

        enum RequestType {
            SETTINGS,
            UPLOAD_EVENTS,
            FETCH_ENGAGEMENTS,
            SYNC_ENGAGEMENTS,
            DOWNLOAD_REMOTE_VERSION,
            SERVER_LOG
        }

        final HttpURLConnection connection;
        final HttpURLConnection urlConnection;
        final RequestType type;
        final InputStream inputStream;
        final OutputStream outputStream;
        String body;
        String responseBody;
        private boolean answered;

        HttpConnection(HttpURLConnection connection, RequestType type, InputStream inputStream, OutputStream outputStream) {
            this.connection = connection;
            this.urlConnection = connection;
            this.type = type;
            this.inputStream = inputStream;
            this.outputStream = outputStream;
        }

        void readAnswer() throws IOException {
            if (answered) {
                return;
            }
            answered = true;
            int code = connection.getResponseCode();
            InputStream in = inputStream != null ? inputStream
                    : (code < 400 ? connection.getInputStream() : connection.getErrorStream());
            String text = in != null ? InternalUtils.readStreamAsString(in) : "";
            body = text;
            responseBody = text;
            if (code >= 300) {
                throw new ApiException(code, connection.getResponseMessage(), text);
            }
        }

        /** Ends the request: a POST's body is sent and the answer read. */
        @Override
        public void close() throws IOException {
            try {
                if (outputStream != null) {
                    outputStream.close();
                    readAnswer();
                }
            } finally {
                connection.disconnect();
            }
        }
    }
}
