package http2;

import java.util.concurrent.atomic.AtomicLong;

import org.apache.hc.core5.http.HttpConnectionMetrics;

import transport.TransportMetrics;

/**
 * Counts the requests and responses of a connection.
 */
public final class RequestResponseCounter implements HttpConnectionMetrics {
    /**
     * Byte-level metrics for each direction are stored as given, not created here.
     */
    private final TransportMetrics inTransportMetric;
    private final TransportMetrics outTransportMetric;
    /**
     * Atomic counters let several threads increment without locking; both start at zero.
     */
    private final AtomicLong requestCount;
    private final AtomicLong responseCount;

    public RequestResponseCounter(TransportMetrics inTransportMetric, TransportMetrics outTransportMetric) {
        this.inTransportMetric = inTransportMetric;
        this.outTransportMetric = outTransportMetric;
        requestCount = new AtomicLong(0);
        responseCount = new AtomicLong(0);
    }

    public void incrementRequests() {
        requestCount.incrementAndGet();
    }

    public void incrementResponses() {
        responseCount.incrementAndGet();
    }
}
