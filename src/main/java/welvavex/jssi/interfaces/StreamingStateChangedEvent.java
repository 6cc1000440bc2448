package welvavex.jssi.interfaces;

/** The new streaming state of a sensor interface that streams (positions, tilt values, ...). */
public class StreamingStateChangedEvent {
    private final StreamingState streamingState;

    public StreamingStateChangedEvent(StreamingState streamingState) {
        this.streamingState = streamingState;
    }

    public StreamingState getStreamingState() {
        return streamingState;
    }
}
