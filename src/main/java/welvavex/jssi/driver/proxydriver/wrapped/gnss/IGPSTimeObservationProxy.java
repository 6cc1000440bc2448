package welvavex.jssi.driver.proxydriver.wrapped.gnss;

/**
 * SWIG proxy of the native IGPSTimeObservationProxy; its calls go to the native driver library (not rebuilt).
 */
public class IGPSTimeObservationProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public IGPSTimeObservationProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IGPSTimeObservationProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_IGPSTimeObservationProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public int getGPSUTCOffset() {
        return WelvavexSsiGnssJNI.IGPSTimeObservationProxy_getGPSUTCOffset(swigCPtr, this);
    }

    public double getGPSTime() {
        return WelvavexSsiGnssJNI.IGPSTimeObservationProxy_getGPSTime(swigCPtr, this);
    }
}
