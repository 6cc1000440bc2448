package welvavex.jssi.interfaces.totalstation.face;

public enum InstrumentFace {
    Face1,
    Face2
}
