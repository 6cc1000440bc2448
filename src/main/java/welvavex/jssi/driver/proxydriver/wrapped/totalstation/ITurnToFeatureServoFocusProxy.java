package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.interfaces.totalstation.servo.ITurnToFeatureServoFocus;

/**
 * SWIG proxy of the native ITurnToFeatureServoFocusProxy; its calls go to the native driver library (not rebuilt).
 */
public class ITurnToFeatureServoFocusProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public ITurnToFeatureServoFocusProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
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
    }

    public double getSlopeDistance() {
        return WelvavexSsiTotalStationJNI.ITurnToFeatureServoFocusProxy_getSlopeDistance(swigCPtr, this);
    }

    public void setSlopeDistance(ITurnToFeatureServoFocus arg0) {
        WelvavexSsiTotalStationJNI.ITurnToFeatureServoFocusProxy_setSlopeDistance(swigCPtr, this, arg0);
    }
}
