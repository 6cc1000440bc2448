package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

/**
 * SWIG proxy of the native TrackingModeVector; its calls go to the native driver library (not rebuilt).
 */
public class TrackingModeVector {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public TrackingModeVector(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(TrackingModeVector obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_TrackingModeVector(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public TrackingModeVector() {
        this(WelvavexSsiTotalStationJNI.new_TrackingModeVector(), true);
    }

    public long size() {
        return WelvavexSsiTotalStationJNI.TrackingModeVector_size(swigCPtr, this);
    }

    public TrackingModeProxy get(int arg0) {
        return TrackingModeProxy.swigToEnum(WelvavexSsiTotalStationJNI.TrackingModeVector_get(swigCPtr, this, arg0));
    }
}
