/*
 * Forwards a key and value to a static two-Object method named "r" on a class obtained at runtime
 * from ClassResolver, caching the Method so the lookup runs once per cache key. Exceptions thrown
 * by the target reach the caller as themselves, without the reflection wrapper and without a
 * checked-exception declaration.
 */
package welvavex.licensing.internal;

import android.text.AndroidCharacter;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;

public final class LicenseReflector {
        
    public char letter;
    public int code;
    
    public static void invokeWithPair(Object key, Object value) {
        try {
            try {
                // invoke is called with a null receiver, so the target method has to be static.
                invokeReflective(900719302,
                        Object.class, Object.class)
                        .invoke(null, key, value);
            } catch (Throwable e) {
                // rethrow what the invoked method threw, not the reflection wrapper
                Throwable cause = e.getCause();
                // A Throwable with no cause, such as one raised by the lookup itself, is rethrown
                // unchanged.
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
        } catch (Throwable t) {
            throw unchecked(t);
        }
    }
    
    private static Method invokeReflective(
                int cacheKey, Class<?> arg1, Class<?> arg2) {
        Method method = (Method) ClassResolver.methodCache.get(cacheKey);
        // The first call resolves the class and method and stores the result; later calls under
        // the same key reuse it.
        if (method == null) {
            float scrollFriction = ViewConfiguration.getScrollFriction();
            Class<?> target = (Class<?>) ClassResolver.resolve(
                    (char) (7740 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)),
                    2278 - View.MeasureSpec.getSize(0),
                    AndroidCharacter.getMirror('0') + 3);
            try {
                method = target.getMethod("r", arg1, arg2);
            } catch (NoSuchMethodException e) {
                throw unchecked(e);
            }
            ClassResolver.methodCache.put(cacheKey, method);
        }
        return method;
    }
    
    /**
     * The generic cast lets a checked Throwable be thrown without declaring it; the method never
     * returns, and its return type only lets callers write throw unchecked(t).
     */
    private static <T extends Throwable> RuntimeException unchecked(Throwable t) throws T {
        throw (T) t;
    }
    
}
