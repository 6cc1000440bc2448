package welvavex.jssi.interfaces;

public enum StreamingState {
    NotStreaming,
    Starting,
    Stopping,
    Streaming
}
