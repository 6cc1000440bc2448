package welvavex.jssi.interfaces.gnss.positioning;

public enum RTKProgressStatus {
    RtkAvailable,
    RtxAvailable
}
