package welvavex.jssi.driver.proxydriver.wrapped.gnss;

/**
 * Native enum (SWIG): each constant's value is read from the native driver library (not rebuilt).
 */
public final class GNSSObservationTypeProxy {
    public static final GNSSObservationTypeProxy OT_Coordinate = new GNSSObservationTypeProxy("OT_Coordinate", WelvavexSsiGnssJNI.GNSSObservationTypeProxy_OT_Coordinate_get());
    public static final GNSSObservationTypeProxy OT_CorrectionAge = new GNSSObservationTypeProxy("OT_CorrectionAge", WelvavexSsiGnssJNI.GNSSObservationTypeProxy_OT_CorrectionAge_get());
    public static final GNSSObservationTypeProxy OT_DilutionOfPrecision = new GNSSObservationTypeProxy("OT_DilutionOfPrecision", WelvavexSsiGnssJNI.GNSSObservationTypeProxy_OT_DilutionOfPrecision_get());
    public static final GNSSObservationTypeProxy OT_Epoch = new GNSSObservationTypeProxy("OT_Epoch", WelvavexSsiGnssJNI.GNSSObservationTypeProxy_OT_Epoch_get());
    public static final GNSSObservationTypeProxy OT_ExtendedDilutionOfPrecision = new GNSSObservationTypeProxy("OT_ExtendedDilutionOfPrecision", WelvavexSsiGnssJNI.GNSSObservationTypeProxy_OT_ExtendedDilutionOfPrecision_get());
    public static final GNSSObservationTypeProxy OT_GNSSTilt = new GNSSObservationTypeProxy("OT_GNSSTilt", WelvavexSsiGnssJNI.GNSSObservationTypeProxy_OT_GNSSTilt_get());
    public static final GNSSObservationTypeProxy OT_GPSTime = new GNSSObservationTypeProxy("OT_GPSTime", WelvavexSsiGnssJNI.GNSSObservationTypeProxy_OT_GPSTime_get());
    public static final GNSSObservationTypeProxy OT_GeoidUndulation = new GNSSObservationTypeProxy("OT_GeoidUndulation", WelvavexSsiGnssJNI.GNSSObservationTypeProxy_OT_GeoidUndulation_get());
    public static final GNSSObservationTypeProxy OT_GroundCoordinate = new GNSSObservationTypeProxy("OT_GroundCoordinate", WelvavexSsiGnssJNI.GNSSObservationTypeProxy_OT_GroundCoordinate_get());
    public static final GNSSObservationTypeProxy OT_GroundPrecision = new GNSSObservationTypeProxy("OT_GroundPrecision", WelvavexSsiGnssJNI.GNSSObservationTypeProxy_OT_GroundPrecision_get());
    public static final GNSSObservationTypeProxy OT_IMUAlignmentStatus = new GNSSObservationTypeProxy("OT_IMUAlignmentStatus", WelvavexSsiGnssJNI.GNSSObservationTypeProxy_OT_IMUAlignmentStatus_get());
    public static final GNSSObservationTypeProxy OT_MagneticDisturbance = new GNSSObservationTypeProxy("OT_MagneticDisturbance", WelvavexSsiGnssJNI.GNSSObservationTypeProxy_OT_MagneticDisturbance_get());
    public static final GNSSObservationTypeProxy OT_MotionState = new GNSSObservationTypeProxy("OT_MotionState", WelvavexSsiGnssJNI.GNSSObservationTypeProxy_OT_MotionState_get());
    public static final GNSSObservationTypeProxy OT_PositionSigma = new GNSSObservationTypeProxy("OT_PositionSigma", WelvavexSsiGnssJNI.GNSSObservationTypeProxy_OT_PositionSigma_get());
    public static final GNSSObservationTypeProxy OT_Precision = new GNSSObservationTypeProxy("OT_Precision", WelvavexSsiGnssJNI.GNSSObservationTypeProxy_OT_Precision_get());
    public static final GNSSObservationTypeProxy OT_RMS = new GNSSObservationTypeProxy("OT_RMS", WelvavexSsiGnssJNI.GNSSObservationTypeProxy_OT_RMS_get());
    public static final GNSSObservationTypeProxy OT_RTKProgressStatus = new GNSSObservationTypeProxy("OT_RTKProgressStatus", WelvavexSsiGnssJNI.GNSSObservationTypeProxy_OT_RTKProgressStatus_get());
    public static final GNSSObservationTypeProxy OT_RTKStatus = new GNSSObservationTypeProxy("OT_RTKStatus", WelvavexSsiGnssJNI.GNSSObservationTypeProxy_OT_RTKStatus_get());
    public static final GNSSObservationTypeProxy OT_RTXPositionType = new GNSSObservationTypeProxy("OT_RTXPositionType", WelvavexSsiGnssJNI.GNSSObservationTypeProxy_OT_RTXPositionType_get());
    public static final GNSSObservationTypeProxy OT_RatioAtInitialization = new GNSSObservationTypeProxy("OT_RatioAtInitialization", WelvavexSsiGnssJNI.GNSSObservationTypeProxy_OT_RatioAtInitialization_get());
    public static final GNSSObservationTypeProxy OT_ReferenceSystem = new GNSSObservationTypeProxy("OT_ReferenceSystem", WelvavexSsiGnssJNI.GNSSObservationTypeProxy_OT_ReferenceSystem_get());
    public static final GNSSObservationTypeProxy OT_Satellites = new GNSSObservationTypeProxy("OT_Satellites", WelvavexSsiGnssJNI.GNSSObservationTypeProxy_OT_Satellites_get());
    public static final GNSSObservationTypeProxy OT_SolutionType = new GNSSObservationTypeProxy("OT_SolutionType", WelvavexSsiGnssJNI.GNSSObservationTypeProxy_OT_SolutionType_get());
    public static final GNSSObservationTypeProxy OT_TiltPrecision = new GNSSObservationTypeProxy("OT_TiltPrecision", WelvavexSsiGnssJNI.GNSSObservationTypeProxy_OT_TiltPrecision_get());
    public static final GNSSObservationTypeProxy OT_VCV = new GNSSObservationTypeProxy("OT_VCV", WelvavexSsiGnssJNI.GNSSObservationTypeProxy_OT_VCV_get());
    public static final GNSSObservationTypeProxy OT_Velocity = new GNSSObservationTypeProxy("OT_Velocity", WelvavexSsiGnssJNI.GNSSObservationTypeProxy_OT_Velocity_get());
    private static GNSSObservationTypeProxy[] swigValues = {OT_Coordinate, OT_CorrectionAge, OT_DilutionOfPrecision, OT_Epoch, OT_ExtendedDilutionOfPrecision, OT_GNSSTilt, OT_GPSTime, OT_GeoidUndulation, OT_GroundCoordinate, OT_GroundPrecision, OT_IMUAlignmentStatus, OT_MagneticDisturbance, OT_MotionState, OT_PositionSigma, OT_Precision, OT_RMS, OT_RTKProgressStatus, OT_RTKStatus, OT_RTXPositionType, OT_RatioAtInitialization, OT_ReferenceSystem, OT_Satellites, OT_SolutionType, OT_TiltPrecision, OT_VCV, OT_Velocity};
    private final String swigName;
    private final int swigValue;

    private GNSSObservationTypeProxy(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
    }

    public final int swigValue() {
        return swigValue;
    }

    public String toString() {
        return swigName;
    }

    public static GNSSObservationTypeProxy swigToEnum(int swigValue) {
        for (int i = 0; i < swigValues.length; i++)
            if (swigValues[i].swigValue == swigValue)
                return swigValues[i];
        throw new IllegalArgumentException("No enum " + GNSSObservationTypeProxy.class + " with value " + swigValue);
    }
}
