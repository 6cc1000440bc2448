package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

/**
 * SWIG proxy of the native IDisplayElementProxy; its calls go to the native driver library (not rebuilt).
 */
public class IDisplayElementProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public IDisplayElementProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IDisplayElementProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_IDisplayElementProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

}
