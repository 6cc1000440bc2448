package welvavex.jssi.driver.proxydriver.wrapped.scanner;

/**
 * SWIG proxy of the native IScanDataListenerProxy; its calls go to the native driver library (not rebuilt).
 */
public class IScanDataListenerProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public IScanDataListenerProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IScanDataListenerProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiScannerJNI.delete_IScanDataListenerProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    /**
     * get notifications about new scan data.
     */
    public void onScanDataUpdate(ScanDataUpdateProxy update) {
        WelvavexSsiScannerJNI.IScanDataListenerProxy_onScanDataUpdate(this.swigCPtr, this, ScanDataUpdateProxy.getCPtr(update), update);
    }
}
