package welvavex.jssi.interfaces.gnss.rtk;

public enum XFillRTXState {
    NotReady
}
