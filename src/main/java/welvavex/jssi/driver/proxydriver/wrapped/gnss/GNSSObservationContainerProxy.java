package welvavex.jssi.driver.proxydriver.wrapped.gnss;

/**
 * SWIG proxy of the native GNSSObservationContainerProxy; its calls go to the native driver library (not rebuilt).
 */
public class GNSSObservationContainerProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public GNSSObservationContainerProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(GNSSObservationContainerProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_GNSSObservationContainerProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public IGNSSObservationVector getObservations() {
        long cPtr = WelvavexSsiGnssJNI.GNSSObservationContainerProxy_getObservations(swigCPtr, this);
        return (cPtr == 0) ? null : new IGNSSObservationVector(cPtr, false);
    }
}
