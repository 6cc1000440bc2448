/*
 * Wraps a native parameter that holds a report file path. It exposes the parameter type and
 * forwards getReportFilePath and setReportFilePath straight to WelvavexSsiCommonJNI. The Java side
 * stores no copy of the string. Deletion frees the native object only when this wrapper owns it.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class ICalibrationParameterReportFilePathProxy {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  public ICalibrationParameterReportFilePathProxy(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ICalibrationParameterReportFilePathProxy obj)
  {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete()
  {
    // Resets the pointer after freeing, so a later call, whether direct or from finalize, does
    // nothing.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_ICalibrationParameterReportFilePathProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof ICalibrationParameterReportFilePathProxy)
      equal = ((ICalibrationParameterReportFilePathProxy)obj).swigCPtr == swigCPtr;
    return equal;
  }

  @Override
  protected void finalize()
  {
    delete();
  }

  public CalibrationParameterTypeProxy getCalibrationParameterType()
  {
    return CalibrationParameterTypeProxy.swigToEnum(WelvavexSsiCommonJNI.ICalibrationParameterReportFilePathProxy_getCalibrationParameterType(swigCPtr, this));
  }

  public String getReportFilePath()
  {
    // Each call reads the current native value; nothing is cached in Java.
    return WelvavexSsiCommonJNI.ICalibrationParameterReportFilePathProxy_getReportFilePath(swigCPtr, this);
  }

  @Override
  public int hashCode() {
    return (int)swigCPtr;
  }

  public void setReportFilePath(String filePath)
  {
    // The string is handed to the native setter on every call.
    WelvavexSsiCommonJNI.ICalibrationParameterReportFilePathProxy_setReportFilePath(swigCPtr, this, filePath);
  }

}
