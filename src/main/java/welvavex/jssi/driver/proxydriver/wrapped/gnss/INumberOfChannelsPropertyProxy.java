package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.driver.proxydriver.wrapped.ISensorPropertyProxy;

/**
 * SWIG proxy of the native INumberOfChannelsPropertyProxy; its calls go to the native driver library (not rebuilt).
 */
public class INumberOfChannelsPropertyProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public INumberOfChannelsPropertyProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(INumberOfChannelsPropertyProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_INumberOfChannelsPropertyProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public static INumberOfChannelsPropertyProxy getNumberOfChannelsProperty(ISensorPropertyProxy arg0) {
        long cPtr = WelvavexSsiGnssJNI.INumberOfChannelsPropertyProxy_getNumberOfChannelsProperty(ISensorPropertyProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new INumberOfChannelsPropertyProxy(cPtr, false);
    }

    public int getValue() {
        return WelvavexSsiGnssJNI.INumberOfChannelsPropertyProxy_getValue(swigCPtr, this);
    }
}
