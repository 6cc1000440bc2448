package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

/**
 * SWIG proxy of the native IServiceRequiredInfoProxy; its calls go to the native driver library (not rebuilt).
 */
public class IServiceRequiredInfoProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public IServiceRequiredInfoProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IServiceRequiredInfoProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_IServiceRequiredInfoProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public boolean getValue() {
        return WelvavexSsiTotalStationJNI.IServiceRequiredInfoProxy_getValue(swigCPtr, this);
    }
}
