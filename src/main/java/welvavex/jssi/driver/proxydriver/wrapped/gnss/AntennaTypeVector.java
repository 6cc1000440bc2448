package welvavex.jssi.driver.proxydriver.wrapped.gnss;

/**
 * SWIG proxy of the native AntennaTypeVector; its calls go to the native driver library (not rebuilt).
 */
public class AntennaTypeVector {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public AntennaTypeVector(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(AntennaTypeVector obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_AntennaTypeVector(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public AntennaTypeVector() {
        this(WelvavexSsiGnssJNI.new_AntennaTypeVector(), true);
    }

    public long size() {
        return WelvavexSsiGnssJNI.AntennaTypeVector_size(swigCPtr, this);
    }

    public AntennaTypeProxy get(int arg0) {
        return AntennaTypeProxy.swigToEnum(WelvavexSsiGnssJNI.AntennaTypeVector_get(swigCPtr, this, arg0));
    }
}
