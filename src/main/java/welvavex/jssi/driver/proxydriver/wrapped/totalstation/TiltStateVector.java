package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

/**
 * SWIG proxy of the native TiltStateVector; its calls go to the native driver library (not rebuilt).
 */
public class TiltStateVector {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public TiltStateVector(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(TiltStateVector obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_TiltStateVector(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public TiltStateVector() {
        this(WelvavexSsiTotalStationJNI.new_TiltStateVector(), true);
    }

    public long size() {
        return WelvavexSsiTotalStationJNI.TiltStateVector_size(swigCPtr, this);
    }

    public TiltStateProxy get(int arg0) {
        return TiltStateProxy.swigToEnum(WelvavexSsiTotalStationJNI.TiltStateVector_get(swigCPtr, this, arg0));
    }
}
