/*
 * Java handle to a native vector of DisplayElementTypeProxy values, keeping the native address in
 * swigCPtr and forwarding add, get and size through WelvavexSsiTotalStationJNI. Elements cross as
 * ints: add passes swigValue() and get maps the returned int back through swigToEnum.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class DisplayElementTypeVector {
  private long swigCPtr;
  /**
   * True only while this object must free the native vector; the public constructor sets it, and
   * the protected one leaves the choice to the caller.
   */
  protected boolean swigCMemOwn;

  protected DisplayElementTypeVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * A null handle becomes address 0 for native calls.
   */
  protected static long getCPtr(DisplayElementTypeVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void add(DisplayElementTypeProxy x) {
     WelvavexSsiTotalStationJNI.DisplayElementTypeVector_add(this.swigCPtr, this, x.swigValue());
  }

  /**
   * Frees native memory at most once: ownership is cleared before the native delete and the
   * address is zeroed, so a repeated call or the later finalize does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_DisplayElementTypeVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  public boolean equals(Object obj) {
    boolean equal = false;
    // Handles are equal when they point at the same native vector, which keeps equals consistent
    // with hashCode.
    if (obj instanceof DisplayElementTypeVector)
      equal = (((DisplayElementTypeVector)obj).swigCPtr == this.swigCPtr);
    return equal;
  }

  @Override
  protected void finalize() {
    delete();
  }

  public DisplayElementTypeProxy get(int index) {
     // Throws IllegalArgumentException if the native value matches no constant.
     return DisplayElementTypeProxy.swigToEnum(WelvavexSsiTotalStationJNI.DisplayElementTypeVector_get(swigCPtr, this, index));
  }

  @Override
  public int hashCode() {
    return (int)swigCPtr;
  }

  public long size() {
    return WelvavexSsiTotalStationJNI.DisplayElementTypeVector_size(swigCPtr, this);
  }

  public DisplayElementTypeVector() {
    this(WelvavexSsiTotalStationJNI.new_DisplayElementTypeVector(), true);
  }

}
