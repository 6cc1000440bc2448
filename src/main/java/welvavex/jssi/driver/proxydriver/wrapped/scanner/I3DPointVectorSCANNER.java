package welvavex.jssi.driver.proxydriver.wrapped.scanner;

/**
 * SWIG proxy of the native I3DPointVectorSCANNER; its calls go to the native driver library (not rebuilt).
 */
public class I3DPointVectorSCANNER {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public I3DPointVectorSCANNER(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(I3DPointVectorSCANNER obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiScannerJNI.delete_I3DPointVectorSCANNER(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public I3DPointVectorSCANNER() {
        this(WelvavexSsiScannerJNI.new_I3DPointVectorSCANNER(), true);
    }

}
