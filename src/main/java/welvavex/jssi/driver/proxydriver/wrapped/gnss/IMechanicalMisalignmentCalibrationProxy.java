package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.driver.proxydriver.wrapped.ICalibrationContainerProxy;

/**
 * SWIG proxy of the native IMechanicalMisalignmentCalibrationProxy; its calls go to the native driver library (not rebuilt).
 */
public class IMechanicalMisalignmentCalibrationProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public IMechanicalMisalignmentCalibrationProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IMechanicalMisalignmentCalibrationProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_IMechanicalMisalignmentCalibrationProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public static IMechanicalMisalignmentCalibrationProxy getMechanicalMisalignmentCalibration(ICalibrationContainerProxy arg0) {
        long cPtr = WelvavexSsiGnssJNI.IMechanicalMisalignmentCalibrationProxy_getMechanicalMisalignmentCalibration(ICalibrationContainerProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new IMechanicalMisalignmentCalibrationProxy(cPtr, false);
    }
}
