/*
 * Pairs per-request and per-response counters, which callers increment, with byte totals taken
 * from separate inbound and outbound transport metrics. The counters are atomic, so several
 * threads can increment and read them. Byte totals are fetched from the transport objects on each
 * call.
 */
package http2;

import java.util.concurrent.atomic.AtomicLong;

import org.apache.hc.core5.http.HttpConnectionMetrics;

import org.apache.hc.core5.http.io.HttpTransportMetrics;

/**
 * Counts the requests and responses of a connection.
 */
public final class RequestResponseCounter implements HttpConnectionMetrics {
    private final HttpTransportMetrics inTransportMetric;
    private final HttpTransportMetrics outTransportMetric;
    private final AtomicLong requestCount;
    private final AtomicLong responseCount;

    public RequestResponseCounter(HttpTransportMetrics inTransportMetric, HttpTransportMetrics outTransportMetric) {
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

    @Override
    public long getRequestCount() {
        return requestCount.get();
    }

    @Override
    public long getResponseCount() {
        return responseCount.get();
    }

    @Override
    public long getSentBytesCount() {
        // Sent bytes come from the outbound metric and received bytes from the inbound one, and a
        // null metric reads as 0.
        return outTransportMetric != null ? outTransportMetric.getBytesTransferred() : 0;
    }

    @Override
    public long getReceivedBytesCount() {
        return inTransportMetric != null ? inTransportMetric.getBytesTransferred() : 0;
    }
}
