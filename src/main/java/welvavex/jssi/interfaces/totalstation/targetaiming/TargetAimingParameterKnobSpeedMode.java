package welvavex.jssi.interfaces.totalstation.targetaiming;

public enum TargetAimingParameterKnobSpeedMode {
    KSM_ConstantSpeed,
    KSM_Normal
}
