package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.proxydriver.wrapped.ICalibrationResultProxy;

/**
 * SWIG proxy of the native ICalibrationResultCollimationErrorProxy; its calls go to the native driver library (not rebuilt).
 */
public class ICalibrationResultCollimationErrorProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public ICalibrationResultCollimationErrorProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(ICalibrationResultCollimationErrorProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_ICalibrationResultCollimationErrorProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public static ICalibrationResultCollimationErrorProxy getCalibrationResultCollimationError(ICalibrationResultProxy arg0) {
        long cPtr = WelvavexSsiTotalStationJNI.ICalibrationResultCollimationErrorProxy_getCalibrationResultCollimationError(ICalibrationResultProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new ICalibrationResultCollimationErrorProxy(cPtr, false);
    }

    public ICollimationErrorProxy getCollimationError() {
        long cPtr = WelvavexSsiTotalStationJNI.ICalibrationResultCollimationErrorProxy_getCollimationError(swigCPtr, this);
        return (cPtr == 0) ? null : new ICollimationErrorProxy(cPtr, false);
    }
}
