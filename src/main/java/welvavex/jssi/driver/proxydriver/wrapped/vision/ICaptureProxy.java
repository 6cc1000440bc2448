package welvavex.jssi.driver.proxydriver.wrapped.vision;

/**
 * SWIG proxy of the native ICaptureProxy; its calls go to the native driver library (not rebuilt).
 */
public class ICaptureProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public ICaptureProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(ICaptureProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiVisionJNI.delete_ICaptureProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public ICaptureProxy() {
        this(WelvavexSsiVisionJNI.new_ICaptureProxy(), true);
        WelvavexSsiVisionJNI.ICaptureProxy_director_connect(this, this.swigCPtr, this.swigCMemOwn, true);
    }

}
