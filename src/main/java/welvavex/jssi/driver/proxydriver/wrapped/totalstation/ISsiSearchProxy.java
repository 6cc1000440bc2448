package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;

/**
 * SWIG proxy of the native ISsiSearchProxy; its calls go to the native driver library (not rebuilt).
 */
public class ISsiSearchProxy extends ISsiInterfaceProxy {
    private long swigCPtr;

    public ISsiSearchProxy(long cPtr, boolean cMemoryOwn) {
        super(WelvavexSsiTotalStationJNI.ISsiSearchProxy_SWIGUpcast(cPtr), cMemoryOwn);
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(ISsiSearchProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_ISsiSearchProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
        super.delete();
    }

    public SearchParameterTypeVector listSupportedParameterTypes() {
        long cPtr = WelvavexSsiTotalStationJNI.ISsiSearchProxy_listSupportedParameterTypes(swigCPtr, this);
        return (cPtr == 0) ? null : new SearchParameterTypeVector(cPtr, true);
    }

    public boolean isParameterSupported(SearchParameterTypeProxy arg0) {
        return WelvavexSsiTotalStationJNI.ISsiSearchProxy_isParameterSupported(swigCPtr, this, arg0.swigValue());
    }

    public boolean isTargetSupported(ITargetProxy arg0) {
        return WelvavexSsiTotalStationJNI.ISsiSearchProxy_isTargetSupported(swigCPtr, this, ITargetProxy.getCPtr(arg0), arg0);
    }

    public void addSearchStateChangedListener(ISearchStateChangedListenerProxy arg0) {
        WelvavexSsiTotalStationJNI.ISsiSearchProxy_addSearchStateChangedListener(swigCPtr, this, ISearchStateChangedListenerProxy.getCPtr(arg0), arg0);
    }

    public void removeSearchStateChangedListener(ISearchStateChangedListenerProxy arg0) {
        WelvavexSsiTotalStationJNI.ISsiSearchProxy_removeSearchStateChangedListener(swigCPtr, this, ISearchStateChangedListenerProxy.getCPtr(arg0), arg0);
    }

    public SearchStateProxy getSearchState() {
        return SearchStateProxy.swigToEnum(WelvavexSsiTotalStationJNI.ISsiSearchProxy_getSearchState(swigCPtr, this));
    }

    public void search(ISearchParameterProxy arg0) {
        WelvavexSsiTotalStationJNI.ISsiSearchProxy_search(swigCPtr, this, ISearchParameterProxy.getCPtr(arg0), arg0);
    }

    public void cancelSearch() {
        WelvavexSsiTotalStationJNI.ISsiSearchProxy_cancelSearch(swigCPtr, this);
    }

    public ISearchParameterProxy createParameter(SearchParameterTypeProxy arg0) {
        long cPtr = WelvavexSsiTotalStationJNI.ISsiSearchProxy_createParameter(swigCPtr, this, arg0.swigValue());
        return (cPtr == 0) ? null : new ISearchParameterProxy(cPtr, true);
    }
}
