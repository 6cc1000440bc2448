/*
 * Gives Java access to a native system diagnostic report that is also a calibration container.
 * getSystemDiagnosticReport converts a calibration container proxy to this interface and returns
 * null when the native side yields no pointer. The wrapper made on that path never owns memory.
 * delete clears this class's pointer first and then the base container's.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.proxydriver.wrapped.ICalibrationContainerProxy;

public class ISystemDiagnosticReportProxy extends ICalibrationContainerProxy {
  private long swigCPtr;

  protected ISystemDiagnosticReportProxy(long cPtr, boolean cMemoryOwn) {
    // The upcast pointer addresses the calibration container part of the native object and is what
    // the base class stores.
    super(WelvavexSsiTotalStationJNI.ISystemDiagnosticReportProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ISystemDiagnosticReportProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  public void finalize() {
    delete();
  }

  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_ISystemDiagnosticReportProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public static ISystemDiagnosticReportProxy getSystemDiagnosticReport(ICalibrationContainerProxy calibrationContainer) {
    long cPtr = WelvavexSsiTotalStationJNI.ISystemDiagnosticReportProxy_getSystemDiagnosticReport(ICalibrationContainerProxy.getCPtr(calibrationContainer), calibrationContainer);
    return (cPtr == 0) ? null : new ISystemDiagnosticReportProxy(cPtr, false);
  }

  @Override
    public boolean equals(Object obj) {
    return obj instanceof ISystemDiagnosticReportProxy && ((ISystemDiagnosticReportProxy) obj).swigCPtr == swigCPtr;
  }

  @Override
    public int hashCode() {
    return (int) swigCPtr;
  }
}
