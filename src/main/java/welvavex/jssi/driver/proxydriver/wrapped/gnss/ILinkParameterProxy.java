/*
 * Wraps a native link-parameter object by its raw address. Eleven static accessors ask
 * WelvavexSsiGnssJNI for the same object as one settings type: Bluetooth modem, controller
 * internet or radio, external correction data or radio, internal Bluetooth, internet, modem or
 * radio, RTX satellite, or satellite. Each accessor turns the given wrapper into an address with
 * getCPtr, giving 0 for null, and wraps any non-zero result in a non-owning proxy. getType maps
 * the native type code to LinkParameterTypeProxy. Release follows the swigCMemOwn flag, and delete
 * also runs from finalize.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class ILinkParameterProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected ILinkParameterProxy(long cPtr, boolean cMemoryOwn)
  {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  protected static long getCPtr(ILinkParameterProxy obj)
  {
    return obj == null ? 0L : obj.swigCPtr;
  }

  /**
   * Passing null sends address 0 to the native call, and the result is whatever that call returns
   * for it. Every accessor below follows this same pattern with its own native function and proxy
   * class.
   */
  public static ILinkParameterBluetoothModemSettingsProxy getLinkParameterBluetoothModemSettings(ILinkParameterProxy ILinkParameter) { long cPtr = WelvavexSsiGnssJNI.ILinkParameterProxy_getLinkParameterBluetoothModemSettings(getCPtr(ILinkParameter), ILinkParameter);

	// A zero address reaches the caller as null rather than as a wrapper of address 0. A non-zero
	// one is wrapped with ownership false, so calling delete on the returned proxy never frees the
	// native object.
	return cPtr == 0L ? null : new ILinkParameterBluetoothModemSettingsProxy(cPtr, false);
  }

  public static ILinkParameterControllerInternetSettingsProxy getLinkParameterControllerInternetSettings(ILinkParameterProxy ILinkParameter) { long cPtr = WelvavexSsiGnssJNI.ILinkParameterProxy_getLinkParameterControllerInternetSettings(getCPtr(ILinkParameter), ILinkParameter);

	return cPtr == 0L ? null : new ILinkParameterControllerInternetSettingsProxy(cPtr, false);
  }

  public static ILinkParameterControllerRadioSettingsProxy getLinkParameterControllerRadioSettings(ILinkParameterProxy ILinkParameter) { long cPtr = WelvavexSsiGnssJNI.ILinkParameterProxy_getLinkParameterControllerRadioSettings(getCPtr(ILinkParameter), ILinkParameter);

	return cPtr == 0L ? null : new ILinkParameterControllerRadioSettingsProxy(cPtr, false);
  }

  public static ILinkParameterExternalCorrectionDataSettingsProxy getLinkParameterExternalCorrectionDataSettings(ILinkParameterProxy ILinkParameter) { long cPtr = WelvavexSsiGnssJNI.ILinkParameterProxy_getLinkParameterExternalCorrectionDataSettings(getCPtr(ILinkParameter), ILinkParameter);

	return cPtr == 0L ? null : new ILinkParameterExternalCorrectionDataSettingsProxy(cPtr, false);
  }

  public static ILinkParameterExternalRadioSettingsProxy getLinkParameterExternalRadioSettings(ILinkParameterProxy ILinkParameter) { long cPtr = WelvavexSsiGnssJNI.ILinkParameterProxy_getLinkParameterExternalRadioSettings(getCPtr(ILinkParameter), ILinkParameter);

	return cPtr == 0L ? null : new ILinkParameterExternalRadioSettingsProxy(cPtr, false);
  }

  public static ILinkParameterInternalBluetoothSettingsProxy getLinkParameterInternalBluetoothSettings(ILinkParameterProxy ILinkParameter) { long cPtr = WelvavexSsiGnssJNI.ILinkParameterProxy_getLinkParameterInternalBluetoothSettings(getCPtr(ILinkParameter), ILinkParameter);

	return cPtr == 0L ? null : new ILinkParameterInternalBluetoothSettingsProxy(cPtr, false);
  }

  public static ILinkParameterInternalInternetSettingsProxy getLinkParameterInternalInternetSettings(ILinkParameterProxy ILinkParameter) { long cPtr = WelvavexSsiGnssJNI.ILinkParameterProxy_getLinkParameterInternalInternetSettings(getCPtr(ILinkParameter), ILinkParameter);

	return cPtr == 0L ? null : new ILinkParameterInternalInternetSettingsProxy(cPtr, false);
  }

  public static ILinkParameterInternalModemSettingsProxy getLinkParameterInternalModemSettings(ILinkParameterProxy ILinkParameter) { long cPtr = WelvavexSsiGnssJNI.ILinkParameterProxy_getLinkParameterInternalModemSettings(getCPtr(ILinkParameter), ILinkParameter);

	return cPtr == 0L ? null : new ILinkParameterInternalModemSettingsProxy(cPtr, false);
  }

  public static ILinkParameterInternalRadioSettingsProxy getLinkParameterInternalRadioSettings(ILinkParameterProxy ILinkParameter) { long cPtr = WelvavexSsiGnssJNI.ILinkParameterProxy_getLinkParameterInternalRadioSettings(getCPtr(ILinkParameter), ILinkParameter);

	return cPtr == 0L ? null : new ILinkParameterInternalRadioSettingsProxy(cPtr, false);
  }

  public static ILinkParameterRTXSatelliteSettingsProxy getLinkParameterRTXSatelliteSettings(ILinkParameterProxy ILinkParameter) { long cPtr = WelvavexSsiGnssJNI.ILinkParameterProxy_getLinkParameterRTXSatelliteSettings(getCPtr(ILinkParameter), ILinkParameter);

	return cPtr == 0L ? null : new ILinkParameterRTXSatelliteSettingsProxy(cPtr, false);
  }

  public static ILinkParameterSatelliteSettingsProxy getLinkParameterSatelliteSettings(ILinkParameterProxy ILinkParameter) { long cPtr = WelvavexSsiGnssJNI.ILinkParameterProxy_getLinkParameterSatelliteSettings(getCPtr(ILinkParameter), ILinkParameter);

	return cPtr == 0L ? null : new ILinkParameterSatelliteSettingsProxy(cPtr, false);
  }

  /**
   * Frees the native object only while this wrapper owns it. Ownership is cleared before the
   * native call, so repeated calls, or finalize after an explicit delete, do not free it twice.
   * The address is zeroed even for non-owning wrappers.
   */
  public synchronized void delete()
  {
    if ((this.swigCPtr != 0L) && 
      (this.swigCMemOwn))
    {
      this.swigCMemOwn = false;

      WelvavexSsiGnssJNI.delete_ILinkParameterProxy(this.swigCPtr);
    }

    this.swigCPtr = 0L;
  }

  /**
   * Equality depends only on the native address, not on ownership. For example, an owning wrapper
   * and a non-owning one at the same address are equal. Any object that is not an
   * ILinkParameterProxy is never equal, and two deleted wrappers, both at 0, compare equal.
   */
  public boolean equals(Object obj)
  {
    boolean equal = false;
    if ((obj instanceof ILinkParameterProxy))
      equal = this.swigCPtr == ((ILinkParameterProxy)obj).swigCPtr;
    return equal;
  }

  protected void finalize() {
    delete();
  }

  public LinkParameterTypeProxy getType() {
    // The native call returns an int code, and swigToEnum maps it to the matching
    // LinkParameterTypeProxy constant.
    return LinkParameterTypeProxy.swigToEnum(WelvavexSsiGnssJNI.ILinkParameterProxy_getType(this.swigCPtr, this));
  }

  public int hashCode()
  {
    // Keeps the low 32 bits of the address, so equal addresses always give equal hashes. For
    // example, 0x100000010 hashes to 16.
    return (int)this.swigCPtr;
  }
}
