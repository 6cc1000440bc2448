package welvavex.jssi.driver.proxydriver.wrapped.gnss;

/**
 * SWIG proxy of the native NmeaOutputProxy; its calls go to the native driver library (not rebuilt).
 */
public class NmeaOutputProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public NmeaOutputProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(NmeaOutputProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_NmeaOutputProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public String getOutput() {
        return WelvavexSsiGnssJNI.NmeaOutputProxy_getOutput(swigCPtr, this);
    }
}
