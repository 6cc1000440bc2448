package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

/**
 * SWIG proxy of the native ITargetAimingParameterProxy; its calls go to the native driver library (not rebuilt).
 */
public class ITargetAimingParameterProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public ITargetAimingParameterProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(ITargetAimingParameterProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_ITargetAimingParameterProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public TargetAimingParameterTypeProxy getTargetAimingParameterType() {
        return TargetAimingParameterTypeProxy.swigToEnum(WelvavexSsiTotalStationJNI.ITargetAimingParameterProxy_getTargetAimingParameterType(swigCPtr, this));
    }

    public static ITargetAimingParameterLostTargetFollowTimeProxy getTargetAimingParameterLostTargetFollowTime(ITargetAimingParameterProxy arg0) {
        long cPtr = WelvavexSsiTotalStationJNI.ITargetAimingParameterProxy_getTargetAimingParameterLostTargetFollowTime(ITargetAimingParameterProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new ITargetAimingParameterLostTargetFollowTimeProxy(cPtr, false);
    }

    public static ITargetAimingParameterKnobSpeedProxy getTargetAimingParameterKnobSpeed(ITargetAimingParameterProxy arg0) {
        long cPtr = WelvavexSsiTotalStationJNI.ITargetAimingParameterProxy_getTargetAimingParameterKnobSpeed(ITargetAimingParameterProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new ITargetAimingParameterKnobSpeedProxy(cPtr, false);
    }
}
