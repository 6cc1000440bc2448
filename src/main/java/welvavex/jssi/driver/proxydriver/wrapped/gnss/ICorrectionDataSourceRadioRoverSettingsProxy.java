package welvavex.jssi.driver.proxydriver.wrapped.gnss;

/**
 * SWIG proxy of the native ICorrectionDataSourceRadioRoverSettingsProxy; its calls go to the native driver library (not rebuilt).
 */
public class ICorrectionDataSourceRadioRoverSettingsProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public ICorrectionDataSourceRadioRoverSettingsProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(ICorrectionDataSourceRadioRoverSettingsProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_ICorrectionDataSourceRadioRoverSettingsProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

}
