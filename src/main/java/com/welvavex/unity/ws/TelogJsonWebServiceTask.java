/*
 * Adds the app's client headers to each request and turns server failures into errors the user can
 * see. handleResponse raises an upgrade-required error on HTTP 426, lets HTTP 500 through so that
 * parseResponse can read the error body, and hands every other code to the superclass. For a 500,
 * parseResponse reads the error stream through extractErrorMessage. That method tries three JSON
 * fields in turn and, when the body isn't JSON, cuts the message out of an HTML error page. Either
 * way the call ends in a WebServiceException.
 */
package com.welvavex.unity.ws;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.welvavex.common.Platform;
import com.welvavex.common.json.IJsonObject;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.State;
import com.welvavex.unity.data.Credentials;
import com.welvavex.unity.StringResources;
import com.welvavex.util.android.JsonMapper;
import com.welvavex.util.android.ui.UiMessage;
import com.welvavex.util.android.ws.JsonWebServiceTask;
import com.welvavex.util.android.ws.WebServiceException;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import text.StringUtils2;

public class TelogJsonWebServiceTask<T extends IJsonObject> extends JsonWebServiceTask<T>
{
    public TelogJsonWebServiceTask(Class<T> responseInstanceClass, String apiURL, String apiMethod, String recommendedErrorString, Credentials credentials)
    {
        super(responseInstanceClass, apiURL, apiMethod, recommendedErrorString, credentials);
    }

    /**
     * Extracts the error message from a server error response.
     * @param inputStream error stream to read the response from
     * @return the error message, or null if none was found
     * @throws java.io.IOException if the response can't be parsed
     */
    private static String extractErrorMessage(InputStream inputStream) throws IOException
    {
        // Stays null unless one of the JSON fields or the HTML fallback yields non-empty text, in
        // which case the caller builds its error without a UI message.
        String errorMessage = null;
        JsonNode errorJson;
        InputStream buffIs = new BufferedInputStream(inputStream);
        // Marking before parsing lets readStreamAsString rewind to the start of the body if JSON
        // parsing fails; the 100000-byte limit bounds how far the parser may read before that
        // rewind stops working.
        buffIs.mark(100000);

        // First, try and parse errors out of rich JSON error field...
        try
        {
            JsonParser jp = new JsonFactory().createParser(buffIs);
            errorJson = JsonMapper.getMapper().readTree(jp);
            if (errorJson != null)
            {
                // The three lookups run in priority order: errors.exception, then a top-level
                // field whose name is literally exception.stackTrace (get takes a field name, not
                // a path), then response_status. Each later one runs only while errorMessage is
                // still null, so the first non-empty text value wins.
                JsonNode richErrorArray = errorJson.get("errors");
                if (richErrorArray != null)
                {
                    final JsonNode errorsMessageJsonNode = richErrorArray.get("exception");
                    // Non-text nodes and empty strings are skipped so that the next field still
                    // gets its turn.
                    if (errorsMessageJsonNode != null && errorsMessageJsonNode.isTextual())
                    {
                        final String jsonErrorMessage = errorsMessageJsonNode.textValue();
                        if (!StringUtils2.isEmpty(jsonErrorMessage))
                        {
                            errorMessage = jsonErrorMessage;
                        }
                    }
                }
                if (errorMessage == null)
                {
                    final JsonNode simpleExceptionMessageNode = errorJson.get("exception.stackTrace");
                    if (simpleExceptionMessageNode != null && simpleExceptionMessageNode.isTextual())
                    {
                        final String jsonErrorMessage = simpleExceptionMessageNode.textValue();
                        if (!StringUtils2.isEmpty(jsonErrorMessage))
                        {
                            errorMessage = jsonErrorMessage;
                        }
                    }
                }
                if (errorMessage == null)
                {
                    final JsonNode oldStyleResponseStatusNode = errorJson.get("response_status");
                    if (oldStyleResponseStatusNode != null && oldStyleResponseStatusNode.isTextual())
                    {
                        final String jsonErrorMessage = oldStyleResponseStatusNode.textValue();
                        if (!StringUtils2.isEmpty(jsonErrorMessage))
                        {
                            errorMessage = jsonErrorMessage;
                        }
                    }
                }
            }
        } catch (IOException e)
        {
            // Couldn't parse JSON, fall back to basic error parsing...
            final String responseString = readStreamAsString(buffIs);
            // The fallback expects an HTML error page that carries the URL-encoded message after
            // this marker; without the marker, the raw body is logged and the original parse
            // exception is rethrown.
            final String errorPageMarker = "Error%20encountered%20using%20Welvavex%20Unity&body='";
            if (responseString != null && responseString.contains(errorPageMarker))
            {
                // Newlines are swapped for a placeholder first because . in the regexes below
                // doesn't match line breaks; this lets .* strip everything up to the marker across
                // lines, and the placeholder turns back into real newlines afterwards.
                String modifiedResponseString = responseString.replace("\n", "--newline--");
                errorMessage = modifiedResponseString.replaceAll(".*" + errorPageMarker, "");
                // Cuts everything from the closing '"> onward, e.g.
                // ...Unity&body='Disk%20full%3A%20drive%20C'">... leaves
                // Disk%20full%3A%20drive%20C, which the steps below decode to Disk full: drive C.
                errorMessage = errorMessage.replaceAll("'\">.*", "");
                errorMessage = errorMessage.replace("--newline--", "\n");
                // Only the escapes listed here are decoded, one at a time; any other %XX sequence
                // stays as it is. None of these patterns hold regex metacharacters, so replaceAll
                // acts as a plain replace.
                errorMessage = errorMessage.replaceAll("%20", " ");
                errorMessage = errorMessage.replaceAll("%28", "(");
                errorMessage = errorMessage.replaceAll("%29", ")");
                errorMessage = errorMessage.replaceAll("%3A", ":");
                errorMessage = errorMessage.replaceAll("%3B", ";");
                errorMessage = errorMessage.replaceAll("%5B", "[");
                errorMessage = errorMessage.replaceAll("%5D", "]");
                // Plain replace is used because a $ in a replaceAll replacement string would be
                // read as a group reference.
                errorMessage = errorMessage.replace("%24", "$");
                errorMessage = errorMessage.replaceAll("%09", "\t");
                errorMessage = errorMessage.replaceAll("%22", "\"");
                errorMessage = errorMessage.replaceAll("%3D", "=");
                errorMessage = errorMessage.replaceAll("%0A", "\n");
            }
            else
            {
                AppLog.logFatal("Error parsing response from server, original response: " + responseString);
                throw e;
            }
        }
        return errorMessage;
    }

