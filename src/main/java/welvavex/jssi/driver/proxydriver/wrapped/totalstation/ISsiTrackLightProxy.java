package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;

/**
 * SWIG proxy of the native ISsiTrackLightProxy; its calls go to the native driver library (not rebuilt).
 */
public class ISsiTrackLightProxy extends ISsiInterfaceProxy {
    private long swigCPtr;

    public ISsiTrackLightProxy(long cPtr, boolean cMemoryOwn) {
        super(WelvavexSsiTotalStationJNI.ISsiTrackLightProxy_SWIGUpcast(cPtr), cMemoryOwn);
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(ISsiTrackLightProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_ISsiTrackLightProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
        super.delete();
    }

    public TrackLightStateProxy getTrackLightState() {
        return TrackLightStateProxy.swigToEnum(WelvavexSsiTotalStationJNI.ISsiTrackLightProxy_getTrackLightState(swigCPtr, this));
    }

    public void setTrackLightState(TrackLightStateProxy state) {
        WelvavexSsiTotalStationJNI.ISsiTrackLightProxy_setTrackLightState(swigCPtr, this, state.swigValue());
    }

    public boolean isTrackLightStateSupported(TrackLightStateProxy state) {
        return WelvavexSsiTotalStationJNI.ISsiTrackLightProxy_isTrackLightStateSupported(swigCPtr, this, state.swigValue());
    }

    public TrackLightStateVector listSupportedTrackLightStates() {
        long cPtr = WelvavexSsiTotalStationJNI.ISsiTrackLightProxy_listSupportedTrackLightStates(swigCPtr, this);
        return (cPtr == 0) ? null : new TrackLightStateVector(cPtr, true);
    }
}
