/*
 * Wraps a native NMEA-output interface reached from a sensor proxy through getSsiNmeaOutput. It
 * lists and tests device ports, creates and applies per-port settings, and adds or removes
 * listeners, each call passing the held pointer swigCPtr to WelvavexSsiGnssJNI.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;

public class ISsiNmeaOutputProxy extends ISsiInterfaceProxy  {
  private long swigCPtr;

  /**
   * The base class gets the pointer converted by the upcast call, while this class keeps the
   * original for its own native calls.
   */
  protected ISsiNmeaOutputProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiGnssJNI.ISsiNmeaOutputProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

	protected static long getCPtr(ISsiNmeaOutputProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

	public static ISsiNmeaOutputProxy getSsiNmeaOutput(ISsiInterfaceProxy sensor) 
  {
		long cPtr = WelvavexSsiGnssJNI.ISsiNmeaOutputProxy_getSsiNmeaOutput(ISsiInterfaceProxy.getCPtr(sensor), sensor);
		// A zero pointer yields null; otherwise the proxy is built without ownership, so deleting
		// it never frees the sensor's native object.
		return (cPtr == 0) ? null : new ISsiNmeaOutputProxy(cPtr, false);
  }

  public NmeaDevicePortVector listSupportedNmeaDevicePort() 
  {
    return new NmeaDevicePortVector(WelvavexSsiGnssJNI.ISsiNmeaOutputProxy_listSupportedNmeaDevicePort(swigCPtr, this), true);
  }

  public boolean isSupported(NmeaDevicePortProxy port) 
  {
    return WelvavexSsiGnssJNI.ISsiNmeaOutputProxy_isSupported(swigCPtr, this, port.swigValue());
  }

  public INmeaOutputSettingsProxy createNmeaOutputSettings(NmeaDevicePortProxy port) 
  {
    long cPtr = WelvavexSsiGnssJNI.ISsiNmeaOutputProxy_createNmeaOutputSettings(swigCPtr, this, port.swigValue());
    // Unlike getSsiNmeaOutput, this proxy owns its native settings object, so its delete frees it.
    return (cPtr == 0) ? null : new INmeaOutputSettingsProxy(cPtr, true);
  }

	public void configureNmeaOutput(INmeaOutputSettingsProxy settings) {
    WelvavexSsiGnssJNI.ISsiNmeaOutputProxy_configureNmeaOutput(swigCPtr, this, INmeaOutputSettingsProxy.getCPtr(settings), settings);
  }

  public void addNmeaOutputListener(INmeaOutputListenerProxy l) 
  {
    WelvavexSsiGnssJNI.ISsiNmeaOutputProxy_addNmeaOutputListener(swigCPtr, this, INmeaOutputListenerProxy.getCPtr(l), l);
  }

  public void removeNmeaOutputListener(INmeaOutputListenerProxy l) 
  {
    WelvavexSsiGnssJNI.ISsiNmeaOutputProxy_removeNmeaOutputListener(swigCPtr, this, INmeaOutputListenerProxy.getCPtr(l), l);
  }

  public boolean equals(Object obj) {
    return (obj instanceof ISsiNmeaOutputProxy) && ((ISsiNmeaOutputProxy) obj).swigCPtr == this.swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public void finalize() {
    delete();
  }

  /**
   * Ownership is cleared before the native delete and the pointer zeroed after, so a later call,
   * such as finalize after an explicit delete, frees nothing twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_ISsiNmeaOutputProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

}
