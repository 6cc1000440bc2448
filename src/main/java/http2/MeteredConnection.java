package http2;

import support.Timeout;

import java.net.SocketAddress;

import org.apache.hc.core5.http.EndpointDetails;
import org.apache.hc.core5.http.HttpConnectionMetrics;

/**
 * Endpoint addresses plus caller-supplied connection metrics; the Timeout goes to the base
 * constructor.
 */
public final class MeteredConnection extends EndpointDetails {

    private final HttpConnectionMetrics metrics;

    public MeteredConnection(final SocketAddress localAddress, final SocketAddress remoteAddress, final HttpConnectionMetrics metrics, final Timeout context) {
        super(localAddress, remoteAddress, context);
        this.metrics = metrics;
    }
}
