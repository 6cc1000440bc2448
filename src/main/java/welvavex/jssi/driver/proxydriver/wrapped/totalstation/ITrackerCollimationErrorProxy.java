package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.proxydriver.wrapped.IInstrumentErrorProxy;

/**
 * SWIG proxy of the native ITrackerCollimationErrorProxy; its calls go to the native driver library (not rebuilt).
 */
public class ITrackerCollimationErrorProxy extends ICollimationErrorProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public ITrackerCollimationErrorProxy(long cPtr, boolean cMemoryOwn) {
        super(WelvavexSsiTotalStationJNI.ITrackerCollimationErrorProxy_SWIGUpcast(cPtr), cMemoryOwn);
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(ITrackerCollimationErrorProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_ITrackerCollimationErrorProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public static ITrackerCollimationErrorProxy getTrackerCollimationError(IInstrumentErrorProxy arg0) {
        long cPtr = WelvavexSsiTotalStationJNI.ITrackerCollimationErrorProxy_getTrackerCollimationError(IInstrumentErrorProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new ITrackerCollimationErrorProxy(cPtr, false);
    }
}
