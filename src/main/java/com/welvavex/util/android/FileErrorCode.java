package com.welvavex.util.android;

/**
 * Result of a FileUtils operation.
 */
public enum FileErrorCode {
    SUCCESS,
    CANCELLED,
    DIR_NOT_FOUND,
    FILE_NOT_FOUND,
    NETWORK_TIMEOUT,
    READ_ONLY,
    UNKNOWN
}
