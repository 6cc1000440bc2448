package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.interfaces.gnss.positioning.GNSSObservationContainer;

/**
 * SWIG proxy of the native PositioningObservationUpdateProxy; its calls go to the native driver library (not rebuilt).
 */
public class PositioningObservationUpdateProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public PositioningObservationUpdateProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(PositioningObservationUpdateProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_PositioningObservationUpdateProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public GNSSObservationContainerProxy getObservations() {
        long cPtr = WelvavexSsiGnssJNI.PositioningObservationUpdateProxy_getObservations(swigCPtr, this);
        return (cPtr == 0) ? null : new GNSSObservationContainerProxy(cPtr, false);
    }
}
