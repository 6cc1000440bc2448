package welvavex.jssi.interfaces.calibration;

public enum AutomaticAction {
    AimToTarget,
    CalibrateTilt,
    ChangeFace,
    Initiate,
    Measure
}
