package welvavex.jssi.interfaces.gnss.positioning;

public enum MotionState {
    Roving
}
