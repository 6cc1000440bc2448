package com.welvavex.unity.ws;

/**
 * Thrown by the sync state manager when an action has to wait because a sync is running.
 */
public class SyncInProgressException extends Exception {

    public SyncInProgressException() {
        super("A sync is in progress");
    }
}
