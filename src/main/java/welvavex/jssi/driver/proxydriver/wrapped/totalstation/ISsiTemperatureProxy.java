package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;

/**
 * SWIG proxy of the native ISsiTemperatureProxy; its calls go to the native driver library (not rebuilt).
 */
public class ISsiTemperatureProxy extends ISsiInterfaceProxy {
    private long swigCPtr;

    public ISsiTemperatureProxy(long cPtr, boolean cMemoryOwn) {
        super(WelvavexSsiTotalStationJNI.ISsiTemperatureProxy_SWIGUpcast(cPtr), cMemoryOwn);
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(ISsiTemperatureProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_ISsiTemperatureProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
        super.delete();
    }

    public double getTemperature() {
        return WelvavexSsiTotalStationJNI.ISsiTemperatureProxy_getTemperature(swigCPtr, this);
    }
}
