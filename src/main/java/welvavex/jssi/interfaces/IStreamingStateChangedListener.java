/*
 * Receives a StreamingStateChangedEvent whenever the streaming state changes.
 */
package welvavex.jssi.interfaces;

public interface IStreamingStateChangedListener {
    void streamingStateChanged(StreamingStateChangedEvent streamingStateChangedEvent);
}
