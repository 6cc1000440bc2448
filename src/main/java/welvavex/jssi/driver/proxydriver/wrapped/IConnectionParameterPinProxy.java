/*
 * Wraps a native connection parameter that carries a PIN. It extends the general parameter wrapper
 * through an upcast pointer and adds getPin and setPin. A static reflective helper resolves a
 * two-Object method once, caches it and invokes it. Deletion frees the subclass object first and
 * then lets the parent clean up its own pointer.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.util.Map;


public class IConnectionParameterPinProxy extends IConnectionParameterProxy {
  /**
   * Kept apart from the parent's pointer, which holds the upcast address given to super.
   */
  private long swigCPtr;

  public IConnectionParameterPinProxy(long cPtr, boolean cMemoryOwn)
  {
    // The parent receives the base-class address from the native upcast, while this class keeps
    // the original address; both share one ownership flag.
    super(WelvavexSsiCommonJNI.IConnectionParameterPinProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  // Looks up the target method reflectively once, caches it, then invokes it.
  public static void invokeHandler(Object first, Object second)
  {
    try {
      try {
        // Arguments are passed in call order: first, then second.
        Object[] args = {first, second};
        Map methodCache = ReflectionCache.methodCache;
        // Looked up once per fixed key; later calls reuse the cached Method.
        Object method = methodCache.get(1110071387);
        if (method == null) {
          int classKey = Color.blue(0) + 4985;
          long elapsedRealtime = SystemClock.elapsedRealtime();
          // The class key and the other two loadClass arguments come from platform calls; the
          // resolved method takes two Object parameters.
          method = ((Class) ReflectionCache.loadClass(classKey,
              (char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) - 1),
              (ViewConfiguration.getJumpTapTimeout() >> 16) + 63))
              .getMethod("a", Object.class, Object.class);
          methodCache.put(1110071387, method);
        }
        ((Method) method).invoke(null, args);
        return;
      } catch (Throwable e) {
        // Unwraps the exception the target threw so callers see it directly.
        Throwable cause = e.getCause();
        if (cause != null) {
          throw cause;
        }
        throw e;
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static long getCPtr(IConnectionParameterPinProxy obj)
  {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  public synchronized void delete()
  {
    // Frees through this class's native destructor first and clears swigCMemOwn, so the inherited
    // flag is already false when super.delete() runs.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_IConnectionParameterPinProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    // Called even when this pointer was already 0, so the parent's pointer is also reset.
    super.delete();
  }

  @Override
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof IConnectionParameterPinProxy)
      equal = ((IConnectionParameterPinProxy)obj).swigCPtr == swigCPtr;
    return equal;
  }

  @Override
  protected void finalize()
  {
    delete();
  }

  @Override
  public ConnectionParameterTypeProxy getConnectionParameterType()
  {
    // Overrides the parent so the native call uses the PIN-specific entry.
    return ConnectionParameterTypeProxy.swigToEnum(WelvavexSsiCommonJNI.IConnectionParameterPinProxy_getConnectionParameterType(swigCPtr, this));
  }

  public String getPin()
  {
    return WelvavexSsiCommonJNI.IConnectionParameterPinProxy_getPin(swigCPtr, this);
  }

  @Override
  public int hashCode() {
    return (int)swigCPtr;
  }

  public void setPin(String pin)
  {
    WelvavexSsiCommonJNI.IConnectionParameterPinProxy_setPin(swigCPtr, this, pin);
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }

}
