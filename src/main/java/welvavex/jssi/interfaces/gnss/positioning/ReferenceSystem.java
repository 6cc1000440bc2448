package welvavex.jssi.interfaces.gnss.positioning;

public enum ReferenceSystem {
    ITRF2008,
    WGS84
}
