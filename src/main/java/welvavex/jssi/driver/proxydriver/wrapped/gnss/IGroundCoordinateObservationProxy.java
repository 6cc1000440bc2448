package welvavex.jssi.driver.proxydriver.wrapped.gnss;

/**
 * SWIG proxy of the native IGroundCoordinateObservationProxy; its calls go to the native driver library (not rebuilt).
 */
public class IGroundCoordinateObservationProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public IGroundCoordinateObservationProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IGroundCoordinateObservationProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_IGroundCoordinateObservationProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public CoordinatesProxy getCoordinates() {
        long cPtr = WelvavexSsiGnssJNI.IGroundCoordinateObservationProxy_getCoordinates(swigCPtr, this);
        return (cPtr == 0) ? null : new CoordinatesProxy(cPtr, false);
    }

    public GroundPositionTypeProxy getGroundPositionType() {
        return GroundPositionTypeProxy.swigToEnum(WelvavexSsiGnssJNI.IGroundCoordinateObservationProxy_getGroundPositionType(swigCPtr, this));
    }
}
