package welvavex.jssi.interfaces.gnss.rtk;

public enum XFillState {
    NotReady
}
