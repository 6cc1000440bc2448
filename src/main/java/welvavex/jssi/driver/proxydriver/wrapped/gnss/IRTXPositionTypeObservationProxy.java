package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.interfaces.gnss.positioning.RTXPositionType;

/**
 * SWIG proxy of the native IRTXPositionTypeObservationProxy; its calls go to the native driver library (not rebuilt).
 */
public class IRTXPositionTypeObservationProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public IRTXPositionTypeObservationProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IRTXPositionTypeObservationProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_IRTXPositionTypeObservationProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public RTXPositionTypeProxy getRTXPositionType() {
        return RTXPositionTypeProxy.swigToEnum(WelvavexSsiGnssJNI.IRTXPositionTypeObservationProxy_getRTXPositionType(swigCPtr, this));
    }
}
