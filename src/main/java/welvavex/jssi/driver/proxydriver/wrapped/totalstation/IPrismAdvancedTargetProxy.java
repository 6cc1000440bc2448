package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.interfaces.totalstation.targets.TargetState;

/**
 * SWIG proxy of the native IPrismAdvancedTargetProxy; its calls go to the native driver library (not rebuilt).
 */
public class IPrismAdvancedTargetProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public IPrismAdvancedTargetProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IPrismAdvancedTargetProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_IPrismAdvancedTargetProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public IPrismAdvancedTargetProxy() {
        this(WelvavexSsiTotalStationJNI.new_IPrismAdvancedTargetProxy(), true);
        WelvavexSsiTotalStationJNI.IPrismAdvancedTargetProxy_director_connect(this, this.swigCPtr, this.swigCMemOwn, true);
    }

    public void setWorkingMode(WorkingModeProxy arg0) {
        WelvavexSsiTotalStationJNI.IPrismAdvancedTargetProxy_setWorkingMode(swigCPtr, this, arg0.swigValue());
    }


    public WorkingModeProxy getWorkingMode() {
        return WorkingModeProxy.swigToEnum(WelvavexSsiTotalStationJNI.IPrismAdvancedTargetProxy_getWorkingMode(swigCPtr, this));
    }

    public WorkingModeVector listSupportedWorkingModes() {
        long cPtr = WelvavexSsiTotalStationJNI.IPrismAdvancedTargetProxy_listSupportedWorkingModes(swigCPtr, this);
        return (cPtr == 0) ? null : new WorkingModeVector(cPtr, true);
    }

    public TargetStateProxy getState() {
        return TargetStateProxy.swigToEnum(WelvavexSsiTotalStationJNI.IPrismAdvancedTargetProxy_getState(swigCPtr, this));
    }
}
