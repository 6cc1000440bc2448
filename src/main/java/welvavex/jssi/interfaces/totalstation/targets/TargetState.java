package welvavex.jssi.interfaces.totalstation.targets;

public enum TargetState {
    Locked,
    Unlocked
}
