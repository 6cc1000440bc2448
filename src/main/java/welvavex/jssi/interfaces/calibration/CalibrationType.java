package welvavex.jssi.interfaces.calibration;

public enum CalibrationType {
    AutolockAutomaticCalibration,
    AutolockCalibration,
    BiasCalibration,
    CollimationAndTrunnionAxisErrorCalibration,
    CollimationErrorCalibration,
    CompensatorCalibration,
    FieldCalibrationAutomatic,
    GreenHighPowerLaserCalibration,
    MagnetometerAlignment,
    MagnetometerCalibration,
    MechanicalMisalignmentCalibration,
    MechanicalMisalignmentCalibrationReset,
    None,
    TiltSensorCalibration,
    TrunnionAxisErrorCalibration
}
