package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.proxydriver.wrapped.ICalibrationContainerProxy;

/**
 * SWIG proxy of the native ICollimationErrorCalibrationProxy; its calls go to the native driver library (not rebuilt).
 */
public class ICollimationErrorCalibrationProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public ICollimationErrorCalibrationProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(ICollimationErrorCalibrationProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_ICollimationErrorCalibrationProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public static ICollimationErrorCalibrationProxy getCollimationErrorCalibration(ICalibrationContainerProxy arg0) {
        long cPtr = WelvavexSsiTotalStationJNI.ICollimationErrorCalibrationProxy_getCollimationErrorCalibration(ICalibrationContainerProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new ICollimationErrorCalibrationProxy(cPtr, false);
    }
}
