package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.interfaces.totalstation.servo.ITurnToFeatureSpeed;

/**
 * SWIG proxy of the native ITurnToFeatureSpeedProxy; its calls go to the native driver library (not rebuilt).
 */
public class ITurnToFeatureSpeedProxy extends ITurnToFeatureProxy {
    private long swigCPtr;

    public ITurnToFeatureSpeedProxy(long cPtr, boolean cMemoryOwn) {
        super(WelvavexSsiTotalStationJNI.ITurnToFeatureSpeedProxy_SWIGUpcast(cPtr), cMemoryOwn);
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(ITurnToFeatureSpeedProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_ITurnToFeatureSpeedProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
        super.delete();
    }

    public double getMaximumSpeed() {
        return WelvavexSsiTotalStationJNI.ITurnToFeatureSpeedProxy_getMaximumSpeed(swigCPtr, this);
    }

    public double getSpeed() {
        return WelvavexSsiTotalStationJNI.ITurnToFeatureSpeedProxy_getSpeed(swigCPtr, this);
    }

    public void setSpeed(ITurnToFeatureSpeed arg0) {
        WelvavexSsiTotalStationJNI.ITurnToFeatureSpeedProxy_setSpeed(swigCPtr, this, arg0);
    }
}
