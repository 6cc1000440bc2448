package welvavex.jssi.driver.proxydriver.wrapped.gnss;

/**
 * Native enum (SWIG): each constant's value is read from the native driver library (not rebuilt).
 */
public final class MeasurementMethodProxy {
    public static final MeasurementMethodProxy MeasurementMethod_0 = new MeasurementMethodProxy("MeasurementMethod_0", WelvavexSsiGnssJNI.MeasurementMethodProxy_MeasurementMethod_0_get());
    public static final MeasurementMethodProxy MeasurementMethod_1 = new MeasurementMethodProxy("MeasurementMethod_1", WelvavexSsiGnssJNI.MeasurementMethodProxy_MeasurementMethod_1_get());
    public static final MeasurementMethodProxy MeasurementMethod_2 = new MeasurementMethodProxy("MeasurementMethod_2", WelvavexSsiGnssJNI.MeasurementMethodProxy_MeasurementMethod_2_get());
    public static final MeasurementMethodProxy MeasurementMethod_3 = new MeasurementMethodProxy("MeasurementMethod_3", WelvavexSsiGnssJNI.MeasurementMethodProxy_MeasurementMethod_3_get());
    public static final MeasurementMethodProxy MeasurementMethod_4 = new MeasurementMethodProxy("MeasurementMethod_4", WelvavexSsiGnssJNI.MeasurementMethodProxy_MeasurementMethod_4_get());
    public static final MeasurementMethodProxy MeasurementMethod_5 = new MeasurementMethodProxy("MeasurementMethod_5", WelvavexSsiGnssJNI.MeasurementMethodProxy_MeasurementMethod_5_get());
    public static final MeasurementMethodProxy MeasurementMethod_6 = new MeasurementMethodProxy("MeasurementMethod_6", WelvavexSsiGnssJNI.MeasurementMethodProxy_MeasurementMethod_6_get());
    public static final MeasurementMethodProxy MeasurementMethod_7 = new MeasurementMethodProxy("MeasurementMethod_7", WelvavexSsiGnssJNI.MeasurementMethodProxy_MeasurementMethod_7_get());
    public static final MeasurementMethodProxy MeasurementMethod_8 = new MeasurementMethodProxy("MeasurementMethod_8", WelvavexSsiGnssJNI.MeasurementMethodProxy_MeasurementMethod_8_get());
    public static final MeasurementMethodProxy MeasurementMethod_9 = new MeasurementMethodProxy("MeasurementMethod_9", WelvavexSsiGnssJNI.MeasurementMethodProxy_MeasurementMethod_9_get());
    public static final MeasurementMethodProxy MeasurementMethod_AntennaPhaseCenter = new MeasurementMethodProxy("MeasurementMethod_AntennaPhaseCenter", WelvavexSsiGnssJNI.MeasurementMethodProxy_MeasurementMethod_AntennaPhaseCenter_get());
    private static MeasurementMethodProxy[] swigValues = {MeasurementMethod_0, MeasurementMethod_1, MeasurementMethod_2, MeasurementMethod_3, MeasurementMethod_4, MeasurementMethod_5, MeasurementMethod_6, MeasurementMethod_7, MeasurementMethod_8, MeasurementMethod_9, MeasurementMethod_AntennaPhaseCenter};
    private final String swigName;
    private final int swigValue;

    private MeasurementMethodProxy(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
    }

    public final int swigValue() {
        return swigValue;
    }

    public String toString() {
        return swigName;
    }

    public static MeasurementMethodProxy swigToEnum(int swigValue) {
        for (int i = 0; i < swigValues.length; i++)
            if (swigValues[i].swigValue == swigValue)
                return swigValues[i];
        throw new IllegalArgumentException("No enum " + MeasurementMethodProxy.class + " with value " + swigValue);
    }
}
