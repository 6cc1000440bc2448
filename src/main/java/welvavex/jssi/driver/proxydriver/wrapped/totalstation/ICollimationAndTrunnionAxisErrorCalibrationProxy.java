package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.proxydriver.wrapped.ICalibrationContainerProxy;

/**
 * SWIG proxy of the native ICollimationAndTrunnionAxisErrorCalibrationProxy; its calls go to the native driver library (not rebuilt).
 */
public class ICollimationAndTrunnionAxisErrorCalibrationProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public ICollimationAndTrunnionAxisErrorCalibrationProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(ICollimationAndTrunnionAxisErrorCalibrationProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_ICollimationAndTrunnionAxisErrorCalibrationProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public static ICollimationAndTrunnionAxisErrorCalibrationProxy getCollimationAndTrunnionAxisErrorCalibration(ICalibrationContainerProxy arg0) {
        long cPtr = WelvavexSsiTotalStationJNI.ICollimationAndTrunnionAxisErrorCalibrationProxy_getCollimationAndTrunnionAxisErrorCalibration(ICalibrationContainerProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new ICollimationAndTrunnionAxisErrorCalibrationProxy(cPtr, false);
    }
}
