/*
 * Wraps a native camera calibration reset object behind a handle holding its raw pointer.
 * Instances cast from a calibration container do not own the native object; delete frees it only
 * when owned, zeroes the pointer and then calls the base delete. Two wrappers are equal when their
 * pointers match.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

import welvavex.jssi.driver.proxydriver.wrapped.ICalibrationContainerProxy;

public class ICameraCalibrationResetProxy extends ICalibrationContainerProxy {
  private long swigCPtr;

  protected ICameraCalibrationResetProxy(long cPtr, boolean cMemoryOwn) {
    // The base class is given the pointer converted to its own type; this class stores the
    // unconverted one.
    super(WelvavexSsiVisionJNI.ICameraCalibrationResetProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ICameraCalibrationResetProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public static ICameraCalibrationResetProxy getCameraCalibrationReset(ICalibrationContainerProxy obj) {
    long cPtr = WelvavexSsiVisionJNI.ICameraCalibrationResetProxy_getCameraCalibrationReset(ICalibrationContainerProxy.getCPtr(obj), obj);
    // A 0 result yields null; the returned wrapper is non-owning.
    return (cPtr == 0) ? null : new ICameraCalibrationResetProxy(cPtr, false);
  }

  @Override
  public void finalize() {
    delete();
  }

  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Dropping ownership first means a later delete or finalize skips the native free.
        swigCMemOwn = false;
        WelvavexSsiVisionJNI.delete_ICameraCalibrationResetProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  @Override
  public boolean equals(Object other) {
    return (other instanceof ICameraCalibrationResetProxy) && (((ICameraCalibrationResetProxy) other).swigCPtr == swigCPtr);
  }

  @Override
  public int hashCode() {
    // Low 32 bits of the pointer, so equal wrappers hash alike.
    return (int) swigCPtr;
  }

}
