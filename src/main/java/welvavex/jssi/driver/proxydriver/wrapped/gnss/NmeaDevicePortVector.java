package welvavex.jssi.driver.proxydriver.wrapped.gnss;

/**
 * SWIG proxy of the native NmeaDevicePortVector; its calls go to the native driver library (not rebuilt).
 */
public class NmeaDevicePortVector {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public NmeaDevicePortVector(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(NmeaDevicePortVector obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_NmeaDevicePortVector(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public NmeaDevicePortVector() {
        this(WelvavexSsiGnssJNI.new_NmeaDevicePortVector(), true);
    }

    public long size() {
        return WelvavexSsiGnssJNI.NmeaDevicePortVector_size(swigCPtr, this);
    }

    public NmeaDevicePortProxy get(int arg0) {
        return NmeaDevicePortProxy.swigToEnum(WelvavexSsiGnssJNI.NmeaDevicePortVector_get(swigCPtr, this, arg0));
    }
}
