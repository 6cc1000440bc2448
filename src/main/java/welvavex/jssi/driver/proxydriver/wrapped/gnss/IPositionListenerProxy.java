package welvavex.jssi.driver.proxydriver.wrapped.gnss;

/**
 * SWIG proxy of the native IPositionListenerProxy; its calls go to the native driver library (not rebuilt).
 */
public class IPositionListenerProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public IPositionListenerProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IPositionListenerProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_IPositionListenerProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public IPositionListenerProxy() {
        this(WelvavexSsiGnssJNI.new_IPositionListenerProxy(), true);
        WelvavexSsiGnssJNI.IPositionListenerProxy_director_connect(this, this.swigCPtr, this.swigCMemOwn, true);
    }

    /** Called by the native driver; the default does nothing. */
    public void onPositionUpdate(PositioningObservationUpdateProxy update) {
    }
}
