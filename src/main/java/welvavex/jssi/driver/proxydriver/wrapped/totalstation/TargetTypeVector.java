package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

/**
 * SWIG proxy of the native TargetTypeVector; its calls go to the native driver library (not rebuilt).
 */
public class TargetTypeVector {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public TargetTypeVector(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(TargetTypeVector obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_TargetTypeVector(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public TargetTypeVector() {
        this(WelvavexSsiTotalStationJNI.new_TargetTypeVector(), true);
    }

    public long size() {
        return WelvavexSsiTotalStationJNI.TargetTypeVector_size(swigCPtr, this);
    }

    public TargetTypeProxy get(int arg0) {
        return TargetTypeProxy.swigToEnum(WelvavexSsiTotalStationJNI.TargetTypeVector_get(swigCPtr, this, arg0));
    }
}
