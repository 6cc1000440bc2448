package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;

/**
 * SWIG proxy of the native ISsiSessionInfoProxy; its calls go to the native driver library (not rebuilt).
 */
public class ISsiSessionInfoProxy extends ISsiInterfaceProxy {
    private long swigCPtr;

    public ISsiSessionInfoProxy(long cPtr, boolean cMemoryOwn) {
        super(WelvavexSsiGnssJNI.ISsiSessionInfoProxy_SWIGUpcast(cPtr), cMemoryOwn);
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(ISsiSessionInfoProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_ISsiSessionInfoProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
        super.delete();
    }

    public void deleteSession(ILogInfoProxy arg0) {
        WelvavexSsiGnssJNI.ISsiSessionInfoProxy_deleteSession(swigCPtr, this, ILogInfoProxy.getCPtr(arg0), arg0);
    }

    public SessionListProxy readSessionList() {
        long cPtr = WelvavexSsiGnssJNI.ISsiSessionInfoProxy_readSessionList(swigCPtr, this);
        return (cPtr == 0) ? null : new SessionListProxy(cPtr, false);
    }
}
