package welvavex.jssi.driver.proxydriver.wrapped.gnss;

/**
 * SWIG proxy of the native ITiltValuesListenerProxy; its calls go to the native driver library (not rebuilt).
 */
public class ITiltValuesListenerProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public ITiltValuesListenerProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(ITiltValuesListenerProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_ITiltValuesListenerProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public ITiltValuesListenerProxy() {
        this(WelvavexSsiGnssJNI.new_ITiltValuesListenerProxy(), true);
        WelvavexSsiGnssJNI.ITiltValuesListenerProxy_director_connect(this, this.swigCPtr, this.swigCMemOwn, true);
    }

    /** Called by the native driver; the default does nothing. */
    public void onTiltValuesUpdate(TiltValuesUpdateProxy tiltValuesUpdateProxy) {
    }
}
