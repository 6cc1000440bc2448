package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;

/**
 * SWIG proxy of the native ISsiServoProxy; its calls go to the native driver library (not rebuilt).
 */
public class ISsiServoProxy extends ISsiInterfaceProxy {
    private long swigCPtr;

    public ISsiServoProxy(long cPtr, boolean cMemoryOwn) {
        super(WelvavexSsiTotalStationJNI.ISsiServoProxy_SWIGUpcast(cPtr), cMemoryOwn);
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(ISsiServoProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_ISsiServoProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
        super.delete();
    }

    public ISsiServoProxy removeTurnToStateChangedListener(ITurnToStateChangedListenerProxy arg0) {
        long cPtr = WelvavexSsiTotalStationJNI.ISsiServoProxy_removeTurnToStateChangedListener(swigCPtr, this, ITurnToStateChangedListenerProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new ISsiServoProxy(cPtr, false);
    }

    public void addTurnToStateChangedListener(ITurnToStateChangedListenerProxy arg0) {
        WelvavexSsiTotalStationJNI.ISsiServoProxy_addTurnToStateChangedListener(swigCPtr, this, ITurnToStateChangedListenerProxy.getCPtr(arg0), arg0);
    }
}
