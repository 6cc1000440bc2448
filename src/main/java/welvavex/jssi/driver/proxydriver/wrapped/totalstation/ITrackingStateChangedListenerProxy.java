package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

/**
 * SWIG proxy of the native ITrackingStateChangedListenerProxy; its calls go to the native driver library (not rebuilt).
 */
public class ITrackingStateChangedListenerProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public ITrackingStateChangedListenerProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(ITrackingStateChangedListenerProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_ITrackingStateChangedListenerProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public ITrackingStateChangedListenerProxy() {
        this(WelvavexSsiTotalStationJNI.new_ITrackingStateChangedListenerProxy(), true);
        WelvavexSsiTotalStationJNI.ITrackingStateChangedListenerProxy_director_connect(this, this.swigCPtr, this.swigCMemOwn, true);
    }

    /** Called by the native driver; the default does nothing. */
    public void trackingStateChanged(TrackingStateChangedEventProxy tsevent) {
    }
}
