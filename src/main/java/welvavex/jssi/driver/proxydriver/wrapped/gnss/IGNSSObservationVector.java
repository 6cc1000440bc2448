package welvavex.jssi.driver.proxydriver.wrapped.gnss;

/**
 * SWIG proxy of the native IGNSSObservationVector; its calls go to the native driver library (not rebuilt).
 */
public class IGNSSObservationVector {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public IGNSSObservationVector(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IGNSSObservationVector obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_IGNSSObservationVector(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public IGNSSObservationVector() {
        this(WelvavexSsiGnssJNI.new_IGNSSObservationVector(), true);
    }

    public long size() {
        return WelvavexSsiGnssJNI.IGNSSObservationVector_size(swigCPtr, this);
    }

    public IGNSSObservationProxy get(int arg0) {
        long cPtr = WelvavexSsiGnssJNI.IGNSSObservationVector_get(swigCPtr, this, arg0);
        return (cPtr == 0) ? null : new IGNSSObservationProxy(cPtr, false);
    }
}
