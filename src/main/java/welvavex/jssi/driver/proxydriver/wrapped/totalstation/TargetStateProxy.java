package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

/**
 * Native enum (SWIG): each constant's value is read from the native driver library (not rebuilt).
 */
public final class TargetStateProxy {
    public static final TargetStateProxy TS_Locked = new TargetStateProxy("TS_Locked", WelvavexSsiTotalStationJNI.TargetStateProxy_TS_Locked_get());
    public static final TargetStateProxy TS_Unlocked = new TargetStateProxy("TS_Unlocked", WelvavexSsiTotalStationJNI.TargetStateProxy_TS_Unlocked_get());
    private static TargetStateProxy[] swigValues = {TS_Locked, TS_Unlocked};
    private final String swigName;
    private final int swigValue;

    private TargetStateProxy(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
    }

    public final int swigValue() {
        return swigValue;
    }

    public String toString() {
        return swigName;
    }

    public static TargetStateProxy swigToEnum(int swigValue) {
        for (int i = 0; i < swigValues.length; i++)
            if (swigValues[i].swigValue == swigValue)
                return swigValues[i];
        throw new IllegalArgumentException("No enum " + TargetStateProxy.class + " with value " + swigValue);
    }
}
