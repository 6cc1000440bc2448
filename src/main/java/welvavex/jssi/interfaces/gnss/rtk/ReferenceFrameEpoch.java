package welvavex.jssi.interfaces.gnss.rtk;

public enum ReferenceFrameEpoch {
    Reference
}
