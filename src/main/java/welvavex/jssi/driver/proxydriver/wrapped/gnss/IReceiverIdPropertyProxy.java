package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.driver.proxydriver.wrapped.ISensorPropertyProxy;

/**
 * SWIG proxy of the native IReceiverIdPropertyProxy; its calls go to the native driver library (not rebuilt).
 */
public class IReceiverIdPropertyProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public IReceiverIdPropertyProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IReceiverIdPropertyProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_IReceiverIdPropertyProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public static IReceiverIdPropertyProxy getReceiverIdProperty(ISensorPropertyProxy arg0) {
        long cPtr = WelvavexSsiGnssJNI.IReceiverIdPropertyProxy_getReceiverIdProperty(ISensorPropertyProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new IReceiverIdPropertyProxy(cPtr, false);
    }

    public int getValue() {
        return WelvavexSsiGnssJNI.IReceiverIdPropertyProxy_getValue(swigCPtr, this);
    }
}
