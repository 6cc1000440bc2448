/*
 * Wraps a native status light configuration so Java code can read and set brightness and light
 * state, read the light type, and test or list supported states. Unlike the other proxies here, it
 * has no base class and keeps its own ownership flag, so delete frees only this pointer. It also
 * carries a static invokeReflectedChar, which looks up a two-int method by reflection, caches it
 * in the shared method cache and returns its char result, rethrowing failures unchecked.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.util.Map;


public class IStatusLightConfigurationProxy {
  private long swigCPtr;
  /**
   * True when this wrapper must free the native object; delete sets it false before freeing.
   */
  protected boolean swigCMemOwn;

  protected IStatusLightConfigurationProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IStatusLightConfigurationProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  // Looks the target method up reflectively once, caches it by id and invokes it.
  public static char invokeReflectedChar(int presignedRedValue, int numberVisibleItems) {
    try {
      Object[] objArr = new Object[2];
      objArr[1] = numberVisibleItems;
      objArr[0] = presignedRedValue;
      Map<Integer, Object> map = ReflectionCache.methodCache;
      Object obj = map.get(944061237);

      // On a cache miss, the class is loaded and its public static method t taking two ints is
      // fetched, then stored under the key for later calls.
      if (obj == null) {
        Class tempClass = (Class) ReflectionCache.loadClass(((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 4661), (char) Color.green(0), ((ViewConfiguration.getFadingEdgeLength() >> 16)) + 65);
        Class[] classArr = new Class[2];
        classArr[1] = classArr[0] = Integer.TYPE;

        obj = tempClass.getMethod("t", classArr);
        map.put(944061237, obj);
      }

      // The boxed result is cast to Character and unboxed to char. A null return throws
      // NullPointerException, which the catch rethrows unchanged because it has no cause.
      return (Character) ((Method) obj).invoke(null, objArr);
    } catch (Throwable maskedException)
    {
      Throwable cause = maskedException.getCause();
      if (cause != null)
        throw sneakyThrow(cause);

      throw sneakyThrow(maskedException);
    }
  }
  
  
  /**
   * There is no super.delete here because this class has no wrapped base; zeroing swigCPtr makes
   * later delete calls do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_IStatusLightConfigurationProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public int getBrightness() {
    return WelvavexSsiTotalStationJNI.IStatusLightConfigurationProxy_getBrightness(swigCPtr, this);
  }

  public StatusLightStateProxy getLightState() {
    return StatusLightStateProxy.swigToEnum(WelvavexSsiTotalStationJNI.IStatusLightConfigurationProxy_getLightState(swigCPtr, this));
  }

  public StatusLightTypeProxy getLightType() {
    return StatusLightTypeProxy.swigToEnum(WelvavexSsiTotalStationJNI.IStatusLightConfigurationProxy_getLightType(swigCPtr, this));
  }

  public boolean isSupported(StatusLightStateProxy aState) {
    return WelvavexSsiTotalStationJNI.IStatusLightConfigurationProxy_isSupported(swigCPtr, this, aState.swigValue());
  }

  public StatusLightStateVector listSupportedStatusLightStates() {
    // The vector wrapper owns its native storage, so the caller's vector frees it, not this proxy.
    return new StatusLightStateVector(WelvavexSsiTotalStationJNI.IStatusLightConfigurationProxy_listSupportedStatusLightStates(swigCPtr, this), true);
  }

  public void setBrightness(int aValue) {
    WelvavexSsiTotalStationJNI.IStatusLightConfigurationProxy_setBrightness(swigCPtr, this, aValue);
  }

  public void setLightState(StatusLightStateProxy aState) {
    WelvavexSsiTotalStationJNI.IStatusLightConfigurationProxy_setLightState(swigCPtr, this, aState.swigValue());
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof IStatusLightConfigurationProxy && ((IStatusLightConfigurationProxy) obj).swigCPtr == swigCPtr;
  }

  @Override
  public int hashCode() {
    return (int) swigCPtr;
  }
  
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable t) throws T
  {
      throw (T) t;
  }
}
