package welvavex.jssi.driver.proxydriver.wrapped.gnss;

/**
 * SWIG proxy of the native INmeaOutputListenerProxy; its calls go to the native driver library (not rebuilt).
 */
public class INmeaOutputListenerProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public INmeaOutputListenerProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(INmeaOutputListenerProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_INmeaOutputListenerProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public INmeaOutputListenerProxy() {
        this(WelvavexSsiGnssJNI.new_INmeaOutputListenerProxy(), true);
        WelvavexSsiGnssJNI.INmeaOutputListenerProxy_director_connect(this, this.swigCPtr, this.swigCMemOwn, true);
    }

    /** Called by the native driver; the default does nothing. */
    public void onNmeaOutput(NmeaOutputProxy proxy) {
    }
}
