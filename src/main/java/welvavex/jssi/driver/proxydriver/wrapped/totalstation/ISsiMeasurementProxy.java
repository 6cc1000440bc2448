/*
 * Exposes the native measurement interface of a total station. Unlike the point-measurement
 * interface, measure here takes a MeasurementSettingsProxy and returns an observation container. A
 * non-owning proxy comes from getSsiMeasurement; callers check supported measurement types and,
 * per type, supported parameter types, create owned parameters, measure, and may read the last
 * result again with getLastMeasurementData. Every call forwards the native pointer and this proxy
 * to WelvavexSsiTotalStationJNI.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;

public class ISsiMeasurementProxy extends ISsiInterfaceProxy {
  private long swigCPtr;

  protected ISsiMeasurementProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiTotalStationJNI.ISsiMeasurementProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ISsiMeasurementProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public static ISsiMeasurementProxy getSsiMeasurement(ISsiInterfaceProxy ssiInternal) {
    long cPtr = WelvavexSsiTotalStationJNI.ISsiMeasurementProxy_getSsiMeasurement(ISsiInterfaceProxy.getCPtr(ssiInternal), ssiInternal);
    // Zero means the interface is unavailable; the proxy is non-owning, so delete only drops the
    // pointer and the native interface remains.
    return (cPtr == 0) ? null : new ISsiMeasurementProxy(cPtr, false);
  }

  public void addMeasurementStateChangedListener(IMeasurementStateChangedListenerProxy listener) {
    WelvavexSsiTotalStationJNI.ISsiMeasurementProxy_addMeasurementStateChangedListener(swigCPtr, this, IMeasurementStateChangedListenerProxy.getCPtr(listener), listener);
  }

  public void cancelMeasure() {
    WelvavexSsiTotalStationJNI.ISsiMeasurementProxy_cancelMeasure(swigCPtr, this);
  }

  public IMeasurementParameterProxy createMeasurementParameter(MeasurementParameterTypeProxy type) {
    long cPtr = WelvavexSsiTotalStationJNI.ISsiMeasurementProxy_createMeasurementParameter(swigCPtr, this, type.swigValue());
    // Owned by the returned proxy, so deleting or finalizing it frees the native parameter; zero
    // gives null.
    return (cPtr == 0) ? null : new IMeasurementParameterProxy(cPtr, true);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_ISsiMeasurementProxy(swigCPtr);
      }
      // Zeroed even when not owned, so any two deleted proxies of this class compare equal and
      // later native calls receive 0.
      swigCPtr = 0;
    }
    super.delete();
  }

  @Override
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof ISsiMeasurementProxy)
      equal = (((ISsiMeasurementProxy)obj).swigCPtr == this.swigCPtr);
    return equal;
  }

  @Override
  public void finalize() {
    delete();
  }

  public TSObservationContainerProxy getLastMeasurementData() {
    // Wraps the result with ownership (true) and no null check, so the container is freed when the
    // Java wrapper is deleted or finalized.
    return new TSObservationContainerProxy(WelvavexSsiTotalStationJNI.ISsiMeasurementProxy_getLastMeasurementData(swigCPtr, this), true);
  }

  public MeasurementStateProxy getMeasurementState() {
    return MeasurementStateProxy.swigToEnum(WelvavexSsiTotalStationJNI.ISsiMeasurementProxy_getMeasurementState(swigCPtr, this));
  }

  @Override
  public int hashCode() {
    return (int)swigCPtr;
  }

  public boolean isMeasurementParameterSupported(MeasurementTypeProxy type, MeasurementParameterTypeProxy parameterType) {
    // Both enums are converted to ints; a null argument throws NullPointerException before the
    // native call.
    return WelvavexSsiTotalStationJNI.ISsiMeasurementProxy_isMeasurementParameterSupported(swigCPtr, this, type.swigValue(), parameterType.swigValue());
  }

  public boolean isMeasurementTypeSupported(MeasurementTypeProxy type) {
    return WelvavexSsiTotalStationJNI.ISsiMeasurementProxy_isMeasurementTypeSupported(swigCPtr, this, type.swigValue());
  }

  public MeasurementParameterTypeVector listSupportedMeasurementParameterTypes(MeasurementTypeProxy type) {
    // Parameter support is listed per measurement type, unlike the single list of the
    // point-measurement interface.
    return new MeasurementParameterTypeVector(WelvavexSsiTotalStationJNI.ISsiMeasurementProxy_listSupportedMeasurementParameterTypes(swigCPtr, this, type.swigValue()), true);
  }

  public MeasurementTypeVector listSupportedMeasurementTypes() {
    return new MeasurementTypeVector(WelvavexSsiTotalStationJNI.ISsiMeasurementProxy_listSupportedMeasurementTypes(swigCPtr, this), true);
  }

  public TSObservationContainerProxy measure(MeasurementSettingsProxy measurementSettings) {
    // getCPtr turns a null settings object into pointer 0; the resulting container is owned by the
    // returned proxy.
    return new TSObservationContainerProxy(WelvavexSsiTotalStationJNI.ISsiMeasurementProxy_measure(swigCPtr, this, MeasurementSettingsProxy.getCPtr(measurementSettings), measurementSettings), true);
  }

  public void removeMeasurementStateChangedListener(IMeasurementStateChangedListenerProxy listener) {
    WelvavexSsiTotalStationJNI.ISsiMeasurementProxy_removeMeasurementStateChangedListener(swigCPtr, this, IMeasurementStateChangedListenerProxy.getCPtr(listener), listener);
  }

}
