/*
 * Builds and runs HTTP calls to web services in two ways: an instance path over HttpURLConnection,
 * and static factories that return Spring RestTemplate objects. In the instance path, execute
 * builds the URL from the subclass's getBaseUrl and an encoded query string, then configures the
 * connection. It chooses a bearer or basic Authorization header, writes any body, checks the
 * status through handleResponse, and finally reads the result through parseResponse. The template
 * factories set up JSON conversion, proxy and timeouts, and may add an interceptor that attaches
 * authorization and client-version headers to each request. Both paths read session and token
 * singletons at call time, and both turn error statuses into WebServiceException.
 */
package com.welvavex.util.android.ws;

import android.util.Log;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.Base64Encoder;
import com.welvavex.common.util.BaseNetworkUtils;
import com.welvavex.common.util.StreamUtils;
import com.welvavex.common.util.TextUtils2;
import com.welvavex.unity.State;
import com.welvavex.unity.data.Credentials;
import com.welvavex.unity.model.config.AuthenticationResponse;
import com.welvavex.unity.ws.TokenManager;
import com.welvavex.util.android.JsonMapper;
import com.welvavex.util.android.ui.UiMessage;
import http.TimeoutRequestFactory;
import text.StringUtils2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.http.HttpRequest;
import org.springframework.http.HttpStatus;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.http.client.InterceptingClientHttpRequestFactory;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;

/**
 * Represents a call to a web service. Subclasses implement {@link #getBaseUrl()} to
 * specify the base URL, then may override {@link #parseResponse(HttpURLConnection)}
 * to handle the response if {@link #readResponseBody} is insufficient.
 */
public abstract class WebServiceRequest {

    /**
     * Appears only in log lines and exception messages, to tell which call produced them.
     */
    protected final String taskName;
    /**
     * When false, buildQueryString turns each '+' into "%20". URLEncoder writes a literal '+' as
     * "%2B", so only spaces are affected.
     */
    private final boolean encodeSpaceAsPlus;

    /**
     * Level passed to AppLog.writeLog for the request line that execute logs; subclasses may raise
     * or lower it.
     */
    protected int logLevel = 4;
    /**
     * Only shown in execute's request log line; it is -1 when the single-argument constructor is
     * used.
     */
    private final long asyncTaskId;
    
    /**
     * Everything before the '?' in the request URL; buildUrl appends the query string to it
     * unchanged.
     */
    protected abstract String getBaseUrl();

    /**
     * Uses -1 as the task id and encodes spaces as '+'.
     */
    public WebServiceRequest(String taskName) {
        this(taskName, -1);
    }

    public WebServiceRequest(String taskName, long asyncTaskId) {
        this(true, taskName, asyncTaskId);
    }
    
    public WebServiceRequest(boolean encodeSpaceAsPlus, String taskName, long asyncTaskId) {
        this.encodeSpaceAsPlus = encodeSpaceAsPlus;
        this.taskName = taskName;
        this.asyncTaskId = asyncTaskId;
    }

    /**
     * Returns normally only for 200, 201, 202, 203, 204 and 206. For any other code it reads the
     * body with readResponseBody and hands it to throwForResponseCode, which throws for every such
     * code. If reading the body fails, the error is logged and the body passed on is null.
     */
    public static void checkResponseCode(int responseCode, HttpURLConnection conn, final String taskName)
            throws WebServiceException {
        switch(responseCode) {
        case HttpURLConnection.HTTP_OK:
        case HttpURLConnection.HTTP_CREATED:
        case HttpURLConnection.HTTP_ACCEPTED:
        case HttpURLConnection.HTTP_NOT_AUTHORITATIVE:
        case HttpURLConnection.HTTP_NO_CONTENT:
        case HttpURLConnection.HTTP_PARTIAL:
            return;
        default:
            break;
        }
        String responseBody = null;
        try {
            responseBody = readResponseBody(conn, taskName);
        } catch (IOException e) {
            AppLog.logErrorWithException("Failed to parse unauthorized response: " + e.getMessage(), e);
        }
        throwForResponseCode(responseCode, responseBody, taskName);
    }
    
    /**
     * Taken fresh on each call, so a change to the shared network settings applies to the next
     * template or connection; execute treats a null result as a direct connection.
     */
    private static Proxy getProxy() {
    	return BaseNetworkUtils.getInstance().getProxy();
    }

