package welvavex.jssi.driver.proxydriver.wrapped.vision;

/**
 * SWIG proxy of the native ICaptureParameterVector; its calls go to the native driver library (not rebuilt).
 */
public class ICaptureParameterVector {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public ICaptureParameterVector(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(ICaptureParameterVector obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiVisionJNI.delete_ICaptureParameterVector(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public ICaptureParameterVector() {
        this(WelvavexSsiVisionJNI.new_ICaptureParameterVector(), true);
    }

}
