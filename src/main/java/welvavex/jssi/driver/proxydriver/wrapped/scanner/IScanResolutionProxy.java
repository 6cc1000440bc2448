/*
 * Wraps a native scan resolution and offers static views onto five resolution kinds: angular,
 * preset, spatial, speed and time-based. Each view method passes the resolution's handle, or zero
 * for null, to its JNI call and wraps a nonzero result as a non-owning proxy. getResolutionType
 * reports the kind as an enum, and clone yields an owning copy.
 */
package welvavex.jssi.driver.proxydriver.wrapped.scanner;

/**
 * Resolution for this scan.
 * The concrete resolution interface depends on the scan resolution type.
 */
public class IScanResolutionProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected IScanResolutionProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * A zero handle yields null, and the returned view's delete never frees native memory because it
   * is built without ownership; the other four view methods below follow the same rule.
   */
  public static IResolutionAngularProxy getResolutionAngular(IScanResolutionProxy resolution) {
    long cPtr = WelvavexSsiScannerJNI.IScanResolutionProxy_getResolutionAngular(IScanResolutionProxy.getCPtr(resolution), resolution);
    return (cPtr == 0) ? null : new IResolutionAngularProxy(cPtr, false);
  }

  public static IResolutionPresetProxy getResolutionPreset(IScanResolutionProxy resolution) {
    long cPtr = WelvavexSsiScannerJNI.IScanResolutionProxy_getResolutionPreset(IScanResolutionProxy.getCPtr(resolution), resolution);
    return (cPtr == 0) ? null : new IResolutionPresetProxy(cPtr, false);
  }

  public static IResolutionSpatialProxy getResolutionSpatial(IScanResolutionProxy resolution) {
    long cPtr = WelvavexSsiScannerJNI.IScanResolutionProxy_getResolutionSpatial(IScanResolutionProxy.getCPtr(resolution), resolution);
    return (cPtr == 0) ? null : new IResolutionSpatialProxy(cPtr, false);
  }

  public static IResolutionSpeedProxy getResolutionSpeed(IScanResolutionProxy resolution) {
    long cPtr = WelvavexSsiScannerJNI.IScanResolutionProxy_getResolutionSpeed(IScanResolutionProxy.getCPtr(resolution), resolution);
    return (cPtr == 0) ? null : new IResolutionSpeedProxy(cPtr, false);
  }

  public static IResolutionTimeBasedProxy getResolutionTimeBased(IScanResolutionProxy resolution) {
    long cPtr = WelvavexSsiScannerJNI.IScanResolutionProxy_getResolutionTimeBased(IScanResolutionProxy.getCPtr(resolution), resolution);
    return (cPtr == 0) ? null : new IResolutionTimeBasedProxy(cPtr, false);
  }

  protected static long getCPtr(IScanResolutionProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    // Clearing swigCMemOwn before the native delete and zeroing swigCPtr after it make repeat
    // calls, including one from finalize, do nothing.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiScannerJNI.delete_IScanResolutionProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean equals(Object obj) {
    if (!(obj instanceof IScanResolutionProxy))
      return false;
    IScanResolutionProxy other = (IScanResolutionProxy) obj;
    return other.swigCPtr == this.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public ResolutionTypeProxy getResolutionType() {
    // The native integer is turned into a constant by swigToEnum.
    return ResolutionTypeProxy.swigToEnum(WelvavexSsiScannerJNI.IScanResolutionProxy_getResolutionType(swigCPtr, this));
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public IScanResolutionProxy clone() {
    long cPtr = WelvavexSsiScannerJNI.IScanResolutionProxy_clone(swigCPtr, this);
    // Unlike the views, the copy is built with ownership, so its delete or finalize frees the
    // native copy.
    return (cPtr == 0) ? null : new IScanResolutionProxy(cPtr, true);
  }

}
