/*
 * Wraps a native camera focus feature in a Java object that holds its native address and forwards
 * each call through static native bindings, passing both the address and itself. The constructor
 * gives the base feature proxy an upcast address but keeps the original address for focus calls,
 * so the two may differ. Mode and state values cross the boundary as integers and are mapped back
 * to enum proxies. Listener calls pass the listener's address along with the listener object, and
 * delete releases this level before the base level.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

import welvavex.jssi.driver.proxydriver.wrapped.FocusModeProxy;

public class ICameraFeatureFocusProxy extends ICameraFeatureProxy {
  /**
   * Native address used for every focus call; it is zero once delete has run.
   */
  private long swigCPtr;

  public ICameraFeatureFocusProxy(long cPtr, boolean cMemoryOwn) {
    // The base class receives the address converted for its own type, so base-class calls and
    // focus calls each use the address that fits them.
    super(WelvavexSsiVisionJNI.ICameraFeatureFocusProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ICameraFeatureFocusProxy obj) {
    // A null proxy yields address zero rather than throwing.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void addFocusChangedListener(IFocusChangedListenerProxy listener) {
    // The listener object is passed with its address, so it stays reachable while the native call
    // runs.
    WelvavexSsiVisionJNI
            .ICameraFeatureFocusProxy_addFocusChangedListener(swigCPtr, this, IFocusChangedListenerProxy.getCPtr(listener), listener);
  }

  public void addFocusModeChangedListener(IFocusModeChangedListenerProxy listener) {
    WelvavexSsiVisionJNI
            .ICameraFeatureFocusProxy_addFocusModeChangedListener(swigCPtr, this, IFocusModeChangedListenerProxy.getCPtr(listener), listener);
  }

  public void addFocusStateChangedListener(IFocusStateChangedListenerProxy listener) {
    WelvavexSsiVisionJNI
            .ICameraFeatureFocusProxy_addFocusStateChangedListener(swigCPtr, this, IFocusStateChangedListenerProxy.getCPtr(listener), listener);
  }

  /**
   * Synchronized so that concurrent delete and finalize calls free the native object at most once;
   * ownership is cleared before freeing, and the base delete runs afterward for its own address.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        // Freed only when this proxy owns it; proxies returned by the base class's static lookups
        // are created non-owning and only drop their address.
        WelvavexSsiVisionJNI.delete_ICameraFeatureFocusProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  @Override
  public boolean equals(Object obj) {
    // Identity is the native address, so two proxies wrapping the same native object compare
    // equal.
    return obj instanceof ICameraFeatureFocusProxy && ((ICameraFeatureFocusProxy) obj).swigCPtr == this.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public void focusToDistance(double distance_mm) {
    WelvavexSsiVisionJNI.ICameraFeatureFocusProxy_focusToDistance(swigCPtr, this, distance_mm);
  }

  public double getCurrentFocusDistance() {
    return WelvavexSsiVisionJNI.ICameraFeatureFocusProxy_getCurrentFocusDistance(swigCPtr, this);
  }

  public FocusStateProxy getCurrentFocusState() {
    // The native state integer is mapped back to an enum value through the proxy's lookup.
    return FocusStateProxy.swigToEnum(WelvavexSsiVisionJNI.ICameraFeatureFocusProxy_getCurrentFocusState(swigCPtr, this));
  }

  public FocusModeProxy getFocusMode() {
    return FocusModeProxy.swigToEnum(WelvavexSsiVisionJNI.ICameraFeatureFocusProxy_getFocusMode(swigCPtr, this));
  }

  public int getMaximumPositionStep() {
    return WelvavexSsiVisionJNI.ICameraFeatureFocusProxy_getMaximumPositionStep(swigCPtr, this);
  }

  public int getMinimumPositionStep() {
    return WelvavexSsiVisionJNI.ICameraFeatureFocusProxy_getMinimumPositionStep(swigCPtr, this);
  }

  public int getPositionStep() {
    return WelvavexSsiVisionJNI.ICameraFeatureFocusProxy_getPositionStep(swigCPtr, this);
  }

  @Override
  public int hashCode() {
    // Truncates the 64-bit address to its low 32 bits; equal addresses give equal hashes, which
    // keeps this consistent with equals.
    return (int) swigCPtr;
  }

  public boolean isFocusModeSupported(FocusModeProxy focusMode) {
    // A null mode throws NullPointerException before any native call, because swigValue is called
    // on it.
    return WelvavexSsiVisionJNI.ICameraFeatureFocusProxy_isFocusModeSupported(swigCPtr, this, focusMode.swigValue());
  }

  public FocusModeVectorVision listSupportedFocusModes() {
    // The vector wrapper is created with ownership set, unlike the static feature lookups in the
    // base class.
    return new FocusModeVectorVision(WelvavexSsiVisionJNI.ICameraFeatureFocusProxy_listSupportedFocusModes(swigCPtr, this), true);
  }

  public void removeFocusChangedListener(IFocusChangedListenerProxy listener) {
    WelvavexSsiVisionJNI
            .ICameraFeatureFocusProxy_removeFocusChangedListener(swigCPtr, this, IFocusChangedListenerProxy.getCPtr(listener), listener);
  }

  public void removeFocusModeChangedListener(IFocusModeChangedListenerProxy listener) {
    WelvavexSsiVisionJNI
            .ICameraFeatureFocusProxy_removeFocusModeChangedListener(swigCPtr, this, IFocusModeChangedListenerProxy.getCPtr(listener), listener);
  }

  public void removeFocusStateChangedListener(IFocusStateChangedListenerProxy listener) {
    WelvavexSsiVisionJNI
            .ICameraFeatureFocusProxy_removeFocusStateChangedListener(swigCPtr, this, IFocusStateChangedListenerProxy.getCPtr(listener), listener);
  }

  public void setFocusMode(FocusModeProxy focusMode) {
    WelvavexSsiVisionJNI.ICameraFeatureFocusProxy_setFocusMode(swigCPtr, this, focusMode.swigValue());
  }

  public void setPositionStep(int positionStep) {
    // The value is passed on unchecked; Java does not compare it with the minimum or maximum step.
    WelvavexSsiVisionJNI.ICameraFeatureFocusProxy_setPositionStep(swigCPtr, this, positionStep);
  }

}
