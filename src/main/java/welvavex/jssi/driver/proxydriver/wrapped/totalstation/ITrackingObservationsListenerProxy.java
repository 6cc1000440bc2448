package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

/**
 * SWIG proxy of the native ITrackingObservationsListenerProxy; its calls go to the native driver library (not rebuilt).
 */
public class ITrackingObservationsListenerProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public ITrackingObservationsListenerProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(ITrackingObservationsListenerProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_ITrackingObservationsListenerProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public ITrackingObservationsListenerProxy() {
        this(WelvavexSsiTotalStationJNI.new_ITrackingObservationsListenerProxy(), true);
        WelvavexSsiTotalStationJNI.ITrackingObservationsListenerProxy_director_connect(this, this.swigCPtr, this.swigCMemOwn, true);
    }

    /** Called by the native driver; the default does nothing. */
    public void observationTracked(TrackingObservationsEventProxy tsevent) {
    }
}
