package welvavex.jssi.driver.proxydriver.wrapped.gnss;

/**
 * SWIG proxy of the native FileImportProgressProxy; its calls go to the native driver library (not rebuilt).
 */
public class FileImportProgressProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public FileImportProgressProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(FileImportProgressProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_FileImportProgressProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public int getProgress() {
        return WelvavexSsiGnssJNI.FileImportProgressProxy_getProgress(swigCPtr, this);
    }
}
