package welvavex.jssi.driver.proxydriver.wrapped.gnss;

/**
 * SWIG proxy of the native IAntennaProxy; its calls go to the native driver library (not rebuilt).
 */
public class IAntennaProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public IAntennaProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IAntennaProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_IAntennaProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public AntennaTypeProxy getType() {
        return AntennaTypeProxy.swigToEnum(WelvavexSsiGnssJNI.IAntennaProxy_getType(swigCPtr, this));
    }

    public AntennaHeightConfigurationProxy getAntennaHeightConfiguration() {
        long cPtr = WelvavexSsiGnssJNI.IAntennaProxy_getAntennaHeightConfiguration(swigCPtr, this);
        return (cPtr == 0) ? null : new AntennaHeightConfigurationProxy(cPtr, false);
    }

    public MeasurementMethodVector listSupportedMeasurementMethods() {
        long cPtr = WelvavexSsiGnssJNI.IAntennaProxy_listSupportedMeasurementMethods(swigCPtr, this);
        return (cPtr == 0) ? null : new MeasurementMethodVector(cPtr, true);
    }

    public String getSerialNumber() {
        return WelvavexSsiGnssJNI.IAntennaProxy_getSerialNumber(swigCPtr, this);
    }

    public double getTrueAntennaHeight() {
        return WelvavexSsiGnssJNI.IAntennaProxy_getTrueAntennaHeight(swigCPtr, this);
    }

    public int getID() {
        return WelvavexSsiGnssJNI.IAntennaProxy_getID(swigCPtr, this);
    }
}
