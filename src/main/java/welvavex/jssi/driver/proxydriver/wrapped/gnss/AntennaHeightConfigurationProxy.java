package welvavex.jssi.driver.proxydriver.wrapped.gnss;

/**
 * SWIG proxy of the native AntennaHeightConfigurationProxy; its calls go to the native driver library (not rebuilt).
 */
public class AntennaHeightConfigurationProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public AntennaHeightConfigurationProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(AntennaHeightConfigurationProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_AntennaHeightConfigurationProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public double getAntennaHeight() {
        return WelvavexSsiGnssJNI.AntennaHeightConfigurationProxy_getAntennaHeight(swigCPtr, this);
    }

    public MeasurementMethodProxy getMeasurementMethod() {
        return MeasurementMethodProxy.swigToEnum(WelvavexSsiGnssJNI.AntennaHeightConfigurationProxy_getMeasurementMethod(swigCPtr, this));
    }

    public AntennaHeightConfigurationProxy getHeightConfiguration() {
        long cPtr = WelvavexSsiGnssJNI.AntennaHeightConfigurationProxy_getHeightConfiguration(swigCPtr, this);
        return (cPtr == 0) ? null : new AntennaHeightConfigurationProxy(cPtr, false);
    }
}
