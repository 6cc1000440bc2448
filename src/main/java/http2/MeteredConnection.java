/*
 * Combines endpoint addresses and a timeout with request, response and byte counts that are read
 * live from a metrics object.
 */
package http2;

import org.apache.hc.core5.util.Timeout;

import java.net.SocketAddress;

import org.apache.hc.core5.http.EndpointDetails;
import org.apache.hc.core5.http.HttpConnectionMetrics;

public final class MeteredConnection extends EndpointDetails {

    /**
     * This may be null, and then every count reads 0; otherwise each getter delegates on every
     * call, so the values follow the metrics object rather than a snapshot.
     */
    private final HttpConnectionMetrics metrics;

    public MeteredConnection(final SocketAddress localAddress, final SocketAddress remoteAddress, final HttpConnectionMetrics metrics, final Timeout context) {
        super(localAddress, remoteAddress, context);
        this.metrics = metrics;
    }

    @Override
    public long getRequestCount() {
        return metrics != null ? metrics.getRequestCount() : 0;
    }

    @Override
    public long getResponseCount() {
        return metrics != null ? metrics.getResponseCount() : 0;
    }

    @Override
    public long getSentBytesCount() {
        return metrics != null ? metrics.getSentBytesCount() : 0;
    }

    @Override
    public long getReceivedBytesCount() {
        return metrics != null ? metrics.getReceivedBytesCount() : 0;
    }
}
