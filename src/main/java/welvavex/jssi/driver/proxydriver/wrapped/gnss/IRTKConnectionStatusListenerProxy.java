package welvavex.jssi.driver.proxydriver.wrapped.gnss;

/**
 * SWIG proxy of the native IRTKConnectionStatusListenerProxy; its calls go to the native driver library (not rebuilt).
 */
public class IRTKConnectionStatusListenerProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public IRTKConnectionStatusListenerProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IRTKConnectionStatusListenerProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_IRTKConnectionStatusListenerProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

}
