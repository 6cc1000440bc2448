/*
 * Wraps the native SSID parameter as a subclass of IWifiParameterProxy, keeping its own native
 * address next to the base one. It adds getSSID and setSSID, which pass straight through to native
 * code.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class IWifiParameterSSIDProxy extends IWifiParameterProxy {
  /**
   * Address of the subtype object; the base class holds the upcast address, which native code may
   * return as a different value.
   */
  private long swigCPtr;

  public IWifiParameterSSIDProxy(long cPtr, boolean cMemoryOwn) {
    // The base class receives the address converted to the base type by native code, while this
    // class keeps the original for its own calls.
    super(WelvavexSsiCommonJNI.IWifiParameterSSIDProxy_SWIGUpcast(cPtr), cMemoryOwn);
    this.swigCPtr = cPtr;
  }

  public static long getCPtr(IWifiParameterSSIDProxy proxy) {
    long ptr;
    if (proxy == null) {
      ptr = 0L;
    } else {
      ptr = proxy.swigCPtr;
    }
    return ptr;
  }

  /**
   * Frees through the subtype deleter and clears swigCMemOwn first, so the following super.delete
   * only zeroes the base address and frees nothing a second time.
   */
  public synchronized void delete() {
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_IWifiParameterSSIDProxy(this.swigCPtr);
      } 
      this.swigCPtr = 0L;
    } 
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof IWifiParameterSSIDProxy && ((IWifiParameterSSIDProxy)obj).swigCPtr == this.swigCPtr);
  }

  protected void finalize() {
    delete();
  }

  public WifiParameterTypeProxy getParameterType() {
    return WifiParameterTypeProxy.swigToEnum(WelvavexSsiCommonJNI.IWifiParameterSSIDProxy_getParameterType(this.swigCPtr, this));
  }

  public String getSSID() {
    return WelvavexSsiCommonJNI.IWifiParameterSSIDProxy_getSSID(this.swigCPtr, this);
  }

  public int hashCode() {
    return (int)this.swigCPtr;
  }

  public void setSSID(String ssid) {
    WelvavexSsiCommonJNI.IWifiParameterSSIDProxy_setSSID(this.swigCPtr, this, ssid);
  }
}
