package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

/**
 * SWIG proxy of the native IAngleAccuracyObservationProxy; its calls go to the native driver library (not rebuilt).
 */
public class IAngleAccuracyObservationProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public IAngleAccuracyObservationProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IAngleAccuracyObservationProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_IAngleAccuracyObservationProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public double getHorizontalAngleAccuracy() {
        return WelvavexSsiTotalStationJNI.IAngleAccuracyObservationProxy_getHorizontalAngleAccuracy(swigCPtr, this);
    }

    public double getVerticalAngleAccuracy() {
        return WelvavexSsiTotalStationJNI.IAngleAccuracyObservationProxy_getVerticalAngleAccuracy(swigCPtr, this);
    }
}
