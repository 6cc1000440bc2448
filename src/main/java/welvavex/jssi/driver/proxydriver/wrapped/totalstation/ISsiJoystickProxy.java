package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;

/**
 * SWIG proxy of the native ISsiJoystickProxy; its calls go to the native driver library (not rebuilt).
 */
public class ISsiJoystickProxy extends ISsiInterfaceProxy {
    private long swigCPtr;

    public ISsiJoystickProxy(long cPtr, boolean cMemoryOwn) {
        super(WelvavexSsiTotalStationJNI.ISsiJoystickProxy_SWIGUpcast(cPtr), cMemoryOwn);
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(ISsiJoystickProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_ISsiJoystickProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
        super.delete();
    }

    public void removeTurningStateChangedListener(ITurningStateChangedListenerProxy arg0) {
        WelvavexSsiTotalStationJNI.ISsiJoystickProxy_removeTurningStateChangedListener(swigCPtr, this, ITurningStateChangedListenerProxy.getCPtr(arg0), arg0);
    }

    public void addTurningStateChangedListener(ITurningStateChangedListenerProxy arg0) {
        WelvavexSsiTotalStationJNI.ISsiJoystickProxy_addTurningStateChangedListener(swigCPtr, this, ITurningStateChangedListenerProxy.getCPtr(arg0), arg0);
    }

    public IJoystickTurnProxy createTurn(JoystickTurnTypeProxy arg0) {
        long cPtr = WelvavexSsiTotalStationJNI.ISsiJoystickProxy_createTurn(swigCPtr, this, arg0.swigValue());
        return (cPtr == 0) ? null : new IJoystickTurnProxy(cPtr, true);
    }

    public TurningStateProxy getTurningState() {
        return TurningStateProxy.swigToEnum(WelvavexSsiTotalStationJNI.ISsiJoystickProxy_getTurningState(swigCPtr, this));
    }

    public boolean isTurnTypeSupported(JoystickTurnTypeProxy arg0) {
        return WelvavexSsiTotalStationJNI.ISsiJoystickProxy_isTurnTypeSupported(swigCPtr, this, arg0.swigValue());
    }

    public JoystickTurnTypeVector listSupportedTurnTypes() {
        return new JoystickTurnTypeVector(WelvavexSsiTotalStationJNI.ISsiJoystickProxy_listSupportedTurnTypes(swigCPtr, this), true);
    }

    public void startJoystick(IJoystickTurnProxy arg0) {
        WelvavexSsiTotalStationJNI.ISsiJoystickProxy_startJoystick(swigCPtr, this, IJoystickTurnProxy.getCPtr(arg0), arg0);
    }

    public void stopJoystick() {
        WelvavexSsiTotalStationJNI.ISsiJoystickProxy_stopJoystick(swigCPtr, this);
    }
}
