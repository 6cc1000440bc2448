package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

/**
 * SWIG proxy of the native WorkingModeVector; its calls go to the native driver library (not rebuilt).
 */
public class WorkingModeVector {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public WorkingModeVector(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(WorkingModeVector obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_WorkingModeVector(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public WorkingModeVector() {
        this(WelvavexSsiTotalStationJNI.new_WorkingModeVector(), true);
    }

    public long size() {
        return WelvavexSsiTotalStationJNI.WorkingModeVector_size(swigCPtr, this);
    }

    public WorkingModeProxy get(int arg0) {
        return WorkingModeProxy.swigToEnum(WelvavexSsiTotalStationJNI.WorkingModeVector_get(swigCPtr, this, arg0));
    }
}
