package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.proxydriver.wrapped.ICalibrationContainerProxy;

/**
 * SWIG proxy of the native ITrunnionAxisErrorCalibrationProxy; its calls go to the native driver library (not rebuilt).
 */
public class ITrunnionAxisErrorCalibrationProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public ITrunnionAxisErrorCalibrationProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(ITrunnionAxisErrorCalibrationProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_ITrunnionAxisErrorCalibrationProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public static ITrunnionAxisErrorCalibrationProxy getTrunnionAxisErrorCalibration(ICalibrationContainerProxy arg0) {
        long cPtr = WelvavexSsiTotalStationJNI.ITrunnionAxisErrorCalibrationProxy_getTrunnionAxisErrorCalibration(ICalibrationContainerProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new ITrunnionAxisErrorCalibrationProxy(cPtr, false);
    }
}
