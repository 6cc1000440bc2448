package com.welvavex.common.util;

/**
 * Allows classes to test the cancelled state of an object without actually cancelling it.
 */
public interface Cancellable {

    /** @return <code>true</code> if the object has been cancelled */
    public boolean isCancelled();
}
