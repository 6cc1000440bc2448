package com.welvavex.unity.eula;

/**
 * Event signalling the result of a request to submit acceptance of a EULA
 */
public class EulaResponseEvent extends ResponseEvent<String> {

    /**
     * Create result for the operation of a {@link EulaRequest}
     * 
     * @param status
     *            the result of the request
     */
    public EulaResponseEvent(ResponseStatus status) {
        // Carries only the status; the String payload starts out null.
        super(status);
    }

}
