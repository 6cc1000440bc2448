package com.welvavex.common.location;

/**
 * The log of the positioning code: its messages go to the listener set through
 * PositionProvider.setLogListener, and nowhere while none is set.
 */
public final class LocationLog {

    public static volatile LogListener logListener;

    private LocationLog() {
    }

    public static void log(String message) {
        LogListener listener = logListener;
        if (listener != null) {
            listener.onLog(message);
        }
    }
}
