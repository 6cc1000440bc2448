package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;

/**
 * SWIG proxy of the native ISsiRTXQuickStartProxy; its calls go to the native driver library (not rebuilt).
 */
public class ISsiRTXQuickStartProxy extends ISsiInterfaceProxy {
    private long swigCPtr;

    public ISsiRTXQuickStartProxy(long cPtr, boolean cMemoryOwn) {
        super(WelvavexSsiGnssJNI.ISsiRTXQuickStartProxy_SWIGUpcast(cPtr), cMemoryOwn);
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(ISsiRTXQuickStartProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_ISsiRTXQuickStartProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
        super.delete();
    }

    public ISsiRTXQuickStartProxy addRTXInitializationStateListener(IRTXInitializationStateListenerProxy arg0) {
        long cPtr = WelvavexSsiGnssJNI.ISsiRTXQuickStartProxy_addRTXInitializationStateListener(swigCPtr, this, IRTXInitializationStateListenerProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new ISsiRTXQuickStartProxy(cPtr, false);
    }

    public ISsiRTXQuickStartProxy removeRTXInitializationStateListener(IRTXInitializationStateListenerProxy arg0) {
        long cPtr = WelvavexSsiGnssJNI.ISsiRTXQuickStartProxy_removeRTXInitializationStateListener(swigCPtr, this, IRTXInitializationStateListenerProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new ISsiRTXQuickStartProxy(cPtr, false);
    }

    public void completeInitialization() {
        WelvavexSsiGnssJNI.ISsiRTXQuickStartProxy_completeInitialization(swigCPtr, this);
    }

    public void initRTXReferencePosition(CoordinatesProxy arg0) {
        WelvavexSsiGnssJNI.ISsiRTXQuickStartProxy_initRTXReferencePosition(swigCPtr, this, CoordinatesProxy.getCPtr(arg0), arg0);
    }

    public RTXInitializationStateProxy getCurrentState() {
        return RTXInitializationStateProxy.swigToEnum(WelvavexSsiGnssJNI.ISsiRTXQuickStartProxy_getCurrentState(swigCPtr, this));
    }
}
