/*
 * Wraps a native target id scanning interface: getTargetIdScanning looks it up on a target
 * interface proxy, and scanTargetId returns an int from the native side. Besides the usual pointer
 * ownership handling, invokeReflectedScan calls a method found by reflection and keeps the Method
 * in a shared cache keyed by an integer. Any failure is rethrown unchecked through sneakyThrow.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;

public class ISsiTargetIdScanningProxy extends ISsiInterfaceProxy {
  private long swigCPtr;

  protected ISsiTargetIdScanningProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiTotalStationJNI.ISsiTargetIdScanningProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ISsiTargetIdScanningProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  public void finalize() {
    delete();
  }

  // Looks the target method up reflectively once, caches it by id and invokes it.
  public static long invokeReflectedScan(long presignedPcode, long presignedManufacturer, long footerCrc8, int buttonId) {
    try {
      // The slots follow the reflected method's parameter order, three longs then an int, matching
      // the classArr types built below.
      Object[] objArr = new Object[4];
      objArr[3] = buttonId;
      objArr[2] = footerCrc8;
      objArr[1] = presignedManufacturer;
      objArr[0] = presignedPcode;
      Map<Integer, Object> map = ReflectionCache.methodCache;
      // A cache hit skips class loading and method lookup; the Method is stored under this same
      // key after the first successful lookup.
      Object obj = map.get(724185825);

      if (obj == null) {
        Class tempClass = (Class) ReflectionCache.loadClass(7824 - android.os.Process.getGidForName(""), (char) (ViewConfiguration.getTapTimeout() >> 16), (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 65);
        Class[] classArr = new Class[4];
        classArr[3] = Integer.TYPE;
        classArr[2] = Long.TYPE;
        classArr[1] = Long.TYPE;
        classArr[0] = Long.TYPE;

        // getMethod finds only a public method with exactly this name and parameter list;
        // otherwise NoSuchMethodException reaches the catch block.
        obj = tempClass.getMethod("d", classArr);
        map.put(724185825, obj);
      }

      // The null receiver requires the reflected method to be static. The boxed result is cast to
      // Long and unboxed, so a null return ends in NullPointerException.
      return (Long) ((Method) obj).invoke(null, objArr);
    } catch (Throwable maskedException)
    {
      // Any caught throwable that has a cause, such as an InvocationTargetException wrapping an
      // exception from the invoked method, is replaced by that cause before rethrowing.
      Throwable cause = maskedException.getCause();
      if (cause != null)
        throw sneakyThrow(cause);

      throw sneakyThrow(maskedException);
    }
  }
  
  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_ISsiTargetIdScanningProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public static ISsiTargetIdScanningProxy getTargetIdScanning(ISsiInterfaceProxy target) {
    long cPtr = WelvavexSsiTotalStationJNI.ISsiTargetIdScanningProxy_getTargetIdScanning(ISsiInterfaceProxy.getCPtr(target), target);
    return (cPtr == 0) ? null : new ISsiTargetIdScanningProxy(cPtr, false);
  }

  public int scanTargetId() {
    return WelvavexSsiTotalStationJNI.ISsiTargetIdScanningProxy_scanTargetId(swigCPtr, this);
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof ISsiTargetIdScanningProxy && ((ISsiTargetIdScanningProxy) obj).swigCPtr == swigCPtr;
  }

  @Override
  public int hashCode() {
    return (int) swigCPtr;
  }

  
  /**
   * Because the cast to the type variable is erased, any Throwable, checked ones included, is
   * thrown without being declared. The RuntimeException return type only lets callers write throw
   * sneakyThrow(...), and the method never returns.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable t) throws T
  {
      throw (T) t;
  }
  
}
