package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

/**
 * SWIG proxy of the native IMeasurementParameterDistanceProxy; its calls go to the native driver library (not rebuilt).
 */
public class IMeasurementParameterDistanceProxy extends IMeasurementParameterProxy {
    private long swigCPtr;

    public IMeasurementParameterDistanceProxy(long cPtr, boolean cMemoryOwn) {
        super(WelvavexSsiTotalStationJNI.IMeasurementParameterDistanceProxy_SWIGUpcast(cPtr), cMemoryOwn);
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IMeasurementParameterDistanceProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_IMeasurementParameterDistanceProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
        super.delete();
    }

    public double getSlopeDistance() {
        return WelvavexSsiTotalStationJNI.IMeasurementParameterDistanceProxy_getSlopeDistance(swigCPtr, this);
    }

    public void setSlopeDistance(double arg0) {
        WelvavexSsiTotalStationJNI.IMeasurementParameterDistanceProxy_setSlopeDistance(swigCPtr, this, arg0);
    }

    public void setTolerance(double arg0) {
        WelvavexSsiTotalStationJNI.IMeasurementParameterDistanceProxy_setTolerance(swigCPtr, this, arg0);
    }

    public double getTolerance() {
        return WelvavexSsiTotalStationJNI.IMeasurementParameterDistanceProxy_getTolerance(swigCPtr, this);
    }
}
