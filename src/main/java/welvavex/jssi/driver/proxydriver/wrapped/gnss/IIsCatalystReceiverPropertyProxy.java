package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.driver.proxydriver.wrapped.ISensorPropertyProxy;

/**
 * SWIG proxy of the native IIsCatalystReceiverPropertyProxy; its calls go to the native driver library (not rebuilt).
 */
public class IIsCatalystReceiverPropertyProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public IIsCatalystReceiverPropertyProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IIsCatalystReceiverPropertyProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_IIsCatalystReceiverPropertyProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }


    public Boolean getValue() {
        return WelvavexSsiGnssJNI.IIsCatalystReceiverPropertyProxy_getValue(swigCPtr, this);
    }

    public static IIsCatalystReceiverPropertyProxy getIsCatalystReceiverProperty(ISensorPropertyProxy arg0) {
        long cPtr = WelvavexSsiGnssJNI.IIsCatalystReceiverPropertyProxy_getIsCatalystReceiverProperty(ISensorPropertyProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new IIsCatalystReceiverPropertyProxy(cPtr, false);
    }
}
