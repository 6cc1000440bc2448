package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.proxydriver.wrapped.ICalibrationContainerProxy;

/**
 * SWIG proxy of the native IAutolockAutomaticCalibrationProxy; its calls go to the native driver library (not rebuilt).
 */
public class IAutolockAutomaticCalibrationProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public IAutolockAutomaticCalibrationProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IAutolockAutomaticCalibrationProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_IAutolockAutomaticCalibrationProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public static IAutolockAutomaticCalibrationProxy getAutolockAutomaticCalibration(ICalibrationContainerProxy arg0) {
        long cPtr = WelvavexSsiTotalStationJNI.IAutolockAutomaticCalibrationProxy_getAutolockAutomaticCalibration(ICalibrationContainerProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new IAutolockAutomaticCalibrationProxy(cPtr, false);
    }
}
