package welvavex.jssi.driver.proxydriver.wrapped.gnss;

/**
 * SWIG proxy of the native PositioningSettingsProxy; its calls go to the native driver library (not rebuilt).
 */
public class PositioningSettingsProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public PositioningSettingsProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(PositioningSettingsProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_PositioningSettingsProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public void add(IPositioningParameterProxy arg0) {
        WelvavexSsiGnssJNI.PositioningSettingsProxy_add(swigCPtr, this, IPositioningParameterProxy.getCPtr(arg0), arg0);
    }

    public PositioningSettingsProxy() {
        this(WelvavexSsiGnssJNI.new_PositioningSettingsProxy(), true);
    }
}
