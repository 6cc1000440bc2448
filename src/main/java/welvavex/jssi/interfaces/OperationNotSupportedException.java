/*
 * Exception for an operation the sensor or driver cannot perform, carrying a description, an error
 * code and optionally a cause or a source string.
 */
package welvavex.jssi.interfaces;

public class OperationNotSupportedException extends SsiException {
    private static final long serialVersionUID = 1;

    public OperationNotSupportedException(String description, int errorCode) {
        super(description, errorCode);
    }

    public OperationNotSupportedException(String description) {
        // Without an explicit code, -1 is passed.
        super(description, -1);
    }

    public OperationNotSupportedException(String description, int errorCode, Exception ex) {
        super(description, errorCode, ex);
    }

    public OperationNotSupportedException(String description, String source, int errorCode) {
        super(description, source, errorCode);
    }
}
