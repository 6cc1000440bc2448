package welvavex.jssi.driver.proxydriver.wrapped.gnss;

/**
 * SWIG proxy of the native LogSettingsProxy; its calls go to the native driver library (not rebuilt).
 */
public class LogSettingsProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public LogSettingsProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(LogSettingsProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_LogSettingsProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public void add(ILogParameterProxy arg0) {
        WelvavexSsiGnssJNI.LogSettingsProxy_add(swigCPtr, this, ILogParameterProxy.getCPtr(arg0), arg0);
    }

    public LogSettingsProxy(SurveyLogSessionTypeProxy arg0) {
        this(WelvavexSsiGnssJNI.new_LogSettingsProxy(arg0.swigValue()), true);
    }
}
