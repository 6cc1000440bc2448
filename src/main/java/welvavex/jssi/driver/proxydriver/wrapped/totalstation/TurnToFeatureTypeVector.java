package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

/**
 * SWIG proxy of the native TurnToFeatureTypeVector; its calls go to the native driver library (not rebuilt).
 */
public class TurnToFeatureTypeVector {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public TurnToFeatureTypeVector(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(TurnToFeatureTypeVector obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_TurnToFeatureTypeVector(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public TurnToFeatureTypeVector() {
        this(WelvavexSsiTotalStationJNI.new_TurnToFeatureTypeVector(), true);
    }

    public long size() {
        return WelvavexSsiTotalStationJNI.TurnToFeatureTypeVector_size(swigCPtr, this);
    }

    public TurnToFeatureTypeProxy get(int arg0) {
        return TurnToFeatureTypeProxy.swigToEnum(WelvavexSsiTotalStationJNI.TurnToFeatureTypeVector_get(swigCPtr, this, arg0));
    }
}
