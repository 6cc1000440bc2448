package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import java.util.List;
import welvavex.jssi.interfaces.totalstation.targets.TargetState;
import welvavex.jssi.interfaces.totalstation.targets.WorkingMode;

/**
 * SWIG proxy of the native IPrismIdTargetProxy; its calls go to the native driver library (not rebuilt).
 */
public class IPrismIdTargetProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public IPrismIdTargetProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IPrismIdTargetProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_IPrismIdTargetProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public IntVectorTS listSupportedTargetIds() {
        long cPtr = WelvavexSsiTotalStationJNI.IPrismIdTargetProxy_listSupportedTargetIds(swigCPtr, this);
        return (cPtr == 0) ? null : new IntVectorTS(cPtr, true);
    }

    public WorkingModeVector listSupportedWorkingModes() {
        long cPtr = WelvavexSsiTotalStationJNI.IPrismIdTargetProxy_listSupportedWorkingModes(swigCPtr, this);
        return (cPtr == 0) ? null : new WorkingModeVector(cPtr, true);
    }

    public TargetStateProxy getState() {
        return TargetStateProxy.swigToEnum(WelvavexSsiTotalStationJNI.IPrismIdTargetProxy_getState(swigCPtr, this));
    }

    public WorkingModeProxy getWorkingMode() {
        return WorkingModeProxy.swigToEnum(WelvavexSsiTotalStationJNI.IPrismIdTargetProxy_getWorkingMode(swigCPtr, this));
    }

    public void setWorkingMode(WorkingModeProxy arg0) {
        WelvavexSsiTotalStationJNI.IPrismIdTargetProxy_setWorkingMode(swigCPtr, this, arg0.swigValue());
    }

    public void setTargetId(int arg0) {
        WelvavexSsiTotalStationJNI.IPrismIdTargetProxy_setTargetId(swigCPtr, this, arg0);
    }

    public int getTargetId() {
        return WelvavexSsiTotalStationJNI.IPrismIdTargetProxy_getTargetId(swigCPtr, this);
    }
}
