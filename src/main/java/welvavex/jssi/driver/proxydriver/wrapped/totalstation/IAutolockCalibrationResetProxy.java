/*
 * Wraps a WelvavexSsiTotalStationJNI handle as the autolock calibration-reset view of a
 * calibration container. getAutolockCalibrationReset turns the container's handle into this view,
 * giving null when the bridge returns 0 and a non-owning wrapper otherwise. delete and finalize
 * release the handle once, and only if it is owned, before the base class cleans up its own upcast
 * handle.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.proxydriver.wrapped.ICalibrationContainerProxy;

public class IAutolockCalibrationResetProxy extends ICalibrationContainerProxy {
  private long swigCPtr;

  protected IAutolockCalibrationResetProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiTotalStationJNI.IAutolockCalibrationResetProxy_SWIGUpcast(cPtr), cMemoryOwn);
    this.swigCPtr = cPtr;
  }

  protected static long getCPtr(IAutolockCalibrationResetProxy proxy) {
    return (proxy == null) ? 0L : proxy.swigCPtr;
  }

  public static IAutolockCalibrationResetProxy getAutolockCalibrationReset(ICalibrationContainerProxy container) {
    long cPtr = WelvavexSsiTotalStationJNI.IAutolockCalibrationResetProxy_getAutolockCalibrationReset(ICalibrationContainerProxy.getCPtr(container), container);
    return (cPtr == 0L) ? null : new IAutolockCalibrationResetProxy(cPtr, false);
  }

  @Override
  public void finalize() {
    delete();
  }

  @Override
  public synchronized void delete() {
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_IAutolockCalibrationResetProxy(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
    super.delete();
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof IAutolockCalibrationResetProxy && ((IAutolockCalibrationResetProxy)obj).swigCPtr == this.swigCPtr;
  }

  @Override
  public int hashCode() {
    return (int)this.swigCPtr;
  }
}