    /**
     * Rewinds the buffered stream to the mark set in extractErrorMessage and reads the whole body
     * as UTF-8. Any failure, including a reset after the parser has read past the mark limit,
     * makes it return null. extractErrorMessage then logs that null and rethrows its parse error.
     */
    private static String readStreamAsString(InputStream inputStream)
    {
        String result = null;
        try
        {
            inputStream.reset();

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len;
            while ((len = inputStream.read(buf)) != -1)
            {
                byteArrayOutputStream.write(buf, 0, len);
            }
            result = byteArrayOutputStream.toString("UTF-8");

        } catch (Exception e)
        {
            // an unreadable stream yields null
        }
        return result;
    }

    @Override
    protected void handleResponse(int httpResponseCode, HttpURLConnection httpConn) throws WebServiceException
    {
        // 426 is the HTTP Upgrade Required status. The request always fails, and the user message
        // includes the same client protocol version that configureConnection sends.
        if (httpResponseCode == 426)
        {
            String fatalErrorMessage = "HTTP_UPGRADE_REQUIRED 426 response code from server";
            AppLog.logFatal(fatalErrorMessage);

            UiMessage uiMessage = new UiMessage(Platform.getInstance().getStringById(StringResources.UPGRADE_REQUIRED_TITLE), Platform.getInstance().getFormattedStringById(StringResources.UPGRADE_REQUIRED_MESSAGE,State.getSession().getDevClientProtocolVersion()));
            throw new WebServiceException(WebServiceException.ErrorStatus.FAILURE, uiMessage, fatalErrorMessage, null);
        }
        else if (httpResponseCode == HttpURLConnection.HTTP_INTERNAL_ERROR)
        {
            // The error body is read in parseResponse
            AppLog.logError("HTTP response code: " + httpResponseCode);
        }
        else
        {
            // Every other status code keeps the superclass handling.
            super.handleResponse(httpResponseCode, httpConn);
        }
    }

    @Override
    protected Object parseResponse(HttpURLConnection httpConn) throws IOException
    {
        // Only 500 responses are handled here, and this branch never returns because it always
        // throws. A UI message is attached only when a server message was found.
        if (httpConn.getResponseCode() == HttpURLConnection.HTTP_INTERNAL_ERROR)
        {
            final InputStream errorStream = httpConn.getErrorStream();
            try
            {
                String errorMessage = extractErrorMessage(errorStream);
                UiMessage uiMessage = null;
                String fatalErrorMessage;
                if (errorMessage != null)
                {
                    fatalErrorMessage = "HTTP 500 internal error from server with message: \n" + errorMessage;
                    // The UI shows at most 200 characters, while the log keeps the full text; a
                    // 250-character message becomes its first 200 characters followed by ....
                    String errorMessageSnippet = errorMessage.length() > 200 ? errorMessage.substring(0, 200) + "..." : errorMessage;
                    uiMessage = new UiMessage(Platform.getInstance().getStringById(StringResources.SERVER_ERROR_TITLE),
                            Platform.getInstance().getFormattedStringById(StringResources.SERVER_ERROR_MESSAGE, errorMessageSnippet));
                }
                else
                {
                    fatalErrorMessage = "HTTP 500 internal error from server with no message";
                }
                AppLog.logFatal(fatalErrorMessage);
                throw new WebServiceException(WebServiceException.ErrorStatus.FAILURE, uiMessage, fatalErrorMessage, null);
            } finally
            {
                // The error stream is closed whether extraction returns or throws; getErrorStream
                // can return null when there is no error body, hence the check.
                if (errorStream != null)
                {
                    //noinspection EmptyCatchBlock
                    try
                    {
                        errorStream.close();
                    } catch (Exception ignore)
                    {
                        // ignore exception
                    }
                }
            }
        }
        else
        {
            return super.parseResponse(httpConn);
        }
    }

    @Override
    protected void configureConnection(HttpURLConnection conn)
    {
        // The superclass configuration runs first and these headers are added on top of it. Both
        // the Connect and the Unity header pairs carry the same platform and version values.
        super.configureConnection(conn);
        conn.setRequestProperty("WelvavexConnect-Client-Platform",
                "Android");
        conn.setRequestProperty("WelvavexConnect-Client-Version",
                State.getSession().getDevClientProtocolVersion());
        conn.setRequestProperty("WelvavexUnity-Client-Platform", "Android");
        conn.setRequestProperty("WelvavexUnity-Client-Version",State.getSession().getDevClientProtocolVersion());
    }
}
