/*
 * Wraps a native RTK initialization interface obtained from a sensor proxy, whose only operation,
 * reset, forwards the held pointer to WelvavexSsiGnssJNI.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;

public class ISsiRTKInitializationProxy extends ISsiInterfaceProxy  {
  private long swigCPtr;

  protected ISsiRTKInitializationProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiGnssJNI.ISsiRTKInitializationProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

	protected static long getCPtr(ISsiRTKInitializationProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

	public static ISsiRTKInitializationProxy getSsiRTKInitialization(ISsiInterfaceProxy sensor) 
  {
		long cPtr = WelvavexSsiGnssJNI.ISsiRTKInitializationProxy_getSsiRTKInitialization(ISsiInterfaceProxy.getCPtr(sensor), sensor);
		// Zero gives null; otherwise the proxy does not own the native object, so delete will not
		// free it.
		return (cPtr == 0) ? null : new ISsiRTKInitializationProxy(cPtr, false);
  }

  public void reset() {
    WelvavexSsiGnssJNI.ISsiRTKInitializationProxy_reset(swigCPtr, this);
  }

  public boolean equals(Object obj) {
    return (obj instanceof ISsiRTKInitializationProxy) && ((ISsiRTKInitializationProxy) obj).swigCPtr == this.swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public void finalize() {
    delete();
  }

  /**
   * Clearing ownership first and zeroing the pointer afterwards makes repeated delete calls
   * harmless.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_ISsiRTKInitializationProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

}
