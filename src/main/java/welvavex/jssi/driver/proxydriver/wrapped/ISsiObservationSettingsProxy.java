/*
 * Reads and writes the observation parameters of a native interface object, creates new parameters
 * by type and lists the supported types. Results come back as owned vectors or, for a created
 * parameter, an owned single proxy. The static lookup returns a borrowed interface.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class ISsiObservationSettingsProxy extends ISsiInterfaceProxy {
  private long swigCPtr;

  public ISsiObservationSettingsProxy(long cPtr, boolean cMemoryOwn) {
    // The base keeps the converted address; this field keeps the original for the calls below.
    super(WelvavexSsiCommonJNI.ISsiObservationSettingsProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ISsiObservationSettingsProxy obj) {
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
        WelvavexSsiCommonJNI.delete_ISsiObservationSettingsProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    // The shared flag is already false when super.delete runs, so the object is freed at most
    // once.
    super.delete();
  }

  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof ISsiObservationSettingsProxy) {
      equal = (((ISsiObservationSettingsProxy) obj).swigCPtr == this.swigCPtr);
    }
    return equal;
  }

  public int hashCode() {
    return ((int) swigCPtr);
  }

  public IObservationParameterProxy createObservationParameter(ObservationParameterTypeProxy type) {
    long cPtr = WelvavexSsiCommonJNI.ISsiObservationSettingsProxy_createObservationParameter(swigCPtr, this, type.swigValue());
    // Unlike the other getters here, a created parameter is owned by its wrapper and freed on
    // delete or collection. A null type throws at swigValue before the native call.
    return (cPtr == 0) ? null : new IObservationParameterProxy(cPtr, true);
  }

  public ObservationParameterVector getObservationParameters() {
    // Each call wraps a new vector marked owned, freed when deleted or collected.
    return new ObservationParameterVector(WelvavexSsiCommonJNI.ISsiObservationSettingsProxy_getObservationParameters(swigCPtr, this), true);
  }

  public ObservationParameterTypeVector listSupportedObservationParameterTypes() {
    // Also owned; a null type argument is not involved, so this call needs only the wrapper's own
    // address.
    return new ObservationParameterTypeVector(WelvavexSsiCommonJNI.ISsiObservationSettingsProxy_listSupportedObservationParameterTypes(swigCPtr, this), true);
  }

  public void setObservationParameters(ObservationParameterVector value) {
    // A null vector is passed as address zero along with the null reference.
    WelvavexSsiCommonJNI.ISsiObservationSettingsProxy_setObservationParameters(swigCPtr, this, ObservationParameterVector.getCPtr(value), value);
  }

  public static ISsiObservationSettingsProxy getSsiObservationSettings(ISsiInterfaceProxy self) {
    long cPtr = WelvavexSsiCommonJNI.ISsiObservationSettingsProxy_getSsiObservationSettings(ISsiInterfaceProxy.getCPtr(self), self);
    // Static lookup from any interface proxy; a zero result becomes null.
    return (cPtr == 0) ? null : new ISsiObservationSettingsProxy(cPtr, false);
  }

}
