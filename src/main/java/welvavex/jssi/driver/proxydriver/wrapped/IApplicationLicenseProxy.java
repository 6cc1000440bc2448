/*
 * Java handle for a native license object that the native side can also call back into as a
 * director. The default constructor creates an owned native object and connects this instance for
 * callbacks. The ownership methods keep `swigCMemOwn` and the native side in step, and `delete`
 * frees the native object only while this handle owns it. Accessors forward the stored address and
 * this instance to the native layer.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

/** Application License. */
public class IApplicationLicenseProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public IApplicationLicenseProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(IApplicationLicenseProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  @SuppressWarnings("deprecation")
protected void finalize() {
    delete();
  }

  /**
   * Frees at most once: the flag is cleared before the native delete and the address is zeroed, so
   * later calls do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_IApplicationLicenseProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public String getHostSerialNumber() {
    return WelvavexSsiCommonJNI.IApplicationLicenseProxy_getHostSerialNumber(swigCPtr, this);
  }

  public String getApplicationId() {
    return WelvavexSsiCommonJNI.IApplicationLicenseProxy_getApplicationId(swigCPtr, this);
  }

  public LicenseTypeProxy getLicenseType() {
    // The native integer goes through `LicenseTypeProxy.swigToEnum`, which decides what happens
    // with a code that has no matching constant.
    return LicenseTypeProxy.swigToEnum(WelvavexSsiCommonJNI.IApplicationLicenseProxy_getLicenseType(swigCPtr, this));
  }

  public boolean isSensorDriverAllowed(String sensorOrDriverName) {
    return WelvavexSsiCommonJNI.IApplicationLicenseProxy_isSensorDriverAllowed(swigCPtr, this, sensorOrDriverName);
  }

  @Override
public boolean equals(Object obj) {
    return obj instanceof IApplicationLicenseProxy && ((IApplicationLicenseProxy) obj).swigCPtr == swigCPtr;
  }

  @Override
public int hashCode() {
    return (int) swigCPtr;
  }

  public IApplicationLicenseProxy() {
    this(WelvavexSsiCommonJNI.new_IApplicationLicenseProxy(), true);
    // Connecting after construction registers this instance with the native object so native calls
    // reach these Java methods.
    WelvavexSsiCommonJNI.IApplicationLicenseProxy_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  /**
   * The Java flag and the native ownership state are changed together, so that `delete` and the
   * native side agree on who frees the object.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    WelvavexSsiCommonJNI.IApplicationLicenseProxy_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    WelvavexSsiCommonJNI.IApplicationLicenseProxy_change_ownership(this, swigCPtr, true);
  }

  /**
   * Clears ownership before `delete`, so disconnecting only drops the address and never frees the
   * native object.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }
}
