/*
 * Wraps a native calibration requirement and exposes its type through the enum mapping.
 * ICalibrationContainerProxy creates it as non-owning, so delete() then just forgets the pointer.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class ICalibrationRequirementProxy {
  public boolean swigCMemOwn;
  private long swigCPtr;

  public ICalibrationRequirementProxy(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ICalibrationRequirementProxy obj)
  {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete()
  {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_ICalibrationRequirementProxy(swigCPtr);
      }
      // The pointer is cleared even when not owned, so later calls pass 0 to the native side.
      swigCPtr = 0;
    }
  }

  @Override
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof ICalibrationRequirementProxy)
      equal = ((ICalibrationRequirementProxy)obj).swigCPtr == swigCPtr;
    return equal;
  }

  @Override
  protected void finalize()
  {
    delete();
  }

  public CalibrationRequirementTypeProxy getType()
  {
    return CalibrationRequirementTypeProxy.swigToEnum(WelvavexSsiCommonJNI.ICalibrationRequirementProxy_getType(swigCPtr, this));
  }

  @Override
  public int hashCode() {
    // Only the low 32 bits of the pointer are used.
    return (int)swigCPtr;
  }

}
