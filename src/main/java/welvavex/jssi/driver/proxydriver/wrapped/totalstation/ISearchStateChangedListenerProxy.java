package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

/**
 * SWIG proxy of the native ISearchStateChangedListenerProxy; its calls go to the native driver library (not rebuilt).
 */
public class ISearchStateChangedListenerProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public ISearchStateChangedListenerProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(ISearchStateChangedListenerProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_ISearchStateChangedListenerProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public ISearchStateChangedListenerProxy() {
        this(WelvavexSsiTotalStationJNI.new_ISearchStateChangedListenerProxy(), true);
        WelvavexSsiTotalStationJNI.ISearchStateChangedListenerProxy_director_connect(this, this.swigCPtr, this.swigCMemOwn, true);
    }

    /** Called by the native driver; the default does nothing. */
    public void searchStateChanged(SearchStateChangedEventProxy eventArgs) {
    }
}
