package welvavex.jssi.driver.proxydriver.wrapped.vision;

/**
 * SWIG proxy of the native IImagePropertyExtrinsicCameraRelativeToTelescopeProxy; its calls go to the native driver library (not rebuilt).
 */
public class IImagePropertyExtrinsicCameraRelativeToTelescopeProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public IImagePropertyExtrinsicCameraRelativeToTelescopeProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IImagePropertyExtrinsicCameraRelativeToTelescopeProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiVisionJNI.delete_IImagePropertyExtrinsicCameraRelativeToTelescopeProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

}
