package welvavex.jssi.interfaces.gnss.rtk;

public enum RTXDataStream {
    RTXAL,
    RTXAUTO,
    RTXEU,
    RTXIP,
    RTXNA
}
