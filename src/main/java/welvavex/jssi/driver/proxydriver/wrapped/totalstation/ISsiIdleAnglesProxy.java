package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.proxydriver.wrapped.SphericalAnglesProxy;

import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;

/**
 * SWIG proxy of the native ISsiIdleAnglesProxy; its calls go to the native driver library (not rebuilt).
 */
public class ISsiIdleAnglesProxy extends ISsiInterfaceProxy {
    private long swigCPtr;

    public ISsiIdleAnglesProxy(long cPtr, boolean cMemoryOwn) {
        super(WelvavexSsiTotalStationJNI.ISsiIdleAnglesProxy_SWIGUpcast(cPtr), cMemoryOwn);
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(ISsiIdleAnglesProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_ISsiIdleAnglesProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
        super.delete();
    }

    public SphericalAnglesProxy getIdleAngles() {
        long cPtr = WelvavexSsiTotalStationJNI.ISsiIdleAnglesProxy_getIdleAngles(swigCPtr, this);
        return (cPtr == 0) ? null : new SphericalAnglesProxy(cPtr, false);
    }

    public void startStreamingIdleAngles() {
        WelvavexSsiTotalStationJNI.ISsiIdleAnglesProxy_startStreamingIdleAngles(swigCPtr, this);
    }

    public void stopStreamingIdleAngles() {
        WelvavexSsiTotalStationJNI.ISsiIdleAnglesProxy_stopStreamingIdleAngles(swigCPtr, this);
    }

    public void addIdleAnglesChangedListener(IIdleAnglesChangedListenerProxy listener) {
        WelvavexSsiTotalStationJNI.ISsiIdleAnglesProxy_addIdleAnglesChangedListener(swigCPtr, this, IIdleAnglesChangedListenerProxy.getCPtr(listener), listener);
    }

    public void removeIdleAnglesChangedListener(IIdleAnglesChangedListenerProxy listener) {
        WelvavexSsiTotalStationJNI.ISsiIdleAnglesProxy_removeIdleAnglesChangedListener(swigCPtr, this, IIdleAnglesChangedListenerProxy.getCPtr(listener), listener);
    }
}
