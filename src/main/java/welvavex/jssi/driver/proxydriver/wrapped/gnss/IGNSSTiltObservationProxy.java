package welvavex.jssi.driver.proxydriver.wrapped.gnss;

/**
 * SWIG proxy of the native IGNSSTiltObservationProxy; its calls go to the native driver library (not rebuilt).
 */
public class IGNSSTiltObservationProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public IGNSSTiltObservationProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IGNSSTiltObservationProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_IGNSSTiltObservationProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public double getPitch() {
        return WelvavexSsiGnssJNI.IGNSSTiltObservationProxy_getPitch(swigCPtr, this);
    }

    public double getRoll() {
        return WelvavexSsiGnssJNI.IGNSSTiltObservationProxy_getRoll(swigCPtr, this);
    }

    public double getYaw() {
        return WelvavexSsiGnssJNI.IGNSSTiltObservationProxy_getYaw(swigCPtr, this);
    }
}
