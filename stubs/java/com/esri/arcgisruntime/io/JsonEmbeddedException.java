// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.io;

/** An error a server returned inside a JSON answer. */
public class JsonEmbeddedException extends RuntimeException {
    private final int code;

    public JsonEmbeddedException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