    /**
     * Uses the session's current credentials and client protocol version, with a 10 s connect
     * timeout and a 120 s read timeout.
     */
    public static RestTemplate createDefaultTemplate() {
        String mobileHostVersion = State.getSession().getDevClientProtocolVersion();
        return createAuthenticatedTemplate(State.getSession().getCredentials(), mobileHostVersion,  10000, 120000);
    }

    public static RestTemplate createTemplate(int connectTimeoutMs, int readTimeoutMs) {
        String mobileHostVersion = State.getSession().getDevClientProtocolVersion();
        return createAuthenticatedTemplate(State.getSession().getCredentials(), mobileHostVersion, connectTimeoutMs, readTimeoutMs);
    }

    /**
     * An interceptor is installed only if there is a username, credentials with authentication, a
     * client version, or a non-empty stored token string; otherwise the plain JSON template sends
     * no auth or version headers. Wrapping the existing request factory keeps the timeouts and
     * proxy set by createJsonTemplate. Credentials and version are fixed when the template is
     * created, but tokens are looked up again on each request.
     */
    public static RestTemplate createAuthenticatedTemplate(final Credentials credentials, final String mobileHostVersion, int connectTimeoutMs, int readTimeoutMs) {
        RestTemplate restTemplate = createJsonTemplate(connectTimeoutMs, readTimeoutMs);
        if (credentials != null && credentials.getUsername() != null ||
            credentials != null && credentials.hasAuthentication() ||
            mobileHostVersion != null ||
            !StringUtils2.isEmpty(TokenManager.getInstance().getTokenString())) {
            ClientHttpRequestInterceptor interceptor = ((ClientHttpRequestInterceptor) (httpRequest, bytes, clientHttpRequestExecution) -> applyAuthentication(credentials, mobileHostVersion, httpRequest, bytes, clientHttpRequestExecution));
            InterceptingClientHttpRequestFactory authenticationFactory = new InterceptingClientHttpRequestFactory(
                    restTemplate.getRequestFactory(), Collections.singletonList(interceptor));
            restTemplate.setRequestFactory(authenticationFactory);
        }
        return restTemplate;
    }

    /**
     * A JSON converter over the application's object mapper (the served converter takes its mapper
     * through a setter).
     */
    public static MappingJackson2HttpMessageConverter createJsonConverter() {
        final MappingJackson2HttpMessageConverter converter = new MappingJackson2HttpMessageConverter();
        converter.setObjectMapper(JsonMapper.getMapper());
        return converter;
    }

    /**
     * Unlike createConfiguredTemplate, this uses SimpleClientHttpRequestFactory with request-body
     * buffering off, so bodies are streamed to the connection instead of being held in memory
     * first.
     */
    public static RestTemplate createSimpleTemplate(int connectTimeoutMs, int readTimeoutMs) {
        // support Json in responses
        final MappingJackson2HttpMessageConverter jsonMessageConverter = createJsonConverter();
        // Only the JSON converter is registered, so request and response bodies are handled only
        // when they map to JSON.
        final List<HttpMessageConverter<?>> messageConverters = Collections.singletonList(jsonMessageConverter);
        SimpleClientHttpRequestFactory requestFactory = new SimpleClientHttpRequestFactory();
        requestFactory.setBufferRequestBody(false);
        requestFactory.setConnectTimeout(connectTimeoutMs);
        requestFactory.setReadTimeout(readTimeoutMs);
        requestFactory.setProxy(getProxy());
        RestTemplate restTemplate = new RestTemplate();
        restTemplate.setMessageConverters(messageConverters);
        restTemplate.setRequestFactory(requestFactory);
        // the served Spring Android (1.0.1) starts with no interceptor list; the upload adds to it
        restTemplate.setInterceptors(new ArrayList<>());
        return restTemplate;
    }

    public static RestTemplate createJsonTemplate(int connectTimeoutMs, int readTimeoutMs) {
        // support Json in responses
        final MappingJackson2HttpMessageConverter jsonMessageConverter = createJsonConverter();
        final List<HttpMessageConverter<?>> messageConverters = Collections.singletonList(jsonMessageConverter);
        return createConfiguredTemplate(connectTimeoutMs, readTimeoutMs, messageConverters);
    }

