package welvavex.jssi.driver.proxydriver.wrapped.gnss;

/**
 * SWIG proxy of the native IPrecisionObservationProxy; its calls go to the native driver library (not rebuilt).
 */
public class IPrecisionObservationProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public IPrecisionObservationProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IPrecisionObservationProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_IPrecisionObservationProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public double getHorizontalPrecision() {
        return WelvavexSsiGnssJNI.IPrecisionObservationProxy_getHorizontalPrecision(swigCPtr, this);
    }

    public double getVerticalPrecision() {
        return WelvavexSsiGnssJNI.IPrecisionObservationProxy_getVerticalPrecision(swigCPtr, this);
    }
}
