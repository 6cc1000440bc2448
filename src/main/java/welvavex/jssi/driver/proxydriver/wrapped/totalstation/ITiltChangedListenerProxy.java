package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

/**
 * SWIG proxy of the native ITiltChangedListenerProxy; its calls go to the native driver library (not rebuilt).
 */
public class ITiltChangedListenerProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public ITiltChangedListenerProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(ITiltChangedListenerProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_ITiltChangedListenerProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public ITiltChangedListenerProxy() {
        this(WelvavexSsiTotalStationJNI.new_ITiltChangedListenerProxy(), true);
        WelvavexSsiTotalStationJNI.ITiltChangedListenerProxy_director_connect(this, this.swigCPtr, this.swigCMemOwn, true);
    }

    /** Called by the native driver; the default does nothing. */
    public void tiltChanged(TiltChangedEventProxy event) {
    }
}
