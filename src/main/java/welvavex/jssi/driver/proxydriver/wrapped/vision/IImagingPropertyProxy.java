/*
 * Wraps a native imaging-property object, held by its address, so Java code can reach it through
 * WelvavexSsiVisionJNI. Each call passes the stored address to the JNI side. The static getters
 * take a base property and ask the native side for a view of it as one specific property type. A
 * zero address gives null; any other address gives a wrapper that does not own the native memory.
 * The swigCMemOwn flag decides whether delete, which finalize also calls, frees the native object,
 * and clone returns a copy that does own its memory.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

public class IImagingPropertyProxy {
  /**
   * Native address of the wrapped object, set to 0 by delete. Because getCPtr and every JNI call
   * here take this value, a deleted wrapper passes 0 to the native side.
   */
  private long swigCPtr;
  /**
   * True when this wrapper is responsible for freeing the native object. It is protected so that
   * subclasses can clear it in their own delete before calling super.delete.
   */
  protected boolean swigCMemOwn;

  /**
   * Only stores the address and the ownership flag and makes no native call. Passing cMemoryOwn as
   * true hands the duty of freeing the object to this wrapper.
   */
  public IImagingPropertyProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Accepts null and returns 0 for it, so the static getters can forward a null argument as
   * address 0 instead of throwing.
   */
  public static long getCPtr(IImagingPropertyProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The wrapper object is passed along with its address, which keeps it reachable and unfinalized
   * while the native call runs. The result is created with ownership false, so deleting it never
   * frees the native object it points to.
   */
  public static welvavex.jssi.driver.proxydriver.wrapped.vision.ICameraImagePropertyCameraIdProxy getCameraImagePropertyCameraId(IImagingPropertyProxy pImagingProperty) {
    long cPtr = WelvavexSsiVisionJNI.IImagingPropertyProxy_getCameraImagePropertyCameraId(getCPtr(pImagingProperty), pImagingProperty);
    return (cPtr == 0) ? null : new welvavex.jssi.driver.proxydriver.wrapped.vision.ICameraImagePropertyCameraIdProxy(cPtr, false);
  }

  /**
   * Works the same way as the getter above: a native address of 0 becomes null, and any other
   * address becomes a non-owning wrapper.
   */
  public static welvavex.jssi.driver.proxydriver.wrapped.vision.ICameraImagePropertyOrientationProxy getCameraImagePropertyOrientation(IImagingPropertyProxy pImagingProperty) {
    long cPtr = WelvavexSsiVisionJNI.IImagingPropertyProxy_getCameraImagePropertyOrientation(getCPtr(pImagingProperty), pImagingProperty);
    return (cPtr == 0) ? null : new welvavex.jssi.driver.proxydriver.wrapped.vision.ICameraImagePropertyOrientationProxy(cPtr, false);
  }

  public static welvavex.jssi.driver.proxydriver.wrapped.vision.IImagePropertyCameraSpecsProxy getImagePropertyCameraSpecs(IImagingPropertyProxy pImagingProperty) {
    long cPtr = WelvavexSsiVisionJNI.IImagingPropertyProxy_getImagePropertyCameraSpecs(getCPtr(pImagingProperty), pImagingProperty);
    return (cPtr == 0) ? null : new welvavex.jssi.driver.proxydriver.wrapped.vision.IImagePropertyCameraSpecsProxy(cPtr, false);
  }

  public static welvavex.jssi.driver.proxydriver.wrapped.vision.IImagePropertyDigitalZoomStepProxy getImagePropertyDigitalZoomStep(IImagingPropertyProxy pImagingProperty) {
    long cPtr = WelvavexSsiVisionJNI.IImagingPropertyProxy_getImagePropertyDigitalZoomStep(getCPtr(pImagingProperty), pImagingProperty);
    return (cPtr == 0) ? null : new welvavex.jssi.driver.proxydriver.wrapped.vision.IImagePropertyDigitalZoomStepProxy(cPtr, false);
  }

  public static welvavex.jssi.driver.proxydriver.wrapped.vision.IImagePropertyExtrinsicCameraRelativeToTelescopeProxy getImagePropertyExtrinsicCameraRelativeToTelescope(IImagingPropertyProxy pImagingProperty) {
    long cPtr = WelvavexSsiVisionJNI.IImagingPropertyProxy_getImagePropertyExtrinsicCameraRelativeToTelescope(getCPtr(pImagingProperty), pImagingProperty);
    return (cPtr == 0) ? null : new welvavex.jssi.driver.proxydriver.wrapped.vision.IImagePropertyExtrinsicCameraRelativeToTelescopeProxy(cPtr, false);
  }

  public static welvavex.jssi.driver.proxydriver.wrapped.vision.IImagePropertyExtrinsicEdmRelativeToTelescopeProxy getImagePropertyExtrinsicEdmRelativeToTelescope(IImagingPropertyProxy pImagingProperty) {
    long cPtr = WelvavexSsiVisionJNI.IImagingPropertyProxy_getImagePropertyExtrinsicEdmRelativeToTelescope(getCPtr(pImagingProperty), pImagingProperty);
    return (cPtr == 0) ? null : new welvavex.jssi.driver.proxydriver.wrapped.vision.IImagePropertyExtrinsicEdmRelativeToTelescopeProxy(cPtr, false);
  }

  public static welvavex.jssi.driver.proxydriver.wrapped.vision.IImagePropertyExtrinsicTelescopeRelativeToInstrumentProxy getImagePropertyExtrinsicTelescopeRelativeToInstrument(IImagingPropertyProxy pImagingProperty) {
    long cPtr = WelvavexSsiVisionJNI.IImagingPropertyProxy_getImagePropertyExtrinsicTelescopeRelativeToInstrument(getCPtr(pImagingProperty), pImagingProperty);
    return (cPtr == 0) ? null : new welvavex.jssi.driver.proxydriver.wrapped.vision.IImagePropertyExtrinsicTelescopeRelativeToInstrumentProxy(cPtr, false);
  }

  public static welvavex.jssi.driver.proxydriver.wrapped.vision.IImagePropertyFlipProxy getImagePropertyFlip(IImagingPropertyProxy pImagingProperty) {
    long cPtr = WelvavexSsiVisionJNI.IImagingPropertyProxy_getImagePropertyFlip(getCPtr(pImagingProperty), pImagingProperty);
    return (cPtr == 0) ? null : new welvavex.jssi.driver.proxydriver.wrapped.vision.IImagePropertyFlipProxy(cPtr, false);
  }

  /**
   * The intrinsic, intrinsic-distortion and intrinsic-image getters each call their own JNI entry
   * point and build their own wrapper type. A null from one of them says nothing about what the
   * others return.
   */
  public static welvavex.jssi.driver.proxydriver.wrapped.vision.IImagePropertyIntrinsicProxy getImagePropertyIntrinsic(IImagingPropertyProxy pImagingProperty) {
    long cPtr = WelvavexSsiVisionJNI.IImagingPropertyProxy_getImagePropertyIntrinsic(getCPtr(pImagingProperty), pImagingProperty);
    return (cPtr == 0) ? null : new welvavex.jssi.driver.proxydriver.wrapped.vision.IImagePropertyIntrinsicProxy(cPtr, false);
  }

  public static welvavex.jssi.driver.proxydriver.wrapped.vision.IImagePropertyIntrinsicDistortionProxy getImagePropertyIntrinsicDistortion(IImagingPropertyProxy pImagingProperty) {
    long cPtr = WelvavexSsiVisionJNI.IImagingPropertyProxy_getImagePropertyIntrinsicDistortion(getCPtr(pImagingProperty), pImagingProperty);
    return (cPtr == 0) ? null : new welvavex.jssi.driver.proxydriver.wrapped.vision.IImagePropertyIntrinsicDistortionProxy(cPtr, false);
  }

  public static welvavex.jssi.driver.proxydriver.wrapped.vision.IImagePropertyIntrinsicImageProxy getImagePropertyIntrinsicImage(IImagingPropertyProxy pImagingProperty) {
    long cPtr = WelvavexSsiVisionJNI.IImagingPropertyProxy_getImagePropertyIntrinsicImage(getCPtr(pImagingProperty), pImagingProperty);
    return (cPtr == 0) ? null : new welvavex.jssi.driver.proxydriver.wrapped.vision.IImagePropertyIntrinsicImageProxy(cPtr, false);
  }

  public static welvavex.jssi.driver.proxydriver.wrapped.vision.IImagePropertyJpegSettingsProxy getImagePropertyJpegSettings(IImagingPropertyProxy pImagingProperty) {
    long cPtr = WelvavexSsiVisionJNI.IImagingPropertyProxy_getImagePropertyJpegSettings(getCPtr(pImagingProperty), pImagingProperty);
    return (cPtr == 0) ? null : new welvavex.jssi.driver.proxydriver.wrapped.vision.IImagePropertyJpegSettingsProxy(cPtr, false);
  }

  public static welvavex.jssi.driver.proxydriver.wrapped.vision.IImagePropertyOpticalZoomStepProxy getImagePropertyOpticalZoomStep(IImagingPropertyProxy pImagingProperty) {
    long cPtr = WelvavexSsiVisionJNI.IImagingPropertyProxy_getImagePropertyOpticalZoomStep(getCPtr(pImagingProperty), pImagingProperty);
    return (cPtr == 0) ? null : new welvavex.jssi.driver.proxydriver.wrapped.vision.IImagePropertyOpticalZoomStepProxy(cPtr, false);
  }

  public static welvavex.jssi.driver.proxydriver.wrapped.vision.IImagePropertySlopeDistanceProxy getImagePropertySlopeDistance(IImagingPropertyProxy pImagingProperty) {
    long cPtr = WelvavexSsiVisionJNI.IImagingPropertyProxy_getImagePropertySlopeDistance(getCPtr(pImagingProperty), pImagingProperty);
    return (cPtr == 0) ? null : new welvavex.jssi.driver.proxydriver.wrapped.vision.IImagePropertySlopeDistanceProxy(cPtr, false);
  }

  public static welvavex.jssi.driver.proxydriver.wrapped.vision.IImagePropertyWhiteBalanceProxy getImagePropertyWhiteBalance(IImagingPropertyProxy pImagingProperty) {
    long cPtr = WelvavexSsiVisionJNI.IImagingPropertyProxy_getImagePropertyWhiteBalance(getCPtr(pImagingProperty), pImagingProperty);
    return (cPtr == 0) ? null : new welvavex.jssi.driver.proxydriver.wrapped.vision.IImagePropertyWhiteBalanceProxy(cPtr, false);
  }

  /**
   * IVideoFrameMetaDataProxy extends this class, so the returned object can also be used through
   * the imaging-property methods, still as a non-owning view.
   */
  public static welvavex.jssi.driver.proxydriver.wrapped.vision.IVideoFrameMetaDataProxy getVideoFrameMetaData(IImagingPropertyProxy pImagingProperty) {
    long cPtr = WelvavexSsiVisionJNI.IImagingPropertyProxy_getVideoFrameMetaData(getCPtr(pImagingProperty), pImagingProperty);
    return (cPtr == 0) ? null : new welvavex.jssi.driver.proxydriver.wrapped.vision.IVideoFrameMetaDataProxy(cPtr, false);
  }

  /**
   * The ownership flag is cleared before the native delete, so a second call, or a later finalize,
   * finds it false and does not free the object again. The address is zeroed even for non-owners.
   * Declaring the method synchronized keeps an explicit delete and a finalizer call from running
   * at the same moment.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiVisionJNI.delete_IImagingPropertyProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Compares native addresses only, so two wrappers over the same object are equal whatever their
   * ownership. Wrappers that have all been deleted hold 0 and compare equal to each other.
   */
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof IImagingPropertyProxy)
      equal = ((IImagingPropertyProxy) obj).swigCPtr == this.swigCPtr;
    return equal;
  }

  /**
   * Lets garbage collection release an owned native object when delete was never called. For a
   * non-owning wrapper it only zeroes the address.
   */
  protected void finalize() {
    delete();
  }

  /**
   * The native side returns a numeric code, and ImagingPropertyTypeProxy.swigToEnum maps it to the
   * Java enum. The call uses swigCPtr directly, so after delete it passes address 0.
   */
  public ImagingPropertyTypeProxy getImagingPropertyType() {
    return ImagingPropertyTypeProxy.swigToEnum(WelvavexSsiVisionJNI.IImagingPropertyProxy_getImagingPropertyType(swigCPtr, this));
  }

  /**
   * Uses the low 32 bits of the address. Wrappers that equals treats as equal hold the same
   * address, so they get the same hash.
   */
  public int hashCode() {
    return (int)swigCPtr;
  }

  /**
   * The copy is created with ownership true, so the caller must delete it or leave it to finalize
   * to free it. A native result of 0 yields null.
   */
  public IImagingPropertyProxy clone() {
    long cPtr = WelvavexSsiVisionJNI.IImagingPropertyProxy_clone(swigCPtr, this);
    return (cPtr == 0) ? null : new IImagingPropertyProxy(cPtr, true);
  }

}
