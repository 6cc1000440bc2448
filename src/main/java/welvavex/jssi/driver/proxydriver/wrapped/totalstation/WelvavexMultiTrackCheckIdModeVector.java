package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

/**
 * SWIG proxy of the native WelvavexMultiTrackCheckIdModeVector; its calls go to the native driver library (not rebuilt).
 */
public class WelvavexMultiTrackCheckIdModeVector {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public WelvavexMultiTrackCheckIdModeVector(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(WelvavexMultiTrackCheckIdModeVector obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_WelvavexMultiTrackCheckIdModeVector(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public WelvavexMultiTrackCheckIdModeVector() {
        this(WelvavexSsiTotalStationJNI.new_WelvavexMultiTrackCheckIdModeVector(), true);
    }

    public long size() {
        return WelvavexSsiTotalStationJNI.WelvavexMultiTrackCheckIdModeVector_size(swigCPtr, this);
    }

    public WelvavexMultiTrackCheckIdModeProxy get(int arg0) {
        return WelvavexMultiTrackCheckIdModeProxy.swigToEnum(WelvavexSsiTotalStationJNI.WelvavexMultiTrackCheckIdModeVector_get(swigCPtr, this, arg0));
    }
}