    /**
     * The caller chooses the converters; the factory receives the given timeouts and the current
     * proxy.
     */
    public static RestTemplate createConfiguredTemplate(final int connectTimeoutMs, final int readTimeoutMs, final List<HttpMessageConverter<?>> messageConverters) {
        TimeoutRequestFactory requestFactory = new TimeoutRequestFactory();
        requestFactory.setConnectTimeout(connectTimeoutMs);
        requestFactory.setReadTimeout(readTimeoutMs);
        requestFactory.setProxy(getProxy());
        RestTemplate restTemplate = new RestTemplate();
        restTemplate.setMessageConverters(messageConverters);
        restTemplate.setRequestFactory(requestFactory);
        // as createSimpleTemplate: an upload (TelogAttachmentUploadTask's authenticated template) adds to the list
        restTemplate.setInterceptors(new ArrayList<>());
        return restTemplate;
    }

    /**
     * Picks one of two paths. The first applies when there is a username and either the
     * credentials have authentication or the login type is "Arcgis Online", or when the login type
     * is "Arcgis Enterprise". It sends the token from getAuthToken as Bearer if there is one;
     * otherwise it fails with 401 when a tenant is set, or falls back to Basic. Any other case
     * uses the stored token string directly. Example: username "u", no authentication and a
     * different login type takes that second path.
     */
    private static ClientHttpResponse applyAuthentication(final Credentials credentials, final String mobileHostVersion, final HttpRequest httpRequest, final byte[] bytes, final ClientHttpRequestExecution execution) throws IOException {
        if (credentials != null && credentials.getUsername() != null && (credentials.hasAuthentication() || "Arcgis Online".equals(State.getSession().getLoginType())) ||
                "Arcgis Enterprise".equals(State.getSession().getLoginType())) {
                        String token = TokenManager.getInstance().getAuthToken(credentials);
                        if (token != null) {
                                httpRequest.getHeaders().add("Authorization", "Bearer " + token);
                        } else {
                                if (credentials.getTenant() != null) {
                                        throw new HttpClientErrorException(HttpStatus.UNAUTHORIZED, "Failed to fetch Unity token.");
                                } else {
                                        httpRequest.getHeaders().add("Authorization", TextUtils2.basicAuthHeader(credentials.getUsername(), credentials.getPassword()));
                                }

                        }
                } else {
                        // This path is also taken when credentials are null, so the request
                        // depends only on the token already held by TokenManager.
                        if(TokenManager.getInstance().getTokenString() == null) {
                                throw new HttpClientErrorException(HttpStatus.UNAUTHORIZED, "Failed to fetch Unity token.");
                        }
                        else {
                                httpRequest.getHeaders().add("Authorization", "Bearer " + TokenManager.getInstance().getTokenString());
                        }
                }
        // The same version value is sent under both header families, so a server reading either
        // prefix sees the client platform and version.
        if (mobileHostVersion != null) {
                httpRequest.getHeaders().add("WelvavexConnect-Client-Platform", "Android");
                httpRequest.getHeaders().add("WelvavexConnect-Client-Version", mobileHostVersion);

                httpRequest.getHeaders().add("WelvavexUnity-Client-Platform", "Android");
                httpRequest.getHeaders().add("WelvavexUnity-Client-Version", mobileHostVersion);
        }
        // Headers are added before the request continues, so the following interceptors and the
        // request factory send them.
        return execution.execute(httpRequest, bytes);
    }

