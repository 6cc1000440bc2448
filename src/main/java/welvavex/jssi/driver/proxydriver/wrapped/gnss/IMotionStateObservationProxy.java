package welvavex.jssi.driver.proxydriver.wrapped.gnss;

/**
 * SWIG proxy of the native IMotionStateObservationProxy; its calls go to the native driver library (not rebuilt).
 */
public class IMotionStateObservationProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public IMotionStateObservationProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IMotionStateObservationProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_IMotionStateObservationProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public MotionStateProxy getState() {
        return MotionStateProxy.swigToEnum(WelvavexSsiGnssJNI.IMotionStateObservationProxy_getState(swigCPtr, this));
    }
}
