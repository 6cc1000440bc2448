package com.welvavex.unity.ws;

/**
 * Thrown when an operation needs the sync lock while a sync is running.
 */
public class SyncInProgressException extends Exception {

    private static final long serialVersionUID = 1L;

    public SyncInProgressException() {
        super("A sync is in progress");
    }
}
