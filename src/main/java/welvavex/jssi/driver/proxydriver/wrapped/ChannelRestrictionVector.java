/*
 * Wraps a native vector of channel restrictions by address, with the same ownership, delete() and
 * address-based equality rules as ChannelRestrictionProxy, and forwards add, get and size to
 * WelvavexSsiCommonJNI.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class ChannelRestrictionVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public ChannelRestrictionVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ChannelRestrictionVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void add(ChannelRestrictionProxy x) {
    // Passes the element's native address along with the Java object. A null element is sent as
    // address 0.
    WelvavexSsiCommonJNI.ChannelRestrictionVector_add(swigCPtr, this, ChannelRestrictionProxy.getCPtr(x), x);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_ChannelRestrictionVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  public boolean equals(Object o) {
      return (o instanceof ChannelRestrictionVector) && ((ChannelRestrictionVector) o).swigCPtr == this.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }
  public ChannelRestrictionProxy get(int n) {
    // The returned wrapper is created without ownership, so calling delete() on it only clears its
    // own address and never frees the element in the vector.
    return new ChannelRestrictionProxy(WelvavexSsiCommonJNI.ChannelRestrictionVector_get(swigCPtr, this, n), false);
  }
  @Override
  public int hashCode() {
      return (int)swigCPtr;
  }

  public long size() {
    // The native side returns the element count as a long.
    return WelvavexSsiCommonJNI.ChannelRestrictionVector_size(swigCPtr, this);
  }

  public ChannelRestrictionVector() {
    // Allocates a new native vector that this wrapper owns and frees in delete().
    this(WelvavexSsiCommonJNI.new_ChannelRestrictionVector(), true);
  }

}
