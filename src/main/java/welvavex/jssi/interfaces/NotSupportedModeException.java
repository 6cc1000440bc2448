/*
 * Exception for a mode the sensor does not support, carrying a description, an error code and
 * optionally a cause or a source string.
 */
package welvavex.jssi.interfaces;

public class NotSupportedModeException extends SsiException {
    private static final long serialVersionUID = 1;

    public NotSupportedModeException(String description, int errorCode) {
        super(description, errorCode);
    }

    public NotSupportedModeException(String description) {
        // Without an explicit code, -1 is passed.
        super(description, -1);
    }

    public NotSupportedModeException(String description, int errorCode, Exception ex) {
        super(description, errorCode, ex);
    }

    public NotSupportedModeException(String description, String source, int errorCode) {
        super(description, source, errorCode);
    }
}
