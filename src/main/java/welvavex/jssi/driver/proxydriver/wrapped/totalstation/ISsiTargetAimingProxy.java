package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.interfaces.totalstation.targetaiming.ITargetAimingParameter;

import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;

/**
 * SWIG proxy of the native ISsiTargetAimingProxy; its calls go to the native driver library (not rebuilt).
 */
public class ISsiTargetAimingProxy extends ISsiInterfaceProxy {
    private long swigCPtr;

    public ISsiTargetAimingProxy(long cPtr, boolean cMemoryOwn) {
        super(WelvavexSsiTotalStationJNI.ISsiTargetAimingProxy_SWIGUpcast(cPtr), cMemoryOwn);
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(ISsiTargetAimingProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_ISsiTargetAimingProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
        super.delete();
    }


    public boolean isSupported(TargetAimingParameterTypeProxy arg0) {
        return WelvavexSsiTotalStationJNI.ISsiTargetAimingProxy_isSupported(swigCPtr, this, arg0.swigValue());
    }

    public TargetAimingParameterTypeVector listSupportedParameterTypes() {
        long cPtr = WelvavexSsiTotalStationJNI.ISsiTargetAimingProxy_listSupportedParameterTypes(swigCPtr, this);
        return (cPtr == 0) ? null : new TargetAimingParameterTypeVector(cPtr, true);
    }

    public void setTargetAimingParameter(ITargetAimingParameterProxy arg0) {
        WelvavexSsiTotalStationJNI.ISsiTargetAimingProxy_setTargetAimingParameter(swigCPtr, this, ITargetAimingParameterProxy.getCPtr(arg0), arg0);
    }

    public ITargetAimingParameterProxy getTargetAimingParameter(TargetAimingParameterTypeProxy arg0) {
        long cPtr = WelvavexSsiTotalStationJNI.ISsiTargetAimingProxy_getTargetAimingParameter(swigCPtr, this, arg0.swigValue());
        return (cPtr == 0) ? null : new ITargetAimingParameterProxy(cPtr, false);
    }
}
