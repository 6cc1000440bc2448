/*
 * Calibration exception for the tilt compensator that records three failure flags: servo turn,
 * tilt range and tilt stability. They are set in the constructor in that order and read through
 * getters, while message and code pass to the CalibrationException base.
 */
package welvavex.jssi.interfaces.calibration;

public class TiltCompensatorCalibrationException extends CalibrationException {

    private static final long serialVersionUID = 1L;

    private boolean _servoTurnFailed;
    private boolean _isTiltOutOfRange;
    private boolean _isTiltNotStable;

    public TiltCompensatorCalibrationException(
            boolean servoTurnFailed,
            boolean isTiltOutOfRange,
            boolean isTiltNotStable,
            String message,
            int code
    ) {
        super(message, code);
        _servoTurnFailed = servoTurnFailed;
        _isTiltOutOfRange = isTiltOutOfRange;
        _isTiltNotStable = isTiltNotStable;
    }

    public boolean getIsTiltNotStable() {
        return _isTiltNotStable;
    }

    public boolean getIsTiltOutOfRange() {
        return _isTiltOutOfRange;
    }

    public boolean getServoTurnFailed() {
        return _servoTurnFailed;
    }
}
