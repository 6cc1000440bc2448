package welvavex.jssi.driver.proxydriver.wrapped.scanner;

/**
 * SWIG proxy of the native IResolutionAngularProxy; its calls go to the native driver library (not rebuilt).
 */
public class IResolutionAngularProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public IResolutionAngularProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IResolutionAngularProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiScannerJNI.delete_IResolutionAngularProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

}
