/*
 * Timeout exception built on SsiException, plus a static dispatch helper. dispatch packs thirteen
 * arguments into an array and invokes a static method l on a class obtained through
 * ReflectionCache.loadClass. It resolves that method only while the shared methodCache has no
 * entry for its key, then stores it there, and it returns the Integer result unboxed. None of the
 * constructors fills in a default error code.
 */
package welvavex.jssi.interfaces;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.PointF;
import android.graphics.drawable.Drawable;

import java.lang.reflect.Method;
import java.util.Map;


public class OperationTimedOutException extends SsiException {
    private static final long serialVersionUID = 1;

    public OperationTimedOutException(String description, int errorCode, Exception ex) {
        super(description, errorCode, ex);
    }

    // Forwards all arguments to a reflectively resolved static method and returns its int result.
    public static int dispatch(Object first, Object second, int third, Object fourth, Object fifth, int sixth,
            Object seventh, Object eighth, int ninth, Object tenth, Object eleventh, int twelfth, Object thirteenth) {
        try {
            try {
                // The slot order must match clsArr below, Object, Object, int repeated four times
                // and ending with a single Object; int arguments are autoboxed here and unboxed
                // again by invoke.
                Object[] args = new Object[13];
                args[12] = thirteenth;
                args[11] = twelfth;
                args[10] = eleventh;
                args[9] = tenth;
                args[8] = ninth;
                args[7] = eighth;
                args[6] = seventh;
                args[5] = sixth;
                args[4] = fifth;
                args[3] = fourth;
                args[2] = third;
                args[1] = second;
                args[0] = first;
                // The method is resolved once and cached under a fixed key shared through
                // ReflectionCache.methodCache.
                Map methodCache = ReflectionCache.methodCache;
                Object method = methodCache.get(-1004823240);
                // A cache hit skips class loading and getMethod, so the reflective lookup cost is
                // paid only on the first call.
                if (method == null) {
                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                    int classId = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 9323;
                    char classKey = (char) Drawable.resolveOpacity(0, 0);
                    float length = PointF.length(0.0F, 0.0F);
                    Class resolved = (Class) ReflectionCache.loadClass(classId, classKey,
                            (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 66);
                    // The types must match the target's signature exactly, or getMethod throws
                    // NoSuchMethodException; that exception has no cause, so the handlers below
                    // rethrow it as is.
                    Class[] clsArr = new Class[13];
                    clsArr[0] = Object.class;
                    clsArr[1] = Object.class;
                    Class<Integer> intType = int.class;
                    clsArr[2] = intType;
                    clsArr[3] = Object.class;
                    clsArr[4] = Object.class;
                    clsArr[5] = intType;
                    clsArr[6] = Object.class;
                    clsArr[7] = Object.class;
                    clsArr[8] = intType;
                    clsArr[9] = Object.class;
                    clsArr[10] = Object.class;
                    clsArr[11] = intType;
                    clsArr[12] = Object.class;
                    method = resolved.getMethod("l", clsArr);
                    methodCache.put(-1004823240, method);
                }
                // The target is static, so invoke gets a null receiver; a null return would throw
                // NullPointerException when it is unboxed to int.
                return (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
        } catch (Throwable thrown) {
            // Rethrows checked throwables without a throws clause on dispatch.
            throw sneakyThrow(thrown);
        }
    }

    public OperationTimedOutException(String description, int errorCode) {
        super(description, errorCode);
    }

    public OperationTimedOutException(String description, String source, int errorCode) {
        super(description, source, errorCode);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
