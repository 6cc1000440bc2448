package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

/**
 * SWIG proxy of the native IServiceInfoProxy; its calls go to the native driver library (not rebuilt).
 */
public class IServiceInfoProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public IServiceInfoProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IServiceInfoProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_IServiceInfoProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public static IServiceInfoProxy getNextServiceDateInfo(IServiceInfoProxy arg0) {
        long cPtr = WelvavexSsiTotalStationJNI.IServiceInfoProxy_getNextServiceDateInfo(IServiceInfoProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new IServiceInfoProxy(cPtr, false);
    }

    public static IServiceInfoProxy getRuntimeInfo(IServiceInfoProxy arg0) {
        long cPtr = WelvavexSsiTotalStationJNI.IServiceInfoProxy_getRuntimeInfo(IServiceInfoProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new IServiceInfoProxy(cPtr, false);
    }

    public static IServiceInfoProxy getRuntimeLeftInfo(IServiceInfoProxy arg0) {
        long cPtr = WelvavexSsiTotalStationJNI.IServiceInfoProxy_getRuntimeLeftInfo(IServiceInfoProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new IServiceInfoProxy(cPtr, false);
    }

    public static IServiceRequiredInfoProxy getServiceRequiredInfo(IServiceInfoProxy arg0) {
        long cPtr = WelvavexSsiTotalStationJNI.IServiceInfoProxy_getServiceRequiredInfo(IServiceInfoProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new IServiceRequiredInfoProxy(cPtr, false);
    }

    public long getValue() {
        return WelvavexSsiTotalStationJNI.IServiceInfoProxy_getValue(swigCPtr, this);
    }
}
