package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

/**
 * SWIG proxy of the native IMeasurementParameterEdmTimeoutProxy; its calls go to the native driver library (not rebuilt).
 */
public class IMeasurementParameterEdmTimeoutProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public IMeasurementParameterEdmTimeoutProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IMeasurementParameterEdmTimeoutProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_IMeasurementParameterEdmTimeoutProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public void setEdmTimeout(int arg0) {
        WelvavexSsiTotalStationJNI.IMeasurementParameterEdmTimeoutProxy_setEdmTimeout(swigCPtr, this, arg0);
    }

    public double getEdmTimeout() {
        return WelvavexSsiTotalStationJNI.IMeasurementParameterEdmTimeoutProxy_getEdmTimeout(swigCPtr, this);
    }

    public double getEdmTimeoutMinLimit() {
        return WelvavexSsiTotalStationJNI.IMeasurementParameterEdmTimeoutProxy_getEdmTimeoutMinLimit(swigCPtr, this);
    }

    public double getEdmTimeoutMaxLimit() {
        return WelvavexSsiTotalStationJNI.IMeasurementParameterEdmTimeoutProxy_getEdmTimeoutMaxLimit(swigCPtr, this);
    }
}
