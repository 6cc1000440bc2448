package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.driver.proxydriver.wrapped.ICalibrationContainerProxy;

/**
 * SWIG proxy of the native IMechanicalMisalignmentCalibrationResetProxy; its calls go to the native driver library (not rebuilt).
 */
public class IMechanicalMisalignmentCalibrationResetProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public IMechanicalMisalignmentCalibrationResetProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IMechanicalMisalignmentCalibrationResetProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_IMechanicalMisalignmentCalibrationResetProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public static IMechanicalMisalignmentCalibrationResetProxy getMechanicalMisalignmentCalibrationReset(ICalibrationContainerProxy arg0) {
        long cPtr = WelvavexSsiGnssJNI.IMechanicalMisalignmentCalibrationResetProxy_getMechanicalMisalignmentCalibrationReset(ICalibrationContainerProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new IMechanicalMisalignmentCalibrationResetProxy(cPtr, false);
    }
}
