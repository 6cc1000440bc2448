package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

/**
 * SWIG proxy of the native SearchParameterTypeVector; its calls go to the native driver library (not rebuilt).
 */
public class SearchParameterTypeVector {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public SearchParameterTypeVector(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(SearchParameterTypeVector obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_SearchParameterTypeVector(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public SearchParameterTypeVector() {
        this(WelvavexSsiTotalStationJNI.new_SearchParameterTypeVector(), true);
    }

    public long size() {
        return WelvavexSsiTotalStationJNI.SearchParameterTypeVector_size(swigCPtr, this);
    }

    public SearchParameterTypeProxy get(int arg0) {
        return SearchParameterTypeProxy.swigToEnum(WelvavexSsiTotalStationJNI.SearchParameterTypeVector_get(swigCPtr, this, arg0));
    }
}
