/*
 * Wraps a native string vector addressed by a long pointer and forwards add, get and size to
 * WelvavexSsiCommonJNI. swigCMemOwn records whether delete must free the native vector.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class VectorString {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public VectorString(long cPtr, boolean cMemoryOwn) {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  /**
   * Returns 0 for null so native calls receive a null pointer.
   */
  public static long getCPtr(VectorString obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    this.delete();
  }

  /**
   * Frees native memory only when this wrapper owns it, then zeroes the pointer so later calls,
   * including finalize, do nothing.
   */
  public synchronized void delete() {
    if (this.swigCPtr != 0) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_VectorString(this.swigCPtr);
      }
      this.swigCPtr = 0;
    }
  }

  public VectorString() {
    this(WelvavexSsiCommonJNI.new_VectorString(), true);
  }

  public void add(String element) {
    WelvavexSsiCommonJNI.VectorString_add(this.swigCPtr, this, element);
  }

  public String get(int i) {
    return WelvavexSsiCommonJNI.VectorString_get(this.swigCPtr, this, i);
  }

  public long size() {
    return WelvavexSsiCommonJNI.VectorString_size(this.swigCPtr, this);
  }

  @Override
  public boolean equals(Object obj) {
    // Equality compares native addresses, so two wrappers of one vector are equal. hashCode keeps
    // only the low 32 bits of that address.
    return obj instanceof VectorString && ((VectorString) obj).swigCPtr == this.swigCPtr;
  }

  @Override
  public int hashCode() {
    return (int) this.swigCPtr;
  }
}
