/*
 * Exposes the native multi-target search interface. A non-owning proxy comes from
 * getSsiMultiTargetSearch; callers check supported search parameter types, create owned
 * ISearchParameterProxy objects with createParameter, start a search with a SearchParameterVector
 * and stop it with cancelSearch, while three kinds of listener report observations, progress and
 * state changes. Each method passes the native pointer and this proxy to
 * WelvavexSsiTotalStationJNI, and getSearchState maps the native int back through
 * SearchStateProxy.swigToEnum.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;

public class ISsiMultiTargetSearchProxy extends ISsiInterfaceProxy {
  private long swigCPtr;

  protected ISsiMultiTargetSearchProxy(long cPtr, boolean cMemoryOwn) {
    // The base class gets the pointer upcast to the interface type, while this field keeps the
    // derived pointer used by the search calls.
    super(WelvavexSsiTotalStationJNI.ISsiMultiTargetSearchProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ISsiMultiTargetSearchProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public static ISsiMultiTargetSearchProxy getSsiMultiTargetSearch(ISsiInterfaceProxy ssiInternal) {
    long cPtr = WelvavexSsiTotalStationJNI.ISsiMultiTargetSearchProxy_getSsiMultiTargetSearch(ISsiInterfaceProxy.getCPtr(ssiInternal), ssiInternal);
    // A zero pointer gives null; the proxy does not own the native object, so its delete leaves
    // that object alive.
    return (cPtr == 0) ? null : new ISsiMultiTargetSearchProxy(cPtr, false);
  }

  public void addSearchObservationsListener(ISearchObservationsListenerProxy listener) {
    // Both the listener's native pointer and the Java object are passed; a null listener is sent
    // as pointer 0 through getCPtr.
    WelvavexSsiTotalStationJNI.ISsiMultiTargetSearchProxy_addSearchObservationsListener(swigCPtr, this, ISearchObservationsListenerProxy.getCPtr(listener), listener);
  }

  public void addSearchProgressListener(ISearchProgressListenerProxy listener) {
    WelvavexSsiTotalStationJNI.ISsiMultiTargetSearchProxy_addSearchProgressListener(swigCPtr, this, ISearchProgressListenerProxy.getCPtr(listener), listener);
  }

  public void addSearchStateChangedListener(ISearchStateChangedListenerProxy listener) {
    WelvavexSsiTotalStationJNI.ISsiMultiTargetSearchProxy_addSearchStateChangedListener(swigCPtr, this, ISearchStateChangedListenerProxy.getCPtr(listener), listener);
  }

  public void cancelSearch() {
    WelvavexSsiTotalStationJNI.ISsiMultiTargetSearchProxy_cancelSearch(swigCPtr, this);
  }

  public ISearchParameterProxy createParameter(SearchParameterTypeProxy type) {
    long cPtr = WelvavexSsiTotalStationJNI.ISsiMultiTargetSearchProxy_createParameter(swigCPtr, this, type.swigValue());
    // A non-zero result is owned by the new proxy and freed when it is deleted or finalized.
    return (cPtr == 0) ? null : new ISearchParameterProxy(cPtr, true);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      // Ownership is cleared before freeing, so a repeat delete, for example from finalize, does
      // not free twice.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_ISsiMultiTargetSearchProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  @Override
  public boolean equals(Object obj) {
    boolean equal = false;
    // Compares native pointers only, so two wrappers of the same native search object are equal,
    // and an object of an unrelated class never is.
    if (obj instanceof ISsiMultiTargetSearchProxy)
      equal = (((ISsiMultiTargetSearchProxy)obj).swigCPtr == this.swigCPtr);
    return equal;
  }

  @Override
  public void finalize() {
    delete();
  }

  public SearchStateProxy getSearchState() {
    return SearchStateProxy.swigToEnum(WelvavexSsiTotalStationJNI.ISsiMultiTargetSearchProxy_getSearchState(swigCPtr, this));
  }

  @Override
  public int hashCode() {
    // Truncates the pointer to its low 32 bits, which stays consistent with the pointer-based
    // equals.
    return (int)swigCPtr;
  }

  public boolean isSearchParameterSupported(SearchParameterTypeProxy type) {
    return WelvavexSsiTotalStationJNI.ISsiMultiTargetSearchProxy_isSearchParameterSupported(swigCPtr, this, type.swigValue());
  }

  public SearchParameterTypeVector listSupportedSearchParameterTypes() {
    // The returned vector owns its native object.
    return new SearchParameterTypeVector(WelvavexSsiTotalStationJNI.ISsiMultiTargetSearchProxy_listSupportedSearchParameterTypes(swigCPtr, this), true);
  }

  public void removeSearchObservationsListener(ISearchObservationsListenerProxy listener) {
    WelvavexSsiTotalStationJNI.ISsiMultiTargetSearchProxy_removeSearchObservationsListener(swigCPtr, this, ISearchObservationsListenerProxy.getCPtr(listener), listener);
  }

  public void removeSearchProgressListener(ISearchProgressListenerProxy listener) {
    WelvavexSsiTotalStationJNI.ISsiMultiTargetSearchProxy_removeSearchProgressListener(swigCPtr, this, ISearchProgressListenerProxy.getCPtr(listener), listener);
  }

  public void removeSearchStateChangedListener(ISearchStateChangedListenerProxy listener) {
    WelvavexSsiTotalStationJNI.ISsiMultiTargetSearchProxy_removeSearchStateChangedListener(swigCPtr, this, ISearchStateChangedListenerProxy.getCPtr(listener), listener);
  }

  public void search(SearchParameterVector parameter) {
    // The vector's native pointer is passed, with 0 for a null vector.
    WelvavexSsiTotalStationJNI.ISsiMultiTargetSearchProxy_search(swigCPtr, this, SearchParameterVector.getCPtr(parameter), parameter);
  }

}
