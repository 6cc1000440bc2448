package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

/**
 * SWIG proxy of the native IDataListenerProxy; its calls go to the native driver library (not rebuilt).
 */
public class IDataListenerProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public IDataListenerProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IDataListenerProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_IDataListenerProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

}
