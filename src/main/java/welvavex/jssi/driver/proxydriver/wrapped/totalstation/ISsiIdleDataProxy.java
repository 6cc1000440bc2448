/*
 * Exposes the native idle-data streaming interface: a proxy comes from a general SSI interface
 * through getSsiIdleData, and callers then register idle-data and streaming-state listeners, start
 * or stop streaming and read the state, each call forwarded to WelvavexSsiTotalStationJNI with the
 * native pointer. invokeIdleDataHelper instead resolves a static method by reflection, caches it
 * in the shared ReflectionCache map and calls it with a list object and two counters. The proxy
 * from getSsiIdleData does not own its native object, so delete only drops the pointer.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.text.TextUtils;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;
import welvavex.jssi.driver.proxydriver.wrapped.IStreamingStateChangedListenerProxy;
import welvavex.jssi.driver.proxydriver.wrapped.StreamingStateProxy;

public class ISsiIdleDataProxy extends ISsiInterfaceProxy {
  private long swigCPtr;

  protected ISsiIdleDataProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiTotalStationJNI.ISsiIdleDataProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ISsiIdleDataProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public static ISsiIdleDataProxy getSsiIdleData(ISsiInterfaceProxy ssiInternal) {
    long cPtr = WelvavexSsiTotalStationJNI.ISsiIdleDataProxy_getSsiIdleData(ISsiInterfaceProxy.getCPtr(ssiInternal), ssiInternal);
    // A zero pointer means the interface is unavailable and yields null; ownership stays native
    // (false), so deleting this proxy never frees it.
    return (cPtr == 0) ? null : new ISsiIdleDataProxy(cPtr, false);
  }

  // Looks up the target method reflectively (cached by key) and invokes it statically,
  // rethrowing the cause of any failure unchecked.
  public static void invokeIdleDataHelper(Object idleDataListProxy, int receivedCounter, int newExpectedCounter) {
    try {
      try {
        // Slots are filled by index, so the reverse order still matches the parameter types
        // (Object, int, int) below; the ints are autoboxed.
        Object[] args = new Object[3];
        args[2] = newExpectedCounter;
        args[1] = receivedCounter;
        args[0] = idleDataListProxy;
        Map cache = ReflectionCache.methodCache;
        // The resolved Method is kept under a fixed key, so the class load and lookup run only
        // when the entry is absent.
        Object method = cache.get(-1996314309);
        if (method == null) {
          // The three loadClass arguments are computed at run time from Android framework calls
          // plus constants.
          Class targetClass = (Class) ReflectionCache.loadClass(4533 - TextUtils.indexOf("", ""),
              (char) (ViewConfiguration.getDoubleTapTimeout() >> 16),
              64 - (ViewConfiguration.getEdgeSlop() >> 16));
          Class[] parameterTypes = new Class[3];
          parameterTypes[0] = Object.class;
          parameterTypes[2] = parameterTypes[1] = int.class;
          // getMethod finds only a public method named C with exactly these parameter types and
          // otherwise throws NoSuchMethodException, which the handler below passes on.
          method = targetClass.getMethod("C", parameterTypes);
          cache.put(-1996314309, method);
        }
        ((Method) method).invoke(null, args);
      } catch (Throwable e) {
        // A null receiver above made this a static call, so a failure inside the target arrives
        // wrapped in InvocationTargetException; unwrapping rethrows the target's own exception,
        // while errors with no cause are rethrown as they are.
        Throwable cause = e.getCause();
        if (cause != null) {
          throw cause;
        }
        throw e;
      }
    } catch (Throwable undeclared) {
      // sneakyRethrow throws the Throwable unchecked, so checked exceptions escape without a
      // throws clause; this outer throw is never reached and only satisfies the compiler.
      throw sneakyRethrow(undeclared);
    }
  }

  /**
   * Synchronized so an explicit delete and one from finalize cannot both pass the pointer check
   * and free the object twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_ISsiIdleDataProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  @Override
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof ISsiIdleDataProxy)
      equal = (((ISsiIdleDataProxy)obj).swigCPtr == this.swigCPtr);
    return equal;
  }

  @Override
  public void finalize() {
    delete();
  }

  public StreamingStateProxy getStreamingState() {
    return StreamingStateProxy.swigToEnum(WelvavexSsiTotalStationJNI.ISsiIdleDataProxy_getStreamingState(swigCPtr, this));
  }

  @Override
  public int hashCode() {
    return (int)swigCPtr;
  }

  public void removeIdleDataChangedListener(IIdleDataChangedListenerProxy listener) {
    WelvavexSsiTotalStationJNI.ISsiIdleDataProxy_removeIdleDataChangedListener(swigCPtr, this, IIdleDataChangedListenerProxy.getCPtr(listener), listener);
  }

  public void startStreamingIdleData() {
    WelvavexSsiTotalStationJNI.ISsiIdleDataProxy_startStreamingIdleData(swigCPtr, this);
  }

  public void stopStreamingIdleData() {
    WelvavexSsiTotalStationJNI.ISsiIdleDataProxy_stopStreamingIdleData(swigCPtr, this);
  }

  public void addIdleDataChangedListener(IIdleDataChangedListenerProxy listener) {
    WelvavexSsiTotalStationJNI.ISsiIdleDataProxy_addIdleDataChangedListener(swigCPtr, this, IIdleDataChangedListenerProxy.getCPtr(listener), listener);
  }

  public void removeStreamingStateChangedListener(IStreamingStateChangedListenerProxy listener) {
    WelvavexSsiTotalStationJNI.ISsiIdleDataProxy_removeStreamingStateChangedListener(swigCPtr, this, IStreamingStateChangedListenerProxy.getCPtr(listener), listener);
  }

  public void addStreamingStateChangedListener(IStreamingStateChangedListenerProxy listener) {
    WelvavexSsiTotalStationJNI.ISsiIdleDataProxy_addStreamingStateChangedListener(swigCPtr, this, IStreamingStateChangedListenerProxy.getCPtr(listener), listener);
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
