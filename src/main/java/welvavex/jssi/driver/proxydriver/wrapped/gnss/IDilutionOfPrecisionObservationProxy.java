package welvavex.jssi.driver.proxydriver.wrapped.gnss;

/**
 * SWIG proxy of the native IDilutionOfPrecisionObservationProxy; its calls go to the native driver library (not rebuilt).
 */
public class IDilutionOfPrecisionObservationProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public IDilutionOfPrecisionObservationProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IDilutionOfPrecisionObservationProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_IDilutionOfPrecisionObservationProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public double getHDOP() {
        return WelvavexSsiGnssJNI.IDilutionOfPrecisionObservationProxy_getHDOP(swigCPtr, this);
    }

    public double getVDOP() {
        return WelvavexSsiGnssJNI.IDilutionOfPrecisionObservationProxy_getVDOP(swigCPtr, this);
    }

    public double getPDOP() {
        return WelvavexSsiGnssJNI.IDilutionOfPrecisionObservationProxy_getPDOP(swigCPtr, this);
    }
}
