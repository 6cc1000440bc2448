package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.driver.proxydriver.wrapped.IStreamingStateChangedListenerProxy;

import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;

/**
 * SWIG proxy of the native ISsiElectronicBubbleProxy; its calls go to the native driver library (not rebuilt).
 */
public class ISsiElectronicBubbleProxy extends ISsiInterfaceProxy {
    private long swigCPtr;

    public ISsiElectronicBubbleProxy(long cPtr, boolean cMemoryOwn) {
        super(WelvavexSsiGnssJNI.ISsiElectronicBubbleProxy_SWIGUpcast(cPtr), cMemoryOwn);
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(ISsiElectronicBubbleProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_ISsiElectronicBubbleProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
        super.delete();
    }

    public ISsiElectronicBubbleProxy addElectronicBubbleStateListener(IElectronicBubbleStateListenerProxy arg0) {
        long cPtr = WelvavexSsiGnssJNI.ISsiElectronicBubbleProxy_addElectronicBubbleStateListener(swigCPtr, this, IElectronicBubbleStateListenerProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new ISsiElectronicBubbleProxy(cPtr, false);
    }

    public ISsiElectronicBubbleProxy removeElectronicBubbleStateListener(IElectronicBubbleStateListenerProxy arg0) {
        long cPtr = WelvavexSsiGnssJNI.ISsiElectronicBubbleProxy_removeElectronicBubbleStateListener(swigCPtr, this, IElectronicBubbleStateListenerProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new ISsiElectronicBubbleProxy(cPtr, false);
    }

    public ISsiElectronicBubbleProxy addStreamingStateChangedListener(IStreamingStateChangedListenerProxy arg0) {
        long cPtr = WelvavexSsiGnssJNI.ISsiElectronicBubbleProxy_addStreamingStateChangedListener(swigCPtr, this, IStreamingStateChangedListenerProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new ISsiElectronicBubbleProxy(cPtr, false);
    }

    public ISsiElectronicBubbleProxy removeStreamingStateChangedListener(IStreamingStateChangedListenerProxy arg0) {
        long cPtr = WelvavexSsiGnssJNI.ISsiElectronicBubbleProxy_removeStreamingStateChangedListener(swigCPtr, this, IStreamingStateChangedListenerProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new ISsiElectronicBubbleProxy(cPtr, false);
    }

    public ISsiElectronicBubbleProxy addTiltValuesListener(ITiltValuesListenerProxy arg0) {
        long cPtr = WelvavexSsiGnssJNI.ISsiElectronicBubbleProxy_addTiltValuesListener(swigCPtr, this, ITiltValuesListenerProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new ISsiElectronicBubbleProxy(cPtr, false);
    }

    public ISsiElectronicBubbleProxy removeTiltValuesListener(ITiltValuesListenerProxy arg0) {
        long cPtr = WelvavexSsiGnssJNI.ISsiElectronicBubbleProxy_removeTiltValuesListener(swigCPtr, this, ITiltValuesListenerProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new ISsiElectronicBubbleProxy(cPtr, false);
    }

    public void setCalibrationAgeLimit(int calibrationAgeLimitMin) {
        WelvavexSsiGnssJNI.ISsiElectronicBubbleProxy_setCalibrationAgeLimit(swigCPtr, this, calibrationAgeLimitMin);
    }
}
