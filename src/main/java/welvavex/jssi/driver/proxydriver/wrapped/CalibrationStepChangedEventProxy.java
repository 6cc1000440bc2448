/*
 * Wraps a native calibration-step-changed event through a pointer and an ownership flag. The
 * constructor builds a native event from a step's pointer and owns it. delete or finalize releases
 * it once, and getStep returns a wrapper over the step.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class CalibrationStepChangedEventProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public CalibrationStepChangedEventProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(CalibrationStepChangedEventProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_CalibrationStepChangedEventProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean equals(Object obj) {
    if (obj instanceof CalibrationStepChangedEventProxy)
      return ((CalibrationStepChangedEventProxy)obj).swigCPtr == this.swigCPtr;
    return false;
  }

  protected void finalize() {
    delete();
  }

  public ICalibrationStepProxy getStep() {
    // The false flag makes the returned step wrapper non-owning, so its delete or finalize never
    // frees the native step.
    return new ICalibrationStepProxy(WelvavexSsiCommonJNI.CalibrationStepChangedEventProxy_getStep(swigCPtr, this), false);
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public CalibrationStepChangedEventProxy(ICalibrationStepProxy step) {
    this(WelvavexSsiCommonJNI.new_CalibrationStepChangedEventProxy(ICalibrationStepProxy.getCPtr(step), step), true);
  }

}
