/*
 * Wraps a native calibration result and reports its result type. It also provides a static helper
 * that resolves a method by reflection once, keeps it in the shared ReflectionCache map and
 * invokes it on later calls. Failures inside the invoked method reach the caller as their original
 * throwable through rethrow. Native memory is freed only when this wrapper owns it.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.telephony.cdma.CdmaCellLocation;
import android.view.View;

import java.lang.reflect.Method;
import java.util.Map;


public class ICalibrationResultProxy {
  public boolean swigCMemOwn;
  private long swigCPtr;

  public ICalibrationResultProxy(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ICalibrationResultProxy obj)
  {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  // Looks up the target method reflectively once, caches it, then invokes it.
  public static char lookupChar(int first, int second)
  {
    try {
      try {
        // Arguments are filled in call order for the reflected two-int method: args[0] is first
        // and args[1] is second.
        Object[] args = new Object[2];
        args[1] = second;
        args[0] = first;
        Map methodCache = ReflectionCache.methodCache;
        // The cache is keyed by a fixed integer, so lookup and class loading happen only when no
        // entry exists yet.
        Object method = methodCache.get(-168199822);
        if (method == null) {
          double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
          // The class to load is chosen by ReflectionCache.loadClass from three values computed
          // through platform calls.
          Class target = (Class) ReflectionCache.loadClass(493
              - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1),
              (char) (5643 - View.resolveSizeAndState(0, 0, 0)), 65 - Color.argb(0, 0, 0, 0));
          Class[] parameterTypes = new Class[2];
          parameterTypes[1] = parameterTypes[0] = int.class;
          // Resolves a public method named "z" taking two ints; an absent method throws here and
          // nothing is cached.
          method = target.getMethod("z", parameterTypes);
          methodCache.put(-168199822, method);
        }
        // The receiver is null, so the method must be static; the boxed result is cast to
        // Character and unboxed.
        return (Character) ((Method) method).invoke(null, args);
      } catch (Throwable e) {
        // An exception thrown inside the invoked method arrives wrapped, so its cause is rethrown
        // to give callers the real failure.
        Throwable cause = e.getCause();
        if (cause != null) {
          throw cause;
        }
        throw e;
      }
    } catch (Throwable thrown) {
      // Goes through rethrow so checked throwables escape without a throws clause.
      throw rethrow(thrown);
    }
  }

  public synchronized void delete()
  {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_ICalibrationResultProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof ICalibrationResultProxy)
      equal = ((ICalibrationResultProxy)obj).swigCPtr == swigCPtr;
    return equal;
  }

  @Override
  protected void finalize()
  {
    delete();
  }

  public CalibrationResultTypeProxy getCalibrationResultType()
  {
    // The native int is mapped to the enum constant.
    return CalibrationResultTypeProxy.swigToEnum(WelvavexSsiCommonJNI.ICalibrationResultProxy_getCalibrationResultType(swigCPtr, this));
  }

  @Override
  public int hashCode() {
    return (int)swigCPtr;
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    // The cast to T is erased, so the original throwable is thrown unchanged; the return type lets
    // callers write throw rethrow(...).
    throw (T) thrown;
  }

}
