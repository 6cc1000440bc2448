package welvavex.jssi.driver.proxydriver.wrapped.gnss;

/**
 * SWIG proxy of the native ILinkParameterExternalRadioSettingsProxy; its calls go to the native driver library (not rebuilt).
 */
public class ILinkParameterExternalRadioSettingsProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public ILinkParameterExternalRadioSettingsProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(ILinkParameterExternalRadioSettingsProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_ILinkParameterExternalRadioSettingsProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

}
