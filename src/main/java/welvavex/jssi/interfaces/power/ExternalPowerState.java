package welvavex.jssi.interfaces.power;

public enum ExternalPowerState {
    Critical,
    Ok,
    Unknown
}
