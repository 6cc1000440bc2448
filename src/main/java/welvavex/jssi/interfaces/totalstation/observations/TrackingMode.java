package welvavex.jssi.interfaces.totalstation.observations;

public enum TrackingMode {
    Normal,
    TenHz,
    TwentyHz
}
