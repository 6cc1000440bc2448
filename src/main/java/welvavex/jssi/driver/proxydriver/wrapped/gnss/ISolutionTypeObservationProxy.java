package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.interfaces.gnss.positioning.SolutionType;

/**
 * SWIG proxy of the native ISolutionTypeObservationProxy; its calls go to the native driver library (not rebuilt).
 */
public class ISolutionTypeObservationProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public ISolutionTypeObservationProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(ISolutionTypeObservationProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_ISolutionTypeObservationProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public SolutionTypeProxy getSolutionType() {
        return SolutionTypeProxy.swigToEnum(WelvavexSsiGnssJNI.ISolutionTypeObservationProxy_getSolutionType(swigCPtr, this));
    }
}
