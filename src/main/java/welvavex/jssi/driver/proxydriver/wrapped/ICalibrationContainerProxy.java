/*
 * Wraps a native calibration container held by raw pointer and forwards each call to
 * WelvavexSsiCommonJNI, passing the pointer together with the Java object. Results come back as
 * new wrappers. Parameters and vectors are owned by the returned wrapper, while a requirement is
 * not owned. Listeners are registered and removed through the container, and
 * runCalibrationBlocking consumes a parameter vector. The native object is freed by delete() or by
 * finalize(), and only if this wrapper owns it.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class ICalibrationContainerProxy {
  /**
   * Ownership flag; when true, delete() frees the native object. It is public so other code can
   * give up ownership.
   */
  public boolean swigCMemOwn;
  /**
   * Native address of the wrapped object; 0 after delete().
   */
  private long swigCPtr;

  public ICalibrationContainerProxy(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ICalibrationContainerProxy obj)
  {
    // A null wrapper maps to pointer 0, so the native side receives a null pointer instead of a
    // Java NullPointerException.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void addCalibrationStepChangedListener(ICalibrationStepChangedListenerProxy listener)
  {
    WelvavexSsiCommonJNI.ICalibrationContainerProxy_addCalibrationStepChangedListener(swigCPtr, this, ICalibrationStepChangedListenerProxy.getCPtr(listener), listener);
  }

  public ICalibrationParameterProxy createParameter(CalibrationParameterTypeProxy type)
  {
    long cPtr = WelvavexSsiCommonJNI.ICalibrationContainerProxy_createParameter(swigCPtr, this, type.swigValue());
    // The new parameter is owned by the returned wrapper; a native result of 0 gives null rather
    // than a wrapper around 0.
    return (cPtr == 0) ? null : new ICalibrationParameterProxy(cPtr, true);
  }

  /**
   * Synchronized so concurrent delete() and finalize() calls cannot free the native object twice;
   * a second call finds the pointer at 0 and does nothing.
   */
  public synchronized void delete()
  {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // The flag is cleared before the native delete, so ownership is dropped even if that call
        // fails.
        swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_ICalibrationContainerProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  public boolean equals(Object obj) {
    boolean equal = false;
    // Identity is the native pointer, so two wrappers of one object are equal whatever their
    // ownership; two deleted wrappers (both 0) are also equal.
    if (obj instanceof ICalibrationContainerProxy)
      equal = ((ICalibrationContainerProxy)obj).swigCPtr == swigCPtr;
    return equal;
  }

  @Override
  protected void finalize()
  {
    delete();
  }

  public ICalibrationRequirementProxy getCalibrationRequirement(CalibrationRequirementTypeProxy requirement)
  {
    // The wrapper does not own the requirement, so deleting it never frees native memory; no zero
    // check is made here, unlike createParameter.
    return new ICalibrationRequirementProxy(WelvavexSsiCommonJNI.ICalibrationContainerProxy_getCalibrationRequirement(swigCPtr, this, requirement.swigValue()), false);
  }

  public ICalibrationStepVector getSteps()
  {
    // The returned vector is owned and freed with its wrapper.
    return new ICalibrationStepVector(WelvavexSsiCommonJNI.ICalibrationContainerProxy_getSteps(swigCPtr, this), true);
  }

  public CalibrationTypeProxy getType()
  {
    return CalibrationTypeProxy.swigToEnum(WelvavexSsiCommonJNI.ICalibrationContainerProxy_getType(swigCPtr, this));
  }

  @Override
  public int hashCode() {
    // Keeps only the low 32 bits: pointers 0x100000010 and 0x10 hash alike but are not equal,
    // which still agrees with equals.
    return (int)swigCPtr;
  }

  public boolean isSupported(CalibrationParameterTypeProxy parameterType)
  {
    return WelvavexSsiCommonJNI.ICalibrationContainerProxy_isSupported(swigCPtr, this, parameterType.swigValue());
  }

  public CalibrationParameterTypeVector listSupportedCalibrationParameterTypes()
  {
    return new CalibrationParameterTypeVector(WelvavexSsiCommonJNI.ICalibrationContainerProxy_listSupportedCalibrationParameterTypes(swigCPtr, this), true);
  }

  public CalibrationRequirementTypeVector listSupportedCalibrationRequirementTypes()
  {
    return new CalibrationRequirementTypeVector(WelvavexSsiCommonJNI.ICalibrationContainerProxy_listSupportedCalibrationRequirementTypes(swigCPtr, this), true);
  }

  public void onCalibrationStepChanged(ICalibrationStepProxy step)
  {
    WelvavexSsiCommonJNI.ICalibrationContainerProxy_onCalibrationStepChanged(swigCPtr, this, ICalibrationStepProxy.getCPtr(step), step);
  }

  public void removeCalibrationStepChangedListener(ICalibrationStepChangedListenerProxy listener)
  {
    WelvavexSsiCommonJNI.ICalibrationContainerProxy_removeCalibrationStepChangedListener(swigCPtr, this, ICalibrationStepChangedListenerProxy.getCPtr(listener), listener);
  }

  /**
   * Blocks the calling thread until the native calibration returns.
   */
  public void runCalibrationBlocking(ICalibrationParameterVector parameters)
  {
    WelvavexSsiCommonJNI.ICalibrationContainerProxy_runCalibrationBlocking(swigCPtr, this, ICalibrationParameterVector.getCPtr(parameters), parameters);
  }

  public void setSteps(ICalibrationStepVector steps)
  {
    WelvavexSsiCommonJNI.ICalibrationContainerProxy_setSteps(swigCPtr, this, ICalibrationStepVector.getCPtr(steps), steps);
  }

}
