// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime;

/** An error of the map engine: a code, a domain and an additional message. */
public class ArcGISRuntimeException extends RuntimeException {
    public enum ErrorDomain { ARCGIS_RUNTIME, ARCGIS_SERVER, UNKNOWN }

    private final int errorCode;
    private final ErrorDomain errorDomain;
    private final String additionalMessage;

    public ArcGISRuntimeException(int errorCode, ErrorDomain errorDomain, String message, String additionalMessage, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
        this.errorDomain = errorDomain;
        this.additionalMessage = additionalMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public ErrorDomain getErrorDomain() {
        return errorDomain;
    }

    public String getAdditionalMessage() {
        return additionalMessage;
    }
}
