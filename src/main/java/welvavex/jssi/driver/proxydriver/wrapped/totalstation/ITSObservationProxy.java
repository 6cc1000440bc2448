package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.proxydriver.wrapped.SphericalAnglesProxy;

/**
 * SWIG proxy of the native ITSObservationProxy; its calls go to the native driver library (not rebuilt).
 */
public class ITSObservationProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public ITSObservationProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(ITSObservationProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_ITSObservationProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public TSObservationTypeProxy getObservationType() {
        return TSObservationTypeProxy.swigToEnum(WelvavexSsiTotalStationJNI.ITSObservationProxy_getObservationType(swigCPtr, this));
    }

    public static ITSObservationProxy getAngleObservation(ITSObservationProxy arg0) {
        long cPtr = WelvavexSsiTotalStationJNI.ITSObservationProxy_getAngleObservation(ITSObservationProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new ITSObservationProxy(cPtr, false);
    }

    public static IAnglePrecisionObservationProxy getAnglePrecisionObservation(ITSObservationProxy arg0) {
        long cPtr = WelvavexSsiTotalStationJNI.ITSObservationProxy_getAnglePrecisionObservation(ITSObservationProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new IAnglePrecisionObservationProxy(cPtr, false);
    }

    public static ITSObservationProxy getDistanceObservation(ITSObservationProxy arg0) {
        long cPtr = WelvavexSsiTotalStationJNI.ITSObservationProxy_getDistanceObservation(ITSObservationProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new ITSObservationProxy(cPtr, false);
    }

    public static ITSObservationProxy getDistancePrecisionObservation(ITSObservationProxy arg0) {
        long cPtr = WelvavexSsiTotalStationJNI.ITSObservationProxy_getDistancePrecisionObservation(ITSObservationProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new ITSObservationProxy(cPtr, false);
    }

    public static ITiltObservationProxy getTiltObservation(ITSObservationProxy arg0) {
        long cPtr = WelvavexSsiTotalStationJNI.ITSObservationProxy_getTiltObservation(ITSObservationProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new ITiltObservationProxy(cPtr, false);
    }

    public static ITimeObservationProxy getTimeObservation(ITSObservationProxy arg0) {
        long cPtr = WelvavexSsiTotalStationJNI.ITSObservationProxy_getTimeObservation(ITSObservationProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new ITimeObservationProxy(cPtr, false);
    }

    public static IAngleAccuracyObservationProxy getAngleAccuracyObservation(ITSObservationProxy arg0) {
        long cPtr = WelvavexSsiTotalStationJNI.ITSObservationProxy_getAngleAccuracyObservation(ITSObservationProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new IAngleAccuracyObservationProxy(cPtr, false);
    }

    public static ITSObservationProxy getDistanceAccuracyObservation(ITSObservationProxy arg0) {
        long cPtr = WelvavexSsiTotalStationJNI.ITSObservationProxy_getDistanceAccuracyObservation(ITSObservationProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new ITSObservationProxy(cPtr, false);
    }

    public static IFieldCalibrationStatusObservationProxy getFieldCalibrationStatusObservation(ITSObservationProxy arg0) {
        long cPtr = WelvavexSsiTotalStationJNI.ITSObservationProxy_getFieldCalibrationStatusObservation(ITSObservationProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new IFieldCalibrationStatusObservationProxy(cPtr, false);
    }

    public SphericalAnglesProxy getAngles() {
        long cPtr = WelvavexSsiTotalStationJNI.ITSObservationProxy_getAngles(swigCPtr, this);
        return (cPtr == 0) ? null : new SphericalAnglesProxy(cPtr, false);
    }

    public double getSlopeDistance() {
        return WelvavexSsiTotalStationJNI.ITSObservationProxy_getSlopeDistance(swigCPtr, this);
    }

    public double getSlopeDistancePrecision() {
        return WelvavexSsiTotalStationJNI.ITSObservationProxy_getSlopeDistancePrecision(swigCPtr, this);
    }

    public double getSlopeDistanceAccuracy() {
        return WelvavexSsiTotalStationJNI.ITSObservationProxy_getSlopeDistanceAccuracy(swigCPtr, this);
    }
}
