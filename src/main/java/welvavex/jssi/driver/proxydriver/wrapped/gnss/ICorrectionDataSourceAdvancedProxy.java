package welvavex.jssi.driver.proxydriver.wrapped.gnss;

/**
 * SWIG proxy of the native ICorrectionDataSourceAdvancedProxy; its calls go to the native driver library (not rebuilt).
 */
public class ICorrectionDataSourceAdvancedProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public ICorrectionDataSourceAdvancedProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(ICorrectionDataSourceAdvancedProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_ICorrectionDataSourceAdvancedProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public ICorrectionDataSourceAdvancedProxy() {
        this(WelvavexSsiGnssJNI.new_ICorrectionDataSourceAdvancedProxy(), true);
        WelvavexSsiGnssJNI.ICorrectionDataSourceAdvancedProxy_director_connect(this, this.swigCPtr, this.swigCMemOwn, true);
    }

}
