/*
 * Lets Java code query and change the radio configuration of a native total station interface.
 * After getSsiRadioConfiguration returns a non-owning wrapper from a parent interface proxy,
 * callers can list or test supported radio modes and build a fresh configuration for a mode with
 * createRadioConfiguration. They can pass a configuration to setRadioConfiguration and read the
 * current one back with getRadioConfiguration. Enum modes cross JNI as their swigValue integers.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;

public class ISsiRadioConfigurationTSProxy extends ISsiInterfaceProxy {
  private long swigCPtr;

  protected ISsiRadioConfigurationTSProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiTotalStationJNI.ISsiRadioConfigurationTSProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ISsiRadioConfigurationTSProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  public void finalize() {
    delete();
  }

  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_ISsiRadioConfigurationTSProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public static ISsiRadioConfigurationTSProxy getSsiRadioConfiguration(ISsiInterfaceProxy parentInterfaceProxy) {
    long cPtr = WelvavexSsiTotalStationJNI.ISsiRadioConfigurationTSProxy_getSsiRadioConfiguration(ISsiInterfaceProxy.getCPtr(parentInterfaceProxy), parentInterfaceProxy);
    return (cPtr == 0) ? null : new ISsiRadioConfigurationTSProxy(cPtr, false);
  }

  public RadioModeVector listSupportedRadioModes() {
    // The vector wrapper is created as owner, so its native storage is freed by that wrapper and
    // not by this proxy.
    return new RadioModeVector(WelvavexSsiTotalStationJNI.ISsiRadioConfigurationTSProxy_listSupportedRadioModes(swigCPtr, this), true);
  }

  public boolean isSupported(RadioModeProxy mode) {
    // A null mode throws NullPointerException in Java before any native call is made.
    return WelvavexSsiTotalStationJNI.ISsiRadioConfigurationTSProxy_isSupported(swigCPtr, this, mode.swigValue());
  }

  public void setRadioConfiguration(IRadioConfigurationTSProxy radioConfiguration) {
    WelvavexSsiTotalStationJNI.ISsiRadioConfigurationTSProxy_setRadioConfiguration(swigCPtr, this, IRadioConfigurationTSProxy.getCPtr(radioConfiguration), radioConfiguration);
  }

  public IRadioConfigurationTSProxy getRadioConfiguration() {
    // Unlike createRadioConfiguration, this result is not checked for a zero pointer and is
    // wrapped without ownership, so the Java side never frees it.
    return new IRadioConfigurationTSProxy(WelvavexSsiTotalStationJNI.ISsiRadioConfigurationTSProxy_getRadioConfiguration(swigCPtr, this), false);
  }

  public IRadioConfigurationTSProxy createRadioConfiguration(RadioModeProxy mode) {
    long cPtr = WelvavexSsiTotalStationJNI.ISsiRadioConfigurationTSProxy_createRadioConfiguration(swigCPtr, this, mode.swigValue());
    // The new configuration is owned by the returned wrapper, which frees it on delete; a zero
    // pointer yields null.
    return (cPtr == 0) ? null : new IRadioConfigurationTSProxy(cPtr, true);
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof ISsiRadioConfigurationTSProxy && ((ISsiRadioConfigurationTSProxy) obj).swigCPtr == swigCPtr;
  }

  @Override
  public int hashCode() {
    return (int) swigCPtr;
  }
}
