package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.proxydriver.wrapped.ICalibrationContainerProxy;

/**
 * SWIG proxy of the native IFieldCalibrationAutomaticProxy; its calls go to the native driver library (not rebuilt).
 */
public class IFieldCalibrationAutomaticProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public IFieldCalibrationAutomaticProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IFieldCalibrationAutomaticProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_IFieldCalibrationAutomaticProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public static IFieldCalibrationAutomaticProxy getFieldCalibrationAutomatic(ICalibrationContainerProxy arg0) {
        long cPtr = WelvavexSsiTotalStationJNI.IFieldCalibrationAutomaticProxy_getFieldCalibrationAutomatic(ICalibrationContainerProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new IFieldCalibrationAutomaticProxy(cPtr, false);
    }
}
