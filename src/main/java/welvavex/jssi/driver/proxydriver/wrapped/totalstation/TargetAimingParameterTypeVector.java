package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

/**
 * SWIG proxy of the native TargetAimingParameterTypeVector; its calls go to the native driver library (not rebuilt).
 */
public class TargetAimingParameterTypeVector {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public TargetAimingParameterTypeVector(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(TargetAimingParameterTypeVector obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_TargetAimingParameterTypeVector(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public TargetAimingParameterTypeVector() {
        this(WelvavexSsiTotalStationJNI.new_TargetAimingParameterTypeVector(), true);
    }

    public long size() {
        return WelvavexSsiTotalStationJNI.TargetAimingParameterTypeVector_size(swigCPtr, this);
    }

    public TargetAimingParameterTypeProxy get(int arg0) {
        return TargetAimingParameterTypeProxy.swigToEnum(WelvavexSsiTotalStationJNI.TargetAimingParameterTypeVector_get(swigCPtr, this, arg0));
    }
}
