package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

/**
 * SWIG proxy of the native IObservationVector; its calls go to the native driver library (not rebuilt).
 */
public class IObservationVector {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public IObservationVector(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IObservationVector obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_IObservationVector(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public IObservationVector() {
        this(WelvavexSsiTotalStationJNI.new_IObservationVector(), true);
    }

    public long size() {
        return WelvavexSsiTotalStationJNI.IObservationVector_size(swigCPtr, this);
    }

    public ITSObservationProxy get(int arg0) {
        long cPtr = WelvavexSsiTotalStationJNI.IObservationVector_get(swigCPtr, this, arg0);
        return (cPtr == 0) ? null : new ITSObservationProxy(cPtr, false);
    }
}
