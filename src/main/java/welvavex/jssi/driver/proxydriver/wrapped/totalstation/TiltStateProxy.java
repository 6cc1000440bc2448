package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

/**
 * Native enum (SWIG): each constant's value is read from the native driver library (not rebuilt).
 */
public final class TiltStateProxy {
    public static final TiltStateProxy TS_NeedsCalibration = new TiltStateProxy("TS_NeedsCalibration", WelvavexSsiTotalStationJNI.TiltStateProxy_TS_NeedsCalibration_get());
    public static final TiltStateProxy TS_NeedsCheck = new TiltStateProxy("TS_NeedsCheck", WelvavexSsiTotalStationJNI.TiltStateProxy_TS_NeedsCheck_get());
    public static final TiltStateProxy TS_Ok = new TiltStateProxy("TS_Ok", WelvavexSsiTotalStationJNI.TiltStateProxy_TS_Ok_get());
    public static final TiltStateProxy TS_OutOfRange = new TiltStateProxy("TS_OutOfRange", WelvavexSsiTotalStationJNI.TiltStateProxy_TS_OutOfRange_get());
    public static final TiltStateProxy TS_Unknown = new TiltStateProxy("TS_Unknown", WelvavexSsiTotalStationJNI.TiltStateProxy_TS_Unknown_get());
    public static final TiltStateProxy TS_VibrationDetected = new TiltStateProxy("TS_VibrationDetected", WelvavexSsiTotalStationJNI.TiltStateProxy_TS_VibrationDetected_get());
    private static TiltStateProxy[] swigValues = {TS_NeedsCalibration, TS_NeedsCheck, TS_Ok, TS_OutOfRange, TS_Unknown, TS_VibrationDetected};
    private final String swigName;
    private final int swigValue;

    private TiltStateProxy(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
    }

    public final int swigValue() {
        return swigValue;
    }

    public String toString() {
        return swigName;
    }

    public static TiltStateProxy swigToEnum(int swigValue) {
        for (int i = 0; i < swigValues.length; i++)
            if (swigValues[i].swigValue == swigValue)
                return swigValues[i];
        throw new IllegalArgumentException("No enum " + TiltStateProxy.class + " with value " + swigValue);
    }
}
