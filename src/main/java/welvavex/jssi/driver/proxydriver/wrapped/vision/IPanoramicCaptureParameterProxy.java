package welvavex.jssi.driver.proxydriver.wrapped.vision;

/**
 * SWIG proxy of the native IPanoramicCaptureParameterProxy; its calls go to the native driver library (not rebuilt).
 */
public class IPanoramicCaptureParameterProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public IPanoramicCaptureParameterProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IPanoramicCaptureParameterProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiVisionJNI.delete_IPanoramicCaptureParameterProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public IPanoramicCaptureParameterProxy() {
        this(WelvavexSsiVisionJNI.new_IPanoramicCaptureParameterProxy(), true);
        WelvavexSsiVisionJNI.IPanoramicCaptureParameterProxy_director_connect(this, this.swigCPtr, this.swigCMemOwn, true);
    }

}
