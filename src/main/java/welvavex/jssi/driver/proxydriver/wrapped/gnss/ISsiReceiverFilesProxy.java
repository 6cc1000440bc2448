package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;

/**
 * SWIG proxy of the native ISsiReceiverFilesProxy; its calls go to the native driver library (not rebuilt).
 */
public class ISsiReceiverFilesProxy extends ISsiInterfaceProxy {
    private long swigCPtr;

    public ISsiReceiverFilesProxy(long cPtr, boolean cMemoryOwn) {
        super(WelvavexSsiGnssJNI.ISsiReceiverFilesProxy_SWIGUpcast(cPtr), cMemoryOwn);
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(ISsiReceiverFilesProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_ISsiReceiverFilesProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
        super.delete();
    }

    public ISsiReceiverFilesProxy addFileImportProgressListener(IFileImportProgressListenerProxy arg0) {
        long cPtr = WelvavexSsiGnssJNI.ISsiReceiverFilesProxy_addFileImportProgressListener(swigCPtr, this, IFileImportProgressListenerProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new ISsiReceiverFilesProxy(cPtr, false);
    }

    public ISsiReceiverFilesProxy removeFileImportProgressListener(IFileImportProgressListenerProxy arg0) {
        long cPtr = WelvavexSsiGnssJNI.ISsiReceiverFilesProxy_removeFileImportProgressListener(swigCPtr, this, IFileImportProgressListenerProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new ISsiReceiverFilesProxy(cPtr, false);
    }

    public void cancelImport() {
        WelvavexSsiGnssJNI.ISsiReceiverFilesProxy_cancelImport(swigCPtr, this);
    }

    public void deleteFile(ReceiverFileInfoProxy arg0) {
        WelvavexSsiGnssJNI.ISsiReceiverFilesProxy_deleteFile(swigCPtr, this, ReceiverFileInfoProxy.getCPtr(arg0), arg0);
    }

    public void importFile(ReceiverFileInfoProxy arg0, String arg1) {
        WelvavexSsiGnssJNI.ISsiReceiverFilesProxy_importFile(swigCPtr, this, ReceiverFileInfoProxy.getCPtr(arg0), arg0, arg1);
    }

    public ReceiverFileListContainerProxy readFileList() {
        long cPtr = WelvavexSsiGnssJNI.ISsiReceiverFilesProxy_readFileList(swigCPtr, this);
        return (cPtr == 0) ? null : new ReceiverFileListContainerProxy(cPtr, false);
    }
}
