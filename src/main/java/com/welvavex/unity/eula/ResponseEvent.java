package com.welvavex.unity.eula;

/**
 * Superclass of response event implementations to be posted asynchronously
 *
 * @param <T>
 *            the type of the payload of this event
 */
public class ResponseEvent<T> {
    /**
     * Common set of possible statuses for responses
     */
    public enum ResponseStatus {
        /**
         * Operation was successful
         */
        SUCCESS,
        /**
         * Operation failed
         */
        FAILURE
    }

    /**
     * Set once by the constructor; this class offers no way to change it afterwards.
     */
    private ResponseStatus status;

    private T payload;

    /**
     * 
     * @param status
     *            the status of the request operation
     */
    public ResponseEvent(ResponseStatus status) {
        this.status = status;
        // Status-only responses start with no payload.
        this.payload = null;
    }

}
