package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

/**
 * SWIG proxy of the native ITurnToFeatureProxy; its calls go to the native driver library (not rebuilt).
 */
public class ITurnToFeatureProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public ITurnToFeatureProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(ITurnToFeatureProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_ITurnToFeatureProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public static ITurnToFeatureSpeedProxy getTurnToFeatureSpeed(ITurnToFeatureProxy arg0) {
        long cPtr = WelvavexSsiTotalStationJNI.ITurnToFeatureProxy_getTurnToFeatureSpeed(ITurnToFeatureProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new ITurnToFeatureSpeedProxy(cPtr, false);
    }

    public static ITurnToFeatureDualSpeedProxy getTurnToFeatureDualSpeed(ITurnToFeatureProxy arg0) {
        long cPtr = WelvavexSsiTotalStationJNI.ITurnToFeatureProxy_getTurnToFeatureDualSpeed(ITurnToFeatureProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new ITurnToFeatureDualSpeedProxy(cPtr, false);
    }

    public static ITurnToFeatureServoFocusProxy getTurnToFeatureServoFocus(ITurnToFeatureProxy arg0) {
        long cPtr = WelvavexSsiTotalStationJNI.ITurnToFeatureProxy_getTurnToFeatureServoFocus(ITurnToFeatureProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new ITurnToFeatureServoFocusProxy(cPtr, false);
    }

    public TurnToFeatureTypeProxy getType() {
        return TurnToFeatureTypeProxy.swigToEnum(WelvavexSsiTotalStationJNI.ITurnToFeatureProxy_getType(swigCPtr, this));
    }
}
