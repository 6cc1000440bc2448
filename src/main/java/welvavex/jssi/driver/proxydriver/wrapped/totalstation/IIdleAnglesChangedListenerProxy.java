package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

/**
 * SWIG proxy of the native IIdleAnglesChangedListenerProxy; its calls go to the native driver library (not rebuilt).
 */
public class IIdleAnglesChangedListenerProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public IIdleAnglesChangedListenerProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IIdleAnglesChangedListenerProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_IIdleAnglesChangedListenerProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public IIdleAnglesChangedListenerProxy() {
        this(WelvavexSsiTotalStationJNI.new_IIdleAnglesChangedListenerProxy(), true);
        WelvavexSsiTotalStationJNI.IIdleAnglesChangedListenerProxy_director_connect(this, this.swigCPtr, this.swigCMemOwn, true);
    }

    /** Called by the native driver; the default does nothing. */
    public void onIdleAnglesChanged(IdleAnglesChangedEventProxy eventProxy) {
    }
}
