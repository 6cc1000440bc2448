package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.driver.proxydriver.wrapped.StreamingStateProxy;

import welvavex.jssi.driver.proxydriver.wrapped.IStreamingStateChangedListenerProxy;

import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;

/**
 * SWIG proxy of the native ISsiTiltedMeasurementProxy; its calls go to the native driver library (not rebuilt).
 */
public class ISsiTiltedMeasurementProxy extends ISsiInterfaceProxy {
    private long swigCPtr;

    public ISsiTiltedMeasurementProxy(long cPtr, boolean cMemoryOwn) {
        super(WelvavexSsiGnssJNI.ISsiTiltedMeasurementProxy_SWIGUpcast(cPtr), cMemoryOwn);
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(ISsiTiltedMeasurementProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_ISsiTiltedMeasurementProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
        super.delete();
    }

    public void addStreamingStateChangedListener(IStreamingStateChangedListenerProxy arg0) {
        WelvavexSsiGnssJNI.ISsiTiltedMeasurementProxy_addStreamingStateChangedListener(swigCPtr, this, IStreamingStateChangedListenerProxy.getCPtr(arg0), arg0);
    }

    public void removeStreamingStateChangedListener(IStreamingStateChangedListenerProxy arg0) {
        WelvavexSsiGnssJNI.ISsiTiltedMeasurementProxy_removeStreamingStateChangedListener(swigCPtr, this, IStreamingStateChangedListenerProxy.getCPtr(arg0), arg0);
    }

    public void addPositionListener(IPositionListenerProxy arg0) {
        WelvavexSsiGnssJNI.ISsiTiltedMeasurementProxy_addPositionListener(swigCPtr, this, IPositionListenerProxy.getCPtr(arg0), arg0);
    }

    public void removePositionListener(IPositionListenerProxy arg0) {
        WelvavexSsiGnssJNI.ISsiTiltedMeasurementProxy_removePositionListener(swigCPtr, this, IPositionListenerProxy.getCPtr(arg0), arg0);
    }

    public StreamingStateProxy getStreamingState() {
        return StreamingStateProxy.swigToEnum(WelvavexSsiGnssJNI.ISsiTiltedMeasurementProxy_getStreamingState(swigCPtr, this));
    }

    public TiltSensorCalibrationStateProxy getTiltSensorCalibrationState() {
        return TiltSensorCalibrationStateProxy.swigToEnum(WelvavexSsiGnssJNI.ISsiTiltedMeasurementProxy_getTiltSensorCalibrationState(swigCPtr, this));
    }

    public void startPositioning() {
        WelvavexSsiGnssJNI.ISsiTiltedMeasurementProxy_startPositioning(swigCPtr, this);
    }

    public void stopPositioning() {
        WelvavexSsiGnssJNI.ISsiTiltedMeasurementProxy_stopPositioning(swigCPtr, this);
    }
}
