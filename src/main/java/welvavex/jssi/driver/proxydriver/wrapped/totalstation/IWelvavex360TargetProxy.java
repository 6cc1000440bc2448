package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

/**
 * SWIG proxy of the native IWelvavex360TargetProxy; its calls go to the native driver library (not rebuilt).
 */
public class IWelvavex360TargetProxy extends ITargetProxy {
    private long swigCPtr;

    public IWelvavex360TargetProxy(long cPtr, boolean cMemoryOwn) {
        super(WelvavexSsiTotalStationJNI.IWelvavex360TargetProxy_SWIGUpcast(cPtr), cMemoryOwn);
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IWelvavex360TargetProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_IWelvavex360TargetProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
        super.delete();
    }

    public Welvavex360CheckIdModeProxy getCheckIdMode() {
        return Welvavex360CheckIdModeProxy.swigToEnum(WelvavexSsiTotalStationJNI.IWelvavex360TargetProxy_getCheckIdMode(swigCPtr, this));
    }

    public Welvavex360CheckIdModeVector listSupportedCheckIdModes() {
        long cPtr = WelvavexSsiTotalStationJNI.IWelvavex360TargetProxy_listSupportedCheckIdModes(swigCPtr, this);
        return (cPtr == 0) ? null : new Welvavex360CheckIdModeVector(cPtr, true);
    }
}
