package welvavex.jssi.driver.proxydriver.wrapped.gnss;

/**
 * SWIG proxy of the native ReceiverFileListContainerProxy; its calls go to the native driver library (not rebuilt).
 */
public class ReceiverFileListContainerProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public ReceiverFileListContainerProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(ReceiverFileListContainerProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_ReceiverFileListContainerProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public ReceiverFileInfoVector getList() {
        long cPtr = WelvavexSsiGnssJNI.ReceiverFileListContainerProxy_getList(swigCPtr, this);
        return (cPtr == 0) ? null : new ReceiverFileInfoVector(cPtr, false);
    }

    public long getAvailableMemory() {
        return WelvavexSsiGnssJNI.ReceiverFileListContainerProxy_getAvailableMemory(swigCPtr, this);
    }
}
