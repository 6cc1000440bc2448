package welvavex.jssi.driver.proxydriver.wrapped.gnss;

/**
 * SWIG proxy of the native IGNSSObservationProxy; its calls go to the native driver library (not rebuilt).
 */
public class IGNSSObservationProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public IGNSSObservationProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IGNSSObservationProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_IGNSSObservationProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public GNSSObservationTypeProxy getObservationType() {
        return GNSSObservationTypeProxy.swigToEnum(WelvavexSsiGnssJNI.IGNSSObservationProxy_getObservationType(swigCPtr, this));
    }

    public static CoordinatesProxy getCoordinateObservation(IGNSSObservationProxy arg0) {
        long cPtr = WelvavexSsiGnssJNI.IGNSSObservationProxy_getCoordinateObservation(IGNSSObservationProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new CoordinatesProxy(cPtr, false);
    }

    public static IGPSTimeObservationProxy getGPSTimeObservation(IGNSSObservationProxy arg0) {
        long cPtr = WelvavexSsiGnssJNI.IGNSSObservationProxy_getGPSTimeObservation(IGNSSObservationProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new IGPSTimeObservationProxy(cPtr, false);
    }

    public static ISolutionTypeObservationProxy getSolutionTypeObservation(IGNSSObservationProxy arg0) {
        long cPtr = WelvavexSsiGnssJNI.IGNSSObservationProxy_getSolutionTypeObservation(IGNSSObservationProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new ISolutionTypeObservationProxy(cPtr, false);
    }

    public static IPrecisionObservationProxy getPrecisionObservation(IGNSSObservationProxy arg0) {
        long cPtr = WelvavexSsiGnssJNI.IGNSSObservationProxy_getPrecisionObservation(IGNSSObservationProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new IPrecisionObservationProxy(cPtr, false);
    }

    public static IGNSSObservationProxy getCorrectionAgeObservation(IGNSSObservationProxy arg0) {
        long cPtr = WelvavexSsiGnssJNI.IGNSSObservationProxy_getCorrectionAgeObservation(IGNSSObservationProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new IGNSSObservationProxy(cPtr, false);
    }

    public static IDilutionOfPrecisionObservationProxy getDilutionOfPrecisionObservation(IGNSSObservationProxy arg0) {
        long cPtr = WelvavexSsiGnssJNI.IGNSSObservationProxy_getDilutionOfPrecisionObservation(IGNSSObservationProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new IDilutionOfPrecisionObservationProxy(cPtr, false);
    }

    public static IGNSSObservationProxy getEpochObservation(IGNSSObservationProxy arg0) {
        long cPtr = WelvavexSsiGnssJNI.IGNSSObservationProxy_getEpochObservation(IGNSSObservationProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new IGNSSObservationProxy(cPtr, false);
    }

    public static IExtendedDilutionOfPrecisionObservationProxy getExtendedDilutionOfPrecisionObservation(IGNSSObservationProxy arg0) {
        long cPtr = WelvavexSsiGnssJNI.IGNSSObservationProxy_getExtendedDilutionOfPrecisionObservation(IGNSSObservationProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new IExtendedDilutionOfPrecisionObservationProxy(cPtr, false);
    }

    public static IReferenceSystemProxy getReferenceSystemObservation(IGNSSObservationProxy arg0) {
        long cPtr = WelvavexSsiGnssJNI.IGNSSObservationProxy_getReferenceSystemObservation(IGNSSObservationProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new IReferenceSystemProxy(cPtr, false);
    }

    public static IGNSSObservationProxy getRMSObservation(IGNSSObservationProxy arg0) {
        long cPtr = WelvavexSsiGnssJNI.IGNSSObservationProxy_getRMSObservation(IGNSSObservationProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new IGNSSObservationProxy(cPtr, false);
    }

    public static IRTKStatusObservationProxy getRTKStatusObservation(IGNSSObservationProxy arg0) {
        long cPtr = WelvavexSsiGnssJNI.IGNSSObservationProxy_getRTKStatusObservation(IGNSSObservationProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new IRTKStatusObservationProxy(cPtr, false);
    }

    public static ISatellitesObservationProxy getSatellitesObservation(IGNSSObservationProxy arg0) {
        long cPtr = WelvavexSsiGnssJNI.IGNSSObservationProxy_getSatellitesObservation(IGNSSObservationProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new ISatellitesObservationProxy(cPtr, false);
    }

    public static IGroundCoordinateObservationProxy getGroundCoordinateObservation(IGNSSObservationProxy arg0) {
        long cPtr = WelvavexSsiGnssJNI.IGNSSObservationProxy_getGroundCoordinateObservation(IGNSSObservationProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new IGroundCoordinateObservationProxy(cPtr, false);
    }

    public static IPrecisionObservationProxy getGroundPrecisionObservation(IGNSSObservationProxy arg0) {
        long cPtr = WelvavexSsiGnssJNI.IGNSSObservationProxy_getGroundPrecisionObservation(IGNSSObservationProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new IPrecisionObservationProxy(cPtr, false);
    }

    public static IGNSSTiltObservationProxy getGNSSTiltObservation(IGNSSObservationProxy arg0) {
        long cPtr = WelvavexSsiGnssJNI.IGNSSObservationProxy_getGNSSTiltObservation(IGNSSObservationProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new IGNSSTiltObservationProxy(cPtr, false);
    }

    public static ITiltPrecisionObservationProxy getTiltPrecisionObservation(IGNSSObservationProxy arg0) {
        long cPtr = WelvavexSsiGnssJNI.IGNSSObservationProxy_getTiltPrecisionObservation(IGNSSObservationProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new ITiltPrecisionObservationProxy(cPtr, false);
    }

    public static IMagneticDisturbanceObservationProxy getMagneticDisturbanceObservation(IGNSSObservationProxy arg0) {
        long cPtr = WelvavexSsiGnssJNI.IGNSSObservationProxy_getMagneticDisturbanceObservation(IGNSSObservationProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new IMagneticDisturbanceObservationProxy(cPtr, false);
    }

    public static IVelocityObservationProxy getVelocityObservation(IGNSSObservationProxy arg0) {
        long cPtr = WelvavexSsiGnssJNI.IGNSSObservationProxy_getVelocityObservation(IGNSSObservationProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new IVelocityObservationProxy(cPtr, false);
    }

    public static IVCVObservationProxy getVCVObservation(IGNSSObservationProxy arg0) {
        long cPtr = WelvavexSsiGnssJNI.IGNSSObservationProxy_getVCVObservation(IGNSSObservationProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new IVCVObservationProxy(cPtr, false);
    }

    public static IPositionSigmaObservationProxy getPositionSigmaObservation(IGNSSObservationProxy arg0) {
        long cPtr = WelvavexSsiGnssJNI.IGNSSObservationProxy_getPositionSigmaObservation(IGNSSObservationProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new IPositionSigmaObservationProxy(cPtr, false);
    }

    public static IRTXPositionTypeObservationProxy getRTXPositionTypeObservation(IGNSSObservationProxy arg0) {
        long cPtr = WelvavexSsiGnssJNI.IGNSSObservationProxy_getRTXPositionTypeObservation(IGNSSObservationProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new IRTXPositionTypeObservationProxy(cPtr, false);
    }

    public static IGNSSObservationProxy getGeoidUndulationObservation(IGNSSObservationProxy arg0) {
        long cPtr = WelvavexSsiGnssJNI.IGNSSObservationProxy_getGeoidUndulationObservation(IGNSSObservationProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new IGNSSObservationProxy(cPtr, false);
    }

    public static IIMUAlignmentStatusObservationProxy getIMUAlignmentStatusObservation(IGNSSObservationProxy arg0) {
        long cPtr = WelvavexSsiGnssJNI.IGNSSObservationProxy_getIMUAlignmentStatusObservation(IGNSSObservationProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new IIMUAlignmentStatusObservationProxy(cPtr, false);
    }

    public static IGNSSObservationProxy getRatioAtInitializationObservation(IGNSSObservationProxy arg0) {
        long cPtr = WelvavexSsiGnssJNI.IGNSSObservationProxy_getRatioAtInitializationObservation(IGNSSObservationProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new IGNSSObservationProxy(cPtr, false);
    }

    public static IMotionStateObservationProxy getMotionStateObservation(IGNSSObservationProxy arg0) {
        long cPtr = WelvavexSsiGnssJNI.IGNSSObservationProxy_getMotionStateObservation(IGNSSObservationProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new IMotionStateObservationProxy(cPtr, false);
    }

    public static IRTKProgressObservationProxy getRTKProgressObservation(IGNSSObservationProxy arg0) {
        long cPtr = WelvavexSsiGnssJNI.IGNSSObservationProxy_getRTKProgressObservation(IGNSSObservationProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new IRTKProgressObservationProxy(cPtr, false);
    }

    public double getDeviation() {
        return WelvavexSsiGnssJNI.IGNSSObservationProxy_getDeviation(swigCPtr, this);
    }

    public double getAge() {
        return WelvavexSsiGnssJNI.IGNSSObservationProxy_getAge(swigCPtr, this);
    }

    public int getEpoch() {
        return WelvavexSsiGnssJNI.IGNSSObservationProxy_getEpoch(swigCPtr, this);
    }

    public double getRMS() {
        return WelvavexSsiGnssJNI.IGNSSObservationProxy_getRMS(swigCPtr, this);
    }

    public double getRatio() {
        return WelvavexSsiGnssJNI.IGNSSObservationProxy_getRatio(swigCPtr, this);
    }
}
