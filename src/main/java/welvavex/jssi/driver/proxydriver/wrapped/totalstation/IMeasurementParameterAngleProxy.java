package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.proxydriver.wrapped.SphericalAnglesProxy;

/**
 * SWIG proxy of the native IMeasurementParameterAngleProxy; its calls go to the native driver library (not rebuilt).
 */
public class IMeasurementParameterAngleProxy extends IMeasurementParameterProxy {
    private long swigCPtr;

    public IMeasurementParameterAngleProxy(long cPtr, boolean cMemoryOwn) {
        super(WelvavexSsiTotalStationJNI.IMeasurementParameterAngleProxy_SWIGUpcast(cPtr), cMemoryOwn);
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IMeasurementParameterAngleProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_IMeasurementParameterAngleProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
        super.delete();
    }

    public void setAngles(SphericalAnglesProxy arg0) {
        WelvavexSsiTotalStationJNI.IMeasurementParameterAngleProxy_setAngles(swigCPtr, this, SphericalAnglesProxy.getCPtr(arg0), arg0);
    }

    public SphericalAnglesProxy getAngles() {
        long cPtr = WelvavexSsiTotalStationJNI.IMeasurementParameterAngleProxy_getAngles(swigCPtr, this);
        return (cPtr == 0) ? null : new SphericalAnglesProxy(cPtr, false);
    }
}
