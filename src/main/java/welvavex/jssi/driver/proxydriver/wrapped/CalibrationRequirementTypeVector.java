/*
 * Wraps a native vector of calibration requirement type values reached through swigCPtr, and hands
 * each operation to WelvavexSsiCommonJNI. add stores a proxy's swigValue, and get turns the stored
 * int back into a constant through swigToEnum. The no-argument constructor allocates a vector this
 * wrapper owns. delete, which finalize also calls, frees that vector at most once. Equality and
 * hash come from the pointer alone.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class CalibrationRequirementTypeVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public CalibrationRequirementTypeVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(CalibrationRequirementTypeVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void add(CalibrationRequirementTypeProxy x) {
    WelvavexSsiCommonJNI.CalibrationRequirementTypeVector_add(swigCPtr, this, x.swigValue());
  }

  public synchronized void delete() {
    // Ownership is cleared before the native call and the pointer is zeroed after it, so repeated
    // delete calls free the memory only once.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_CalibrationRequirementTypeVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof CalibrationRequirementTypeVector && ((CalibrationRequirementTypeVector)obj).swigCPtr == this.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  /**
   * swigToEnum throws IllegalArgumentException when the stored int matches no constant.
   */
  public CalibrationRequirementTypeProxy get(int index) {
    return CalibrationRequirementTypeProxy.swigToEnum(WelvavexSsiCommonJNI.CalibrationRequirementTypeVector_get(swigCPtr,
        this, index));
  }

  @Override
  public int hashCode() {
    return (int)swigCPtr;
  }

  public long size() {
    return WelvavexSsiCommonJNI.CalibrationRequirementTypeVector_size(swigCPtr, this);
  }

  public CalibrationRequirementTypeVector() {
    this(WelvavexSsiCommonJNI.new_CalibrationRequirementTypeVector(), true);
  }
}
