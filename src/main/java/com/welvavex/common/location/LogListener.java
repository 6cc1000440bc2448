package com.welvavex.common.location;

/**
 * Receives the messages of {@link LocationLog}.
 */
public interface LogListener {
    void onLog(String message);
}