    /**
     * Reads the normal stream for codes below 400 and the error stream from 400 up. The error
     * stream can be null, and the body is then the empty string. Data is read in 16 KiB chunks
     * into memory. The stream is closed in the finally block even if a read fails.
     */
    private static String readResponseBody(HttpURLConnection conn, final String taskName) throws IOException {
        final int BUFFER_SIZE = 16384;
        byte[] buffer = new byte[BUFFER_SIZE];
        ByteArrayOutputStream sb = new ByteArrayOutputStream();

        long startMillis = System.currentTimeMillis();
        
        int responseCode = conn.getResponseCode();
        InputStream is = null;
        long readCount = 0;
        try {
            is = (responseCode < 400) ? conn.getInputStream() : conn.getErrorStream();

            if (is != null) {
                for (;;) {
                    int n = is.read(buffer);
                    
                    if (n == -1) {
                        break;
                    }
                    readCount += n;
                    
                    sb.write(buffer, 0, n);
                }
            }
        } finally {
            if (is != null) {
                is.close();
            }
        }
        // decoded once whole, so a character split between two reads stays whole
        String responseBody = sb.toString("UTF-8");
        
        // Timing and body are logged only at debug level. Bodies of 50000 bytes or more are left
        // out, while the byte count and time are still logged.
        if (AppLog.isLoggable(Log.DEBUG)) {
            long endMillis = System.currentTimeMillis();
            
            AppLog.logDebug("HTTP " + taskName + " response code " + responseCode + 
                    " read " + readCount + " byte(s) in " + (endMillis - startMillis) + "");
            if (readCount < 50000) {
                // skip logging large response bodies
                AppLog.logDebug("HTTP " + taskName + " response code " + responseCode + ": ");
                AppLog.logDebug(responseBody);
            }
        }
        
        return responseBody;
    }

	/**
	 * For success codes it logs a fatal message and returns without throwing. For every other code
	 * it throws a WebServiceException whose status depends on the code. Example: 503 falls to the
	 * default and gives UNKNOWN, and the body is logged.
	 */
	public static void throwForResponseCode(int responseCode, String responseBody, final String taskName) throws WebServiceException {
        switch(responseCode) {
        case HttpURLConnection.HTTP_OK:
        case HttpURLConnection.HTTP_CREATED:
        case HttpURLConnection.HTTP_ACCEPTED:
        case HttpURLConnection.HTTP_NOT_AUTHORITATIVE:
        case HttpURLConnection.HTTP_NO_CONTENT:
        case HttpURLConnection.HTTP_PARTIAL:
            AppLog.logFatal("throwException called for non-error response code!");
            return;
        case HttpURLConnection.HTTP_UNAUTHORIZED:
            // Stays the result if the body is not JSON, has no type, or fails to parse.
            WebServiceException.ErrorStatus status = WebServiceException.ErrorStatus.UNAUTHORIZED_UNKNOWN;
            
            AppLog.logInfo("Unauthorized raw response: " + responseBody);            

            String message = null;
            try {
                AuthenticationResponse response = JsonMapper.getMapper().readValue(responseBody, AuthenticationResponse.class);
                if (response != null && response.getType() != null) {
                    AppLog.logDebug(response.toString());
                    // The server-declared type decides the error status. Its description is shown
                    // to the user only when the type is Unknown, because message stays null for
                    // other types.
                    status = response.getTypeEnum().getErrorStatus();
                    if (response.getTypeEnum() == AuthenticationResponse.Type.Unknown) {
                        message = response.getDescription();
                    }
                }
            } catch (IOException e) {
                AppLog.logErrorWithException("Failed to parse unauthorized response: " + e.getMessage(), e);
            }
            
            UiMessage uiMessage = null;
            if (message != null) {
                uiMessage = new UiMessage(null, message);
            }
            throw new WebServiceException(status, uiMessage, "HTTP " + taskName + " response code: " + responseCode, null);
        // 504 maps to TIMEOUT, 403 to FORBIDDEN and 404 to ERROR_PERMANENT. None of these carries
        // the body or a UI message.
        case HttpURLConnection.HTTP_GATEWAY_TIMEOUT:
            throw new WebServiceException(
                WebServiceException.ErrorStatus.TIMEOUT, 
                "HTTP " + taskName + " response code: " + responseCode);            
        case HttpURLConnection.HTTP_FORBIDDEN:
            throw new WebServiceException(
                WebServiceException.ErrorStatus.FORBIDDEN, 
                "HTTP " + taskName + " response code: " + responseCode);            
        case HttpURLConnection.HTTP_NOT_FOUND:
			    throw new WebServiceException(
					WebServiceException.ErrorStatus.ERROR_PERMANENT,
					"HTTP " + taskName + " response code: " + responseCode);
        default:
            AppLog.logError("Error response code from server, response body: " + responseBody);
            throw new WebServiceException(WebServiceException.ErrorStatus.UNKNOWN, "HTTP " + taskName + " response code: " + responseCode);
        }
    }
    
