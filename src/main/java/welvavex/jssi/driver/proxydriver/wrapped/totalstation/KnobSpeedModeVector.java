/*
 * Wraps a native vector of knob speed modes held by its handle, swigCPtr. Elements cross the
 * boundary as the integer from swigValue() and come back through KnobSpeedModeProxy.swigToEnum.
 * The wrapper frees the native vector only if it owns it.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class KnobSpeedModeVector {

  protected KnobSpeedModeVector(long cPtr, boolean bMemoryOwn) {
    swigCMemOwn = bMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(KnobSpeedModeVector obj) {
    // A null wrapper maps to handle 0.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  /**
   * Frees the native vector at most once, and only when owned. Setting the handle to 0 makes later
   * delete calls do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_KnobSpeedModeVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void add(KnobSpeedModeProxy value) {
    WelvavexSsiTotalStationJNI.KnobSpeedModeVector_add(swigCPtr, this, value.swigValue());
  }

  public long size() {
    return WelvavexSsiTotalStationJNI.KnobSpeedModeVector_size(swigCPtr, this);
  }

  public KnobSpeedModeProxy get(int index) {
    // Throws IllegalArgumentException if the native value matches no member.
    return KnobSpeedModeProxy.swigToEnum(WelvavexSsiTotalStationJNI.KnobSpeedModeVector_get(swigCPtr, this, index));
  }

  public KnobSpeedModeVector() {
    this(WelvavexSsiTotalStationJNI.new_KnobSpeedModeVector(), true);
  }

  @Override
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof KnobSpeedModeVector) {
      // Two wrappers are equal when they hold the same native handle.
      equal = ((KnobSpeedModeVector) obj).swigCPtr == this.swigCPtr;
    }
    return equal;
  }

  @Override
  public int hashCode() {
    return (int) swigCPtr;
  }

  protected boolean swigCMemOwn;
  private long swigCPtr;

}
