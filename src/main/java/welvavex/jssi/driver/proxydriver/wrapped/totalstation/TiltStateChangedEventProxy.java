package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.interfaces.totalstation.tilt.TiltState;

/**
 * SWIG proxy of the native TiltStateChangedEventProxy; its calls go to the native driver library (not rebuilt).
 */
public class TiltStateChangedEventProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public TiltStateChangedEventProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(TiltStateChangedEventProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_TiltStateChangedEventProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public TiltStateProxy getTiltState() {
        return TiltStateProxy.swigToEnum(WelvavexSsiTotalStationJNI.TiltStateChangedEventProxy_getTiltState(swigCPtr, this));
    }
}
