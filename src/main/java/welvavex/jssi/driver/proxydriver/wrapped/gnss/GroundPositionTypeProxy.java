package welvavex.jssi.driver.proxydriver.wrapped.gnss;

/**
 * Native enum (SWIG): each constant's value is read from the native driver library (not rebuilt).
 */
public final class GroundPositionTypeProxy {
    public static final GroundPositionTypeProxy GPT_Init = new GroundPositionTypeProxy("GPT_Init", WelvavexSsiGnssJNI.GroundPositionTypeProxy_GPT_Init_get());
    public static final GroundPositionTypeProxy GPT_ReducedAntennaHeight = new GroundPositionTypeProxy("GPT_ReducedAntennaHeight", WelvavexSsiGnssJNI.GroundPositionTypeProxy_GPT_ReducedAntennaHeight_get());
    public static final GroundPositionTypeProxy GPT_TiltedMeasurement = new GroundPositionTypeProxy("GPT_TiltedMeasurement", WelvavexSsiGnssJNI.GroundPositionTypeProxy_GPT_TiltedMeasurement_get());
    private static GroundPositionTypeProxy[] swigValues = {GPT_Init, GPT_ReducedAntennaHeight, GPT_TiltedMeasurement};
    private final String swigName;
    private final int swigValue;

    private GroundPositionTypeProxy(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
    }

    public final int swigValue() {
        return swigValue;
    }

    public String toString() {
        return swigName;
    }

    public static GroundPositionTypeProxy swigToEnum(int swigValue) {
        for (int i = 0; i < swigValues.length; i++)
            if (swigValues[i].swigValue == swigValue)
                return swigValues[i];
        throw new IllegalArgumentException("No enum " + GroundPositionTypeProxy.class + " with value " + swigValue);
    }
}
