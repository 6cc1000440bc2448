package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

/**
 * SWIG proxy of the native IMeasurementParameterModeProxy; its calls go to the native driver library (not rebuilt).
 */
public class IMeasurementParameterModeProxy extends IMeasurementParameterProxy {
    private long swigCPtr;

    public IMeasurementParameterModeProxy(long cPtr, boolean cMemoryOwn) {
        super(WelvavexSsiTotalStationJNI.IMeasurementParameterModeProxy_SWIGUpcast(cPtr), cMemoryOwn);
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IMeasurementParameterModeProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_IMeasurementParameterModeProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
        super.delete();
    }

    public void setMode(MeasurementModeProxy arg0) {
        WelvavexSsiTotalStationJNI.IMeasurementParameterModeProxy_setMode(swigCPtr, this, arg0.swigValue());
    }

    public MeasurementModeVector listSupportedMeasurementModes() {
        return new MeasurementModeVector(WelvavexSsiTotalStationJNI.IMeasurementParameterModeProxy_listSupportedMeasurementModes(swigCPtr, this), true);
    }
}
