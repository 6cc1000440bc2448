package welvavex.jssi.interfaces.totalstation.targets;

public enum Welvavex360CheckIdMode {
    Always,
    Search,
    SearchAndMeasure
}
