/*
 * Wraps a native calibration parameter and reports its type through the enum mapping. Two static
 * helpers turn a general parameter into a specific kind through a native lookup. They return a
 * non-owning wrapper, or null when the native side returns 0. Native memory is freed only when
 * this wrapper owns it.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class ICalibrationParameterProxy {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  public ICalibrationParameterProxy(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ICalibrationParameterProxy obj)
  {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public static ICalibrationParameterIgnoreWarningProxy getCalibrationParameterIgnoreWarning(ICalibrationParameterProxy param)
  {
    // A null param is sent as pointer 0; the result wrapper does not own its object, so the
    // parameter passed in must outlive it.
    long cPtr = WelvavexSsiCommonJNI.ICalibrationParameterProxy_getCalibrationParameterIgnoreWarning(getCPtr(param), param);
    return (cPtr == 0) ? null : new ICalibrationParameterIgnoreWarningProxy(cPtr, false);
  }

  public static ICalibrationParameterReportFilePathProxy getCalibrationParameterReportFilePath(ICalibrationParameterProxy param)
  {
    long cPtr = WelvavexSsiCommonJNI.ICalibrationParameterProxy_getCalibrationParameterReportFilePath(getCPtr(param), param);
    // Same rule as above: no ownership, and null when the lookup yields 0.
    return (cPtr == 0) ? null : new ICalibrationParameterReportFilePathProxy(cPtr, false);
  }

  /**
   * Second and later calls are no-ops because the pointer is reset to 0.
   */
  public synchronized void delete()
  {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_ICalibrationParameterProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof ICalibrationParameterProxy)
      equal = ((ICalibrationParameterProxy)obj).swigCPtr == swigCPtr;
    return equal;
  }

  @Override
  protected void finalize()
  {
    delete();
  }

  public CalibrationParameterTypeProxy getCalibrationParameterType()
  {
    return CalibrationParameterTypeProxy.swigToEnum(WelvavexSsiCommonJNI.ICalibrationParameterProxy_getCalibrationParameterType(swigCPtr, this));
  }

  @Override
  public int hashCode() {
    // Truncates the pointer to its low 32 bits.
    return (int)swigCPtr;
  }

}
