/*
 * Exposes instrument accuracy data of a native interface object through a subclass proxy. The
 * proxy tracks its own address next to the converted one held by the base class. Accuracies can be
 * read as a whole or per profile, and profiles can be tested for support or listed.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class ISsiInstrumentAccuraciesProxy extends ISsiInterfaceProxy {
  private long swigCPtr;

  public ISsiInstrumentAccuraciesProxy(long cPtr, boolean cMemoryOwn) {
    // The base class stores the address converted to the base interface type, while this class
    // keeps the original; both share the base's public ownership flag.
    super(WelvavexSsiCommonJNI.ISsiInstrumentAccuraciesProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ISsiInstrumentAccuraciesProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings({"deprecation", "unused"})
  protected void finalize() {
    delete();
  }

  /**
   * Clears the shared ownership flag before calling super.delete, so the base finds it false and
   * only zeroes its own address instead of freeing the object a second time.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_ISsiInstrumentAccuraciesProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof ISsiInstrumentAccuraciesProxy) {
      equal = (((ISsiInstrumentAccuraciesProxy) obj).swigCPtr == this.swigCPtr);
    }
    return equal;
  }

  public int hashCode() {
    return ((int) swigCPtr);
  }

  public IInstrumentAccuracyProxy getAccuracy() {
    long cPtr = WelvavexSsiCommonJNI.ISsiInstrumentAccuraciesProxy_getAccuracy(swigCPtr, this);
    return (cPtr == 0) ? null : new IInstrumentAccuracyProxy(cPtr, false);
  }

  public IInstrumentAccuracyProxy getAccuracyFromProfile(InstrumentAccuracyProfileProxy profile) {
    // A null profile throws NullPointerException at swigValue, before any native call is made.
    long cPtr = WelvavexSsiCommonJNI.ISsiInstrumentAccuraciesProxy_getAccuracyFromProfile(swigCPtr, this, profile.swigValue());
    return (cPtr == 0) ? null : new IInstrumentAccuracyProxy(cPtr, false);
  }

  public boolean isSupported(InstrumentAccuracyProfileProxy profile) {
    return WelvavexSsiCommonJNI.ISsiInstrumentAccuraciesProxy_isSupported(swigCPtr, this, profile.swigValue());
  }

  public InstrumentAccuracyProfileVector listSupportedProfile() {
    // The returned vector is marked owned, so it is freed when deleted or collected.
    return new InstrumentAccuracyProfileVector(WelvavexSsiCommonJNI.ISsiInstrumentAccuraciesProxy_listSupportedProfile(swigCPtr, this), true);
  }

  public static ISsiInstrumentAccuraciesProxy getInstrumentAccuracies(ISsiInterfaceProxy self) {
    // Looks up this accuracies interface from any interface proxy; a zero result becomes null and
    // a found one is wrapped as borrowed.
    long cPtr = WelvavexSsiCommonJNI.ISsiInstrumentAccuraciesProxy_getInstrumentAccuracies(ISsiInterfaceProxy.getCPtr(self), self);
    return (cPtr == 0) ? null : new ISsiInstrumentAccuraciesProxy(cPtr, false);
  }

}
