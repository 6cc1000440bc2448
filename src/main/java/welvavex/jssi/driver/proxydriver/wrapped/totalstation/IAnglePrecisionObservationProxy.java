package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

/**
 * SWIG proxy of the native IAnglePrecisionObservationProxy; its calls go to the native driver library (not rebuilt).
 */
public class IAnglePrecisionObservationProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public IAnglePrecisionObservationProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IAnglePrecisionObservationProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_IAnglePrecisionObservationProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public double getHorizontalAnglePrecision() {
        return WelvavexSsiTotalStationJNI.IAnglePrecisionObservationProxy_getHorizontalAnglePrecision(swigCPtr, this);
    }

    public double getVerticalAnglePrecision() {
        return WelvavexSsiTotalStationJNI.IAnglePrecisionObservationProxy_getVerticalAnglePrecision(swigCPtr, this);
    }
}
