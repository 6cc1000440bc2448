package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

/**
 * SWIG proxy of the native IIdleDataChangedListenerProxy; its calls go to the native driver library (not rebuilt).
 */
public class IIdleDataChangedListenerProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public IIdleDataChangedListenerProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IIdleDataChangedListenerProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_IIdleDataChangedListenerProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public IIdleDataChangedListenerProxy() {
        this(WelvavexSsiTotalStationJNI.new_IIdleDataChangedListenerProxy(), true);
        WelvavexSsiTotalStationJNI.IIdleDataChangedListenerProxy_director_connect(this, this.swigCPtr, this.swigCMemOwn, true);
    }

    /** Called by the native driver; the default does nothing. */
    public void onIdleDataChanged(IdleDataChangedEventProxy args) {
    }
}
