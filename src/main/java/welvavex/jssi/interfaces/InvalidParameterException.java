package welvavex.jssi.interfaces;

/**
 * A parameter given to the sensor-driver API is not valid.
 */
public class InvalidParameterException extends SsiException {
    private static final long serialVersionUID = 1L;

    public InvalidParameterException(String message, int errorCode) {
        super(message, errorCode);
    }
}
