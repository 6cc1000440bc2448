package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

/**
 * SWIG proxy of the native Welvavex360CheckIdModeVector; its calls go to the native driver library (not rebuilt).
 */
public class Welvavex360CheckIdModeVector {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public Welvavex360CheckIdModeVector(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(Welvavex360CheckIdModeVector obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_Welvavex360CheckIdModeVector(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public Welvavex360CheckIdModeVector() {
        this(WelvavexSsiTotalStationJNI.new_Welvavex360CheckIdModeVector(), true);
    }

    public long size() {
        return WelvavexSsiTotalStationJNI.Welvavex360CheckIdModeVector_size(swigCPtr, this);
    }

    public Welvavex360CheckIdModeProxy get(int arg0) {
        return Welvavex360CheckIdModeProxy.swigToEnum(WelvavexSsiTotalStationJNI.Welvavex360CheckIdModeVector_get(swigCPtr, this, arg0));
    }
}
