/*
 * Gives access to the EDM range of an instrument through two overloads of getInstrumentEdmRange.
 * The instance overload returns the range object, and the static one obtains this interface from a
 * generic interface proxy.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class ISsiInstrumentEdmRangeProxy extends ISsiInterfaceProxy {
  private long swigCPtr;

  public ISsiInstrumentEdmRangeProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiCommonJNI.ISsiInstrumentEdmRangeProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ISsiInstrumentEdmRangeProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings({"deprecation", "unused"})
  protected void finalize() {
    delete();
  }

  /**
   * Frees through this class's own native delete only when owned, then lets the base zero its
   * address with the flag already cleared.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_ISsiInstrumentEdmRangeProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof ISsiInstrumentEdmRangeProxy) {
      equal = (((ISsiInstrumentEdmRangeProxy) obj).swigCPtr == this.swigCPtr);
    }
    return equal;
  }

  public int hashCode() {
    return ((int) swigCPtr);
  }

  public IInstrumentEdmRangeProxy getInstrumentEdmRange() {
    // The two same-named overloads use distinct native entry points; the result is borrowed and
    // null when native code returns zero.
    long cPtr = WelvavexSsiCommonJNI.ISsiInstrumentEdmRangeProxy_getInstrumentEdmRange__SWIG_0(swigCPtr, this);
    return (cPtr == 0) ? null : new IInstrumentEdmRangeProxy(cPtr, false);
  }

  public static ISsiInstrumentEdmRangeProxy getInstrumentEdmRange(ISsiInterfaceProxy self) {
    long cPtr = WelvavexSsiCommonJNI.ISsiInstrumentEdmRangeProxy_getInstrumentEdmRange__SWIG_1(ISsiInterfaceProxy.getCPtr(self), self);
    // Static lookup from any interface proxy; a zero result becomes null.
    return (cPtr == 0) ? null : new ISsiInstrumentEdmRangeProxy(cPtr, false);
  }

}
