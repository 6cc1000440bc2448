package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;

/**
 * SWIG proxy of the native ISsiTiltProxy; its calls go to the native driver library (not rebuilt).
 */
public class ISsiTiltProxy extends ISsiInterfaceProxy {
    private long swigCPtr;

    public ISsiTiltProxy(long cPtr, boolean cMemoryOwn) {
        super(WelvavexSsiTotalStationJNI.ISsiTiltProxy_SWIGUpcast(cPtr), cMemoryOwn);
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(ISsiTiltProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_ISsiTiltProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
        super.delete();
    }

    public void addTiltChangedListener(ITiltChangedListenerProxy arg0) {
        WelvavexSsiTotalStationJNI.ISsiTiltProxy_addTiltChangedListener(swigCPtr, this, ITiltChangedListenerProxy.getCPtr(arg0), arg0);
    }

    public void removeTiltChangedListener(ITiltChangedListenerProxy arg0) {
        WelvavexSsiTotalStationJNI.ISsiTiltProxy_removeTiltChangedListener(swigCPtr, this, ITiltChangedListenerProxy.getCPtr(arg0), arg0);
    }

    public void addTiltStateChangedListener(ITiltStateChangedListenerProxy arg0) {
        WelvavexSsiTotalStationJNI.ISsiTiltProxy_addTiltStateChangedListener(swigCPtr, this, ITiltStateChangedListenerProxy.getCPtr(arg0), arg0);
    }

    public void removeTiltStateChangedListener(ITiltStateChangedListenerProxy arg0) {
        WelvavexSsiTotalStationJNI.ISsiTiltProxy_removeTiltStateChangedListener(swigCPtr, this, ITiltStateChangedListenerProxy.getCPtr(arg0), arg0);
    }

    public void startStreamingTiltValues() {
        WelvavexSsiTotalStationJNI.ISsiTiltProxy_startStreamingTiltValues(swigCPtr, this);
    }

    public void stopStreamingTiltValues() {
        WelvavexSsiTotalStationJNI.ISsiTiltProxy_stopStreamingTiltValues(swigCPtr, this);
    }

    public boolean isTiltStateSupported(TiltStateProxy arg0) {
        return WelvavexSsiTotalStationJNI.ISsiTiltProxy_isTiltStateSupported(swigCPtr, this, arg0.swigValue());
    }

    public TiltStateVector listSupportedTiltStates() {
        long cPtr = WelvavexSsiTotalStationJNI.ISsiTiltProxy_listSupportedTiltStates(swigCPtr, this);
        return (cPtr == 0) ? null : new TiltStateVector(cPtr, true);
    }

    public LevelTiltProxy getTilt() {
        long cPtr = WelvavexSsiTotalStationJNI.ISsiTiltProxy_getTilt(swigCPtr, this);
        return (cPtr == 0) ? null : new LevelTiltProxy(cPtr, false);
    }
}
