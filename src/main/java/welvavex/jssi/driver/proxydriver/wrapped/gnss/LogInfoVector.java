package welvavex.jssi.driver.proxydriver.wrapped.gnss;

/**
 * SWIG proxy of the native LogInfoVector; its calls go to the native driver library (not rebuilt).
 */
public class LogInfoVector {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public LogInfoVector(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(LogInfoVector obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_LogInfoVector(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public LogInfoVector() {
        this(WelvavexSsiGnssJNI.new_LogInfoVector(), true);
    }

    public long size() {
        return WelvavexSsiGnssJNI.LogInfoVector_size(swigCPtr, this);
    }

    public ILogInfoProxy get(int arg0) {
        long cPtr = WelvavexSsiGnssJNI.LogInfoVector_get(swigCPtr, this, arg0);
        return (cPtr == 0) ? null : new ILogInfoProxy(cPtr, false);
    }
}
