/*
 * Exception for power failures, carrying a description, an error code and optionally a cause or a
 * source string.
 */
package welvavex.jssi.interfaces;

public class PowerException extends SsiException {
    private static final long serialVersionUID = 1;

    public PowerException(String description, int errorCode) {
        super(description, errorCode);
    }

    public PowerException(String description) {
        // Constructors that take no error code pass -1.
        super(description, -1);
    }

    public PowerException(String description, int errorCode, Exception ex) {
        super(description, errorCode, ex);
    }

    public PowerException(String message, Exception ex) {
        super(message, -1, ex);
    }

    public PowerException(String description, String source, int errorCode) {
        super(description, source, errorCode);
    }
}
