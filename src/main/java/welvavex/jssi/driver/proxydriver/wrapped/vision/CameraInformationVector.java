package welvavex.jssi.driver.proxydriver.wrapped.vision;

/**
 * SWIG proxy of the native CameraInformationVector; its calls go to the native driver library (not rebuilt).
 */
public class CameraInformationVector {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public CameraInformationVector(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(CameraInformationVector obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiVisionJNI.delete_CameraInformationVector(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public CameraInformationVector() {
        this(WelvavexSsiVisionJNI.new_CameraInformationVector(), true);
    }

    public long size() {
        return WelvavexSsiVisionJNI.CameraInformationVector_size(swigCPtr, this);
    }

    public CameraInformationProxy get(int arg0) {
        return CameraInformationProxy.swigToEnum(WelvavexSsiVisionJNI.CameraInformationVector_get(swigCPtr, this, arg0));
    }
}
