package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

/**
 * SWIG proxy of the native IdleDataChangedEventProxy; its calls go to the native driver library (not rebuilt).
 */
public class IdleDataChangedEventProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public IdleDataChangedEventProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IdleDataChangedEventProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_IdleDataChangedEventProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public TSObservationContainerProxy getObservationContainer() {
        long cPtr = WelvavexSsiTotalStationJNI.IdleDataChangedEventProxy_getObservationContainer(swigCPtr, this);
        return (cPtr == 0) ? null : new TSObservationContainerProxy(cPtr, false);
    }
}
