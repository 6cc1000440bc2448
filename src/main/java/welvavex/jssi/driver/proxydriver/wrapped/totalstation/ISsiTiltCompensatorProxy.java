package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;

/**
 * SWIG proxy of the native ISsiTiltCompensatorProxy; its calls go to the native driver library (not rebuilt).
 */
public class ISsiTiltCompensatorProxy extends ISsiInterfaceProxy {
    private long swigCPtr;

    public ISsiTiltCompensatorProxy(long cPtr, boolean cMemoryOwn) {
        super(WelvavexSsiTotalStationJNI.ISsiTiltCompensatorProxy_SWIGUpcast(cPtr), cMemoryOwn);
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(ISsiTiltCompensatorProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_ISsiTiltCompensatorProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
        super.delete();
    }

    public boolean getEnabled() {
        return WelvavexSsiTotalStationJNI.ISsiTiltCompensatorProxy_getEnabled(swigCPtr, this);
    }

    public void setEnabled(boolean arg0) {
        WelvavexSsiTotalStationJNI.ISsiTiltCompensatorProxy_setEnabled(swigCPtr, this, arg0);
    }
}
