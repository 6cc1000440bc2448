package welvavex.jssi.driver.proxydriver.wrapped.gnss;

/**
 * SWIG proxy of the native CoordinatesProxy; its calls go to the native driver library (not rebuilt).
 */
public class CoordinatesProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public CoordinatesProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(CoordinatesProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_CoordinatesProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public double getLatitude() {
        return WelvavexSsiGnssJNI.CoordinatesProxy_getLatitude(swigCPtr, this);
    }

    public double getLongitude() {
        return WelvavexSsiGnssJNI.CoordinatesProxy_getLongitude(swigCPtr, this);
    }

    public double getHeight() {
        return WelvavexSsiGnssJNI.CoordinatesProxy_getHeight(swigCPtr, this);
    }

    public CoordinatesProxy getCoordinates() {
        long cPtr = WelvavexSsiGnssJNI.CoordinatesProxy_getCoordinates(swigCPtr, this);
        return (cPtr == 0) ? null : new CoordinatesProxy(cPtr, false);
    }

    public CoordinatesProxy(double arg0, double arg1, double arg2) {
        this(WelvavexSsiGnssJNI.new_CoordinatesProxy(arg0, arg1, arg2), true);
    }
}
