package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

/**
 * SWIG proxy of the native IWelvavexMultiTrackTargetProxy; its calls go to the native driver library (not rebuilt).
 */
public class IWelvavexMultiTrackTargetProxy extends ITargetProxy {
    private long swigCPtr;

    public IWelvavexMultiTrackTargetProxy(long cPtr, boolean cMemoryOwn) {
        super(WelvavexSsiTotalStationJNI.IWelvavexMultiTrackTargetProxy_SWIGUpcast(cPtr), cMemoryOwn);
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IWelvavexMultiTrackTargetProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_IWelvavexMultiTrackTargetProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
        super.delete();
    }

    public WelvavexMultiTrackCheckIdModeProxy getCheckIdMode() {
        return WelvavexMultiTrackCheckIdModeProxy.swigToEnum(WelvavexSsiTotalStationJNI.IWelvavexMultiTrackTargetProxy_getCheckIdMode(swigCPtr, this));
    }

    public WelvavexMultiTrackCheckIdModeVector listSupportedCheckIdModes() {
        long cPtr = WelvavexSsiTotalStationJNI.IWelvavexMultiTrackTargetProxy_listSupportedCheckIdModes(swigCPtr, this);
        return (cPtr == 0) ? null : new WelvavexMultiTrackCheckIdModeVector(cPtr, true);
    }
}
