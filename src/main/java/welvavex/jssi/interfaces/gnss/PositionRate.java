package welvavex.jssi.interfaces.gnss;

public enum PositionRate {
    FiveHz,
    OneHz,
    TenHz
}
