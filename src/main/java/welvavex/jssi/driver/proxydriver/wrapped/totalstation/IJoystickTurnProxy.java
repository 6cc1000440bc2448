package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

/**
 * SWIG proxy of the native IJoystickTurnProxy; its calls go to the native driver library (not rebuilt).
 */
public class IJoystickTurnProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public IJoystickTurnProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IJoystickTurnProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_IJoystickTurnProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public JoystickTurnTypeProxy getJoystickTurnType() {
        return JoystickTurnTypeProxy.swigToEnum(WelvavexSsiTotalStationJNI.IJoystickTurnProxy_getJoystickTurnType(swigCPtr, this));
    }

    public static IJoystickTurnPresetDirectionProxy getJoystickTurnPresetDirection(IJoystickTurnProxy arg0) {
        long cPtr = WelvavexSsiTotalStationJNI.IJoystickTurnProxy_getJoystickTurnPresetDirection(IJoystickTurnProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new IJoystickTurnPresetDirectionProxy(cPtr, false);
    }

    public static IJoystickTurnVariableDirectionProxy getJoystickTurnVariableDirection(IJoystickTurnProxy arg0) {
        long cPtr = WelvavexSsiTotalStationJNI.IJoystickTurnProxy_getJoystickTurnVariableDirection(IJoystickTurnProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new IJoystickTurnVariableDirectionProxy(cPtr, false);
    }
}
