package welvavex.jssi.interfaces.totalstation.tilt;

public enum TiltState {
    NeedsCalibration,
    NeedsCheck,
    Ok,
    OutOfRange,
    Unknown,
    VibrationDetected
}
