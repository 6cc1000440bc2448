/*
 * Wraps a native object pointer as a Java proxy under ICorrectionDataSourceAdvancedProxy, keeping
 * its own raw pointer beside the upcast pointer handed to the superclass. delete frees the native
 * object only when this proxy owns it, then clears the pointer and chains to the superclass.
 * Equality and hashing go by that pointer. A static helper resolves a reflective method once
 * through a shared cache, invokes it and rethrows the underlying failure unchecked.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;

import java.lang.reflect.Method;
import java.util.Map;


public class ICorrectionDataSourceBluetoothSettingsProxy extends ICorrectionDataSourceAdvancedProxy {
  private long swigCPtr;

  protected ICorrectionDataSourceBluetoothSettingsProxy(long cPtr, boolean cMemoryOwn) {
    // The superclass receives the pointer after the JNI upcast, while the unconverted pointer
    // stays here for calls specific to this type.
    super(WelvavexSsiGnssJNI.ICorrectionDataSourceBluetoothSettingsProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

        // Resolves the target method once, caches it under its id and invokes it statically.
        public static long invokeCachedMethod(final int n, final Object o, final Object o2) {
            try {
                try {
                    final Object[] args = new Object[3];
                    args[2] = o2;
                    args[1] = o;
                    args[0] = n;
                    final Map cache = ReflectionCache.methodCache;
                    Object method = cache.get(384477832);
                    // On a cache miss, ReflectionCache.loadClass is called with arguments built
                    // from Android helper calls on empty or zero input, and its public method "h"
                    // is looked up. The method is stored under the same key, so later calls skip
                    // the lookup.
                    if (method == null) {
                        final int classId = 6466 - MotionEvent.axisFromString("");
                        final char key = (char) (TextUtils.lastIndexOf("", '0', 0) + 1);
                        final float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        method = ((Class) ReflectionCache.loadClass(classId, key,
                                65 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1)))
                                .getMethod("h", int.class, Object.class, Object.class);
                        cache.put(384477832, method);
                    }
                    // The null receiver means "h" must be static, and the boxed result is unboxed
                    // to long on return.
                    return (Long) ((Method) method).invoke(null, args);
                }
                catch (Throwable t) {
                    // Reflection wraps a failure of the target in InvocationTargetException, so
                    // its cause is rethrown to surface the original exception. A throwable with no
                    // cause is rethrown as is.
                    final Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
            }
            catch (Throwable thrown) {
                // sneakyThrow never returns normally; the throw of its result only satisfies the
                // compiler.
                throw sneakyThrow(thrown);
            }
        }

  protected static long getCPtr(ICorrectionDataSourceBluetoothSettingsProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  @SuppressWarnings("deprecation")
  protected void finalize() {
          delete();
  }

  @Override
  public synchronized void delete() {
    // Ownership is cleared before the native delete, so a repeat call, including one from
    // finalize, frees nothing twice.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_ICorrectionDataSourceBluetoothSettingsProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    // Runs even when this pointer is already 0, so the superclass still handles its own upcast
    // pointer.
    super.delete();
  }

  @Override
  public boolean equals(Object obj) {
          boolean equal = false;
          if (obj instanceof ICorrectionDataSourceBluetoothSettingsProxy)
                  equal = ((ICorrectionDataSourceBluetoothSettingsProxy)obj).swigCPtr == this.swigCPtr;
          return equal;
  }

  @Override
  public int hashCode() {
          // Keeps the low 32 bits of the pointer, so equal proxies hash alike.
          return (int) swigCPtr;
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to the erased type parameter lets checked exceptions escape without a throws
    // clause.
    throw (T) thrown;
  }

}
