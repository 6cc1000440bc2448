package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.interfaces.gnss.positioning.RTKProgressStatus;

/**
 * SWIG proxy of the native IRTKProgressObservationProxy; its calls go to the native driver library (not rebuilt).
 */
public class IRTKProgressObservationProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public IRTKProgressObservationProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IRTKProgressObservationProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_IRTKProgressObservationProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public RTKProgressStatusProxy getRTKProgressStatus() {
        return RTKProgressStatusProxy.swigToEnum(WelvavexSsiGnssJNI.IRTKProgressObservationProxy_getRTKProgressStatus(swigCPtr, this));
    }
}
