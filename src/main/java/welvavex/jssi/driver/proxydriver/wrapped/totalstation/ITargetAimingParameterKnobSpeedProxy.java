package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

/**
 * SWIG proxy of the native ITargetAimingParameterKnobSpeedProxy; its calls go to the native driver library (not rebuilt).
 */
public class ITargetAimingParameterKnobSpeedProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public ITargetAimingParameterKnobSpeedProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(ITargetAimingParameterKnobSpeedProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_ITargetAimingParameterKnobSpeedProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public void setKnobSpeedMode(KnobSpeedModeProxy arg0) {
        WelvavexSsiTotalStationJNI.ITargetAimingParameterKnobSpeedProxy_setKnobSpeedMode(swigCPtr, this, arg0.swigValue());
    }

    public KnobSpeedModeProxy getKnobSpeedMode() {
        return KnobSpeedModeProxy.swigToEnum(WelvavexSsiTotalStationJNI.ITargetAimingParameterKnobSpeedProxy_getKnobSpeedMode(swigCPtr, this));
    }
}
