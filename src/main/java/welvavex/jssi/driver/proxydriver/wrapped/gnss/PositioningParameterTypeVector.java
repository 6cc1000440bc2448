package welvavex.jssi.driver.proxydriver.wrapped.gnss;

/**
 * SWIG proxy of the native PositioningParameterTypeVector; its calls go to the native driver library (not rebuilt).
 */
public class PositioningParameterTypeVector {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public PositioningParameterTypeVector(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(PositioningParameterTypeVector obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_PositioningParameterTypeVector(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public PositioningParameterTypeVector() {
        this(WelvavexSsiGnssJNI.new_PositioningParameterTypeVector(), true);
    }

    public long size() {
        return WelvavexSsiGnssJNI.PositioningParameterTypeVector_size(swigCPtr, this);
    }

    public PositioningParameterTypeProxy get(int arg0) {
        return PositioningParameterTypeProxy.swigToEnum(WelvavexSsiGnssJNI.PositioningParameterTypeVector_get(swigCPtr, this, arg0));
    }
}
