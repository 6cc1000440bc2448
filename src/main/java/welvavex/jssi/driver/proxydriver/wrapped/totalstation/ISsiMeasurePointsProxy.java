/*
 * Exposes the native point-measurement interface. A non-owning proxy comes from
 * getSsiMeasurePoints; callers query supported parameter types, create owned parameter objects
 * with createMeasurementParameter, pass them as a MeasurementParameterVector to measure, and
 * follow progress through data and measurement-state listeners or stop it with cancelMeasure. Each
 * call forwards the native pointer and this proxy to WelvavexSsiTotalStationJNI.
 * invokeMeasurePointsHelper resolves and caches a static method by reflection and returns its int
 * result.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;

public class ISsiMeasurePointsProxy extends ISsiInterfaceProxy {
  private long swigCPtr;

  protected ISsiMeasurePointsProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiTotalStationJNI.ISsiMeasurePointsProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ISsiMeasurePointsProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public static ISsiMeasurePointsProxy getSsiMeasurePoints(ISsiInterfaceProxy ssiInternal) {
    long cPtr = WelvavexSsiTotalStationJNI.ISsiMeasurePointsProxy_getSsiMeasurePoints(ISsiInterfaceProxy.getCPtr(ssiInternal), ssiInternal);
    return (cPtr == 0) ? null : new ISsiMeasurePointsProxy(cPtr, false);
  }

  // Looks up the target method reflectively (cached by key) and invokes it statically,
  // rethrowing the cause of any failure unchecked.
  public static int invokeMeasurePointsHelper(Object measurePointsProxy) {
    try {
      try {
        // A single-element argument array, matching the one Object parameter of the method looked
        // up below.
        Object[] args = {measurePointsProxy};
        Map cache = ReflectionCache.methodCache;
        // The method is cached under its own fixed key in the shared map; a null entry triggers
        // the class load and getMethod lookup.
        Object method = cache.get(1092375487);
        if (method == null) {
          // The class comes from loadClass with three arguments computed at run time from Android
          // framework calls plus constants; the public method y(Object) is then looked up, and
          // NoSuchMethodException is thrown if it is absent.
          method = ((Class) ReflectionCache.loadClass(View.resolveSizeAndState(0, 0, 0) + 5759,
              (char) KeyEvent.keyCodeFromString(""), (ViewConfiguration.getDoubleTapTimeout() >> 16) + 65))
              .getMethod("y", Object.class);
          cache.put(1092375487, method);
        }
        // This is a static call through a null receiver; the Object result is cast to Integer and
        // unboxed, so a null return throws NullPointerException, which has no cause and is
        // rethrown unchanged.
        return (Integer) ((Method) method).invoke(null, args);
      } catch (Throwable e) {
        // Unwraps InvocationTargetException so the caller sees the target's own exception.
        Throwable cause = e.getCause();
        if (cause != null) {
          throw cause;
        }
        throw e;
      }
    } catch (Throwable undeclared) {
      // Rethrown unchecked; the throw keyword only tells the compiler the method ends here.
      throw sneakyRethrow(undeclared);
    }
  }

  public void addDataListener(IDataListenerProxy listener) {
    WelvavexSsiTotalStationJNI.ISsiMeasurePointsProxy_addDataListener(swigCPtr, this, IDataListenerProxy.getCPtr(listener), listener);
  }

  public void addMeasurementStateChangedListener(IMeasurementStateChangedListenerProxy listener) {
    WelvavexSsiTotalStationJNI.ISsiMeasurePointsProxy_addMeasurementStateChangedListener(swigCPtr, this, IMeasurementStateChangedListenerProxy.getCPtr(listener), listener);
  }

  public void cancelMeasure() {
    WelvavexSsiTotalStationJNI.ISsiMeasurePointsProxy_cancelMeasure(swigCPtr, this);
  }

  public IMeasurementParameterProxy createMeasurementParameter(MeasurementParameterTypeProxy type) {
    long cPtr = WelvavexSsiTotalStationJNI.ISsiMeasurePointsProxy_createMeasurementParameter(swigCPtr, this, type.swigValue());
    // Zero becomes null; a non-zero result is owned by the new proxy (true), so its delete or
    // finalize frees the native parameter.
    return (cPtr == 0) ? null : new IMeasurementParameterProxy(cPtr, true);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_ISsiMeasurePointsProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  @Override
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof ISsiMeasurePointsProxy)
      equal = (((ISsiMeasurePointsProxy)obj).swigCPtr == this.swigCPtr);
    return equal;
  }

  @Override
  public void finalize() {
    delete();
  }

  public MeasurementStateProxy getMeasurementState() {
    return MeasurementStateProxy.swigToEnum(WelvavexSsiTotalStationJNI.ISsiMeasurePointsProxy_getMeasurementState(swigCPtr, this));
  }

  @Override
  public int hashCode() {
    return (int)swigCPtr;
  }

  public boolean isMeasurementParameterSupported(MeasurementParameterTypeProxy type) {
    return WelvavexSsiTotalStationJNI.ISsiMeasurePointsProxy_isMeasurementParameterSupported(swigCPtr, this, type.swigValue());
  }

  public MeasurementParameterTypeVector listSupportedMeasurementParameterTypes() {
    // The returned vector owns its native object and frees it on delete.
    return new MeasurementParameterTypeVector(WelvavexSsiTotalStationJNI.ISsiMeasurePointsProxy_listSupportedMeasurementParameterTypes(swigCPtr, this), true);
  }

  public void measure(MeasurementParameterVector parameter) {
    // Passes the vector's native pointer and the vector itself; a null vector is sent as pointer 0
    // through getCPtr.
    WelvavexSsiTotalStationJNI.ISsiMeasurePointsProxy_measure(swigCPtr, this, MeasurementParameterVector.getCPtr(parameter), parameter);
  }

  public void removeDataListener(IDataListenerProxy listener) {
    WelvavexSsiTotalStationJNI.ISsiMeasurePointsProxy_removeDataListener(swigCPtr, this, IDataListenerProxy.getCPtr(listener), listener);
  }

  public void removeMeasurementStateChangedListener(IMeasurementStateChangedListenerProxy listener) {
    WelvavexSsiTotalStationJNI.ISsiMeasurePointsProxy_removeMeasurementStateChangedListener(swigCPtr, this, IMeasurementStateChangedListenerProxy.getCPtr(listener), listener);
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
    // The unchecked cast makes the compiler infer an unchecked type at call sites, so checked
    // exceptions pass through undeclared.
    throw (T) thrown;
  }

}
