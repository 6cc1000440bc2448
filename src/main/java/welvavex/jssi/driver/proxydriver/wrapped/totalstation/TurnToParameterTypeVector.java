package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

/**
 * SWIG proxy of the native TurnToParameterTypeVector; its calls go to the native driver library (not rebuilt).
 */
public class TurnToParameterTypeVector {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public TurnToParameterTypeVector(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(TurnToParameterTypeVector obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_TurnToParameterTypeVector(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public TurnToParameterTypeVector() {
        this(WelvavexSsiTotalStationJNI.new_TurnToParameterTypeVector(), true);
    }

    public long size() {
        return WelvavexSsiTotalStationJNI.TurnToParameterTypeVector_size(swigCPtr, this);
    }

    public TurnToParameterTypeProxy get(int arg0) {
        return TurnToParameterTypeProxy.swigToEnum(WelvavexSsiTotalStationJNI.TurnToParameterTypeVector_get(swigCPtr, this, arg0));
    }
}
