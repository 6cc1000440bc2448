/*
 * Wraps a native calibration-results event held by pointer, with a flag saying whether this object
 * must free it. Accessors pass the pointer and a constant's swigValue() to static native methods.
 * delete frees owned memory once and zeroes the pointer, and finalize calls delete.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.util.Map;


public class CalibrationResultsEventProxy
{
  protected boolean swigCMemOwn;
  private long swigCPtr;

  public CalibrationResultsEventProxy(long swigCPtr, boolean swigCMemOwn)
  {
    this.swigCMemOwn = swigCMemOwn;
    this.swigCPtr = swigCPtr;
  }

  /**
   * Reflectively invokes static method "s" with both arguments, caching the Method by key.
   */
  public static void forward(Object first, Object second)
  {
    try
    {
      try
      {
        Object[] args = { first, second };
        Map methods = ReflectionCache.methodCache;
        Object method = methods.get(700061167);
        if (method == null)
        {
          int classId = 7825 - (ViewConfiguration.getPressedStateDuration() >> 16);
          char classKey = (char)(-1 - TextUtils.indexOf("", '0', 0, 0));
          float complexValue = TypedValue.complexToFloat(0);
          method = ((Class)ReflectionCache.loadClass(classId, classKey, 65 - (complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1))).getMethod("s", Object.class, Object.class);
          methods.put(700061167, method);
        }
        ((Method)method).invoke(null, args);
        return;
      }
      catch (Throwable e)
      {
        Throwable cause = e.getCause();
        if (cause != null) {
          throw cause;
        }
        throw e;
      }
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }

  /**
   * Null maps to a 0 pointer.
   */
  public static long getCPtr(CalibrationResultsEventProxy proxy)
  {
    long l;
    if (proxy == null) {
      l = 0L;
    }
    else {
      l = proxy.swigCPtr;
    }
    return l;
  }

  public CalibrationResultsEventProxy(ICalibrationResultVector vector)
  {
    // Creates a new native object from the vector; this wrapper owns it.
    this(WelvavexSsiCommonJNI.new_CalibrationResultsEventProxy(ICalibrationResultVector.getCPtr(vector), vector), true);
  }

  /**
   * Frees only owned memory, then zeroes the pointer, so later calls do nothing.
   */
  public synchronized void delete()
  {
    if (this.swigCPtr != 0L)
    {
      if (this.swigCMemOwn)
      {
        this.swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_CalibrationResultsEventProxy(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
  }

  @Override
  public boolean equals(Object other)
  {
    boolean isProxy = other instanceof CalibrationResultsEventProxy;
    boolean result = false;
    if (isProxy) {
      if (((CalibrationResultsEventProxy)other).swigCPtr == this.swigCPtr) {
        return true;
      }
    }
    return result;
  }

  @Override
  protected void finalize()
  {
    delete();
  }

  /**
   * The returned wrapper does not own its memory, so deleting it leaves the native result alive.
   */
  public ICalibrationResultProxy getCalibrationResult(CalibrationResultTypeProxy type)
  {
    return new ICalibrationResultProxy(WelvavexSsiCommonJNI.CalibrationResultsEventProxy_getCalibrationResult(this.swigCPtr, this, type.swigValue()), false);
  }

  public boolean getCancel()
  {
    return WelvavexSsiCommonJNI.CalibrationResultsEventProxy_getCancel(this.swigCPtr, this);
  }

  public boolean hasCalibrationResult(CalibrationResultTypeProxy type)
  {
    return WelvavexSsiCommonJNI.CalibrationResultsEventProxy_hasCalibrationResult(this.swigCPtr, this, type.swigValue());
  }

  @Override
  public int hashCode()
  {
    return (int)this.swigCPtr;
  }

  public void setCancel(boolean cancel)
  {
    WelvavexSsiCommonJNI.CalibrationResultsEventProxy_setCancel(this.swigCPtr, this, cancel);
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T)thrown;
  }
}
