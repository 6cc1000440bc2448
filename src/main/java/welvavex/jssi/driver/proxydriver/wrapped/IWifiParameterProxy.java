/*
 * Wraps a native Wi-Fi parameter object held as a raw address in a long, and forwards each call to
 * a WelvavexSsiCommonJNI native method that receives that address together with the wrapper
 * itself. The static getWifiParameter* methods ask native code for a specific subtype view of a
 * base wrapper. A zero result becomes null; any other result becomes a wrapper created with
 * cMemoryOwn false. delete frees the native object at most once when owned and then zeroes the
 * address; finalize calls delete.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class IWifiParameterProxy {
  /**
   * True when delete must free the native object; it is cleared before the native free runs.
   */
  protected boolean swigCMemOwn;

  /**
   * Native address of the wrapped object; zero means there is none or it was already released.
   */
  private long swigCPtr;

  public IWifiParameterProxy(long cPtr, boolean cMemoryOwn) {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  /**
   * Returns 0 for a null proxy, so the static helpers can pass a null wrapper straight through to
   * native code.
   */
  public static long getCPtr(IWifiParameterProxy proxy) {
    long ptr;
    if (proxy == null) {
      ptr = 0L;
    } else {
      ptr = proxy.swigCPtr;
    }
    return ptr;
  }

  /**
   * Builds the channel wrapper with cMemoryOwn false, so deleting it only forgets the address and
   * never frees the native object.
   */
  public static IWifiParameterChannelProxy getWifiParameterChannel(IWifiParameterProxy proxy) {
    long cPtr = WelvavexSsiCommonJNI.IWifiParameterProxy_getWifiParameterChannel(getCPtr(proxy), proxy);
    return (cPtr == 0L) ? null : new IWifiParameterChannelProxy(cPtr, false);
  }

  public static IWifiParameterEncryptionProxy getWifiParameterEncryption(IWifiParameterProxy proxy) {
    long cPtr = WelvavexSsiCommonJNI.IWifiParameterProxy_getWifiParameterEncryption(getCPtr(proxy), proxy);
    return (cPtr == 0L) ? null : new IWifiParameterEncryptionProxy(cPtr, false);
  }

  public static IWifiParameterRestrictionsProxy getWifiParameterRestrictions(IWifiParameterProxy proxy) {
    long cPtr = WelvavexSsiCommonJNI.IWifiParameterProxy_getWifiParameterRestrictions(getCPtr(proxy), proxy);
    return (cPtr == 0L) ? null : new IWifiParameterRestrictionsProxy(cPtr, false);
  }

  public static IWifiParameterSSIDProxy getWifiParameterSSID(IWifiParameterProxy proxy) {
    long cPtr = WelvavexSsiCommonJNI.IWifiParameterProxy_getWifiParameterSSID(getCPtr(proxy), proxy);
    return (cPtr == 0L) ? null : new IWifiParameterSSIDProxy(cPtr, false);
  }

  /**
   * Synchronized so a caller and the finalizer cannot both free the native object; a non-owning
   * wrapper only zeroes its address.
   */
  public synchronized void delete() {
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_IWifiParameterProxy(this.swigCPtr);
      } 
      this.swigCPtr = 0L;
    } 
  }

  /**
   * Equality is by native address, so two wrappers over one object are equal, and so are any two
   * released wrappers at address 0.
   */
  public boolean equals(Object obj) {
    return (obj instanceof IWifiParameterProxy && ((IWifiParameterProxy)obj).swigCPtr == this.swigCPtr);
  }

  protected void finalize() {
    delete();
  }

  public WifiParameterTypeProxy getParameterType() {
    return WifiParameterTypeProxy.swigToEnum(WelvavexSsiCommonJNI.IWifiParameterProxy_getParameterType(this.swigCPtr, this));
  }

  /**
   * Keeps the low 32 bits of the address, so wrappers that are equal by address also hash alike.
   */
  public int hashCode() {
    return (int)this.swigCPtr;
  }
}
