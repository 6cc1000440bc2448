package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

/**
 * SWIG proxy of the native IPrism360DegreeTargetProxy; its calls go to the native driver library (not rebuilt).
 */
public class IPrism360DegreeTargetProxy extends ITargetProxy {
    private long swigCPtr;

    public IPrism360DegreeTargetProxy(long cPtr, boolean cMemoryOwn) {
        super(WelvavexSsiTotalStationJNI.IPrism360DegreeTargetProxy_SWIGUpcast(cPtr), cMemoryOwn);
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IPrism360DegreeTargetProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_IPrism360DegreeTargetProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
        super.delete();
    }

    public Prism360DegreeTargetLockModeProxy getTargetLockMode() {
        return Prism360DegreeTargetLockModeProxy.swigToEnum(WelvavexSsiTotalStationJNI.IPrism360DegreeTargetProxy_getTargetLockMode(swigCPtr, this));
    }

    public Prism360DegreeTargetLockModeVector listSupportedTargetLockModes() {
        long cPtr = WelvavexSsiTotalStationJNI.IPrism360DegreeTargetProxy_listSupportedTargetLockModes(swigCPtr, this);
        return (cPtr == 0) ? null : new Prism360DegreeTargetLockModeVector(cPtr, true);
    }
}
