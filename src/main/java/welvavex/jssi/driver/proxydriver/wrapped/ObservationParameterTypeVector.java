/*
 * Wraps a native vector of ObservationParameterTypeProxy values held by the pointer swigCPtr.
 * Elements cross JNI as ints: add sends swigValue() and get maps the result back with swigToEnum.
 * swigCMemOwn decides whether delete frees the native vector, and finalize calls delete. equals
 * and hashCode compare only the pointer.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class ObservationParameterTypeVector {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  public ObservationParameterTypeVector(long cPtr, boolean cMemoryOwn) {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  public static long getCPtr(ObservationParameterTypeVector obj) {
    // A null wrapper is passed to native code as pointer 0.
    return obj == null ? 0L : obj.swigCPtr;
  }

  public void add(ObservationParameterTypeProxy x) {
    WelvavexSsiCommonJNI.ObservationParameterTypeVector_add(this.swigCPtr, this, x.swigValue());
  }

  /**
   * Synchronized and zeroes the pointer, so a later call, including the one from finalize, does
   * nothing.
   */
  public synchronized void delete() {
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_ObservationParameterTypeVector(this.swigCPtr);
      }

      this.swigCPtr = 0L;
    }
  }

  @Override
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof ObservationParameterTypeVector) {
      equal = ((ObservationParameterTypeVector) obj).swigCPtr == this.swigCPtr;
    }

    return equal;
  }

  @Override
  protected void finalize() {
    delete();
  }

  public ObservationParameterTypeProxy get(int nIndex) {
    return ObservationParameterTypeProxy.swigToEnum(WelvavexSsiCommonJNI.ObservationParameterTypeVector_get(this.swigCPtr, this, nIndex));
  }

  @Override
  public int hashCode() {
    return (int) this.swigCPtr;
  }

  public long size() {
    return WelvavexSsiCommonJNI.ObservationParameterTypeVector_size(this.swigCPtr, this);
  }

  public ObservationParameterTypeVector() {
    // A vector created here is owned, so delete or finalization frees it.
    this(WelvavexSsiCommonJNI.new_ObservationParameterTypeVector(), true);
  }
}
