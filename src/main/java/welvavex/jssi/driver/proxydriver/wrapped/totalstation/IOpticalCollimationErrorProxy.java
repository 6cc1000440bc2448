package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.proxydriver.wrapped.IInstrumentErrorProxy;

/**
 * SWIG proxy of the native IOpticalCollimationErrorProxy; its calls go to the native driver library (not rebuilt).
 */
public class IOpticalCollimationErrorProxy extends ICollimationErrorProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public IOpticalCollimationErrorProxy(long cPtr, boolean cMemoryOwn) {
        super(WelvavexSsiTotalStationJNI.IOpticalCollimationErrorProxy_SWIGUpcast(cPtr), cMemoryOwn);
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IOpticalCollimationErrorProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_IOpticalCollimationErrorProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public static IOpticalCollimationErrorProxy getOpticalCollimationError(IInstrumentErrorProxy arg0) {
        long cPtr = WelvavexSsiTotalStationJNI.IOpticalCollimationErrorProxy_getOpticalCollimationError(IInstrumentErrorProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new IOpticalCollimationErrorProxy(cPtr, false);
    }
}
