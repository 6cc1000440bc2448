package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

/**
 * SWIG proxy of the native ITurnToStateChangedListenerProxy; its calls go to the native driver library (not rebuilt).
 */
public class ITurnToStateChangedListenerProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public ITurnToStateChangedListenerProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(ITurnToStateChangedListenerProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_ITurnToStateChangedListenerProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public ITurnToStateChangedListenerProxy() {
        this(WelvavexSsiTotalStationJNI.new_ITurnToStateChangedListenerProxy(), true);
        WelvavexSsiTotalStationJNI.ITurnToStateChangedListenerProxy_director_connect(this, this.swigCPtr, this.swigCMemOwn, true);
    }

    /** Called by the native driver; the default does nothing. */
    public void turnToStateChanged(TurnToStateChangedEventProxy proxy) {
    }
}
