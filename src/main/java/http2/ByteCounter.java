/*
 * Keeps a running byte total that callers add to and read back as transport metrics; the atomic
 * counter allows concurrent updates.
 */
package http2;

import java.util.concurrent.atomic.AtomicLong;

import org.apache.hc.core5.http.io.HttpTransportMetrics;

public class ByteCounter implements HttpTransportMetrics {
    private final AtomicLong bytesTransferred = new AtomicLong(0);

    public void addBytes(long count) {
        bytesTransferred.addAndGet(count);
    }

    @Override
    public long getBytesTransferred() {
        return bytesTransferred.get();
    }
}
