/*
 * Wraps a native vector of measurement modes held by a pointer. Modes cross as their integer
 * values and come back through swigToEnum. swigCMemOwn decides whether delete frees the native
 * memory.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class MeasurementModeVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected MeasurementModeVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returns 0 for null, so native calls receive a null pointer.
   */
  protected static long getCPtr(MeasurementModeVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Ownership is cleared before the native free and the pointer zeroed, so a second delete or the
   * later finalize does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_MeasurementModeVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public MeasurementModeVector() {
    this(WelvavexSsiTotalStationJNI.new_MeasurementModeVector(), true);
  }

  public void add(MeasurementModeProxy x) {
    WelvavexSsiTotalStationJNI.MeasurementModeVector_add(swigCPtr, this, x.swigValue());
  }

  public MeasurementModeProxy get(int i) {
    // An integer from native code that matches no constant makes swigToEnum throw
    // IllegalArgumentException.
    return MeasurementModeProxy.swigToEnum(WelvavexSsiTotalStationJNI.MeasurementModeVector_get(swigCPtr, this, i));
  }

  public long size() {
    return WelvavexSsiTotalStationJNI.MeasurementModeVector_size(swigCPtr, this);
  }

  @Override
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof MeasurementModeVector) {
      equal = ((MeasurementModeVector) obj).swigCPtr == this.swigCPtr;
    }
    return equal;
  }

  @Override
  public int hashCode() {
    return (int) swigCPtr;
  }
}
