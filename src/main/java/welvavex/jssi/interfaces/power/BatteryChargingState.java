package welvavex.jssi.interfaces.power;

public enum BatteryChargingState {
    Charging,
    NotCharging,
    NotSupported
}
