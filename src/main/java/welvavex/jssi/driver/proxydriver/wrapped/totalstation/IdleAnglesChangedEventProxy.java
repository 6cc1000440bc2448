package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.proxydriver.wrapped.SphericalAnglesProxy;

/**
 * SWIG proxy of the native IdleAnglesChangedEventProxy; its calls go to the native driver library (not rebuilt).
 */
public class IdleAnglesChangedEventProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public IdleAnglesChangedEventProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IdleAnglesChangedEventProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_IdleAnglesChangedEventProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public SphericalAnglesProxy getAngles() {
        long cPtr = WelvavexSsiTotalStationJNI.IdleAnglesChangedEventProxy_getAngles(swigCPtr, this);
        return (cPtr == 0) ? null : new SphericalAnglesProxy(cPtr, false);
    }
}
