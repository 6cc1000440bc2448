package welvavex.jssi.driver.proxydriver.wrapped.gnss;

/**
 * SWIG proxy of the native IPositionSigmaObservationProxy; its calls go to the native driver library (not rebuilt).
 */
public class IPositionSigmaObservationProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public IPositionSigmaObservationProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IPositionSigmaObservationProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_IPositionSigmaObservationProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public double getSigmaHeight() {
        return WelvavexSsiGnssJNI.IPositionSigmaObservationProxy_getSigmaHeight(swigCPtr, this);
    }

    public double getSigmaNorth() {
        return WelvavexSsiGnssJNI.IPositionSigmaObservationProxy_getSigmaNorth(swigCPtr, this);
    }

    public double getSigmaEast() {
        return WelvavexSsiGnssJNI.IPositionSigmaObservationProxy_getSigmaEast(swigCPtr, this);
    }

    public double getCovarianceNE() {
        return WelvavexSsiGnssJNI.IPositionSigmaObservationProxy_getCovarianceNE(swigCPtr, this);
    }

    public double getSemiMajorAxis() {
        return WelvavexSsiGnssJNI.IPositionSigmaObservationProxy_getSemiMajorAxis(swigCPtr, this);
    }

    public double getSemiMinorAxis() {
        return WelvavexSsiGnssJNI.IPositionSigmaObservationProxy_getSemiMinorAxis(swigCPtr, this);
    }

    public double getOrientation() {
        return WelvavexSsiGnssJNI.IPositionSigmaObservationProxy_getOrientation(swigCPtr, this);
    }
}
