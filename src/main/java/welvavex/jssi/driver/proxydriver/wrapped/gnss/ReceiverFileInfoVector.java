package welvavex.jssi.driver.proxydriver.wrapped.gnss;

/**
 * SWIG proxy of the native ReceiverFileInfoVector; its calls go to the native driver library (not rebuilt).
 */
public class ReceiverFileInfoVector {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public ReceiverFileInfoVector(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(ReceiverFileInfoVector obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_ReceiverFileInfoVector(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public ReceiverFileInfoVector() {
        this(WelvavexSsiGnssJNI.new_ReceiverFileInfoVector(), true);
    }

    public long size() {
        return WelvavexSsiGnssJNI.ReceiverFileInfoVector_size(swigCPtr, this);
    }

    public ReceiverFileInfoProxy get(int arg0) {
        long cPtr = WelvavexSsiGnssJNI.ReceiverFileInfoVector_get(swigCPtr, this, arg0);
        return (cPtr == 0) ? null : new ReceiverFileInfoProxy(cPtr, false);
    }
}
