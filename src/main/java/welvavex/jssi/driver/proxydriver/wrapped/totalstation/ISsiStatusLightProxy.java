package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;

/**
 * SWIG proxy of the native ISsiStatusLightProxy; its calls go to the native driver library (not rebuilt).
 */
public class ISsiStatusLightProxy extends ISsiInterfaceProxy {
    private long swigCPtr;

    public ISsiStatusLightProxy(long cPtr, boolean cMemoryOwn) {
        super(WelvavexSsiTotalStationJNI.ISsiStatusLightProxy_SWIGUpcast(cPtr), cMemoryOwn);
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(ISsiStatusLightProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_ISsiStatusLightProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
        super.delete();
    }

    public IStatusLightConfigurationProxy createStatusLightConfiguration(StatusLightTypeProxy arg0) {
        return new IStatusLightConfigurationProxy(WelvavexSsiTotalStationJNI.ISsiStatusLightProxy_createStatusLightConfiguration(swigCPtr, this, arg0.swigValue()), true);
    }

    public StatusLightConfigurationVector getStatusLightConfiguration() {
        long cPtr = WelvavexSsiTotalStationJNI.ISsiStatusLightProxy_getStatusLightConfiguration(swigCPtr, this);
        return (cPtr == 0) ? null : new StatusLightConfigurationVector(cPtr, false);
    }

    public boolean isSupported(StatusLightTypeProxy arg0) {
        return WelvavexSsiTotalStationJNI.ISsiStatusLightProxy_isSupported(swigCPtr, this, arg0.swigValue());
    }

    public StatusLightTypeVector listSupportedStatusLightTypes() {
        return new StatusLightTypeVector(WelvavexSsiTotalStationJNI.ISsiStatusLightProxy_listSupportedStatusLightTypes(swigCPtr, this), true);
    }

    public void setStatusLightConfiguration(StatusLightConfigurationVector arg0) {
        WelvavexSsiTotalStationJNI.ISsiStatusLightProxy_setStatusLightConfiguration(swigCPtr, this, StatusLightConfigurationVector.getCPtr(arg0), arg0);
    }
}
