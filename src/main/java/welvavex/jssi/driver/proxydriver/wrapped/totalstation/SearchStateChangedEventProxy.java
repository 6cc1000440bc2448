package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.interfaces.totalstation.search.SearchState;

/**
 * SWIG proxy of the native SearchStateChangedEventProxy; its calls go to the native driver library (not rebuilt).
 */
public class SearchStateChangedEventProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public SearchStateChangedEventProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(SearchStateChangedEventProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_SearchStateChangedEventProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public SearchStateProxy getSearchState() {
        return SearchStateProxy.swigToEnum(WelvavexSsiTotalStationJNI.SearchStateChangedEventProxy_getSearchState(swigCPtr, this));
    }
}
