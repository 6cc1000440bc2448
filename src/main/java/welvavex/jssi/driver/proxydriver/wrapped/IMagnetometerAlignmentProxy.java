package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native IMagnetometerAlignmentProxy; its calls go to the native driver library (not rebuilt).
 */
public class IMagnetometerAlignmentProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public IMagnetometerAlignmentProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IMagnetometerAlignmentProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiCommonJNI.delete_IMagnetometerAlignmentProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public static IMagnetometerAlignmentProxy getMagnetometerAlignment(ICalibrationContainerProxy arg0) {
        long cPtr = WelvavexSsiCommonJNI.IMagnetometerAlignmentProxy_getMagnetometerAlignment(ICalibrationContainerProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new IMagnetometerAlignmentProxy(cPtr, false);
    }
}
