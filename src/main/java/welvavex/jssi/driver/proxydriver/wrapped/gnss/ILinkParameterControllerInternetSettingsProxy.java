package welvavex.jssi.driver.proxydriver.wrapped.gnss;

/**
 * SWIG proxy of the native ILinkParameterControllerInternetSettingsProxy; its calls go to the native driver library (not rebuilt).
 */
public class ILinkParameterControllerInternetSettingsProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public ILinkParameterControllerInternetSettingsProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(ILinkParameterControllerInternetSettingsProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_ILinkParameterControllerInternetSettingsProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

}
