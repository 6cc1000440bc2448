package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

/**
 * SWIG proxy of the native TrackLightStateVector; its calls go to the native driver library (not rebuilt).
 */
public class TrackLightStateVector {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public TrackLightStateVector(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(TrackLightStateVector obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_TrackLightStateVector(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public TrackLightStateVector() {
        this(WelvavexSsiTotalStationJNI.new_TrackLightStateVector(), true);
    }

    public long size() {
        return WelvavexSsiTotalStationJNI.TrackLightStateVector_size(swigCPtr, this);
    }

    public TrackLightStateProxy get(int arg0) {
        return TrackLightStateProxy.swigToEnum(WelvavexSsiTotalStationJNI.TrackLightStateVector_get(swigCPtr, this, arg0));
    }
}
