package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

/**
 * SWIG proxy of the native TurnToSettingsProxy; its calls go to the native driver library (not rebuilt).
 */
public class TurnToSettingsProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public TurnToSettingsProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public TurnToSettingsProxy(ITurnToParameterProxy arg0, TurnToFeatureVector arg1) {
        this(WelvavexSsiTotalStationJNI.new_TurnToSettingsProxy(ITurnToParameterProxy.getCPtr(arg0), arg0, TurnToFeatureVector.getCPtr(arg1), arg1), true);
    }

    public static long getCPtr(TurnToSettingsProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_TurnToSettingsProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

}
