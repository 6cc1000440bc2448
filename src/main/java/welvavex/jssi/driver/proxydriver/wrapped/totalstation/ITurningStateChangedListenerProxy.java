package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

/**
 * SWIG proxy of the native ITurningStateChangedListenerProxy; its calls go to the native driver library (not rebuilt).
 */
public class ITurningStateChangedListenerProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public ITurningStateChangedListenerProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(ITurningStateChangedListenerProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_ITurningStateChangedListenerProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public ITurningStateChangedListenerProxy() {
        this(WelvavexSsiTotalStationJNI.new_ITurningStateChangedListenerProxy(), true);
        WelvavexSsiTotalStationJNI.ITurningStateChangedListenerProxy_director_connect(this, this.swigCPtr, this.swigCMemOwn, true);
    }

    /** Called by the native driver; the default does nothing. */
    public void onTurningStateChanged(TurningStateChangedEventProxy event) {
    }
}
