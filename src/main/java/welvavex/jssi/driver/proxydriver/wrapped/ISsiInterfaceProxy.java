/*
 * Base wrapper for native interface objects. It holds the raw address and the ownership flag that
 * subclasses share and clear in their own delete before calling this one.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class ISsiInterfaceProxy {
  private long swigCPtr;
  /**
   * Public so that subclass delete methods can clear it before this class's delete runs.
   */
  public boolean swigCMemOwn;

  public ISsiInterfaceProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ISsiInterfaceProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings({"deprecation", "unused"})
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_ISsiInterfaceProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof ISsiInterfaceProxy) {
      equal = (((ISsiInterfaceProxy) obj).swigCPtr == this.swigCPtr);
    }
    return equal;
  }

  public int hashCode() {
    return ((int) swigCPtr);
  }

  public SsiInterfaceTypeProxy getInterfaceType() {
    // Maps the native integer code onto the interface type enum through swigToEnum.
    return SsiInterfaceTypeProxy.swigToEnum(WelvavexSsiCommonJNI.ISsiInterfaceProxy_getInterfaceType(swigCPtr, this));
  }

}
