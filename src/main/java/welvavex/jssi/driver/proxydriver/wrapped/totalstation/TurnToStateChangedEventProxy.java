package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.interfaces.totalstation.servo.TurnToState;

/**
 * SWIG proxy of the native TurnToStateChangedEventProxy; its calls go to the native driver library (not rebuilt).
 */
public class TurnToStateChangedEventProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public TurnToStateChangedEventProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(TurnToStateChangedEventProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_TurnToStateChangedEventProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public TurnToStateProxy getTurnToState() {
        return TurnToStateProxy.swigToEnum(WelvavexSsiTotalStationJNI.TurnToStateChangedEventProxy_getTurnToState(swigCPtr, this));
    }
}
