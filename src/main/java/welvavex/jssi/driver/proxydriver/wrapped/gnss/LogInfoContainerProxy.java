package welvavex.jssi.driver.proxydriver.wrapped.gnss;

/**
 * SWIG proxy of the native LogInfoContainerProxy: one logged session and its log infos; its calls go to the native driver library (not rebuilt).
 */
public class LogInfoContainerProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public LogInfoContainerProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(LogInfoContainerProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_LogInfoContainerProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public LogInfoVector getLogInfoList() {
        long cPtr = WelvavexSsiGnssJNI.LogInfoContainerProxy_getLogInfoList(swigCPtr, this);
        return (cPtr == 0) ? null : new LogInfoVector(cPtr, false);
    }
}
