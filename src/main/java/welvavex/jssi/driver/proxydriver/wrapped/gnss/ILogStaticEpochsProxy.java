/*
 * Wraps a native static-epochs log entry as an ILogInfoProxy subclass. It keeps its own address
 * beside the upcast address held by the superclass, and it reads the epochs value through
 * WelvavexSsiGnssJNI. Its delete releases its own native object first, then hands on to the
 * superclass's delete. It also offers invokeCharMethod, which calls a static int-to-char method
 * found by reflection and cached in ReflectionCache.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.os.SystemClock;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.util.Map;


public class ILogStaticEpochsProxy extends ILogInfoProxy {
  private long swigCPtr;

  protected ILogStaticEpochsProxy(long cPtr, boolean cMemoryOwn)
  {
    // The superclass gets the address after the native upcast, while this class keeps the original
    // for its own native calls. Both are tied to the one ownership flag passed here.
    super(WelvavexSsiGnssJNI.ILogStaticEpochsProxy_SWIGUpcast(cPtr), cMemoryOwn);
    this.swigCPtr = cPtr;
  }

  protected static long getCPtr(ILogStaticEpochsProxy obj)
  {
    return obj == null ? 0L : obj.swigCPtr;
  }

  // Looks up a static char-returning method through the shared reflection cache and invokes it.
  public static char invokeCharMethod(int value)
  {
    try {
      try {
        Object[] args = { value };
        Map cache = ReflectionCache.methodCache;
        // The method is looked up once and kept in the shared ReflectionCache map under a fixed
        // key, so later calls skip the class lookup.
        Object method = cache.get(1994102592);
        if (method == null) {
          int classId = 3755 - (ViewConfiguration.getPressedStateDuration() >> 16);
          long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
          long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
          // The loadClass arguments are computed from Android system values at the moment of the
          // first call.
          method = ((Class) ReflectionCache.loadClass(classId,
              (char) ((currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 60746),
              65 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)))
              .getMethod("", int.class);
          cache.put(1994102592, method);
        }
        return (Character) ((Method) method).invoke(null, args);
      } catch (Throwable e) {
        Throwable cause = e.getCause();
        if (cause != null) {
          throw cause;
        }
        throw e;
      }
    } catch (Throwable undeclared) {
      // rethrow lets checked throwables leave this method without a throws clause.
      throw rethrow(undeclared);
    }
  }

  public synchronized void delete()
  {
    if ((this.swigCPtr != 0L) && 
      (this.swigCMemOwn))
    {
      this.swigCMemOwn = false;

      WelvavexSsiGnssJNI.delete_ILogStaticEpochsProxy(this.swigCPtr);
    }

    this.swigCPtr = 0L;
    // Runs after this class's own address is zeroed, so the inherited wrapper state goes through
    // the superclass's delete as well.
    super.delete();
  }

  public boolean equals(Object obj)
  {
    boolean equal = false;
    if ((obj instanceof ILogStaticEpochsProxy))
      equal = this.swigCPtr == ((ILogStaticEpochsProxy)obj).swigCPtr;
    return equal;
  }

  protected void finalize() {
    delete();
  }

  public long getEpochs() {
    return WelvavexSsiGnssJNI.ILogStaticEpochsProxy_getEpochs(this.swigCPtr, this);
  }

  public int hashCode()
  {
    return (int)this.swigCPtr;
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
