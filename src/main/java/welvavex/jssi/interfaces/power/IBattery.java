package welvavex.jssi.interfaces.power;

public interface IBattery extends IPowerSource {
    BatteryChargingState getBatteryChargingState();

    int getLevel();
}
