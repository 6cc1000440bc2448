package welvavex.jssi.driver.proxydriver.wrapped.gnss;

/**
 * SWIG proxy of the native ITiltPrecisionObservationProxy; its calls go to the native driver library (not rebuilt).
 */
public class ITiltPrecisionObservationProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public ITiltPrecisionObservationProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(ITiltPrecisionObservationProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_ITiltPrecisionObservationProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public double getPitchPrecision() {
        return WelvavexSsiGnssJNI.ITiltPrecisionObservationProxy_getPitchPrecision(swigCPtr, this);
    }

    public double getRollPrecision() {
        return WelvavexSsiGnssJNI.ITiltPrecisionObservationProxy_getRollPrecision(swigCPtr, this);
    }

    public double getYawPrecision() {
        return WelvavexSsiGnssJNI.ITiltPrecisionObservationProxy_getYawPrecision(swigCPtr, this);
    }
}
