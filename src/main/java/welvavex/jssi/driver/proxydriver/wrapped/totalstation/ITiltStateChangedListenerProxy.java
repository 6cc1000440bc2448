package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

/**
 * SWIG proxy of the native ITiltStateChangedListenerProxy; its calls go to the native driver library (not rebuilt).
 */
public class ITiltStateChangedListenerProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public ITiltStateChangedListenerProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(ITiltStateChangedListenerProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_ITiltStateChangedListenerProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public ITiltStateChangedListenerProxy() {
        this(WelvavexSsiTotalStationJNI.new_ITiltStateChangedListenerProxy(), true);
        WelvavexSsiTotalStationJNI.ITiltStateChangedListenerProxy_director_connect(this, this.swigCPtr, this.swigCMemOwn, true);
    }

    /** Called by the native driver; the default does nothing. */
    public void tiltStateChanged(TiltStateChangedEventProxy event) {
    }
}
