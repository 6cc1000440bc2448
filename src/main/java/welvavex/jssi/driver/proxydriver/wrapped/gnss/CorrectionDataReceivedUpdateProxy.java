package welvavex.jssi.driver.proxydriver.wrapped.gnss;

/**
 * SWIG proxy of the native CorrectionDataReceivedUpdateProxy; its calls go to the native driver library (not rebuilt).
 */
public class CorrectionDataReceivedUpdateProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public CorrectionDataReceivedUpdateProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(CorrectionDataReceivedUpdateProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_CorrectionDataReceivedUpdateProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public long getReceivedBytes() {
        return WelvavexSsiGnssJNI.CorrectionDataReceivedUpdateProxy_getReceivedBytes(swigCPtr, this);
    }
}