    /**
     * Hook called by execute before parseResponse. A subclass can override it to accept further
     * status codes or map them differently; throwing here stops execute before the body is parsed.
     */
    protected void handleResponse(int responseCode, HttpURLConnection conn) throws WebServiceException {
        WebServiceRequest.checkResponseCode(responseCode, conn, this.taskName);
    }

    public int getLogLevel() {
        return logLevel;
    }

    /**
     * Walks the map in its own iteration order, joining pairs with '&'. Keys and values are
     * form-encoded in windows-1252, and a null value gives just the key with no '='. Example:
     * {q="a b", flag=null} gives "q=a+b&flag", or "q=a%20b&flag" when encodeSpaceAsPlus is false.
     * An encoding failure is only logged, and the loop goes on with the next pair.
     */
    protected String buildQueryString(Map<String, String> urlParameters) {
        StringBuilder queryStringBuilder = new StringBuilder();

        for (Map.Entry<String, String> parameter : urlParameters.entrySet()) {
            String key = parameter.getKey();
            String value= parameter.getValue();

            try {
                String encodedKey = URLEncoder.encode(key, "windows-1252");
                if (queryStringBuilder.length() > 0) {
                    queryStringBuilder.append('&');
                }
                queryStringBuilder.append(encodedKey);

                if (value != null) {
                    String encodedValue = URLEncoder.encode(value, "windows-1252");
                    queryStringBuilder.append('=');
                    queryStringBuilder.append(encodedValue);
                }
            } catch (UnsupportedEncodingException e) {
                AppLog.logFatalWithException(
                    "Unexpected error encoding '" + key + "'" + (value==null?"":" / '" + value + "'") + "" +
                    "windows-1252" + " for HTTP " + taskName + 
                    " request", e);
            }
        }

        String queryString = queryStringBuilder.toString();
        if (!encodeSpaceAsPlus) {
            queryString = queryString.replace("+", "%20");
        }
        
        return queryString;
    }

    /**
     * Used both by configureConnection to set the request method and by execute's request log
     * line; subclasses override it for other verbs.
     */
    protected String getMethod() {
        return "GET";
    }

    /**
     * Create HTTP request URL using {@link #getBaseUrl()} and {@link #buildQueryString(Map)}
     */
    protected String buildUrl(Map<String, String> urlParameters) {
        // The '?' is added only when there is at least one parameter, so a null or empty map gives
        // exactly the base URL.
        return getBaseUrl() + 
                (urlParameters!=null && !urlParameters.isEmpty() ? "?" + buildQueryString(urlParameters) : "") +
                "";       
    }

    /**
     * Called by execute only after handleResponse has accepted the status. The default returns the
     * body as a String; overrides may return any type, and executeForString turns it back into
     * text.
     */
    protected Object parseResponse(HttpURLConnection conn) throws IOException {
        return readResponseBody(conn, this.taskName);
    }

    /**
     * Call the API.
     *
     * @param urlParameters query parameters
     * @param credentials to use for the API call; these are used to setup bearer token or HTTP BASIC authentication.
     * @param content optional: request body to be written to {@link HttpURLConnection#getOutputStream()}
     * @return the results
     *
     * @throws java.io.IOException
     */
    public String executeForString(
            Map<String, String> urlParameters, Credentials credentials, String content) throws IOException {
        
        InputStream contentStream = null;
        long contentLength = 0;
        if (content != null) {
            // Encodes with the platform default charset, so contentLength counts bytes rather than
            // characters; for example "é" is two bytes in UTF-8.
            byte[] bytes = content.getBytes();
            contentStream = new ByteArrayInputStream(bytes);
            contentLength = bytes.length;
        }
        
        final Object result = execute(urlParameters, credentials, contentStream, contentLength);
        // A null result from parseResponse becomes the text "null".
        return String.valueOf(result);
    }

