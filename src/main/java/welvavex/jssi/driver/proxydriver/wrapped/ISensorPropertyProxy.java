/*
 * Wraps a native sensor property object behind a raw 64-bit address and lets callers fetch its
 * typed sub-properties. A wrapper either owns its native object, so that delete or finalization
 * frees it once, or only borrows it. Each static getter passes the address of the given wrapper to
 * a native call. It wraps any non-zero result as a borrowed proxy, so those results are never
 * freed from Java.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class ISensorPropertyProxy {
  /**
   * Address of the native object; zero once delete has run or when the wrapper was built around a
   * zero address.
   */
  private long swigCPtr;
  /**
   * True only while this wrapper must free the native object; a borrowed wrapper keeps it false
   * from construction.
   */
  public boolean swigCMemOwn;

  public ISensorPropertyProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ISensorPropertyProxy obj) {
    // A null wrapper maps to address zero, which the static getters below pass on to native code
    // unchanged.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings({"deprecation", "unused"})
  protected void finalize() {
    // Runs delete when the collector reclaims the wrapper, so an owned native object is freed even
    // if the caller never called delete.
    delete();
  }

  /**
   * Repeat calls do nothing, because the address is zero after the first one. The ownership flag
   * is cleared before the native delete, so the object cannot be freed twice. A borrowed wrapper
   * only forgets its address and leaves the native object alive.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_ISensorPropertyProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof ISensorPropertyProxy) {
      // Identity is the native address, so two wrappers around the same object are equal whatever
      // their ownership flags.
      equal = (((ISensorPropertyProxy) obj).swigCPtr == this.swigCPtr);
    }
    return equal;
  }

  public int hashCode() {
    // Keeps only the low 32 bits of the address; for example, 0x100000010 hashes to 16. Equal
    // wrappers share an address and thus a hash.
    return ((int) swigCPtr);
  }

  public ISensorPropertyProxy() {
    // Creates a fresh native object and marks it owned, so this wrapper must free it.
    this(WelvavexSsiCommonJNI.new_ISensorPropertyProxy(), true);
  }

  public static IFirmwareUpdateRecommendedPropertyProxy getFirmwareUpdateRecommendedProperty(ISensorPropertyProxy self) {
    long cPtr = WelvavexSsiCommonJNI.ISensorPropertyProxy_getFirmwareUpdateRecommendedProperty(getCPtr(self), self);
    // A zero result from native code becomes null. Otherwise the sub-property is wrapped without
    // ownership, so deleting the returned proxy leaves the native object in place.
    return (cPtr == 0) ? null : new IFirmwareUpdateRecommendedPropertyProxy(cPtr, false);
  }

  public static IInstalledMemoryPropertyProxy getInstalledMemoryProperty(ISensorPropertyProxy self) {
    long cPtr = WelvavexSsiCommonJNI.ISensorPropertyProxy_getInstalledMemoryProperty(getCPtr(self), self);
    return (cPtr == 0) ? null : new IInstalledMemoryPropertyProxy(cPtr, false);
  }

  public static ISensorFirmwarePropertyProxy getSensorFirmwareProperty(ISensorPropertyProxy self) {
    long cPtr = WelvavexSsiCommonJNI.ISensorPropertyProxy_getSensorFirmwareProperty(getCPtr(self), self);
    return (cPtr == 0) ? null : new ISensorFirmwarePropertyProxy(cPtr, false);
  }

  public static ISensorFirmwareWarrantyDatePropertyProxy getSensorFirmwareWarrantyDateProperty(ISensorPropertyProxy self) {
    long cPtr = WelvavexSsiCommonJNI.ISensorPropertyProxy_getSensorFirmwareWarrantyDateProperty(getCPtr(self), self);
    return (cPtr == 0) ? null : new ISensorFirmwareWarrantyDatePropertyProxy(cPtr, false);
  }

  public static ISensorLicensedPropertyProxy getSensorLicensedProperty(ISensorPropertyProxy self) {
    long cPtr = WelvavexSsiCommonJNI.ISensorPropertyProxy_getSensorLicensedProperty(getCPtr(self), self);
    return (cPtr == 0) ? null : new ISensorLicensedPropertyProxy(cPtr, false);
  }

  public static ISensorModelPropertyProxy getSensorModelProperty(ISensorPropertyProxy self) {
    long cPtr = WelvavexSsiCommonJNI.ISensorPropertyProxy_getSensorModelProperty(getCPtr(self), self);
    return (cPtr == 0) ? null : new ISensorModelPropertyProxy(cPtr, false);
  }

  public static ISensorNamePropertyProxy getSensorNameProperty(ISensorPropertyProxy self) {
    long cPtr = WelvavexSsiCommonJNI.ISensorPropertyProxy_getSensorNameProperty(getCPtr(self), self);
    return (cPtr == 0) ? null : new ISensorNamePropertyProxy(cPtr, false);
  }

  public static ISensorNeedsConfigurationPropertyProxy getSensorNeedsConfigurationProperty(ISensorPropertyProxy self) {
    long cPtr = WelvavexSsiCommonJNI.ISensorPropertyProxy_getSensorNeedsConfigurationProperty(getCPtr(self), self);
    return (cPtr == 0) ? null : new ISensorNeedsConfigurationPropertyProxy(cPtr, false);
  }

  public static ISensorSerialNumberPropertyProxy getSensorSerialNumberProperty(ISensorPropertyProxy self) {
    long cPtr = WelvavexSsiCommonJNI.ISensorPropertyProxy_getSensorSerialNumberProperty(getCPtr(self), self);
    return (cPtr == 0) ? null : new ISensorSerialNumberPropertyProxy(cPtr, false);
  }

}
