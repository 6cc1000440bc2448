package welvavex.jssi.interfaces.gnss.positioning;

public enum IMUAlignmentStatus {
    Coarse,
    Fine,
    NotAvailable,
    Unaligned
}
