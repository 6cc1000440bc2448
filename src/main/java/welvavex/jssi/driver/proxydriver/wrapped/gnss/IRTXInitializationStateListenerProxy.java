package welvavex.jssi.driver.proxydriver.wrapped.gnss;

/**
 * SWIG proxy of the native IRTXInitializationStateListenerProxy; its calls go to the native driver library (not rebuilt).
 */
public class IRTXInitializationStateListenerProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public IRTXInitializationStateListenerProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IRTXInitializationStateListenerProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_IRTXInitializationStateListenerProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public IRTXInitializationStateListenerProxy() {
        this(WelvavexSsiGnssJNI.new_IRTXInitializationStateListenerProxy(), true);
        WelvavexSsiGnssJNI.IRTXInitializationStateListenerProxy_director_connect(this, this.swigCPtr, this.swigCMemOwn, true);
    }

    /** Called by the native driver; the default does nothing. */
    public void onRTXInitializationStateUpdate(RTXInitializationStateUpdateProxy rtxInitializationStateUpdateProxy) {
    }
}
