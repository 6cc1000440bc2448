package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

/**
 * SWIG proxy of the native IMeasurementParameterProxy; its calls go to the native driver library (not rebuilt).
 */
public class IMeasurementParameterProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public IMeasurementParameterProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IMeasurementParameterProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_IMeasurementParameterProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public MeasurementParameterTypeProxy getMeasurementParameterType() {
        return MeasurementParameterTypeProxy.swigToEnum(WelvavexSsiTotalStationJNI.IMeasurementParameterProxy_getMeasurementParameterType(swigCPtr, this));
    }

    public static IMeasurementParameterDistancePrecisionProxy getMeasurementParameterDistancePrecision(IMeasurementParameterProxy arg0) {
        long cPtr = WelvavexSsiTotalStationJNI.IMeasurementParameterProxy_getMeasurementParameterDistancePrecision(IMeasurementParameterProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new IMeasurementParameterDistancePrecisionProxy(cPtr, false);
    }

    public static IMeasurementParameterEdmTimeoutProxy getMeasurementParameterEdmTimeout(IMeasurementParameterProxy arg0) {
        long cPtr = WelvavexSsiTotalStationJNI.IMeasurementParameterProxy_getMeasurementParameterEdmTimeout(IMeasurementParameterProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new IMeasurementParameterEdmTimeoutProxy(cPtr, false);
    }

    public static IMeasurementParameterAngleProxy getMeasurementParameterAngle(IMeasurementParameterProxy arg0) {
        long cPtr = WelvavexSsiTotalStationJNI.IMeasurementParameterProxy_getMeasurementParameterAngle(IMeasurementParameterProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new IMeasurementParameterAngleProxy(cPtr, false);
    }

    public static IMeasurementParameterDistanceProxy getMeasurementParameterDistance(IMeasurementParameterProxy arg0) {
        long cPtr = WelvavexSsiTotalStationJNI.IMeasurementParameterProxy_getMeasurementParameterDistance(IMeasurementParameterProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new IMeasurementParameterDistanceProxy(cPtr, false);
    }

    public static IMeasurementParameterModeProxy getMeasurementParameterMode(IMeasurementParameterProxy arg0) {
        long cPtr = WelvavexSsiTotalStationJNI.IMeasurementParameterProxy_getMeasurementParameterMode(IMeasurementParameterProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new IMeasurementParameterModeProxy(cPtr, false);
    }
}
