package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.proxydriver.wrapped.SphericalAnglesProxy;

import welvavex.jssi.interfaces.totalstation.servo.TurnToParameterType;

/**
 * SWIG proxy of the native ITurnToParameterProxy; its calls go to the native driver library (not rebuilt).
 */
public class ITurnToParameterProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public ITurnToParameterProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(ITurnToParameterProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_ITurnToParameterProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }


    public static ITurnToParameterProxy getTurnToParameterHorizontalAngle(ITurnToParameterProxy arg0) {
        long cPtr = WelvavexSsiTotalStationJNI.ITurnToParameterProxy_getTurnToParameterHorizontalAngle(ITurnToParameterProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new ITurnToParameterProxy(cPtr, false);
    }

    public static ITurnToParameterProxy getTurnToParameterVerticalAngle(ITurnToParameterProxy arg0) {
        long cPtr = WelvavexSsiTotalStationJNI.ITurnToParameterProxy_getTurnToParameterVerticalAngle(ITurnToParameterProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new ITurnToParameterProxy(cPtr, false);
    }

    public static ITurnToParameterProxy getTurnToParameterAngle(ITurnToParameterProxy arg0) {
        long cPtr = WelvavexSsiTotalStationJNI.ITurnToParameterProxy_getTurnToParameterAngle(ITurnToParameterProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new ITurnToParameterProxy(cPtr, false);
    }

    public TurnToParameterTypeProxy getTurnToParameterType() {
        return TurnToParameterTypeProxy.swigToEnum(WelvavexSsiTotalStationJNI.ITurnToParameterProxy_getTurnToParameterType(swigCPtr, this));
    }

    public double getHorizontalAngle() {
        return WelvavexSsiTotalStationJNI.ITurnToParameterProxy_getHorizontalAngle(swigCPtr, this);
    }

    public double getVerticalAngle() {
        return WelvavexSsiTotalStationJNI.ITurnToParameterProxy_getVerticalAngle(swigCPtr, this);
    }

    public SphericalAnglesProxy getAngles() {
        long cPtr = WelvavexSsiTotalStationJNI.ITurnToParameterProxy_getAngles(swigCPtr, this);
        return (cPtr == 0) ? null : new SphericalAnglesProxy(cPtr, false);
    }

    public void setHorizontalAngle(double arg0) {
        WelvavexSsiTotalStationJNI.ITurnToParameterProxy_setHorizontalAngle(swigCPtr, this, arg0);
    }

    public void setVerticalAngle(double arg0) {
        WelvavexSsiTotalStationJNI.ITurnToParameterProxy_setVerticalAngle(swigCPtr, this, arg0);
    }

    public void setAngles(SphericalAnglesProxy arg0) {
        WelvavexSsiTotalStationJNI.ITurnToParameterProxy_setAngles(swigCPtr, this, SphericalAnglesProxy.getCPtr(arg0), arg0);
    }
}
