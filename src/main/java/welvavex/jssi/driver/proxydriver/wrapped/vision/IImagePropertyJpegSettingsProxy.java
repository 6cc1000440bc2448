package welvavex.jssi.driver.proxydriver.wrapped.vision;

/**
 * SWIG proxy of the native IImagePropertyJpegSettingsProxy; its calls go to the native driver library (not rebuilt).
 */
public class IImagePropertyJpegSettingsProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public IImagePropertyJpegSettingsProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IImagePropertyJpegSettingsProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiVisionJNI.delete_IImagePropertyJpegSettingsProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

}
