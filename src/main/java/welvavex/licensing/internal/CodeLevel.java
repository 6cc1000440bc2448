/*
 * Carries two plain int fields and two bridges that call static methods found by reflection. Each
 * bridge looks up its Method in ClassResolver.methodCache under a fixed integer key and resolves
 * it only on a miss: the class comes from three values computed from platform calls, and the
 * method is fetched by name and parameter types. reflectLongsToChar returns the char produced by
 * its target, while reflectInvokeVoid runs its target only for side effects. Exceptions thrown
 * inside a target are unwrapped and rethrown without a checked declaration.
 */
package welvavex.licensing.internal;

import android.graphics.PointF;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.util.Map;

public final class CodeLevel {
    public int code;
    public int level;

    /**
     * The three longs are boxed into positional slots matching the parameters (long, long, long)
     * of "q". The Character result is unboxed, so a null return would throw NullPointerException.
     */
    public static char reflectLongsToChar(long first, long second, long third) {
        try {
            try {
                Object[] args = new Object[3];
                args[2] = third;
                args[1] = second;
                args[0] = first;
                Map cache = ClassResolver.methodCache;
                Object method = cache.get(-1065183297);
                if(method == null) {
                    // Later calls skip this block because the Method is cached. The class
                    // arguments are built from the process id and view-configuration timeouts, and
                    // so depend on the running device.
                    Class c = (Class)ClassResolver.resolveClass((char)(21078 - (android.os.Process.myPid() >> 22)),
                            1159 - (ViewConfiguration.getLongPressTimeout() >> 16),
                            52 - (ViewConfiguration.getPressedStateDuration() >> 16));
                    method = c.getMethod("q", long.class, long.class, long.class);
                    cache.put(-1065183297, method);
                }

                return (Character)((Method)method).invoke(null, args);
            }
            catch(Throwable e) {
                // unwrap the exception raised by the invoked method
                Throwable cause = e.getCause();
                if(cause != null) {
                    throw cause;
                }

                throw e;
            }
        }
        catch(Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static void reflectInvokeVoid(Object first, Object second) {
        try {
            try {
                Object[] args = new Object[]{first, second};
                Map cache = ClassResolver.methodCache;
                Object method = cache.get(-1034940985);
                if(method == null) {
                    // The first class argument comes from the edge slop plus a constant. The next
                    // two adjust constants by a sign value and by View.resolveSizeAndState.
                    char c = (char)((ViewConfiguration.getEdgeSlop() >> 16) + 7739);
                    float length = PointF.length(0.0F, 0.0F);
                    method = ((Class)ClassResolver.resolveClass(c, 2278 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1),
                            51 - View.resolveSizeAndState(0, 0, 0))).getMethod("s", Object.class, Object.class);
                    cache.put(-1034940985, method);
                }

                ((Method)method).invoke(null, args);
                // Whatever the target method returns is discarded.
                return;
            }
            catch(Throwable e) {
                // unwrap the exception raised by the invoked method
                Throwable cause = e.getCause();
                // The cause is thrown in place of the reflective wrapper. A throwable without a
                // cause is rethrown as it is.
                if(cause != null) {
                    throw cause;
                }

                throw e;
            }
        }
        catch(Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes this cast unchecked at runtime, so any throwable passes through unchanged
        // and the method never returns.
        throw (T)thrown;
    }
}
