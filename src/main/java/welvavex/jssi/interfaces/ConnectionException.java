/*
 * Exception for connection failures, carrying a description, an error code and, depending on the
 * constructor, a cause or a source string.
 */
package welvavex.jssi.interfaces;

public class ConnectionException extends SsiException {
    private static final long serialVersionUID = 1;

    public ConnectionException(String description, int errorCode, Exception ex) {
        super(description, errorCode, ex);
    }

    public ConnectionException(String description, int errorCode) {
        super(description, errorCode);
    }

    public ConnectionException(String description) {
        // Constructors that take no error code pass -1 to SsiException in its place.
        super(description, -1);
    }

    public ConnectionException(String message, Exception ex) {
        super(message, -1, ex);
    }

    /**
     * This variant records a source string and has no cause.
     */
    public ConnectionException(String description, String source, int errorCode) {
        super(description, source, errorCode);
    }
}
