package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.interfaces.gnss.positioning.RTKErrorStatus;

/**
 * SWIG proxy of the native IRTKStatusObservationProxy; its calls go to the native driver library (not rebuilt).
 */
public class IRTKStatusObservationProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public IRTKStatusObservationProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IRTKStatusObservationProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_IRTKStatusObservationProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public RTKErrorStatusProxy getRTKErrorStatus() {
        return RTKErrorStatusProxy.swigToEnum(WelvavexSsiGnssJNI.IRTKStatusObservationProxy_getRTKErrorStatus(swigCPtr, this));
    }
}
