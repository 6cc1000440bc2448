package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

/**
 * Native enum (SWIG): each constant's value is read from the native driver library (not rebuilt).
 */
public final class TargetTypeProxy {
    public static final TargetTypeProxy TT_Cateye360Degree = new TargetTypeProxy("TT_Cateye360Degree", WelvavexSsiTotalStationJNI.TargetTypeProxy_TT_Cateye360Degree_get());
    public static final TargetTypeProxy TT_CateyeSticker = new TargetTypeProxy("TT_CateyeSticker", WelvavexSsiTotalStationJNI.TargetTypeProxy_TT_CateyeSticker_get());
    public static final TargetTypeProxy TT_DirectReflex = new TargetTypeProxy("TT_DirectReflex", WelvavexSsiTotalStationJNI.TargetTypeProxy_TT_DirectReflex_get());
    public static final TargetTypeProxy TT_DirectReflexAdvanced = new TargetTypeProxy("TT_DirectReflexAdvanced", WelvavexSsiTotalStationJNI.TargetTypeProxy_TT_DirectReflexAdvanced_get());
    public static final TargetTypeProxy TT_DirectReflexHighPowerLaser = new TargetTypeProxy("TT_DirectReflexHighPowerLaser", WelvavexSsiTotalStationJNI.TargetTypeProxy_TT_DirectReflexHighPowerLaser_get());
    public static final TargetTypeProxy TT_Prism = new TargetTypeProxy("TT_Prism", WelvavexSsiTotalStationJNI.TargetTypeProxy_TT_Prism_get());
    public static final TargetTypeProxy TT_Prism360Degree = new TargetTypeProxy("TT_Prism360Degree", WelvavexSsiTotalStationJNI.TargetTypeProxy_TT_Prism360Degree_get());
    public static final TargetTypeProxy TT_PrismAdvanced = new TargetTypeProxy("TT_PrismAdvanced", WelvavexSsiTotalStationJNI.TargetTypeProxy_TT_PrismAdvanced_get());
    public static final TargetTypeProxy TT_PrismFinelock = new TargetTypeProxy("TT_PrismFinelock", WelvavexSsiTotalStationJNI.TargetTypeProxy_TT_PrismFinelock_get());
    public static final TargetTypeProxy TT_PrismFinelockLongRange = new TargetTypeProxy("TT_PrismFinelockLongRange", WelvavexSsiTotalStationJNI.TargetTypeProxy_TT_PrismFinelockLongRange_get());
    public static final TargetTypeProxy TT_PrismId = new TargetTypeProxy("TT_PrismId", WelvavexSsiTotalStationJNI.TargetTypeProxy_TT_PrismId_get());
    public static final TargetTypeProxy TT_PrismLongRange = new TargetTypeProxy("TT_PrismLongRange", WelvavexSsiTotalStationJNI.TargetTypeProxy_TT_PrismLongRange_get());
    public static final TargetTypeProxy TT_ReflectiveFoilSticker = new TargetTypeProxy("TT_ReflectiveFoilSticker", WelvavexSsiTotalStationJNI.TargetTypeProxy_TT_ReflectiveFoilSticker_get());
    public static final TargetTypeProxy TT_Welvavex360 = new TargetTypeProxy("TT_Welvavex360", WelvavexSsiTotalStationJNI.TargetTypeProxy_TT_Welvavex360_get());
    public static final TargetTypeProxy TT_Welvavex360Passive = new TargetTypeProxy("TT_Welvavex360Passive", WelvavexSsiTotalStationJNI.TargetTypeProxy_TT_Welvavex360Passive_get());
    public static final TargetTypeProxy TT_WelvavexActiveTrack360 = new TargetTypeProxy("TT_WelvavexActiveTrack360", WelvavexSsiTotalStationJNI.TargetTypeProxy_TT_WelvavexActiveTrack360_get());
    public static final TargetTypeProxy TT_WelvavexMultiTrack = new TargetTypeProxy("TT_WelvavexMultiTrack", WelvavexSsiTotalStationJNI.TargetTypeProxy_TT_WelvavexMultiTrack_get());
    public static final TargetTypeProxy TT_WelvavexMultiTrackMachineControl = new TargetTypeProxy("TT_WelvavexMultiTrackMachineControl", WelvavexSsiTotalStationJNI.TargetTypeProxy_TT_WelvavexMultiTrackMachineControl_get());
    public static final TargetTypeProxy TT_WelvavexMultiTrackMachineControlSwitchToTarget = new TargetTypeProxy("TT_WelvavexMultiTrackMachineControlSwitchToTarget", WelvavexSsiTotalStationJNI.TargetTypeProxy_TT_WelvavexMultiTrackMachineControlSwitchToTarget_get());
    public static final TargetTypeProxy TT_WelvavexMultiTrackPassive = new TargetTypeProxy("TT_WelvavexMultiTrackPassive", WelvavexSsiTotalStationJNI.TargetTypeProxy_TT_WelvavexMultiTrackPassive_get());
    private static TargetTypeProxy[] swigValues = {TT_Cateye360Degree, TT_CateyeSticker, TT_DirectReflex, TT_DirectReflexAdvanced, TT_DirectReflexHighPowerLaser, TT_Prism, TT_Prism360Degree, TT_PrismAdvanced, TT_PrismFinelock, TT_PrismFinelockLongRange, TT_PrismId, TT_PrismLongRange, TT_ReflectiveFoilSticker, TT_Welvavex360, TT_Welvavex360Passive, TT_WelvavexActiveTrack360, TT_WelvavexMultiTrack, TT_WelvavexMultiTrackMachineControl, TT_WelvavexMultiTrackMachineControlSwitchToTarget, TT_WelvavexMultiTrackPassive};
    private final String swigName;
    private final int swigValue;

    private TargetTypeProxy(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
    }

    public final int swigValue() {
        return swigValue;
    }

    public String toString() {
        return swigName;
    }

    public static TargetTypeProxy swigToEnum(int swigValue) {
        for (int i = 0; i < swigValues.length; i++)
            if (swigValues[i].swigValue == swigValue)
                return swigValues[i];
        throw new IllegalArgumentException("No enum " + TargetTypeProxy.class + " with value " + swigValue);
    }
}
