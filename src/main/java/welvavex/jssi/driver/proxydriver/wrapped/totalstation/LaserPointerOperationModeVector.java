/*
 * Wraps a native vector of laser pointer operation modes held by the handle swigCPtr. Elements are
 * passed in as their integer value and mapped back through
 * LaserPointerOperationModeProxy.swigToEnum. delete frees the native storage once, and only when
 * swigCMemOwn says this wrapper owns it.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class LaserPointerOperationModeVector {

  protected LaserPointerOperationModeVector(long cPtr, boolean bMemoryOwn) {
    swigCMemOwn = bMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(LaserPointerOperationModeVector obj) {
    // A null wrapper maps to handle 0.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  /**
   * The ownership flag is cleared before the native free, and the handle is reset, so a later
   * explicit or finalizer call does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_LaserPointerOperationModeVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void add(LaserPointerOperationModeProxy value) {
    WelvavexSsiTotalStationJNI.LaserPointerOperationModeVector_add(swigCPtr, this, value.swigValue());
  }

  public long size() {
    return WelvavexSsiTotalStationJNI.LaserPointerOperationModeVector_size(swigCPtr, this);
  }

  public LaserPointerOperationModeProxy get(int index) {
    return LaserPointerOperationModeProxy.swigToEnum(WelvavexSsiTotalStationJNI.LaserPointerOperationModeVector_get(swigCPtr, this, index));
  }

  public LaserPointerOperationModeVector() {
    // A vector made with this constructor owns its new native storage and frees it in delete.
    this(WelvavexSsiTotalStationJNI.new_LaserPointerOperationModeVector(), true);
  }

  @Override
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof LaserPointerOperationModeVector) {
      // Equality compares only the native handles.
      equal = ((LaserPointerOperationModeVector) obj).swigCPtr == this.swigCPtr;
    }
    return equal;
  }

  @Override
  public int hashCode() {
    // Truncates the 64-bit handle to int, so equal handles give equal hash codes.
    return (int) swigCPtr;
  }

  protected boolean swigCMemOwn;
  private long swigCPtr;

}
