package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.interfaces.gnss.files.IReceiverFileInfo;

/**
 * SWIG proxy of the native ReceiverFileInfoProxy; its calls go to the native driver library (not rebuilt).
 */
public class ReceiverFileInfoProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public ReceiverFileInfoProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public ReceiverFileInfoProxy(String fileName, long size, long created) {
        this(WelvavexSsiGnssJNI.new_ReceiverFileInfoProxy(fileName, size, created), true);
    }

    public static long getCPtr(ReceiverFileInfoProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_ReceiverFileInfoProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public String getFileName() {
        return WelvavexSsiGnssJNI.ReceiverFileInfoProxy_getFileName(swigCPtr, this);
    }

    public long getCreated() {
        return WelvavexSsiGnssJNI.ReceiverFileInfoProxy_getCreated(swigCPtr, this);
    }

    public long getSize() {
        return WelvavexSsiGnssJNI.ReceiverFileInfoProxy_getSize(swigCPtr, this);
    }
}
