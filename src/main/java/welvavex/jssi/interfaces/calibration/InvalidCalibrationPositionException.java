/*
 * Calibration exception explaining why a measured calibration position was rejected. It stores the
 * vertical angle and distance as doubles, alongside nine boolean flags for range, target,
 * instrument and signal conditions. Every value is set once in the constructor and exposed through
 * a get or getIs getter, with no setters.
 */
package welvavex.jssi.interfaces.calibration;

public class InvalidCalibrationPositionException extends CalibrationException {

    private static final long serialVersionUID = 1L;

    /**
     * These are stored exactly as passed, with no unit conversion or range check in this class.
     * The out-of-range flags come from the caller and are not computed from these numbers.
     */
    private double _verticalAngle;
    private double _distance;
    private boolean _isVerticalAngleOutOfRange;
    private boolean _isDistanceOutOfRange;
    private boolean _isTargetTooSmall;
    private boolean _isTargetEnvironmentDisturbed;
    private boolean _isInternalAccuracyOutOfRange;
    private boolean _isInstrumentUnstable;
    private boolean _isInstrumentTooMuchTilted;
    private boolean _isLaserSignalTooWeak;
    private boolean _isStrongAmbientLightDetected;

    /**
     * The two doubles come first, then the nine flags in field order, then message and code for
     * the base class.
     */
    public InvalidCalibrationPositionException(
            double verticalAngle,
            double distance,
            boolean isVerticalAngleOutOfRange,
            boolean isDistanceOutOfRange,
            boolean isTargetTooSmall,
            boolean isTargetEnvironmentDisturbed,
            boolean isInternalAccuracyOutOfRange,
            boolean isInstrumentUnstable,
            boolean isInstrumentTooMuchTilted,
            boolean isLaserSignalTooWeak,
            boolean isStrongAmbientLightDetected,
            String message,
            int code
    ) {
        super(message, code);
        _verticalAngle = verticalAngle;
        _distance = distance;
        _isVerticalAngleOutOfRange = isVerticalAngleOutOfRange;
        _isDistanceOutOfRange = isDistanceOutOfRange;
        _isTargetTooSmall = isTargetTooSmall;
        _isTargetEnvironmentDisturbed = isTargetEnvironmentDisturbed;
        _isInternalAccuracyOutOfRange = isInternalAccuracyOutOfRange;
        _isInstrumentUnstable = isInstrumentUnstable;
        _isInstrumentTooMuchTilted = isInstrumentTooMuchTilted;
        _isLaserSignalTooWeak = isLaserSignalTooWeak;
        _isStrongAmbientLightDetected = isStrongAmbientLightDetected;
    }

    public double getDistance() {
        return _distance;
    }

    public boolean getIsDistanceOutOfRange() {
        return _isDistanceOutOfRange;
    }

    public boolean getIsInstrumentTooMuchTilted() {
        return _isInstrumentTooMuchTilted;
    }

    public boolean getIsInstrumentUnstable() {
        return _isInstrumentUnstable;
    }

    public boolean getIsInternalAccuracyOutOfRange() {
        return _isInternalAccuracyOutOfRange;
    }

    public boolean getIsLaserSignalTooWeak() {
        return _isLaserSignalTooWeak;
    }

    public boolean getIsStrongAmbientLightDetected() {
        return _isStrongAmbientLightDetected;
    }

    public boolean getIsTargetEnvironmentDisturbed() {
        return _isTargetEnvironmentDisturbed;
    }

    public boolean getIsTargetTooSmall() {
        return _isTargetTooSmall;
    }

    /**
     * The getters use the getIs prefix, unlike the is-style names of the GNSS requirement
     * exception, so callers must use these exact names.
     */
    public boolean getIsVerticalAngleOutOfRange() {
        return _isVerticalAngleOutOfRange;
    }

    public double getVerticalAngle() {
        return _verticalAngle;
    }
}
