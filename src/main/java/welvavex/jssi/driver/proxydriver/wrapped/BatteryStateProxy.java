package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * Native enum (SWIG): each constant's value is read from the native driver library (not rebuilt).
 */
public final class BatteryStateProxy {
    public static final BatteryStateProxy BS_Critical = new BatteryStateProxy("BS_Critical", WelvavexSsiCommonJNI.BatteryStateProxy_BS_Critical_get());
    public static final BatteryStateProxy BS_Low = new BatteryStateProxy("BS_Low", WelvavexSsiCommonJNI.BatteryStateProxy_BS_Low_get());
    public static final BatteryStateProxy BS_Ok = new BatteryStateProxy("BS_Ok", WelvavexSsiCommonJNI.BatteryStateProxy_BS_Ok_get());
    public static final BatteryStateProxy BS_Unknown = new BatteryStateProxy("BS_Unknown", WelvavexSsiCommonJNI.BatteryStateProxy_BS_Unknown_get());
    private static BatteryStateProxy[] swigValues = {BS_Critical, BS_Low, BS_Ok, BS_Unknown};
    private final String swigName;
    private final int swigValue;

    private BatteryStateProxy(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
    }

    public final int swigValue() {
        return swigValue;
    }

    public String toString() {
        return swigName;
    }

    public static BatteryStateProxy swigToEnum(int swigValue) {
        for (int i = 0; i < swigValues.length; i++)
            if (swigValues[i].swigValue == swigValue)
                return swigValues[i];
        throw new IllegalArgumentException("No enum " + BatteryStateProxy.class + " with value " + swigValue);
    }
}
