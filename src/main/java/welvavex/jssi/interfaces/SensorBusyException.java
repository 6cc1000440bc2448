/*
 * Busy-sensor exception built on SsiException, plus a static dispatch helper. dispatch forwards an
 * object, two ints and another object to a static method x on a class loaded through
 * ReflectionCache. It caches that method in the shared methodCache under a fixed key and returns
 * whatever x returns, without a cast.
 */
package welvavex.jssi.interfaces;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;


public class SensorBusyException extends SsiException {
    private static final long serialVersionUID = 1;

    public SensorBusyException(String description, int errorCode) {
        super(description, errorCode);
    }

    public SensorBusyException(String description, int errorCode, Exception ex) {
        super(description, errorCode, ex);
    }

    // Forwards all arguments to a reflectively resolved static method and returns its result.
    public static Object dispatch(Object target, int kindOfExceptionCode, int errorCode, Object throwable) {
        try {
            try {
                // The slot order must match clsArr below: Object, int, int, Object.
                Object[] args = new Object[4];
                args[3] = throwable;
                args[2] = errorCode;
                args[1] = kindOfExceptionCode;
                args[0] = target;
                Map methodCache = ReflectionCache.methodCache;
                Object method = methodCache.get(-406894043);
                // Class loading and getMethod run only while the cache has no entry for this key.
                if (method == null) {
                    Class cls = (Class) ReflectionCache.loadClass(6789
                            - ExpandableListView.getPackedPositionGroup(0L), (char) (54523 - Color.red(0)),
                            (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 65);
                    Class[] clsArr = new Class[4];
                    clsArr[0] = Object.class;
                    // The chained assignment sets both middle parameter types to int.
                    clsArr[2] = clsArr[1] = int.class;
                    clsArr[3] = Object.class;
                    method = cls.getMethod("x", clsArr);
                    methodCache.put(-406894043, method);
                }
                // Static target, so the receiver is null; a null result passes through to the
                // caller unchanged.
                return ((Method) method).invoke(null, args);
            } catch (Throwable e) {
                // InvocationTargetException from invoke is replaced by the exception x actually
                // threw; any other caught Throwable that has a cause is also replaced by its
                // cause.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public SensorBusyException(String description, String source, int errorCode) {
        super(description, source, errorCode);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
