package welvavex.jssi.interfaces.gnss.datalog;

public enum SurveyMotionState {
    FastStatic,
    ForceRoving,
    Roving,
    Static,
    StaticKBI,
    Undefined
}
