package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.interfaces.gnss.positioning.IMUAlignmentStatus;

/**
 * SWIG proxy of the native IIMUAlignmentStatusObservationProxy; its calls go to the native driver library (not rebuilt).
 */
public class IIMUAlignmentStatusObservationProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public IIMUAlignmentStatusObservationProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IIMUAlignmentStatusObservationProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_IIMUAlignmentStatusObservationProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public IMUAlignmentStatusProxy getIMUAlignmentStatus() {
        return IMUAlignmentStatusProxy.swigToEnum(WelvavexSsiGnssJNI.IIMUAlignmentStatusObservationProxy_getIMUAlignmentStatus(swigCPtr, this));
    }
}
