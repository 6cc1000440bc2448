package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.proxydriver.wrapped.IInstrumentErrorProxy;

/**
 * SWIG proxy of the native IGreenHighPowerLaserCollimationErrorProxy; its calls go to the native driver library (not rebuilt).
 */
public class IGreenHighPowerLaserCollimationErrorProxy extends ICollimationErrorProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public IGreenHighPowerLaserCollimationErrorProxy(long cPtr, boolean cMemoryOwn) {
        super(WelvavexSsiTotalStationJNI.IGreenHighPowerLaserCollimationErrorProxy_SWIGUpcast(cPtr), cMemoryOwn);
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IGreenHighPowerLaserCollimationErrorProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_IGreenHighPowerLaserCollimationErrorProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public static IGreenHighPowerLaserCollimationErrorProxy getGreenHighPowerLaserCollimationError(IInstrumentErrorProxy arg0) {
        long cPtr = WelvavexSsiTotalStationJNI.IGreenHighPowerLaserCollimationErrorProxy_getGreenHighPowerLaserCollimationError(IInstrumentErrorProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new IGreenHighPowerLaserCollimationErrorProxy(cPtr, false);
    }
}
