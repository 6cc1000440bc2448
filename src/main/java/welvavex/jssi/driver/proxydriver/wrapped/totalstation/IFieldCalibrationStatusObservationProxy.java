package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

/**
 * SWIG proxy of the native IFieldCalibrationStatusObservationProxy; its calls go to the native driver library (not rebuilt).
 */
public class IFieldCalibrationStatusObservationProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public IFieldCalibrationStatusObservationProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IFieldCalibrationStatusObservationProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_IFieldCalibrationStatusObservationProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public FieldCalibrationStatusProxy getFieldCalibrationStatus() {
        return FieldCalibrationStatusProxy.swigToEnum(WelvavexSsiTotalStationJNI.IFieldCalibrationStatusObservationProxy_getFieldCalibrationStatus(swigCPtr, this));
    }
}
