package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

/**
 * SWIG proxy of the native IMeasurementParameterEdmTimeoutProxy; its calls go to the native driver library (not rebuilt).
 */
public class IMeasurementParameterEdmTimeoutProxy extends IMeasurementParameterProxy {
    private long swigCPtr;

    public IMeasurementParameterEdmTimeoutProxy(long cPtr, boolean cMemoryOwn) {
        super(WelvavexSsiTotalStationJNI.IMeasurementParameterEdmTimeoutProxy_SWIGUpcast(cPtr), cMemoryOwn);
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
        super.delete();
    }

    public void setEdmTimeout(int arg0) {
        WelvavexSsiTotalStationJNI.IMeasurementParameterEdmTimeoutProxy_setEdmTimeout(swigCPtr, this, arg0);
    }

    public int getEdmTimeout() {
        return WelvavexSsiTotalStationJNI.IMeasurementParameterEdmTimeoutProxy_getEdmTimeout(swigCPtr, this);
    }

    public int getEdmTimeoutMinLimit() {
        return WelvavexSsiTotalStationJNI.IMeasurementParameterEdmTimeoutProxy_getEdmTimeoutMinLimit(swigCPtr, this);
    }

    public int getEdmTimeoutMaxLimit() {
        return WelvavexSsiTotalStationJNI.IMeasurementParameterEdmTimeoutProxy_getEdmTimeoutMaxLimit(swigCPtr, this);
    }
}
