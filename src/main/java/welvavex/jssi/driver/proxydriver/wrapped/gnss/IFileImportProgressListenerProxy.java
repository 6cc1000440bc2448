package welvavex.jssi.driver.proxydriver.wrapped.gnss;

/**
 * SWIG proxy of the native IFileImportProgressListenerProxy; its calls go to the native driver library (not rebuilt).
 */
public class IFileImportProgressListenerProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public IFileImportProgressListenerProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IFileImportProgressListenerProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_IFileImportProgressListenerProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public IFileImportProgressListenerProxy() {
        this(WelvavexSsiGnssJNI.new_IFileImportProgressListenerProxy(), true);
        WelvavexSsiGnssJNI.IFileImportProgressListenerProxy_director_connect(this, this.swigCPtr, this.swigCMemOwn, true);
    }

    /** Called by the native driver; the default does nothing. */
    public void onFileImportProgressUpdate(FileImportProgressProxy proxy) {
    }
}
