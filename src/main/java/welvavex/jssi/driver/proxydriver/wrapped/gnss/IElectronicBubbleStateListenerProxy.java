package welvavex.jssi.driver.proxydriver.wrapped.gnss;

/**
 * SWIG proxy of the native IElectronicBubbleStateListenerProxy; its calls go to the native driver library (not rebuilt).
 */
public class IElectronicBubbleStateListenerProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public IElectronicBubbleStateListenerProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IElectronicBubbleStateListenerProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_IElectronicBubbleStateListenerProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public IElectronicBubbleStateListenerProxy() {
        this(WelvavexSsiGnssJNI.new_IElectronicBubbleStateListenerProxy(), true);
        WelvavexSsiGnssJNI.IElectronicBubbleStateListenerProxy_director_connect(this, this.swigCPtr, this.swigCMemOwn, true);
    }

    /** Called by the native driver; the default does nothing. */
    public void onElectronicBubbleStateUpdate(ElectronicBubbleStateUpdateProxy electronicBubbleStateUpdateProxy) {
    }
}
