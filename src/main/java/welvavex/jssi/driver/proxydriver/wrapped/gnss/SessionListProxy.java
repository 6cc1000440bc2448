package welvavex.jssi.driver.proxydriver.wrapped.gnss;

/**
 * SWIG proxy of the native SessionListProxy: the list of sessions read from the receiver; its calls go to the native driver library (not rebuilt).
 */
public class SessionListProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public SessionListProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(SessionListProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_SessionListProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public LogInfoContainerVector getSessionInfo() {
        long cPtr = WelvavexSsiGnssJNI.SessionListProxy_getSessionInfo(swigCPtr, this);
        return (cPtr == 0) ? null : new LogInfoContainerVector(cPtr, false);
    }
}
