package com.welvavex.util.android;

/**
 * Outcome of a file operation (copy, delete, download, write), as FileUtils and the file tasks
 * return it.
 */
public enum FileErrorCode {
    SUCCESS,
    UNKNOWN,
    CANCELLED,
    FILE_NOT_FOUND,
    DIR_NOT_FOUND,
    NETWORK_TIMEOUT,
    READ_ONLY
}
