/*
 * Wraps a native vector of accuracy profile values. add stores a profile's integer value, get maps
 * a stored integer back to its constant through swigToEnum, and size reports the count. Each of
 * these calls goes through WelvavexSsiCommonJNI with the vector's native address. The no-argument
 * constructor creates a new native vector and owns it, so delete or finalize frees it.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class InstrumentAccuracyProfileVector {
  protected boolean swigCMemOwn;

  private long swigCPtr;

  public InstrumentAccuracyProfileVector(long cPtr, boolean cMemoryOwn) {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  public static long getCPtr(InstrumentAccuracyProfileVector vector) {
    long ptr;
    if (vector == null) {
      ptr = 0L;
    } else {
      ptr = vector.swigCPtr;
    }
    return ptr;
  }

  /**
   * Only the profile's swigValue integer crosses to native code; a null profile fails in Java
   * before any native call.
   */
  public void add(InstrumentAccuracyProfileProxy profile) {
    WelvavexSsiCommonJNI.InstrumentAccuracyProfileVector_add(this.swigCPtr, this, profile.swigValue());
  }

  public synchronized void delete() {
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_InstrumentAccuracyProfileVector(this.swigCPtr);
      } 
      this.swigCPtr = 0L;
    } 
  }

  public boolean equals(Object obj) {
    return (obj instanceof InstrumentAccuracyProfileVector && ((InstrumentAccuracyProfileVector)obj).swigCPtr == this.swigCPtr);
  }

  protected void finalize() {
    delete();
  }

  /**
   * Index bounds are left to the native get; the integer it returns is turned back into a constant
   * by swigToEnum.
   */
  public InstrumentAccuracyProfileProxy get(int index) {
    return InstrumentAccuracyProfileProxy.swigToEnum(WelvavexSsiCommonJNI.InstrumentAccuracyProfileVector_get(this.swigCPtr, this, index));
  }

  public int hashCode() {
    return (int)this.swigCPtr;
  }

  /**
   * The count is returned as a long, exactly as the native side reports it.
   */
  public long size() {
    return WelvavexSsiCommonJNI.InstrumentAccuracyProfileVector_size(this.swigCPtr, this);
  }

  /**
   * Owning constructor: the native vector is created here, so this wrapper is responsible for
   * freeing it.
   */
  public InstrumentAccuracyProfileVector() {
    this(WelvavexSsiCommonJNI.new_InstrumentAccuracyProfileVector(), true);
  }
}
