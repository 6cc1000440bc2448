package welvavex.jssi.driver.proxydriver.wrapped.vision;

/**
 * SWIG proxy of the native CaptureParameterTypeVector; its calls go to the native driver library (not rebuilt).
 */
public class CaptureParameterTypeVector {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public CaptureParameterTypeVector(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(CaptureParameterTypeVector obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiVisionJNI.delete_CaptureParameterTypeVector(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public CaptureParameterTypeVector() {
        this(WelvavexSsiVisionJNI.new_CaptureParameterTypeVector(), true);
    }

}
