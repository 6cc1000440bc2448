package welvavex.jssi.driver.proxydriver.wrapped.gnss;

/**
 * SWIG proxy of the native IVCVObservationProxy; its calls go to the native driver library (not rebuilt).
 */
public class IVCVObservationProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public IVCVObservationProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IVCVObservationProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_IVCVObservationProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public double getVCVxx() {
        return WelvavexSsiGnssJNI.IVCVObservationProxy_getVCVxx(swigCPtr, this);
    }

    public double getVCVxy() {
        return WelvavexSsiGnssJNI.IVCVObservationProxy_getVCVxy(swigCPtr, this);
    }

    public double getVCVxz() {
        return WelvavexSsiGnssJNI.IVCVObservationProxy_getVCVxz(swigCPtr, this);
    }

    public double getVCVyy() {
        return WelvavexSsiGnssJNI.IVCVObservationProxy_getVCVyy(swigCPtr, this);
    }

    public double getVCVyz() {
        return WelvavexSsiGnssJNI.IVCVObservationProxy_getVCVyz(swigCPtr, this);
    }

    public double getVCVzz() {
        return WelvavexSsiGnssJNI.IVCVObservationProxy_getVCVzz(swigCPtr, this);
    }

    public double getUnitVariance() {
        return WelvavexSsiGnssJNI.IVCVObservationProxy_getUnitVariance(swigCPtr, this);
    }
}
