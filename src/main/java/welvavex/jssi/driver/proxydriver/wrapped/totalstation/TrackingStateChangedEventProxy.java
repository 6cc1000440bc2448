package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

/**
 * SWIG proxy of the native TrackingStateChangedEventProxy; its calls go to the native driver library (not rebuilt).
 */
public class TrackingStateChangedEventProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public TrackingStateChangedEventProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(TrackingStateChangedEventProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_TrackingStateChangedEventProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public TrackingStateProxy getTrackingState() {
        return TrackingStateProxy.swigToEnum(WelvavexSsiTotalStationJNI.TrackingStateChangedEventProxy_getTrackingState(swigCPtr, this));
    }
}
