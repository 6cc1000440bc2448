package com.welvavex.common.proj4;

/**
 * Thrown when a datum cannot be parsed or a coordinate cannot be transformed.
 */
public class TransformException extends Exception {
    public TransformException(String message) {
        super(message);
    }
}
