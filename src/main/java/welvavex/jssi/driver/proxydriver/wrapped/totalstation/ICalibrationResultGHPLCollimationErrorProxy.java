/*
 * Wraps a WelvavexSsiTotalStationJNI handle as a calibration result that carries a green
 * high-power laser collimation error. getCalibrationResultGHPLCollimationError turns a general
 * result into this kind, and getGHPLCollimationError then reads the error object from it. Both
 * give non-owning wrappers, or null when the bridge returns 0. delete releases only an owned
 * handle before chaining to the base. invokeCached runs a separately cached reflective helper and
 * passes its failures on unchecked.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.driver.proxydriver.wrapped.ICalibrationResultProxy;

public class ICalibrationResultGHPLCollimationErrorProxy extends ICalibrationResultProxy {
  private long swigCPtr;

  protected ICalibrationResultGHPLCollimationErrorProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiTotalStationJNI.ICalibrationResultGHPLCollimationErrorProxy_SWIGUpcast(cPtr), cMemoryOwn);
    this.swigCPtr = cPtr;
  }

  protected static long getCPtr(ICalibrationResultGHPLCollimationErrorProxy proxy) {
    return (proxy == null) ? 0L : proxy.swigCPtr;
  }

  // Invokes a reflectively resolved two-argument helper, unwrapping the invocation's cause.
  public static void invokeCached(Object first, Object second) {
    try {
      try {
        Object[] args = {first, second};
        Map methodCache = ReflectionCache.methodCache;
        // Cached in the shared ReflectionCache.methodCache under its own key, so only the first
        // call loads the class and looks up the method.
        Object method = methodCache.get(669862682);
        if (method == null) {
          method = ((Class) ReflectionCache.loadClass(TextUtils.lastIndexOf("", '0') + 8995,
              (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16),
              View.combineMeasuredStates(0, 0) + 66)).getMethod("", Object.class, Object.class);
          methodCache.put(669862682, method);
        }
        ((Method) method).invoke(null, args);
        return;
      } catch (Throwable e) {
        // Unwraps the reflection wrapper so callers get the helper's own exception.
        Throwable cause = e.getCause();
        if (cause != null) {
          throw cause;
        }
        throw e;
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  @Override
  public void finalize() {
    delete();
  }

  @Override
  public synchronized void delete() {
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_ICalibrationResultGHPLCollimationErrorProxy(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
    super.delete();
  }

  /**
   * A 0 handle means the result is not of this kind, and null is returned instead of a wrapper.
   */
  public static ICalibrationResultGHPLCollimationErrorProxy getCalibrationResultGHPLCollimationError(ICalibrationResultProxy result) {
    long cPtr = WelvavexSsiTotalStationJNI.ICalibrationResultGHPLCollimationErrorProxy_getCalibrationResultGHPLCollimationError(ICalibrationResultProxy.getCPtr(result), result);
    return (cPtr == 0L) ? null : new ICalibrationResultGHPLCollimationErrorProxy(cPtr, false);
  }

  /**
   * The returned wrapper does not own its handle, so its delete leaves the underlying object in
   * place.
   */
  public IGreenHighPowerLaserCollimationErrorProxy getGHPLCollimationError() {
    long cPtr = WelvavexSsiTotalStationJNI.ICalibrationResultGHPLCollimationErrorProxy_getGHPLCollimationError(this.swigCPtr, this);
    return (cPtr == 0L) ? null : new IGreenHighPowerLaserCollimationErrorProxy(cPtr, false);
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof ICalibrationResultGHPLCollimationErrorProxy && ((ICalibrationResultGHPLCollimationErrorProxy)obj).swigCPtr == this.swigCPtr;
  }

  @Override
  public int hashCode() {
    return (int)this.swigCPtr;
  }

  /**
   * The unchecked cast to T lets checked throwables escape invokeCached without a throws clause.
   */
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
