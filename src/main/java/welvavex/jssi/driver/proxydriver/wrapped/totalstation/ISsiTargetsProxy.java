package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.interfaces.totalstation.targets.ITarget;

import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;

/**
 * SWIG proxy of the native ISsiTargetsProxy; its calls go to the native driver library (not rebuilt).
 */
public class ISsiTargetsProxy extends ISsiInterfaceProxy {
    private long swigCPtr;

    public ISsiTargetsProxy(long cPtr, boolean cMemoryOwn) {
        super(WelvavexSsiTotalStationJNI.ISsiTargetsProxy_SWIGUpcast(cPtr), cMemoryOwn);
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(ISsiTargetsProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_ISsiTargetsProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
        super.delete();
    }

    public ISsiTargetsProxy addTargetChangedListener(ITargetChangedListenerProxy arg0) {
        long cPtr = WelvavexSsiTotalStationJNI.ISsiTargetsProxy_addTargetChangedListener(swigCPtr, this, ITargetChangedListenerProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new ISsiTargetsProxy(cPtr, false);
    }

    public void removeTargetChangedListener(ITargetChangedListenerProxy arg0) {
        WelvavexSsiTotalStationJNI.ISsiTargetsProxy_removeTargetChangedListener(swigCPtr, this, ITargetChangedListenerProxy.getCPtr(arg0), arg0);
    }

    public ITargetProxy createTarget(TargetTypeProxy arg0) {
        long cPtr = WelvavexSsiTotalStationJNI.ISsiTargetsProxy_createTarget(swigCPtr, this, arg0.swigValue());
        return (cPtr == 0) ? null : new ITargetProxy(cPtr, false);
    }


    public boolean isTargetSupported(TargetTypeProxy arg0) {
        return WelvavexSsiTotalStationJNI.ISsiTargetsProxy_isTargetSupported(swigCPtr, this, arg0.swigValue());
    }

    public TargetTypeVector listSupportedTargetTypes() {
        long cPtr = WelvavexSsiTotalStationJNI.ISsiTargetsProxy_listSupportedTargetTypes(swigCPtr, this);
        return (cPtr == 0) ? null : new TargetTypeVector(cPtr, true);
    }

    public void setTarget(ITargetProxy arg0) {
        WelvavexSsiTotalStationJNI.ISsiTargetsProxy_setTarget(swigCPtr, this, ITargetProxy.getCPtr(arg0), arg0);
    }

    public ITargetProxy getCurrentTarget() {
        long cPtr = WelvavexSsiTotalStationJNI.ISsiTargetsProxy_getCurrentTarget(swigCPtr, this);
        return (cPtr == 0) ? null : new ITargetProxy(cPtr, false);
    }
}
