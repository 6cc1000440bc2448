/*
 * Java handle for a native 2D point, holding its address and an ownership flag. `delete`, which
 * `finalize` also calls, frees the native object only when this handle owns it, then zeroes the
 * address. The static getters ask the native side for related objects and wrap them as non-owning
 * handles, or return null for a zero address.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

/** 2D point */
public class I2DPointProxy {
  /**
   * Native address; 0 means no object or already released.
   */
  private long swigCPtr;
  public boolean swigCMemOwn;

  public I2DPointProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(I2DPointProxy obj) {
    // A null handle maps to address 0, so the static getters accept null.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  @SuppressWarnings("deprecation")
protected void finalize() {
    delete();
  }

  /**
   * `synchronized`, so an explicit call and the finalizer cannot both free the object; clearing
   * the flag first makes a second call a no-op.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_I2DPointProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public static Cartesian2DPointProxy getCartesian2DPoint(I2DPointProxy self) {
    long cPtr = WelvavexSsiCommonJNI.I2DPointProxy_getCartesian2DPoint(getCPtr(self), self);
    // Returned wrappers do not own their native object, so dropping them never frees it.
    return (cPtr == 0) ? null : new Cartesian2DPointProxy(cPtr, false);
  }

  public static IColorProxy getColor(I2DPointProxy self) {
    long cPtr = WelvavexSsiCommonJNI.I2DPointProxy_getColor(getCPtr(self), self);
    return (cPtr == 0) ? null : new IColorProxy(cPtr, false);
  }

  public static ILuminanceProxy getLuminance(I2DPointProxy self) {
    long cPtr = WelvavexSsiCommonJNI.I2DPointProxy_getLuminance(getCPtr(self), self);
    return (cPtr == 0) ? null : new ILuminanceProxy(cPtr, false);
  }

  @Override
public boolean equals(Object obj) {
    // Two handles are equal when they point at the same native address, whatever their ownership.
    return obj instanceof I2DPointProxy && ((I2DPointProxy) obj).swigCPtr == swigCPtr;
  }

  @Override
public int hashCode() {
    // The cast keeps only the low 32 bits of the address.
    return (int) swigCPtr;
  }

  public I2DPointProxy() {
    this(WelvavexSsiCommonJNI.new_I2DPointProxy(), true);
  }

}
