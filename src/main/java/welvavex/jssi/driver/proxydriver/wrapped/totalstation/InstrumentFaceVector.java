/*
 * Java handle for a native vector of faces, held as a raw pointer plus a flag saying whether this
 * object must free it. add stores a face as its swigValue int, and get maps the stored int back
 * through InstrumentFaceProxy.swigToEnum. delete frees the native vector at most once, and
 * finalize calls it as a fallback.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class InstrumentFaceVector {
  /**
   * True only when this handle must free the native vector.
   */
  protected boolean swigCMemOwn;
  private long swigCPtr;

  protected InstrumentFaceVector(long swigCPtr, boolean swigCMemOwn) {
    this.swigCMemOwn = swigCMemOwn;
    this.swigCPtr = swigCPtr;
  }

  /**
   * A null handle maps to pointer 0.
   */
  protected static long getCPtr(InstrumentFaceVector obj) {
    return obj == null ? 0 : obj.swigCPtr;
  }

  public void add(InstrumentFaceProxy face) {
    WelvavexSsiTotalStationJNI.InstrumentFaceVector_add(this.swigCPtr, this, face.swigValue());
  }

  /**
   * Clears the flag before freeing, then zeroes the pointer, so repeated or concurrent calls free
   * only once.
   */
  public synchronized void delete() {
    if (this.swigCPtr != 0) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_InstrumentFaceVector(this.swigCPtr);
      }
      this.swigCPtr = 0;
    }
  }

  @Override
  public boolean equals(Object object) {
    // Two handles are equal when they point at the same native vector.
    return object instanceof InstrumentFaceVector && ((InstrumentFaceVector) object).swigCPtr == this.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  public InstrumentFaceProxy get(int i) {
    // Throws IllegalArgumentException if the native side holds an int that matches no face.
    return InstrumentFaceProxy.swigToEnum(WelvavexSsiTotalStationJNI.InstrumentFaceVector_get(this.swigCPtr, this, i));
  }

  @Override
  public int hashCode() {
    // Uses the low 32 bits of the pointer, which fits equals.
    return (int) this.swigCPtr;
  }

  public long size() {
    return WelvavexSsiTotalStationJNI.InstrumentFaceVector_size(this.swigCPtr, this);
  }

  public InstrumentFaceVector() {
    this(WelvavexSsiTotalStationJNI.new_InstrumentFaceVector(), true);
  }
}
