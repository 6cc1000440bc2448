package welvavex.jssi.interfaces.power;

public enum BatteryState {
    Critical,
    Low,
    Ok,
    Unknown
}
