package welvavex.jssi.driver.proxydriver.wrapped;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionRegistry;
import welvavex.jssi.internal.IndexCounter;

/**
 * Instances get consecutive swigValue numbers in the order they are constructed, starting at 0.
 */
public final class CountryCodeProxy {

    private static int scramble;
    private static int initialSequence = 1;
    private static char[] encoded;
    private static int scramble2;
    private static long seed;
    private static int swigNext;
    private final String swigName;
    private final int swigValue;

    private CountryCodeProxy(String swigName) {
        this.swigName = swigName;
        swigValue = swigNext++;
    }

    /**
     * Decodes {@code length} characters of {@code encoded} starting at {@code offset}
     * with the given key, and stores the resulting string in {@code result[0]}.
     * The per-character transforms are looked up reflectively and cached.
     */
    private static void decodeString(char key, int length, int offset, Object[] result) {
        try {
            IndexCounter counter = new IndexCounter();
            // One slot per output character. When length is 0, both passes are skipped and
            // result[0] becomes an empty string without any reflective call.
            long[] values = new long[length];
            counter.index = 0;
            Throwable error;
            while (true) {
                int position = counter.index;
                if (position < length) {
                    char encodedChar = encoded[offset + position];
                    Map methodCache;
                    long expanded;
                    try {
                        Object[] args = {(int) encodedChar};
                        methodCache = ReflectionRegistry.methodCache;
                        // Each reflected method is looked up once and stored in the shared cache
                        // under a fixed key, so later characters and later calls reuse it.
                        Object method = methodCache.get(880731127);
                        if (method == null) {
                            method = ((Class) ReflectionRegistry.loadClass(5306
                                    - (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                                    (char) (36836 - (ViewConfiguration.getDoubleTapTimeout() >> 16)),
                                    65 - View.getDefaultSize(0, 0))).getMethod("e", int.class);
                            methodCache.put(880731127, method);
                        }
                        expanded = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        error = thrown;
                        break;
                    }
                    long index = counter.index;
                    long seed = CountryCodeProxy.seed;
                    long decoded;
                    try {
                        // The argument order must match parameterTypes below: expanded, index and
                        // seed as longs, then key as an int.
                        Object[] args = new Object[4];
                        args[3] = (int) key;
                        args[2] = seed;
                        args[1] = index;
                        args[0] = expanded;
                        Object method = methodCache.get(724185825);
                        if (method == null) {
                            Class transformClass = (Class) ReflectionRegistry.loadClass((ViewConfiguration.getWindowTouchSlop()
                                    >> 8) + 7825, (char) (ViewConfiguration.getTouchSlop() >> 8),
                                    65 - (android.os.Process.myPid() >> 22));
                            Class[] parameterTypes = new Class[4];
                            Class<Long> longType = long.class;
                            parameterTypes[0] = longType;
                            parameterTypes[1] = longType;
                            parameterTypes[2] = longType;
                            parameterTypes[3] = int.class;
                            method = transformClass.getMethod("d", parameterTypes);
                            methodCache.put(724185825, method);
                        }
                        decoded = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        error = thrown;
                        break;
                    }
                    values[position] = decoded;
                    // Advances the counter's index
                    try {
                        // Nothing else in this loop changes counter.index, so if this call does
                        // not advance it, the loop never ends.
                        Object[] args = {counter, counter};
                        Object method = methodCache.get(483003341);
                        if (method == null) {
                            method = ((Class) ReflectionRegistry.loadClass(6531 - TextUtils.lastIndexOf("", '0', 0),
                                    (char) (32525 - (ViewConfiguration.getMinimumFlingVelocity() >> 16)),
                                    (ViewConfiguration.getPressedStateDuration() >> 16) + 64))
                                    .getMethod("b", Object.class, Object.class);
                            methodCache.put(483003341, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        error = thrown;
                        break;
                    }
                    int next = initialSequence + 35;
                    scramble = next % 128;
                    int parity = next % 2;
                    continue;
                }
                // The second pass narrows each value to a char, keeping only the low 16 bits. For
                // example, 0x10041 becomes 0x41 ('A').
                char[] chars = new char[length];
                // The first pass left the index at length, so it must be reset to 0 before the
                // second pass.
                counter.index = 0;
                while (true) {
                    int current = counter.index;
                    if ((current < length ? 1 : 0) != 1) {
                        // result[0] is written only after every character is converted. On any
                        // failure it is left untouched.
                        result[0] = new String(chars);
                        return;
                    }
                    int next = initialSequence + 9;
                    scramble = next % 128;
                    int parity = next % 2;
                    chars[current] = (char) (int) values[current];
                    // Advances the counter's index
                    try {
                        Object[] args = {counter, counter};
                        // This uses the same cache key as the first pass, so whichever pass runs
                        // first fills the entry.
                        Map methodCache = ReflectionRegistry.methodCache;
                        Object method = methodCache.get(483003341);
                        if (method == null) {
                            long uptimeMillis = SystemClock.uptimeMillis();
                            method = ((Class) ReflectionRegistry.loadClass(6533
                                    - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1),
                                    (char) (32524 - MotionEvent.axisFromString("")),
                                    64 - (ViewConfiguration.getKeyRepeatTimeout() >> 16)))
                                    .getMethod("b", Object.class, Object.class);
                            methodCache.put(483003341, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        error = thrown;
                        break;
                    }
                }
                break;
            }
            // Unwrap reflective invocation failures
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }
}
