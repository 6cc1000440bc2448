/*
 * Wraps a native automatic camera calibration object behind a handle holding its raw pointer.
 * Wrappers obtained by casting a calibration container own no native memory; delete frees native
 * memory only when owned, clears the pointer, then lets the base class release its part. Equality
 * and hashing use the pointer alone.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

import welvavex.jssi.driver.proxydriver.wrapped.ICalibrationContainerProxy;

public class ICameraCalibrationAutomaticProxy extends ICalibrationContainerProxy {
  private long swigCPtr;

  protected ICameraCalibrationAutomaticProxy(long cPtr, boolean cMemoryOwn) {
    // The base class receives the pointer converted for its type, while this class keeps the
    // original.
    super(WelvavexSsiVisionJNI.ICameraCalibrationAutomaticProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ICameraCalibrationAutomaticProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public static ICameraCalibrationAutomaticProxy getCameraCalibrationAutomatic(ICalibrationContainerProxy obj) {
    long cPtr = WelvavexSsiVisionJNI.ICameraCalibrationAutomaticProxy_getCameraCalibrationAutomatic(ICalibrationContainerProxy.getCPtr(obj), obj);
    // A 0 result yields null; otherwise the wrapper does not own the object, so its delete frees
    // nothing native.
    return (cPtr == 0) ? null : new ICameraCalibrationAutomaticProxy(cPtr, false);
  }

  @Override
  public void finalize() {
    delete();
  }

  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Cleared before the native delete so a repeated call, such as from finalize, cannot free
        // twice.
        swigCMemOwn = false;
        WelvavexSsiVisionJNI.delete_ICameraCalibrationAutomaticProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  @Override
  public boolean equals(Object other) {
    return (other instanceof ICameraCalibrationAutomaticProxy) && (((ICameraCalibrationAutomaticProxy) other).swigCPtr == swigCPtr);
  }

  @Override
  public int hashCode() {
    // Keeps the low 32 bits of the pointer, matching equals.
    return (int) swigCPtr;
  }

}
