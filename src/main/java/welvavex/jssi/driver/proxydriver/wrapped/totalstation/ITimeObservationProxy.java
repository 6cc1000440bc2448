package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

/**
 * SWIG proxy of the native ITimeObservationProxy; its calls go to the native driver library (not rebuilt).
 */
public class ITimeObservationProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public ITimeObservationProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(ITimeObservationProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_ITimeObservationProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public int getTickCount() {
        return WelvavexSsiTotalStationJNI.ITimeObservationProxy_getTickCount(swigCPtr, this);
    }

    public double getTimeUtc() {
        return WelvavexSsiTotalStationJNI.ITimeObservationProxy_getTimeUtc(swigCPtr, this);
    }
}
