/*
 * Calls a static method named "c" with thirteen parameters, four groups of Object, Object and int
 * plus a trailing Object, on a class obtained at runtime from ClassResolver, and returns its
 * result as an int. The Method is looked up once and kept in ClassResolver.methodCache, the same
 * cache LicenseReflector uses, under a different key.
 */
package welvavex.licensing.internal;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import java.lang.reflect.Method;

public final class ReflectiveInvoker {
        
    public int status;
    
    public static int invokeWithArgs(Object op1, Object a1, int f1, Object op2, Object a2, int f2,
                                        Object op3, Object a3, int f3, Object op4, Object a4, int f4, Object s) {
        try {
            try {
                // The result is cast to Integer and unboxed, so the target must return an Integer:
                // null gives a NullPointerException and any other type a ClassCastException.
                return (Integer) invokeReflective(-1889483321,
                        Object.class, Object.class, int.class, Object.class, Object.class, int.class,
                        Object.class, Object.class, int.class, Object.class, Object.class, int.class, Object.class)
                        .invoke(null, op1, a1, f1, op2, a2, f2, op3, a3, f3, op4, a4, f4, s);
            } catch (Throwable e) {
                // rethrow what the invoked method threw, not the reflection wrapper
                Throwable cause = e.getCause();
                // Unwraps the target's own exception; one without a cause is rethrown as is.
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
        } catch (Throwable t) {
            throw unchecked(t);
        }
    }
    
    private static Method invokeReflective(int cacheKey, Class<?> arg1, Class<?> arg2,
            Class<?> arg3, Class<?> arg4, Class<?> arg5, Class<?> arg6, Class<?> arg7, Class<?> arg8,
            Class<?> arg9, Class<?> arg10, Class<?> arg11, Class<?> arg12, Class<?> arg13) {

        Method method = (Method) ClassResolver.methodCache.get(cacheKey);
        if (method == null) {
            Class<?> target = (Class<?>) ClassResolver.resolve(
                    (char) ((byte) KeyEvent.getModifierMetaStateMask() + 21079),
                    1159 - TextUtils.indexOf("", ""),
                    View.MeasureSpec.getMode(0) + 52);
            try {
                // The parameter types must match the target's declared signature exactly, with int
                // rather than Integer at the flag positions, or getMethod throws
                // NoSuchMethodException, which is rethrown unchecked.
                method = target.getMethod("c", arg1, arg2, arg3, arg4, arg5, arg6,
                        arg7, arg8, arg9, arg10, arg11, arg12, arg13);
            } catch (NoSuchMethodException e) {
                throw unchecked(e);
            }
            ClassResolver.methodCache.put(cacheKey, method);
        }
        return method;
    }
    
    /**
     * Rethrows any Throwable without a checked declaration; it never returns normally.
     */
    private static <T extends Throwable> RuntimeException unchecked(Throwable t) throws T {
        throw (T) t;
    }
    
}
