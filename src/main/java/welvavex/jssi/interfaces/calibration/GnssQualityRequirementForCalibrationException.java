/*
 * Calibration exception whose ten boolean flags record which GNSS and inertial preconditions
 * failed, and more than one can be true at once. Each flag is copied once from the constructor and
 * read back through a matching getter. Message and code go to the CalibrationException base.
 */
package welvavex.jssi.interfaces.calibration;

/**
 * Raised when requirements for the Gnss calibration are not fulfilled.
 */
public class GnssQualityRequirementForCalibrationException extends CalibrationException {

    private static final long serialVersionUID = 1L;

    private boolean isAntennaHeightInvalid;
    private boolean isImuNotAligned;
    private boolean isInertialNavigationSystemDisabled;
    private boolean isNumberOfSatellitesTooLow;
    private boolean isPositionInstable;
    private boolean isPrecisionPoor;
    private boolean isRTKNotInitialized;
    private boolean isSatelliteGeometryPoor;
    private boolean isSensorRotationIncomplete;
    private boolean isTiltOutOfRange;

    /**
     * Parameter order differs from field declaration order. It starts with the inertial navigation
     * flag and ends with position instability, before message and code. All ten are positional
     * booleans, so a swapped argument compiles without warning.
     */
    public GnssQualityRequirementForCalibrationException(
            boolean isInertialNavigationSystemDisabled,
            boolean isAntennaHeightInvalid,
            boolean isNumberOfSatellitesTooLow,
            boolean isSatelliteGeometryPoor,
            boolean isRTKNotInitialized,
            boolean isImuNotAligned,
            boolean isPrecisionPoor,
            boolean isTiltOutOfRange,
            boolean isSensorRotationIncomplete,
            boolean isPositionInstable,
            String message,
            int code
    ) {
        // The base constructor runs first. Each flag is then copied one to one, and none is
        // derived from another.
        super(message, code);
        this.isInertialNavigationSystemDisabled = isInertialNavigationSystemDisabled;
        this.isAntennaHeightInvalid = isAntennaHeightInvalid;
        this.isNumberOfSatellitesTooLow = isNumberOfSatellitesTooLow;
        this.isSatelliteGeometryPoor = isSatelliteGeometryPoor;
        this.isRTKNotInitialized = isRTKNotInitialized;
        this.isImuNotAligned = isImuNotAligned;
        this.isPrecisionPoor = isPrecisionPoor;
        this.isTiltOutOfRange = isTiltOutOfRange;
        this.isSensorRotationIncomplete = isSensorRotationIncomplete;
        this.isPositionInstable = isPositionInstable;
    }

    /**
     * The getters return the stored values unchanged. There is no setter, so an instance keeps the
     * flags it was built with.
     */
    public boolean isAntennaHeightInvalid() {
        return isAntennaHeightInvalid;
    }

    public boolean isImuNotAligned() {
        return isImuNotAligned;
    }

    public boolean isInertialNavigationSystemDisabled() {
        return isInertialNavigationSystemDisabled;
    }

    public boolean isNumberOfSatellitesTooLow() {
        return isNumberOfSatellitesTooLow;
    }

    public boolean isPositionInstable() {
        return isPositionInstable;
    }

    public boolean isPrecisionPoor() {
        return isPrecisionPoor;
    }

    public boolean isRTKNotInitialized() {
        return isRTKNotInitialized;
    }

    public boolean isSatelliteGeometryPoor() {
        return isSatelliteGeometryPoor;
    }

    public boolean isSensorRotationIncomplete() {
        return isSensorRotationIncomplete;
    }

    public boolean isTiltOutOfRange() {
        return isTiltOutOfRange;
    }
}
