/*
 * Wraps a native pressure interface so Java code can read a pressure value; getSsiPressure looks
 * it up on a parent interface proxy, and each read passes the stored pointer back to the native
 * side.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;

public class ISsiPressureProxy extends ISsiInterfaceProxy {
  private long swigCPtr;

  protected ISsiPressureProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiTotalStationJNI.ISsiPressureProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ISsiPressureProxy obj) {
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
        // Ownership is cleared before the native delete, so a second call, from user code or from
        // finalize, does not free the same object again.
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_ISsiPressureProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public static ISsiPressureProxy getSsiPressure(ISsiInterfaceProxy parentInterfaceProxy) {
    long cPtr = WelvavexSsiTotalStationJNI.ISsiPressureProxy_getSsiPressure(ISsiInterfaceProxy.getCPtr(parentInterfaceProxy), parentInterfaceProxy);
    return (cPtr == 0) ? null : new ISsiPressureProxy(cPtr, false);
  }

  public double getPressure() {
    return WelvavexSsiTotalStationJNI.ISsiPressureProxy_getPressure(swigCPtr, this);
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof ISsiPressureProxy && ((ISsiPressureProxy) obj).swigCPtr == swigCPtr;
  }

  @Override
  public int hashCode() {
    // Only the low 32 bits of the pointer are kept; for example, pointer 0x100000010 gives hash
    // 16. Equal wrappers share a pointer and so share a hash.
    return (int) swigCPtr;
  }
}
