package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

/**
 * SWIG proxy of the native IMeasurementStateChangedListenerProxy; its calls go to the native driver library (not rebuilt).
 */
public class IMeasurementStateChangedListenerProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public IMeasurementStateChangedListenerProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IMeasurementStateChangedListenerProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_IMeasurementStateChangedListenerProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public IMeasurementStateChangedListenerProxy() {
        this(WelvavexSsiTotalStationJNI.new_IMeasurementStateChangedListenerProxy(), true);
        WelvavexSsiTotalStationJNI.IMeasurementStateChangedListenerProxy_director_connect(this, this.swigCPtr, this.swigCMemOwn, true);
    }

    /** Called by the native driver; the default does nothing. */
    public void measurementStateChanged(MeasurementStateChangedEventProxy e) {
    }
}
