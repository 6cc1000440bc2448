package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.interfaces.totalstation.servo.ITurnToFeatureServoFocus;

/**
 * SWIG proxy of the native ITurnToFeatureServoFocusProxy; its calls go to the native driver library (not rebuilt).
 */
public class ITurnToFeatureServoFocusProxy extends ITurnToFeatureProxy {
    private long swigCPtr;

    public ITurnToFeatureServoFocusProxy(long cPtr, boolean cMemoryOwn) {
        super(WelvavexSsiTotalStationJNI.ITurnToFeatureServoFocusProxy_SWIGUpcast(cPtr), cMemoryOwn);
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(ITurnToFeatureServoFocusProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_ITurnToFeatureServoFocusProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
        super.delete();
    }

    public double getSlopeDistance() {
        return WelvavexSsiTotalStationJNI.ITurnToFeatureServoFocusProxy_getSlopeDistance(swigCPtr, this);
    }

    public void setSlopeDistance(ITurnToFeatureServoFocus arg0) {
        WelvavexSsiTotalStationJNI.ITurnToFeatureServoFocusProxy_setSlopeDistance(swigCPtr, this, arg0);
    }
}
