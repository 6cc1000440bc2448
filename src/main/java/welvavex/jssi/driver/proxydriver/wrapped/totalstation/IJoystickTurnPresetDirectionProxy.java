package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.interfaces.totalstation.joystick.DirectionPreset;

/**
 * SWIG proxy of the native IJoystickTurnPresetDirectionProxy; its calls go to the native driver library (not rebuilt).
 */
public class IJoystickTurnPresetDirectionProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public IJoystickTurnPresetDirectionProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IJoystickTurnPresetDirectionProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_IJoystickTurnPresetDirectionProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }


    public void setSpeed(double arg0) {
        WelvavexSsiTotalStationJNI.IJoystickTurnPresetDirectionProxy_setSpeed(swigCPtr, this, arg0);
    }

    public void setDirectionPreset(DirectionPresetProxy arg0) {
        WelvavexSsiTotalStationJNI.IJoystickTurnPresetDirectionProxy_setDirectionPreset(swigCPtr, this, arg0.swigValue());
    }

    public DirectionPresetProxy getDirectionPreset() {
        return DirectionPresetProxy.swigToEnum(WelvavexSsiTotalStationJNI.IJoystickTurnPresetDirectionProxy_getDirectionPreset(swigCPtr, this));
    }

    public double getMaximumSpeed() {
        return WelvavexSsiTotalStationJNI.IJoystickTurnPresetDirectionProxy_getMaximumSpeed(swigCPtr, this);
    }

    public double getSpeed() {
        return WelvavexSsiTotalStationJNI.IJoystickTurnPresetDirectionProxy_getSpeed(swigCPtr, this);
    }
}
