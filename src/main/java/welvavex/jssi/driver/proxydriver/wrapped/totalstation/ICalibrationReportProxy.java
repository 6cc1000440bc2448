/*
 * Presents a calibration container as a calibration report through a WelvavexSsiTotalStationJNI
 * handle. getCalibrationReport returns null for handle 0 and otherwise a wrapper that does not own
 * the handle. delete frees only an owned handle, resets it to 0 and then lets the base class
 * release its part; finalize calls delete.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.proxydriver.wrapped.ICalibrationContainerProxy;

public class ICalibrationReportProxy extends ICalibrationContainerProxy {
  private long swigCPtr;

  protected ICalibrationReportProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiTotalStationJNI.ICalibrationReportProxy_SWIGUpcast(cPtr), cMemoryOwn);
    this.swigCPtr = cPtr;
  }

  /**
   * A null proxy maps to handle 0, so callers can pass a missing object as 0.
   */
  protected static long getCPtr(ICalibrationReportProxy proxy) {
    return (proxy == null) ? 0L : proxy.swigCPtr;
  }

  public static ICalibrationReportProxy getCalibrationReport(ICalibrationContainerProxy container) {
    long cPtr = WelvavexSsiTotalStationJNI.ICalibrationReportProxy_getCalibrationReport(ICalibrationContainerProxy.getCPtr(container), container);
    return (cPtr == 0L) ? null : new ICalibrationReportProxy(cPtr, false);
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
        WelvavexSsiTotalStationJNI.delete_ICalibrationReportProxy(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
    super.delete();
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof ICalibrationReportProxy && ((ICalibrationReportProxy)obj).swigCPtr == this.swigCPtr;
  }

  @Override
  public int hashCode() {
    return (int)this.swigCPtr;
  }
}
