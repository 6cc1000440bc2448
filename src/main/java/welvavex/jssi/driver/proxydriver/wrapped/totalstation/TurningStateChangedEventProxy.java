package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

/**
 * SWIG proxy of the native TurningStateChangedEventProxy; its calls go to the native driver library (not rebuilt).
 */
public class TurningStateChangedEventProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public TurningStateChangedEventProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(TurningStateChangedEventProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_TurningStateChangedEventProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public TurningStateProxy getTurningState() {
        return TurningStateProxy.swigToEnum(WelvavexSsiTotalStationJNI.TurningStateChangedEventProxy_getTurningState(swigCPtr, this));
    }
}
