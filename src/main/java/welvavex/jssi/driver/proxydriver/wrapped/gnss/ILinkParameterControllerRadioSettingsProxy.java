/*
 * Wraps a native radio-settings object reached through the raw address in swigCPtr, forwarding
 * communicator get and set calls to WelvavexSsiGnssJNI. The swigCMemOwn flag decides whether
 * delete frees the native object. finalize calls delete, and getCPtr hands the address to other
 * wrappers, giving 0 for null.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.driver.proxydriver.wrapped.ICommunicatorProxy;

public class ILinkParameterControllerRadioSettingsProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected ILinkParameterControllerRadioSettingsProxy(long cPtr, boolean cMemoryOwn)
  {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  protected static long getCPtr(ILinkParameterControllerRadioSettingsProxy obj)
  {
    return obj == null ? 0L : obj.swigCPtr;
  }

  /**
   * Frees the native object only when this wrapper owns it. Ownership is cleared first, so a
   * second call, or finalize after an explicit delete, does nothing. The address is zeroed either
   * way.
   */
  public synchronized void delete()
  {
    if ((this.swigCPtr != 0L) && 
      (this.swigCMemOwn))
    {
      this.swigCMemOwn = false;

      WelvavexSsiGnssJNI.delete_ILinkParameterControllerRadioSettingsProxy(this.swigCPtr);
    }

    this.swigCPtr = 0L;
  }

  public boolean equals(Object obj)
  {
    boolean equal = false;
    if ((obj instanceof ILinkParameterControllerRadioSettingsProxy))
      equal = this.swigCPtr == ((ILinkParameterControllerRadioSettingsProxy)obj).swigCPtr;
    return equal;
  }

  protected void finalize() {
    delete();
  }

  public ICommunicatorProxy getCommunicator() { long cPtr = WelvavexSsiGnssJNI.ILinkParameterControllerRadioSettingsProxy_getCommunicator(this.swigCPtr, this);

	// The communicator is wrapped with ownership false, so deleting that wrapper never frees it. A
	// zero address comes back as null.
	return cPtr == 0L ? null : new ICommunicatorProxy(cPtr, false);
  }

  public int hashCode()
  {
    return (int)this.swigCPtr;
  }

  public void setCommunicator(ICommunicatorProxy value)
  {
    WelvavexSsiGnssJNI.ILinkParameterControllerRadioSettingsProxy_setCommunicator(this.swigCPtr, this, ICommunicatorProxy.getCPtr(value), value);
  }
}
