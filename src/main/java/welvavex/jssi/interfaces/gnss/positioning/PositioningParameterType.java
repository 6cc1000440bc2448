package welvavex.jssi.interfaces.gnss.positioning;

public enum PositioningParameterType {
    MotionState,
    PositionRate
}
