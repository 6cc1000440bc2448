/*
 * Wraps a native vector of calibration parameter type values reached through the pointer swigCPtr,
 * and hands every operation to WelvavexSsiCommonJNI. Elements cross the boundary as ints: add
 * passes the proxy's swigValue, and get maps the returned int back through swigToEnum. The
 * no-argument constructor allocates a native vector that this wrapper owns. delete, which finalize
 * also calls, frees that vector at most once.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class CalibrationParameterTypeVector {
  private long swigCPtr;
  /**
   * When true, delete frees the native vector. When false, the memory belongs elsewhere and delete
   * only clears the pointer.
   */
  protected boolean swigCMemOwn;

  public CalibrationParameterTypeVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(CalibrationParameterTypeVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void add(CalibrationParameterTypeProxy x) {
    WelvavexSsiCommonJNI.CalibrationParameterTypeVector_add(swigCPtr, this, x.swigValue());
  }

  public synchronized void delete() {
    // Ownership is cleared before the native call and the pointer is zeroed after it, so a second
    // delete frees nothing. This covers the call from finalize.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_CalibrationParameterTypeVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof CalibrationParameterTypeVector && ((CalibrationParameterTypeVector)obj).swigCPtr == this.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  public CalibrationParameterTypeProxy get(int index) {
    return CalibrationParameterTypeProxy.swigToEnum(WelvavexSsiCommonJNI.CalibrationParameterTypeVector_get(swigCPtr, this, index));
  }

  @Override
  public int hashCode() {
    return (int)swigCPtr;
  }

  public long size() {
    return WelvavexSsiCommonJNI.CalibrationParameterTypeVector_size(swigCPtr, this);
  }

  public CalibrationParameterTypeVector() {
    this(WelvavexSsiCommonJNI.new_CalibrationParameterTypeVector(), true);
  }

}
