/*
 * Exception for license failures, carrying a description, an error code and optionally a cause or
 * a source string; the interfaces above declare it on license lookups.
 */
package welvavex.jssi.interfaces;

public class LicenseException extends SsiException {
    private static final long serialVersionUID = 1;

    public LicenseException(String description, int errorCode, Exception ex) {
        super(description, errorCode, ex);
    }

    public LicenseException(String description, int errorCode) {
        super(description, errorCode);
    }

    public LicenseException(String description) {
        // Constructors that take no error code pass -1.
        super(description, -1);
    }

    public LicenseException(String message, Exception ex) {
        super(message, -1, ex);
    }

    public LicenseException(String description, String source, int errorCode) {
        super(description, source, errorCode);
    }
}
