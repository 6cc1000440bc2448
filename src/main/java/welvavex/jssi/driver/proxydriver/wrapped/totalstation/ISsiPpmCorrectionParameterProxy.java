/*
 * Exposes a native ppm correction parameter interface to Java, reading its refractive index and
 * carrier wavelength through JNI calls on a stored pointer. Callers get it from
 * getSsiPpmCorrectionParameter on a parent interface proxy. The wrapper created there does not own
 * native memory, so delete only zeroes the pointer and passes on to the base class.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;

public class ISsiPpmCorrectionParameterProxy extends ISsiInterfaceProxy {
  private long swigCPtr;

  protected ISsiPpmCorrectionParameterProxy(long cPtr, boolean cMemoryOwn) {
    // The base class stores the pointer converted to the base interface, while this class keeps
    // the original for its own JNI calls, which is why delete ends with super.delete.
    super(WelvavexSsiTotalStationJNI.ISsiPpmCorrectionParameterProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ISsiPpmCorrectionParameterProxy obj) {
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
        WelvavexSsiTotalStationJNI.delete_ISsiPpmCorrectionParameterProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public static ISsiPpmCorrectionParameterProxy getSsiPpmCorrectionParameter(ISsiInterfaceProxy parentInterfaceProxy) {
    long cPtr = WelvavexSsiTotalStationJNI.ISsiPpmCorrectionParameterProxy_getSsiPpmCorrectionParameter(ISsiInterfaceProxy.getCPtr(parentInterfaceProxy), parentInterfaceProxy);
    // A zero pointer means the parent offers no such interface, so null is returned instead of a
    // wrapper around no object.
    return (cPtr == 0) ? null : new ISsiPpmCorrectionParameterProxy(cPtr, false);
  }

  public double getRefractiveIndex() {
    return WelvavexSsiTotalStationJNI.ISsiPpmCorrectionParameterProxy_getRefractiveIndex(swigCPtr, this);
  }

  public double getCarrierWaveLength() {
    return WelvavexSsiTotalStationJNI.ISsiPpmCorrectionParameterProxy_getCarrierWaveLength(swigCPtr, this);
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof ISsiPpmCorrectionParameterProxy && ((ISsiPpmCorrectionParameterProxy) obj).swigCPtr == swigCPtr;
  }

  @Override
  public int hashCode() {
    return (int) swigCPtr;
  }
}
