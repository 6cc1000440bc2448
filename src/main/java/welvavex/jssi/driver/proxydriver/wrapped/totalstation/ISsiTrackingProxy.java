/*
 * Drives tracking on a native total station interface from Java. getSsiTracking returns a
 * non-owning wrapper from a parent interface proxy. Callers can then check modes and targets,
 * start tracking with the default or a chosen mode, stop it, read the current state, and register
 * or remove listeners for observations and state changes. Each call forwards the stored native
 * pointer with this object, and enum arguments travel as their swigValue integers.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;

public class ISsiTrackingProxy extends ISsiInterfaceProxy {
  private long swigCPtr;

  protected ISsiTrackingProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiTotalStationJNI.ISsiTrackingProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ISsiTrackingProxy obj) {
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
        WelvavexSsiTotalStationJNI.delete_ISsiTrackingProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public static ISsiTrackingProxy getSsiTracking(ISsiInterfaceProxy parentInterfaceProxy) {
    long cPtr = WelvavexSsiTotalStationJNI.ISsiTrackingProxy_getSsiTracking(ISsiInterfaceProxy.getCPtr(parentInterfaceProxy), parentInterfaceProxy);
    return (cPtr == 0) ? null : new ISsiTrackingProxy(cPtr, false);
  }

  public TrackingModeVector listSupportedTrackingModes() {
    // The returned vector owns its native copy of the mode list and frees it itself.
    return new TrackingModeVector(WelvavexSsiTotalStationJNI.ISsiTrackingProxy_listSupportedTrackingModes(swigCPtr, this), true);
  }

  public boolean isTrackingModeSupported(TrackingModeProxy mode) {
    return WelvavexSsiTotalStationJNI.ISsiTrackingProxy_isTrackingModeSupported(swigCPtr, this, mode.swigValue());
  }

  public void startTracking() {
    // The no-argument overload and the mode overload map to two separate native entry points, so
    // the Java overload chosen decides which native start routine runs.
    WelvavexSsiTotalStationJNI.ISsiTrackingProxy_startTracking__SWIG_0(swigCPtr, this);
  }

  public void startTracking(TrackingModeProxy mode) {
    WelvavexSsiTotalStationJNI.ISsiTrackingProxy_startTracking__SWIG_1(swigCPtr, this, mode.swigValue());
  }

  public void stopTracking() {
    WelvavexSsiTotalStationJNI.ISsiTrackingProxy_stopTracking(swigCPtr, this);
  }

  public TrackingStateProxy getTrackingState() {
    // The native state arrives as an int, and swigToEnum maps it back to the matching
    // TrackingStateProxy constant.
    return TrackingStateProxy.swigToEnum(WelvavexSsiTotalStationJNI.ISsiTrackingProxy_getTrackingState(swigCPtr, this));
  }

  public boolean isTargetSupported(ITargetProxy target) {
    // Without a mode, the target is checked through a separate native entry point from the
    // mode-specific overload below.
    return WelvavexSsiTotalStationJNI.ISsiTrackingProxy_isTargetSupported__SWIG_0(swigCPtr, this, ITargetProxy.getCPtr(target), target);
  }

  public boolean isTargetSupported(ITargetProxy target, TrackingModeProxy mode) {
    return WelvavexSsiTotalStationJNI.ISsiTrackingProxy_isTargetSupported__SWIG_1(swigCPtr, this, ITargetProxy.getCPtr(target), target, mode.swigValue());
  }

  public void addTrackingObservationsListener(ITrackingObservationsListenerProxy listener) {
    // A null listener is passed on as pointer zero by getCPtr.
    WelvavexSsiTotalStationJNI.ISsiTrackingProxy_addTrackingObservationsListener(swigCPtr, this, ITrackingObservationsListenerProxy.getCPtr(listener), listener);
  }

  public void removeTrackingObservationsListener(ITrackingObservationsListenerProxy listener) {
    WelvavexSsiTotalStationJNI.ISsiTrackingProxy_removeTrackingObservationsListener(swigCPtr, this, ITrackingObservationsListenerProxy.getCPtr(listener), listener);
  }

  public void addTrackingStateChangedListener(ITrackingStateChangedListenerProxy listener) {
    WelvavexSsiTotalStationJNI.ISsiTrackingProxy_addTrackingStateChangedListener(swigCPtr, this, ITrackingStateChangedListenerProxy.getCPtr(listener), listener);
  }

  public void removeTrackingStateChangedListener(ITrackingStateChangedListenerProxy listener) {
    WelvavexSsiTotalStationJNI.ISsiTrackingProxy_removeTrackingStateChangedListener(swigCPtr, this, ITrackingStateChangedListenerProxy.getCPtr(listener), listener);
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof ISsiTrackingProxy && ((ISsiTrackingProxy) obj).swigCPtr == swigCPtr;
  }

  @Override
  public int hashCode() {
    return (int) swigCPtr;
  }
}
