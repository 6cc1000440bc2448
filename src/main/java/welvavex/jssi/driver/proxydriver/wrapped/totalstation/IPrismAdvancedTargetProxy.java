package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

/**
 * SWIG proxy of the native IPrismAdvancedTargetProxy; its calls go to the native driver library (not rebuilt).
 */
public class IPrismAdvancedTargetProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public IPrismAdvancedTargetProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IPrismAdvancedTargetProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_IPrismAdvancedTargetProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public IPrismAdvancedTargetProxy() {
        this(WelvavexSsiTotalStationJNI.new_IPrismAdvancedTargetProxy(), true);
        WelvavexSsiTotalStationJNI.IPrismAdvancedTargetProxy_director_connect(this, this.swigCPtr, this.swigCMemOwn, true);
    }

}
