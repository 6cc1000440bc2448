package welvavex.jssi.interfaces.gnss.positioning;

public enum SolutionType {
    Autonomous,
    Differential,
    HDRTK,
    RTKFixed,
    RTKFloat,
    RTX,
    RTXCode,
    SBAS,
    XFill,
    XFillRTX
}
