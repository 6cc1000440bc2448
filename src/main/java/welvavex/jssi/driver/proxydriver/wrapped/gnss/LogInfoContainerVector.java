package welvavex.jssi.driver.proxydriver.wrapped.gnss;


/**
 * SWIG proxy of the native LogInfoContainerVector; its calls go to the native driver library (not rebuilt).
 */
public class LogInfoContainerVector {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public LogInfoContainerVector(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(LogInfoContainerVector obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_LogInfoContainerVector(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public LogInfoContainerVector() {
        this(WelvavexSsiGnssJNI.new_LogInfoContainerVector(), true);
    }

    public long size() {
        return WelvavexSsiGnssJNI.LogInfoContainerVector_size(swigCPtr, this);
    }

    public LogInfoContainerProxy get(int arg0) {
        return new LogInfoContainerProxy(WelvavexSsiGnssJNI.LogInfoContainerVector_get(swigCPtr, this, arg0), false);
    }
}
