package welvavex.jssi.interfaces.totalstation.targets;

public enum WelvavexMultiTrackCheckIdMode {
    Active,
    SemiActive
}
