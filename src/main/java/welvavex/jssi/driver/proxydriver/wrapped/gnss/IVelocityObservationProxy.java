package welvavex.jssi.driver.proxydriver.wrapped.gnss;

/**
 * SWIG proxy of the native IVelocityObservationProxy; its calls go to the native driver library (not rebuilt).
 */
public class IVelocityObservationProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public IVelocityObservationProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IVelocityObservationProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_IVelocityObservationProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public double getHeading() {
        return WelvavexSsiGnssJNI.IVelocityObservationProxy_getHeading(swigCPtr, this);
    }

    public double getHorizontal() {
        return WelvavexSsiGnssJNI.IVelocityObservationProxy_getHorizontal(swigCPtr, this);
    }

    public double getVertical() {
        return WelvavexSsiGnssJNI.IVelocityObservationProxy_getVertical(swigCPtr, this);
    }
}
