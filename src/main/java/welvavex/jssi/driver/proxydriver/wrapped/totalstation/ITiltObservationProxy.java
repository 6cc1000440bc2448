package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.interfaces.totalstation.tilt.TiltState;

/**
 * SWIG proxy of the native ITiltObservationProxy; its calls go to the native driver library (not rebuilt).
 */
public class ITiltObservationProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public ITiltObservationProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(ITiltObservationProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_ITiltObservationProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public double getTrunnion() {
        return WelvavexSsiTotalStationJNI.ITiltObservationProxy_getTrunnion(swigCPtr, this);
    }

    public double getSighting() {
        return WelvavexSsiTotalStationJNI.ITiltObservationProxy_getSighting(swigCPtr, this);
    }

    public TiltStateProxy getState() {
        return TiltStateProxy.swigToEnum(WelvavexSsiTotalStationJNI.ITiltObservationProxy_getState(swigCPtr, this));
    }
}
