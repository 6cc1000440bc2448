package welvavex.jssi.driver.proxydriver.wrapped.gnss;

/**
 * SWIG proxy of the native INmeaOutputSettingsProxy; its calls go to the native driver library (not rebuilt).
 */
public class INmeaOutputSettingsProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public INmeaOutputSettingsProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(INmeaOutputSettingsProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_INmeaOutputSettingsProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public INmeaOutputSettingsProxy() {
        this(WelvavexSsiGnssJNI.new_INmeaOutputSettingsProxy(), true);
        WelvavexSsiGnssJNI.INmeaOutputSettingsProxy_director_connect(this, this.swigCPtr, this.swigCMemOwn, true);
    }

}
