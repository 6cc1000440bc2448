package welvavex.jssi.driver.proxydriver.wrapped.gnss;

/**
 * SWIG proxy of the native IMagneticDisturbanceObservationProxy; its calls go to the native driver library (not rebuilt).
 */
public class IMagneticDisturbanceObservationProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public IMagneticDisturbanceObservationProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IMagneticDisturbanceObservationProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_IMagneticDisturbanceObservationProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public double getMagneticDirectionDisturbance() {
        return WelvavexSsiGnssJNI.IMagneticDisturbanceObservationProxy_getMagneticDirectionDisturbance(swigCPtr, this);
    }

    public double getMagneticStrengthDisturbance() {
        return WelvavexSsiGnssJNI.IMagneticDisturbanceObservationProxy_getMagneticStrengthDisturbance(swigCPtr, this);
    }
}
