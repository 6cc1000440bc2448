package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * Native enum (SWIG): each constant's value is read from the native driver library (not rebuilt).
 */
public final class BatteryChargingStateProxy {
    public static final BatteryChargingStateProxy BCS_Charging = new BatteryChargingStateProxy("BCS_Charging", WelvavexSsiCommonJNI.BatteryChargingStateProxy_BCS_Charging_get());
    public static final BatteryChargingStateProxy BCS_NotCharging = new BatteryChargingStateProxy("BCS_NotCharging", WelvavexSsiCommonJNI.BatteryChargingStateProxy_BCS_NotCharging_get());
    public static final BatteryChargingStateProxy BCS_NotSupported = new BatteryChargingStateProxy("BCS_NotSupported", WelvavexSsiCommonJNI.BatteryChargingStateProxy_BCS_NotSupported_get());
    private static BatteryChargingStateProxy[] swigValues = {BCS_Charging, BCS_NotCharging, BCS_NotSupported};
    private final String swigName;
    private final int swigValue;

    private BatteryChargingStateProxy(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
    }

    public final int swigValue() {
        return swigValue;
    }

    public String toString() {
        return swigName;
    }

    public static BatteryChargingStateProxy swigToEnum(int swigValue) {
        for (int i = 0; i < swigValues.length; i++)
            if (swigValues[i].swigValue == swigValue)
                return swigValues[i];
        throw new IllegalArgumentException("No enum " + BatteryChargingStateProxy.class + " with value " + swigValue);
    }
}
