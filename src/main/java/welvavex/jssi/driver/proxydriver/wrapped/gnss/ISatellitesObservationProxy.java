package welvavex.jssi.driver.proxydriver.wrapped.gnss;

/**
 * SWIG proxy of the native ISatellitesObservationProxy; its calls go to the native driver library (not rebuilt).
 */
public class ISatellitesObservationProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public ISatellitesObservationProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(ISatellitesObservationProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_ISatellitesObservationProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public int getNumberOfSatellites() {
        return WelvavexSsiGnssJNI.ISatellitesObservationProxy_getNumberOfSatellites(swigCPtr, this);
    }

    public int getNumberOfTrackedSatellites() {
        return WelvavexSsiGnssJNI.ISatellitesObservationProxy_getNumberOfTrackedSatellites(swigCPtr, this);
    }
}
