package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.driver.proxydriver.wrapped.ICalibrationContainerProxy;

/**
 * SWIG proxy of the native IBiasCalibrationProxy; its calls go to the native driver library (not rebuilt).
 */
public class IBiasCalibrationProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public IBiasCalibrationProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IBiasCalibrationProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_IBiasCalibrationProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public static IBiasCalibrationProxy getBiasCalibration(ICalibrationContainerProxy arg0) {
        long cPtr = WelvavexSsiGnssJNI.IBiasCalibrationProxy_getBiasCalibration(ICalibrationContainerProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new IBiasCalibrationProxy(cPtr, false);
    }
}