    /**
     * Call the API.
     *
     * @param urlParameters query parameters
     * @param credentials to use for the API call; these are used to setup bearer token or HTTP BASIC authentication.
     * @param content optional: stream to be written to {@link HttpURLConnection#getOutputStream()}
     * @param contentLength if {@code content} is non-null, indicates the length to be submitted (i.e. the number of bytes
     * to read before producing an End Of Stream on {@code content})
     * @return the results
     *
     * @throws java.io.IOException
     */
    protected Object execute(Map<String, String> urlParameters, Credentials credentials, InputStream content, long contentLength) throws IOException {
        // Builds the URL from buildUrl, so a malformed base URL fails here before anything is
        // logged or opened.
        URL url = new URL(buildUrl(urlParameters));
        
        // Includes the username but never the password.
        String message = "HTTP " + taskName + " " + this.asyncTaskId + 
                " request: " + this.getMethod() + " " + 
                (credentials==null ? "" : credentials.getUsername() + "@") + url.toExternalForm();
        AppLog.writeLog(getLogLevel(), message, false);

        HttpURLConnection conn;
        final Proxy proxy = getProxy();
		if (proxy != null) {
			conn = (HttpURLConnection) url.openConnection(proxy);
		} else {
			conn = (HttpURLConnection) url.openConnection();
		}
        // Method, timeouts and headers have to be set before connect(), because HttpURLConnection
        // rejects these changes once it is connected.
        configureConnection(conn);

        // prefer a bearer token
        String token = TokenManager.getInstance().getAuthToken(credentials);
        if (token != null) {
            conn.setRequestProperty("Authorization", "Bearer " + token);
        }
        // otherwise fall back to basic authentication
        else if (credentials != null && credentials.getUsername() != null) {
            // A username without a password fails before any network activity.
            if (credentials.getPassword() == null) {
                throw new IllegalArgumentException("Password must be supplied if username is supplied");
            }
            conn.setRequestProperty("Authorization", 
                "Basic " +
                Base64Encoder.encode((credentials.getUsername() + ":" + credentials.getPassword()).getBytes()));
        }

        // Output mode and the length header must be set before connect(); the length comes from
        // the caller and is not checked against the stream.
        if (content != null) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Length", String.valueOf(contentLength));
        }
        
        // Only timeouts and refused connections become WebServiceException; other IOExceptions
        // propagate unchanged.
        try {
            conn.connect();
        } catch (SocketTimeoutException ste) {
            throw new WebServiceException(
                WebServiceException.ErrorStatus.TIMEOUT,
                "HTTP " + taskName + " request: " + ste.getMessage(), ste);
        } catch (ConnectException ce) {
        	 throw new WebServiceException(
     	            WebServiceException.ErrorStatus.ERROR_TRANSIENT,
     	            "Connection error for HTTP " + taskName + " request: " + ce.getMessage(), ce);
        }
        
        if (content != null) {
            writeRequestBody(conn, content);
        }
        
        // Waits for the server's reply after the body has been sent.
        final int responseCode = conn.getResponseCode();

        try {
            handleResponse(responseCode, conn);
        } catch (WebServiceException wse) {
            // At debug level the body is read again so that it reaches the log; a failure to read
            // it does not hide the original exception.
            if (AppLog.isLoggable(Log.DEBUG)) {
                try {
                    // read the body so that it gets logged
                    WebServiceRequest.readResponseBody(conn, this.taskName);
                } catch (IOException ioe) {
                    // ignore
                }
            }
            throw wse;
        }
        
        Object data = parseResponse(conn);

        // Called after parseResponse returns, so parseResponse must have read everything it needs
        // from the connection by then.
        conn.disconnect();

        return data;
    }
    
    /**
     * Copies the body in 16 KiB chunks and closes the connection's output stream, which ends the
     * request body.
     */
    protected void writeRequestBody(HttpURLConnection conn, InputStream content) throws IOException {
        OutputStream contentOstream = conn.getOutputStream();
        StreamUtils.copyStream(content, contentOstream, 16384, null, null);
        contentOstream.close();
    }

    /**
     * If the method is rejected, the failure is only logged and the connection keeps its previous
     * method. Timeouts match createDefaultTemplate (10 s connect, 120 s read). "Connection: close"
     * asks the server not to keep the connection open for reuse.
     */
    protected void configureConnection(HttpURLConnection conn) {
        String method = getMethod();
        try {
            conn.setRequestMethod(method);
        } catch (ProtocolException e) {
            AppLog.logFatalWithException("Invalid protocol '" + method + "' for HTTP " + taskName + " request", e);
        }
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(120000);

        conn.setRequestProperty("Connection", "close");
        conn.setRequestProperty("Accept", "*/*");

        // follow redirects
        conn.setInstanceFollowRedirects(true);
    }
    
}
