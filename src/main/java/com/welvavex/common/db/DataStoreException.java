package com.welvavex.common.db;

/**
 * Base class for an exception thrown from the data store.
 */
public class DataStoreException extends Exception {

    public DataStoreException(String message) {
        super(message);
    }

    public DataStoreException(Exception cause) {
        super(cause);
    }

    public DataStoreException(String message, Exception cause) {
        super(message, cause);
    }

}
