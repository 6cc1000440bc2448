/*
 * Wraps a long handle from WelvavexSsiTotalStationJNI as the auto-focus calibration view of a
 * calibration container. The constructor gives the base class an upcast handle and keeps its own.
 * getAutoFocusCalibration asks the bridge for a container's view and wraps it without ownership,
 * returning null for handle 0. delete releases the handle only when this object owns it, then
 * chains to the base, and finalize runs delete.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.proxydriver.wrapped.ICalibrationContainerProxy;

public class IAutoFocusCalibrationProxy extends ICalibrationContainerProxy {
  private long swigCPtr;

  protected IAutoFocusCalibrationProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiTotalStationJNI.IAutoFocusCalibrationProxy_SWIGUpcast(cPtr), cMemoryOwn);
    this.swigCPtr = cPtr;
  }

  protected static long getCPtr(IAutoFocusCalibrationProxy proxy) {
    return (proxy == null) ? 0L : proxy.swigCPtr;
  }

  public static IAutoFocusCalibrationProxy getAutoFocusCalibration(ICalibrationContainerProxy container) {
    long cPtr = WelvavexSsiTotalStationJNI.IAutoFocusCalibrationProxy_getAutoFocusCalibration(ICalibrationContainerProxy.getCPtr(container), container);
    return (cPtr == 0L) ? null : new IAutoFocusCalibrationProxy(cPtr, false);
  }

  @Override
  public void finalize() {
    delete();
  }

  @Override
  public synchronized void delete() {
    if (this.swigCPtr != 0L) {
      // Clearing the ownership flag and zeroing the handle mean a second delete, such as finalize
      // after an explicit call, does not release again.
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_IAutoFocusCalibrationProxy(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
    super.delete();
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof IAutoFocusCalibrationProxy && ((IAutoFocusCalibrationProxy)obj).swigCPtr == this.swigCPtr;
  }

  @Override
  public int hashCode() {
    // Keeps only the low 32 bits of the handle, which stays consistent with the handle-based
    // equals.
    return (int)this.swigCPtr;
  }
}
