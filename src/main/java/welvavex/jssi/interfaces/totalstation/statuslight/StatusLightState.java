package welvavex.jssi.interfaces.totalstation.statuslight;

public enum StatusLightState {
    Fast,
    FastIfLocked,
    Off,
    On,
    OnIfLocked,
    OnIfUnLocked,
    Slow
}
