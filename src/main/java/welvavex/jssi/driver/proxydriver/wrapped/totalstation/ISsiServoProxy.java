package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;

/**
 * SWIG proxy of the native ISsiServoProxy; its calls go to the native driver library (not rebuilt).
 */
public class ISsiServoProxy extends ISsiInterfaceProxy {
    private long swigCPtr;

    public ISsiServoProxy(long cPtr, boolean cMemoryOwn) {
        super(WelvavexSsiTotalStationJNI.ISsiServoProxy_SWIGUpcast(cPtr), cMemoryOwn);
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(ISsiServoProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_ISsiServoProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
        super.delete();
    }

    public ISsiServoProxy removeTurnToStateChangedListener(ITurnToStateChangedListenerProxy arg0) {
        long cPtr = WelvavexSsiTotalStationJNI.ISsiServoProxy_removeTurnToStateChangedListener(swigCPtr, this, ITurnToStateChangedListenerProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new ISsiServoProxy(cPtr, false);
    }

    public void addTurnToStateChangedListener(ITurnToStateChangedListenerProxy arg0) {
        WelvavexSsiTotalStationJNI.ISsiServoProxy_addTurnToStateChangedListener(swigCPtr, this, ITurnToStateChangedListenerProxy.getCPtr(arg0), arg0);
    }

    public void cancelTurnTo() {
        WelvavexSsiTotalStationJNI.ISsiServoProxy_cancelTurnTo(swigCPtr, this);
    }

    public ITurnToFeatureProxy createTurnToFeature(TurnToFeatureTypeProxy arg0) {
        long cPtr = WelvavexSsiTotalStationJNI.ISsiServoProxy_createTurnToFeature(swigCPtr, this, arg0.swigValue());
        return (cPtr == 0) ? null : new ITurnToFeatureProxy(cPtr, true);
    }

    public ITurnToParameterProxy createTurnToParameter(TurnToParameterTypeProxy arg0) {
        long cPtr = WelvavexSsiTotalStationJNI.ISsiServoProxy_createTurnToParameter(swigCPtr, this, arg0.swigValue());
        return (cPtr == 0) ? null : new ITurnToParameterProxy(cPtr, true);
    }

    public TurnToStateProxy getTurnToState() {
        return TurnToStateProxy.swigToEnum(WelvavexSsiTotalStationJNI.ISsiServoProxy_getTurnToState(swigCPtr, this));
    }

    public boolean isTurnToFeatureSupported(TurnToParameterTypeProxy arg0, TurnToFeatureTypeProxy arg1) {
        return WelvavexSsiTotalStationJNI.ISsiServoProxy_isTurnToFeatureSupported(swigCPtr, this, arg0.swigValue(), arg1.swigValue());
    }

    public boolean isTurnToParameterSupported(TurnToParameterTypeProxy arg0) {
        return WelvavexSsiTotalStationJNI.ISsiServoProxy_isTurnToParameterSupported(swigCPtr, this, arg0.swigValue());
    }

    public TurnToFeatureTypeVector listSupportedTurnToFeatureTypes(TurnToParameterTypeProxy arg0) {
        long cPtr = WelvavexSsiTotalStationJNI.ISsiServoProxy_listSupportedTurnToFeatureTypes(swigCPtr, this, arg0.swigValue());
        return (cPtr == 0) ? null : new TurnToFeatureTypeVector(cPtr, true);
    }

    public TurnToParameterTypeVector listSupportedTurnToParameterTypes() {
        long cPtr = WelvavexSsiTotalStationJNI.ISsiServoProxy_listSupportedTurnToParameterTypes(swigCPtr, this);
        return (cPtr == 0) ? null : new TurnToParameterTypeVector(cPtr, true);
    }

    public void turnTo(ITurnToParameterProxy arg0) {
        WelvavexSsiTotalStationJNI.ISsiServoProxy_turnTo(swigCPtr, this, ITurnToParameterProxy.getCPtr(arg0), arg0);
    }

    public void turnTo(TurnToSettingsProxy arg0) {
        WelvavexSsiTotalStationJNI.ISsiServoProxy_turnTo__SWIG_1(swigCPtr, this, TurnToSettingsProxy.getCPtr(arg0), arg0);
    }
}
