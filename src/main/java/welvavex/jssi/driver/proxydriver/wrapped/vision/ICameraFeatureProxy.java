/*
 * Base proxy for a native camera feature. It stores the native address and an ownership flag and
 * forwards feature-type and capture-parameter queries to the native bindings. Its static lookups
 * view a feature as a more specific feature type. Each lookup returns null when the native side
 * yields address zero and otherwise wraps the address without ownership, while
 * createCaptureParameter wraps its result with ownership. Subclasses share the ownership flag and
 * call this delete after releasing their own level.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

public class ICameraFeatureProxy {
  /**
   * Shared with subclasses; they clear it before freeing, so this level then only zeroes its
   * address and the native object is freed once.
   */
  protected boolean swigCMemOwn;
  private long swigCPtr;

  public ICameraFeatureProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ICameraFeatureProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public static ICameraFeatureBasicProxy getCameraFeatureBasic(ICameraFeatureProxy proxy) {
    // getCPtr lets a null proxy be passed as address zero.
    long cPtr = WelvavexSsiVisionJNI.ICameraFeatureProxy_getCameraFeatureBasic(getCPtr(proxy), proxy);
    // Non-owning wrapper: deleting it does not free the native object.
    return (cPtr == 0) ? null : new ICameraFeatureBasicProxy(cPtr, false);
  }

  public static ICameraFeatureFocusProxy getCameraFeatureFocus(ICameraFeatureProxy proxy) {
    long cPtr = WelvavexSsiVisionJNI.ICameraFeatureProxy_getCameraFeatureFocus(getCPtr(proxy), proxy);
    return (cPtr == 0) ? null : new ICameraFeatureFocusProxy(cPtr, false);
  }

  public static ICameraFeatureImageProxy getCameraFeatureImage(ICameraFeatureProxy proxy) {
    long cPtr = WelvavexSsiVisionJNI.ICameraFeatureProxy_getCameraFeatureImage(getCPtr(proxy), proxy);
    return (cPtr == 0) ? null : new ICameraFeatureImageProxy(cPtr, false);
  }

  public static ICameraFeaturePanoramaProxy getCameraFeaturePanorama(ICameraFeatureProxy proxy) {
    long cPtr = WelvavexSsiVisionJNI.ICameraFeatureProxy_getCameraFeaturePanorama(getCPtr(proxy), proxy);
    return (cPtr == 0) ? null : new ICameraFeaturePanoramaProxy(cPtr, false);
  }

  public static ICameraFeatureVideoProxy getCameraFeatureVideo(ICameraFeatureProxy proxy) {
    long cPtr = WelvavexSsiVisionJNI.ICameraFeatureProxy_getCameraFeatureVideo(getCPtr(proxy), proxy);
    return (cPtr == 0) ? null : new ICameraFeatureVideoProxy(cPtr, false);
  }

  public ICaptureParameterProxy createCaptureParameter(CaptureParameterTypeProxy captureParameterTypeProxy) {
    long cPtr = WelvavexSsiVisionJNI.ICameraFeatureProxy_createCaptureParameter(swigCPtr, this, captureParameterTypeProxy.swigValue());
    // Created with ownership set, so deleting this wrapper frees the native parameter, unlike the
    // feature lookups above.
    return (cPtr == 0) ? null : new ICaptureParameterProxy(cPtr, true);
  }

  /**
   * Frees the native object only when owned, then zeroes the address so later calls, including
   * finalize, do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiVisionJNI.delete_ICameraFeatureProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  public boolean equals(Object obj) {
    // Equality and hashing both rest on the native address alone.
    return obj instanceof ICameraFeatureProxy && ((ICameraFeatureProxy) obj).swigCPtr == this.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public CameraFeatureTypeProxy getFeatureType() {
    return CameraFeatureTypeProxy.swigToEnum(WelvavexSsiVisionJNI.ICameraFeatureProxy_getFeatureType(swigCPtr, this));
  }

  @Override
  public int hashCode() {
    return (int) swigCPtr;
  }

  public boolean isSupported(CaptureParameterTypeProxy captureParameterTypeProxy) {
    // A null type throws before reaching native code.
    return WelvavexSsiVisionJNI.ICameraFeatureProxy_isSupported(swigCPtr, this, captureParameterTypeProxy.swigValue());
  }

  public CaptureParameterTypeVector listSupportedCaptureParameterTypes() {
    return new CaptureParameterTypeVector(WelvavexSsiVisionJNI.ICameraFeatureProxy_listSupportedCaptureParameterTypes(swigCPtr, this), true);
  }

}
