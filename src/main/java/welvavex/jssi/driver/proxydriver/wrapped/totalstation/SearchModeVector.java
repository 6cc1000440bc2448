/*
 * Wraps a native vector of search modes through a pointer held in swigCPtr, sending each
 * SearchModeProxy as its int value and turning returned ints back into constants with swigToEnum.
 * delete frees the native object only when this wrapper owns it, then zeroes the pointer, so a
 * repeat delete or finalize does nothing.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class SearchModeVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected SearchModeVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SearchModeVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void add(SearchModeProxy x) {
    WelvavexSsiTotalStationJNI.SearchModeVector_add(swigCPtr, this, (x.swigValue()));
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_SearchModeVector(swigCPtr);
      }

      swigCPtr = 0;
    }
  }

  @Override
  public boolean equals(Object obj) {
    // Equality and hashCode use only the pointer, so two wrappers of the same native vector
    // compare equal.
    return obj instanceof SearchModeVector && ((SearchModeVector) obj).swigCPtr == swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  public SearchModeProxy get(int index) {
    return SearchModeProxy.swigToEnum(WelvavexSsiTotalStationJNI.SearchModeVector_get(swigCPtr, this, index));
  }

  @Override
  public int hashCode() {
    return (int)swigCPtr;
  }

  public long size() {
    return WelvavexSsiTotalStationJNI.SearchModeVector_size(swigCPtr, this);
  }

  public SearchModeVector() {
    this(WelvavexSsiTotalStationJNI.new_SearchModeVector(), true);
  }

}
