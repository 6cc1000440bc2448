/*
 * Java handle to a native vector of IDisplayElementProxy objects, forwarding add, get and size
 * through WelvavexSsiTotalStationJNI with the native address in swigCPtr. Elements returned by get
 * wrap native addresses without owning them.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class DisplayElementVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected DisplayElementVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(DisplayElementVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void add(IDisplayElementProxy x) {
     // Passes both the element's native address and the Java object itself to the native add.
     WelvavexSsiTotalStationJNI.DisplayElementVector_add(this.swigCPtr, this, IDisplayElementProxy.getCPtr(x), x);
  }

  /**
   * Clears ownership before the native delete and zeroes the address, so native memory is freed at
   * most once even when finalize calls this again.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_DisplayElementVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof DisplayElementVector)
      equal = (((DisplayElementVector)obj).swigCPtr == this.swigCPtr);
    return equal;
  }

  @Override
  protected void finalize() {
    delete();
  }

  public IDisplayElementProxy get(int index) {
    long cPtr = WelvavexSsiTotalStationJNI.DisplayElementVector_get(swigCPtr, this, index);
    // Address 0 becomes null; otherwise the wrapper is created with ownership false, so it never
    // frees the element's native memory.
    return (cPtr == 0) ? null : new IDisplayElementProxy(cPtr, false);
  }

  @Override
  public int hashCode() {
    // Truncates the 64-bit address to an int; handles that are equal share an address, so their
    // hash codes agree.
    return (int)swigCPtr;
  }

  public long size() {
    return WelvavexSsiTotalStationJNI.DisplayElementVector_size(swigCPtr, this);
  }

  public DisplayElementVector() {
    this(WelvavexSsiTotalStationJNI.new_DisplayElementVector(), true);
  }

}
