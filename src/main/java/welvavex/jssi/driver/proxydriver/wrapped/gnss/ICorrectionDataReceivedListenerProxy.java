package welvavex.jssi.driver.proxydriver.wrapped.gnss;

/**
 * SWIG proxy of the native ICorrectionDataReceivedListenerProxy; its calls go to the native driver library (not rebuilt).
 */
public class ICorrectionDataReceivedListenerProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public ICorrectionDataReceivedListenerProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(ICorrectionDataReceivedListenerProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_ICorrectionDataReceivedListenerProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public ICorrectionDataReceivedListenerProxy() {
        this(WelvavexSsiGnssJNI.new_ICorrectionDataReceivedListenerProxy(), true);
        WelvavexSsiGnssJNI.ICorrectionDataReceivedListenerProxy_director_connect(this, this.swigCPtr, this.swigCMemOwn, true);
    }

    /** Called by the native driver; the default does nothing. */
    public void onCorrectionDataReceivedUpdate(CorrectionDataReceivedUpdateProxy correctionDataReceivedUpdateProxy) {
    }
}
