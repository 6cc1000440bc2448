package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

/**
 * SWIG proxy of the native ITargetChangedListenerProxy; its calls go to the native driver library (not rebuilt).
 */
public class ITargetChangedListenerProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public ITargetChangedListenerProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(ITargetChangedListenerProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_ITargetChangedListenerProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public ITargetChangedListenerProxy() {
        this(WelvavexSsiTotalStationJNI.new_ITargetChangedListenerProxy(), true);
        WelvavexSsiTotalStationJNI.ITargetChangedListenerProxy_director_connect(this, this.swigCPtr, this.swigCMemOwn, true);
    }

    /** Called by the native driver; the default does nothing. */
    public void targetChanged(TargetChangedEventProxy targetChangedEventProxy) {
    }

    /** Called with the changed target; the default does nothing. */
    public void targetChanged(ITargetProxy target) {
    }
}
