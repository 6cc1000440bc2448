package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

/**
 * SWIG proxy of the native ITargetAimingParameterLostTargetFollowTimeProxy; its calls go to the native driver library (not rebuilt).
 */
public class ITargetAimingParameterLostTargetFollowTimeProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public ITargetAimingParameterLostTargetFollowTimeProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(ITargetAimingParameterLostTargetFollowTimeProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_ITargetAimingParameterLostTargetFollowTimeProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public void setLostTargetFollowTime(double arg0) {
        WelvavexSsiTotalStationJNI.ITargetAimingParameterLostTargetFollowTimeProxy_setLostTargetFollowTime(swigCPtr, this, arg0);
    }

    public double getLostTargetFollowTime() {
        return WelvavexSsiTotalStationJNI.ITargetAimingParameterLostTargetFollowTimeProxy_getLostTargetFollowTime(swigCPtr, this);
    }
}
