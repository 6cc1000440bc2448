package welvavex.jssi.interfaces.calibration;

public enum ManualAction {
    AimToTarget,
    ChangePosition,
    MeasureLoop,
    Rotate,
    Rotate3D
}
