package welvavex.jssi.driver.proxydriver.wrapped.gnss;

/**
 * SWIG proxy of the native IExtendedDilutionOfPrecisionObservationProxy; its calls go to the native driver library (not rebuilt).
 */
public class IExtendedDilutionOfPrecisionObservationProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public IExtendedDilutionOfPrecisionObservationProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IExtendedDilutionOfPrecisionObservationProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_IExtendedDilutionOfPrecisionObservationProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public double getHDOP() {
        return WelvavexSsiGnssJNI.IExtendedDilutionOfPrecisionObservationProxy_getHDOP(swigCPtr, this);
    }

    public double getVDOP() {
        return WelvavexSsiGnssJNI.IExtendedDilutionOfPrecisionObservationProxy_getVDOP(swigCPtr, this);
    }

    public double getPDOP() {
        return WelvavexSsiGnssJNI.IExtendedDilutionOfPrecisionObservationProxy_getPDOP(swigCPtr, this);
    }

    public double getTDOP() {
        return WelvavexSsiGnssJNI.IExtendedDilutionOfPrecisionObservationProxy_getTDOP(swigCPtr, this);
    }

    public double getGDOP() {
        return WelvavexSsiGnssJNI.IExtendedDilutionOfPrecisionObservationProxy_getGDOP(swigCPtr, this);
    }
}
