package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native IMagnetometerCalibrationProxy; its calls go to the native driver library (not rebuilt).
 */
public class IMagnetometerCalibrationProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public IMagnetometerCalibrationProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IMagnetometerCalibrationProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiCommonJNI.delete_IMagnetometerCalibrationProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public static IMagnetometerCalibrationProxy getMagnetometerCalibration(ICalibrationContainerProxy arg0) {
        long cPtr = WelvavexSsiCommonJNI.IMagnetometerCalibrationProxy_getMagnetometerCalibration(ICalibrationContainerProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new IMagnetometerCalibrationProxy(cPtr, false);
    }
}
