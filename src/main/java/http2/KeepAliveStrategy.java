/*
 * Decides whether a connection may carry another exchange, returning false as soon as any check
 * rules reuse out. The checks run in order: a close token in the request, a 204 that announces a
 * body, the response's framing headers, and then the Connection or Proxy-Connection tokens, read
 * under the context's protocol version. With no such header, HTTP/1.1 and later default to reuse
 * and older versions do not.
 */
package http2;

import java.util.Iterator;

import org.apache.hc.core5.http.ConnectionReuseStrategy;
import org.apache.hc.core5.http.HttpRequest;
import org.apache.hc.core5.http.HttpResponse;
import org.apache.hc.core5.http.HttpVersion;
import org.apache.hc.core5.http.ProtocolVersion;
import org.apache.hc.core5.http.Header;
import org.apache.hc.core5.http.message.BasicTokenIterator;
import org.apache.hc.core5.http.message.MessageSupport;

import org.apache.hc.core5.http.protocol.HttpContext;
import org.apache.hc.core5.util.Args;

public class KeepAliveStrategy implements ConnectionReuseStrategy {
    public static final KeepAliveStrategy DEFAULT = new KeepAliveStrategy();

    @Override
    public boolean keepAlive(final HttpRequest request, final HttpResponse response, final HttpContext context) {
        Args.notNull(response, "HTTP response");


        // The request may be null, in which case only the response is examined and the body check
        // below gets a null method.
        if (request != null) {
            final Iterator<String> it = new BasicTokenIterator(request.headerIterator("Connection"));
            while (it.hasNext()) {
                final String token = it.next();
                if ("close".equalsIgnoreCase(token)) {
                    return false;
                }
            }
        }

        // A 204 must not carry a body; if it announces one, the connection cannot be reused.
        if (response.getCode() == 204) {
            // A parsed length above zero, such as 5, refuses reuse, while 0 lets the check pass.
            Header h = response.getFirstHeader("Content-Length");
            if (h != null) {
                try {
                    final long contentLen = Long.parseLong(h.getValue());
                    if (contentLen > 0) {
                        return false;
                    }
                } catch (final NumberFormatException ignore) {
                    // an unparsable length is ignored
                }
            }
            if (response.containsHeader("Transfer-Encoding")) {
                return false;
            }
        }

        // The whole header value is compared, so "chunked" allows reuse but "gzip, chunked"
        // refuses it.
        Header transferEncodingHeader = response.getFirstHeader("Transfer-Encoding");
        if (transferEncodingHeader != null) {
            if (!"chunked".equalsIgnoreCase(
                    transferEncodingHeader.getValue())) {
                return false;
            }
        } else {
            // Without Transfer-Encoding, a response that may have a body needs exactly one
            // Content-Length, so zero or two such headers refuse reuse.
            if (MessageSupport.canResponseHaveBody(request != null ? request.getMethod() : null, response)) {
                final int contentLengthHeadersCount = response.countHeaders("Content-Length");
                if (contentLengthHeadersCount != 1) {
                    return false;
                }
            }
        }

        // Check for the "Connection" header. If that is absent, check
        // for the "Proxy-Connection" header.
        Iterator<Header> connHeaderIterator = response.headerIterator("Connection");
        if (!connHeaderIterator.hasNext()) {
            connHeaderIterator = response.headerIterator("Proxy-Connection");
        }


        // The context must be non-null here, and its version, not the response's, selects the
        // rules below.
        final ProtocolVersion ver = context.getProtocolVersion();

        // Check control tokens in the Connection or Proxy-Connection header
        if (connHeaderIterator.hasNext()) {
            // From HTTP/1.1 on, any header present means reuse unless a close token appears.
            if (ver.greaterEquals(HttpVersion.HTTP_1_1)) {
                final Iterator<String> it = new BasicTokenIterator(connHeaderIterator);
                while (it.hasNext()) {
                    final String token = it.next();
                    if ("close".equalsIgnoreCase(token)) {
                        return false;
                    }
                }
                return true;
            }
            // Before HTTP/1.1, reuse needs an explicit keep-alive token.
            final Iterator<String> it = new BasicTokenIterator(connHeaderIterator);
            while (it.hasNext()) {
                final String token = it.next();
                if ("keep-alive".equalsIgnoreCase(token)) {
                    return true;
                }
            }
            return false;
        }

        // Connection management is up to specific protocol version
        return ver.greaterEquals(HttpVersion.HTTP_1_1);
    }
}
