package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * Native enum (SWIG): each constant's value is read from the native driver library (not rebuilt).
 */
public final class PowerSourceTypeProxy {
    public static final PowerSourceTypeProxy PST_ExternalPower = new PowerSourceTypeProxy("PST_ExternalPower", WelvavexSsiCommonJNI.PowerSourceTypeProxy_PST_ExternalPower_get());
    public static final PowerSourceTypeProxy PST_InternalBattery = new PowerSourceTypeProxy("PST_InternalBattery", WelvavexSsiCommonJNI.PowerSourceTypeProxy_PST_InternalBattery_get());
    public static final PowerSourceTypeProxy PST_RadioBattery = new PowerSourceTypeProxy("PST_RadioBattery", WelvavexSsiCommonJNI.PowerSourceTypeProxy_PST_RadioBattery_get());
    private static PowerSourceTypeProxy[] swigValues = {PST_ExternalPower, PST_InternalBattery, PST_RadioBattery};
    private final String swigName;
    private final int swigValue;

    private PowerSourceTypeProxy(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
    }

    public final int swigValue() {
        return swigValue;
    }

    public String toString() {
        return swigName;
    }

    public static PowerSourceTypeProxy swigToEnum(int swigValue) {
        for (int i = 0; i < swigValues.length; i++)
            if (swigValues[i].swigValue == swigValue)
                return swigValues[i];
        throw new IllegalArgumentException("No enum " + PowerSourceTypeProxy.class + " with value " + swigValue);
    }
}
