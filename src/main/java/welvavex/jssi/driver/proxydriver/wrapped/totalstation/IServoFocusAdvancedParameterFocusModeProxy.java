/*
 * Wraps a native focus-mode parameter of the servo focus settings, forwarding each getter, setter
 * and query to WelvavexSsiTotalStationJNI with the native pointer and this proxy. Enum values
 * cross the boundary as ints through swigValue and swigToEnum, and delete frees the native object
 * only when this proxy owns it.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.proxydriver.wrapped.FocusModeProxy;

public class IServoFocusAdvancedParameterFocusModeProxy extends IServoFocusAdvancedParameterProxy {
  /**
   * Derived native address, kept apart from the upcast one given to the base class; it is zero
   * after delete, so later calls pass 0.
   */
  private long swigCPtr;

  protected IServoFocusAdvancedParameterFocusModeProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiTotalStationJNI.IServoFocusAdvancedParameterFocusModeProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IServoFocusAdvancedParameterFocusModeProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Ownership is cleared before the native delete, so a second call, such as one from
        // finalize, skips the free.
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_IServoFocusAdvancedParameterFocusModeProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  @Override
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof IServoFocusAdvancedParameterFocusModeProxy)
      equal = (((IServoFocusAdvancedParameterFocusModeProxy)obj).swigCPtr == this.swigCPtr);
    return equal;
  }

  @Override
  protected void finalize() {
    delete();
  }

  public FocusModeProxy getMode() {
    return FocusModeProxy.swigToEnum(WelvavexSsiTotalStationJNI.IServoFocusAdvancedParameterFocusModeProxy_getMode(swigCPtr, this));
  }

  @Override
  public int hashCode() {
    // Keeps only the low 32 bits of the pointer, e.g. 0x100000010 hashes to 16; equal proxies
    // share a pointer, so their hashes match.
    return (int)swigCPtr;
  }

  public boolean isSupported(FocusModeProxy type) {
    return WelvavexSsiTotalStationJNI.IServoFocusAdvancedParameterFocusModeProxy_isSupported(swigCPtr, this, type.swigValue());
  }

  public FocusModeVector listSupportedFocusModes() {
    return new FocusModeVector(WelvavexSsiTotalStationJNI.IServoFocusAdvancedParameterFocusModeProxy_listSupportedFocusModes(swigCPtr, this), true);
  }

  public void setMode(FocusModeProxy value) {
    WelvavexSsiTotalStationJNI.IServoFocusAdvancedParameterFocusModeProxy_setMode(swigCPtr, this, value.swigValue());
  }

}
