package welvavex.jssi.driver.proxydriver.wrapped.gnss;

/**
 * SWIG proxy of the native LogParameterTypeVector; its calls go to the native driver library (not rebuilt).
 */
public class LogParameterTypeVector {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public LogParameterTypeVector(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(LogParameterTypeVector obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_LogParameterTypeVector(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public LogParameterTypeVector() {
        this(WelvavexSsiGnssJNI.new_LogParameterTypeVector(), true);
    }

    public long size() {
        return WelvavexSsiGnssJNI.LogParameterTypeVector_size(swigCPtr, this);
    }

    public LogParameterTypeProxy get(int arg0) {
        return LogParameterTypeProxy.swigToEnum(WelvavexSsiGnssJNI.LogParameterTypeVector_get(swigCPtr, this, arg0));
    }
}
