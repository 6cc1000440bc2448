package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

/**
 * SWIG proxy of the native TurnToFeatureVector; its calls go to the native driver library (not rebuilt).
 */
public class TurnToFeatureVector {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public TurnToFeatureVector(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(TurnToFeatureVector obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_TurnToFeatureVector(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public TurnToFeatureVector() {
        this(WelvavexSsiTotalStationJNI.new_TurnToFeatureVector(), true);
    }

    public void add(ITurnToFeatureProxy arg0) {
        WelvavexSsiTotalStationJNI.TurnToFeatureVector_add(swigCPtr, this, ITurnToFeatureProxy.getCPtr(arg0), arg0);
    }
}
