package events;

/**
 * Status of the NTRIP correction stream: when it connected and how many bytes came in since.
 */
public class NtripEvent extends BaseEvent {

    private final long connectedSinceNanos;
    private final long bytesReceived;

    public NtripEvent(long connectedSinceNanos, long bytesReceived) {
        this.connectedSinceNanos = connectedSinceNanos;
        this.bytesReceived = bytesReceived;
    }

    public long getConnectedSinceNanos() {
        return connectedSinceNanos;
    }

    public long getBytesReceived() {
        return bytesReceived;
    }
}
