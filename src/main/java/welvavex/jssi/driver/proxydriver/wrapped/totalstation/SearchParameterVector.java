package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

/**
 * SWIG proxy of the native SearchParameterVector; its calls go to the native driver library (not rebuilt).
 */
public class SearchParameterVector {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public SearchParameterVector(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(SearchParameterVector obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_SearchParameterVector(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public SearchParameterVector() {
        this(WelvavexSsiTotalStationJNI.new_SearchParameterVector(), true);
    }

}
