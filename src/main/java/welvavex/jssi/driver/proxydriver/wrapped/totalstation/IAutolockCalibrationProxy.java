package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.proxydriver.wrapped.ICalibrationContainerProxy;

/**
 * SWIG proxy of the native IAutolockCalibrationProxy; its calls go to the native driver library (not rebuilt).
 */
public class IAutolockCalibrationProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public IAutolockCalibrationProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IAutolockCalibrationProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_IAutolockCalibrationProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public static IAutolockCalibrationProxy getAutolockCalibration(ICalibrationContainerProxy arg0) {
        long cPtr = WelvavexSsiTotalStationJNI.IAutolockCalibrationProxy_getAutolockCalibration(ICalibrationContainerProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new IAutolockCalibrationProxy(cPtr, false);
    }
}
