package welvavex.jssi.interfaces;

public class SensorException extends SsiException {
    /**
     * The serial version uid for this class.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Constructs a new instance with information about the sensor error encountered, and the error code.
     *
     * @param message The error message.
     * @param errorCode The error code associated with the error.
     */
    public SensorException(String message, int errorCode) {
        super(message, errorCode);
    }
    /**
     * Constructs a new instance as specified by the error message and an exception.
     * The error code is set to -1.
     *
     * @param message The error message.
     * @param e The exception which caused this sensor exception.
     */
    public SensorException(String message, Exception e) {
        super(message, -1, e);
    }
    /**
     * Constructs a new instance as specified by the error message, error code, and an exception.
     *
     * @param message The error message.
     * @param errorCode The error code associated with the error.
     * @param e The exception which caused this sensor exception.
     */
    public SensorException(String message, int errorCode, Exception e) {
        super(message, errorCode, e);
    }
    /**
     * Constructs a new instance as specified by the operation description, error message and error code.
     *
     * @param operationDescription The description of the operation that was attempted when the error occurred.
     * @param message The error message.
     * @param errorCode The error code associated with the error.
     */
    public SensorException(String operationDescription, String message, int errorCode) {
        super(operationDescription, message, errorCode);
    }
    /**
     * Constructs a new instance as specified by the given error message.
     * The error code is set to -1.
     *
     * @param message The error message.
     */
    public SensorException(String message) {
        super(message, -1);
    }
}
