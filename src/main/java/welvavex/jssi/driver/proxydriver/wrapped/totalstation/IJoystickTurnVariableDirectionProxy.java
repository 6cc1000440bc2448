package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

/**
 * SWIG proxy of the native IJoystickTurnVariableDirectionProxy; its calls go to the native driver library (not rebuilt).
 */
public class IJoystickTurnVariableDirectionProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public IJoystickTurnVariableDirectionProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IJoystickTurnVariableDirectionProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_IJoystickTurnVariableDirectionProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public void setVerticalSpeed(double arg0) {
        WelvavexSsiTotalStationJNI.IJoystickTurnVariableDirectionProxy_setVerticalSpeed(swigCPtr, this, arg0);
    }

    public void setHorizontalSpeed(double arg0) {
        WelvavexSsiTotalStationJNI.IJoystickTurnVariableDirectionProxy_setHorizontalSpeed(swigCPtr, this, arg0);
    }

    public double getMaximumSpeed() {
        return WelvavexSsiTotalStationJNI.IJoystickTurnVariableDirectionProxy_getMaximumSpeed(swigCPtr, this);
    }

    public double getHorizontalSpeed() {
        return WelvavexSsiTotalStationJNI.IJoystickTurnVariableDirectionProxy_getHorizontalSpeed(swigCPtr, this);
    }
}
