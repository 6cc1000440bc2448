package welvavex.jssi.interfaces.gnss.positioning;

public enum GroundPositionType {
    Init,
    ReducedAntennaHeight,
    TiltedMeasurement
}
