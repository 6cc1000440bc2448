package welvavex.jssi.driver.proxydriver.wrapped.gnss;

/**
 * Native enum (SWIG): each constant's value is read from the native driver library (not rebuilt).
 */
public final class SurveyMotionStateProxy {
    public static final SurveyMotionStateProxy SurveyMotionState_FastStatic = new SurveyMotionStateProxy("SurveyMotionState_FastStatic", WelvavexSsiGnssJNI.SurveyMotionStateProxy_SurveyMotionState_FastStatic_get());
    public static final SurveyMotionStateProxy SurveyMotionState_ForceRoving = new SurveyMotionStateProxy("SurveyMotionState_ForceRoving", WelvavexSsiGnssJNI.SurveyMotionStateProxy_SurveyMotionState_ForceRoving_get());
    public static final SurveyMotionStateProxy SurveyMotionState_Roving = new SurveyMotionStateProxy("SurveyMotionState_Roving", WelvavexSsiGnssJNI.SurveyMotionStateProxy_SurveyMotionState_Roving_get());
    public static final SurveyMotionStateProxy SurveyMotionState_Static = new SurveyMotionStateProxy("SurveyMotionState_Static", WelvavexSsiGnssJNI.SurveyMotionStateProxy_SurveyMotionState_Static_get());
    public static final SurveyMotionStateProxy SurveyMotionState_StaticKBI = new SurveyMotionStateProxy("SurveyMotionState_StaticKBI", WelvavexSsiGnssJNI.SurveyMotionStateProxy_SurveyMotionState_StaticKBI_get());
    public static final SurveyMotionStateProxy SurveyMotionState_Undefined = new SurveyMotionStateProxy("SurveyMotionState_Undefined", WelvavexSsiGnssJNI.SurveyMotionStateProxy_SurveyMotionState_Undefined_get());
    private static SurveyMotionStateProxy[] swigValues = {SurveyMotionState_FastStatic, SurveyMotionState_ForceRoving, SurveyMotionState_Roving, SurveyMotionState_Static, SurveyMotionState_StaticKBI, SurveyMotionState_Undefined};
    private final String swigName;
    private final int swigValue;

    private SurveyMotionStateProxy(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
    }

    public final int swigValue() {
        return swigValue;
    }

    public String toString() {
        return swigName;
    }

    public static SurveyMotionStateProxy swigToEnum(int swigValue) {
        for (int i = 0; i < swigValues.length; i++)
            if (swigValues[i].swigValue == swigValue)
                return swigValues[i];
        throw new IllegalArgumentException("No enum " + SurveyMotionStateProxy.class + " with value " + swigValue);
    }
}
