package welvavex.jssi.driver.proxydriver.wrapped.gnss;

/**
 * SWIG proxy of the native RTXInitializationStateUpdateProxy; its calls go to the native driver library (not rebuilt).
 */
public class RTXInitializationStateUpdateProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public RTXInitializationStateUpdateProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(RTXInitializationStateUpdateProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_RTXInitializationStateUpdateProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public RTXInitializationStateProxy getState() {
        return RTXInitializationStateProxy.swigToEnum(WelvavexSsiGnssJNI.RTXInitializationStateUpdateProxy_getState(swigCPtr, this));
    }
}
