package welvavex.jssi.interfaces.gnss.positioning;

public enum TiltSensorCalibrationState {
    Calibrated,
    CalibrationExpired,
    NeedsMagnetometerAlignment,
    NeedsMagnetometerCalibration,
    NeedsTiltCalibration
}
