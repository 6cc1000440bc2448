package welvavex.jssi.interfaces.totalstation.targets;

public enum WorkingMode {
    Autolock,
    Manual,
    Searchlock
}
