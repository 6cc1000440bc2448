/*
 * Wraps a native calibration-state-changed event through a raw pointer and an ownership flag. The
 * constructor that takes a state allocates a native event that this wrapper owns. getState
 * converts the native integer back through CalibrationStateProxy.swigToEnum. delete or finalize
 * frees the native object only when this wrapper owns it.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class CalibrationStateChangedEventProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public CalibrationStateChangedEventProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(CalibrationStateChangedEventProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Clearing the pointer turns later calls into no-ops, so a finalize after an explicit delete
   * does not free the native object a second time.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_CalibrationStateChangedEventProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean equals(Object obj) {
    if (obj instanceof CalibrationStateChangedEventProxy)
      return ((CalibrationStateChangedEventProxy)obj).swigCPtr == this.swigCPtr;
    return false;
  }

  protected void finalize() {
    delete();
  }

  public CalibrationStateProxy getState() {
    return CalibrationStateProxy.swigToEnum(WelvavexSsiCommonJNI.CalibrationStateChangedEventProxy_getState(swigCPtr, this));
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public CalibrationStateChangedEventProxy(CalibrationStateProxy state) {
    this(WelvavexSsiCommonJNI.new_CalibrationStateChangedEventProxy(state.swigValue()), true);
  }

}
