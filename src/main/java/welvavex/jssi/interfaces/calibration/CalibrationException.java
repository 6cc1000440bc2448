package welvavex.jssi.interfaces.calibration;

import welvavex.jssi.interfaces.SsiException;

/** A calibration step failed; the error code comes from the driver. */
public class CalibrationException extends SsiException {
    private static final long serialVersionUID = 1L;

    public CalibrationException(String message, int errorCode) {
        super(message, errorCode);
    }
}
