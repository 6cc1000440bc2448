package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.interfaces.totalstation.tilt.TiltState;

/**
 * SWIG proxy of the native LevelTiltProxy; its calls go to the native driver library (not rebuilt).
 */
public class LevelTiltProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public LevelTiltProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(LevelTiltProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_LevelTiltProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }


    public double getTrunnion() {
        return WelvavexSsiTotalStationJNI.LevelTiltProxy_getTrunnion(swigCPtr, this);
    }

    public double getSighting() {
        return WelvavexSsiTotalStationJNI.LevelTiltProxy_getSighting(swigCPtr, this);
    }

    public TiltStateProxy getTiltState() {
        return TiltStateProxy.swigToEnum(WelvavexSsiTotalStationJNI.LevelTiltProxy_getTiltState(swigCPtr, this));
    }
}
