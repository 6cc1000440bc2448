package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

/**
 * SWIG proxy of the native TiltChangedEventProxy; its calls go to the native driver library (not rebuilt).
 */
public class TiltChangedEventProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public TiltChangedEventProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(TiltChangedEventProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_TiltChangedEventProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public LevelTiltProxy getTilt() {
        long cPtr = WelvavexSsiTotalStationJNI.TiltChangedEventProxy_getTilt(swigCPtr, this);
        return (cPtr == 0) ? null : new LevelTiltProxy(cPtr, false);
    }
}
