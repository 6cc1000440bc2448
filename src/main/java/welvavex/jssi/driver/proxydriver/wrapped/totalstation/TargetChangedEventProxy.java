package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.interfaces.totalstation.targets.ITarget;

/**
 * SWIG proxy of the native TargetChangedEventProxy; its calls go to the native driver library (not rebuilt).
 */
public class TargetChangedEventProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public TargetChangedEventProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(TargetChangedEventProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_TargetChangedEventProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public ITargetProxy getTarget() {
        long cPtr = WelvavexSsiTotalStationJNI.TargetChangedEventProxy_getTarget(swigCPtr, this);
        return (cPtr == 0) ? null : new ITargetProxy(cPtr, false);
    }
}
