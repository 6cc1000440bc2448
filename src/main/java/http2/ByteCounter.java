package http2;

import java.util.concurrent.atomic.AtomicLong;

import transport.TransportMetrics;

public class ByteCounter implements TransportMetrics {
    private final AtomicLong bytesTransferred = new AtomicLong(0);

    public void addBytes(long i) {
        // Atomic, so concurrent additions are not lost; the sign is not checked.
        bytesTransferred.addAndGet(i);
    }
}
