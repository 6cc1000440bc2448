package welvavex.jssi.interfaces.gnss.positioning;

public enum RTXPositionType {
    CenterPoint,
    CenterPointFastInit,
    FieldPoint,
    RangePoint,
    ViewPoint
}
