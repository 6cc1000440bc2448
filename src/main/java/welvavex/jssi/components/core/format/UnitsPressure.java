/*
 * Formats pressure values by passing a pattern, built once in the constructor, to String.format
 * with the locale held by Units. The pattern is two decoded text pieces with the precision from
 * Units placed between them. Each piece comes from the private decode method. It reads characters
 * from a static char table and turns each one into a long through two reflectively loaded methods,
 * cached in ReflectionCache.methodCache. It then narrows the longs to chars and writes the String
 * into the caller's one-element array. parse never returns a number: it decodes a message pattern,
 * fills it with the input text and throws it as a RuntimeException.
 */
package welvavex.jssi.components.core.format;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Map;

import welvavex.jssi.internal.DecoderCursor;

/**
 * Provide a format code for pressure units.
 */
public class UnitsPressure extends Units {

    /**
     * Holds the decoded prefix, the precision number, then the decoded suffix, assembled once per
     * instance; every format call reuses it without rebuilding.
     */
    private final String formatString;

    public UnitsPressure() {
        // Hands Locale.ROOT and the integer 0 to Units; getLocale and getPrecision below read
        // state held there.
        super(Locale.ROOT, 0);

        {
            StringBuilder builder = new StringBuilder();

            {
                Object[] objArr = new Object[1];
                // The key, length and start arguments are computed from platform calls on fixed
                // inputs; decode leaves the String in objArr[0], and intern returns the canonical
                // instance for equal text.
                decode((char) (KeyEvent.keyCodeFromString("") + 49667), 1 - (byte) KeyEvent.getModifierMetaStateMask(), TextUtils.getTrimmedLength(""), objArr);
                builder.append(((String) objArr[0]).intern());
            }

            // The precision sits between the two decoded pieces, so the number from Units becomes
            // part of the pattern text itself.
            builder.append(getPrecision());

            {
                long timeout = ViewConfiguration.getGlobalActionKeyTimeout();
                Object[] objArr = new Object[1];
                // The start argument depends on the sign of the global action key timeout, so this
                // second piece is read from a table position chosen at run time.
                decode((char) View.MeasureSpec.getMode(0), 5 - View.resolveSize(0, 0), 3 - (timeout < 0L ? -1 : timeout == 0L ? 0 : 1), objArr);
                builder.append(((String) objArr[0]).intern());
            }

            formatString = builder.toString();

        }
    }

    /**
     * state and lastState are stepped as (value + constant) % 128 inside decode, and their parity
     * picks one of two equivalent branches per character; being static, they carry over between
     * calls and instances.
     */
    private static int state = 1;
    private static int lastState;

    /**
     * cursor is written by format from offset; nothing in this class writes offset, so it keeps
     * its starting value of 1.
     */
    private static int cursor;
    private static int offset = 1;
    /**
     * Source characters for decode; each read picks an element from start and the current loop
     * index.
     */
    private static char[] table = {};

    /**
     * Passed unchanged as the third argument of the second per-character transform.
     */
    private static long seed = -4583846864333224952L;

    /**
     * Decodes an encoded string of the given length from the table into result[0].
     */
    private static void decode(char key, int length, int start, Object[] result) {
        try {
            // The cursor holds the loop index, which only the reflective method cached under
            // 483003341 advances (it receives the cursor twice); neither loop increments the index
            // directly.
            DecoderCursor decoder = new DecoderCursor();
            // One long per output character: the first loop fills values and the second narrows
            // each entry into chars.
            long[] values = new long[length];
            decoder.index = 0;
            Throwable failure;
            while (true) {
                int index = decoder.index;
                // Reaching length ends the first phase and starts the copy into chars; with length
                // 0 this happens at once and the result is an empty String.
                if ((index < length ? 0 : 1) == 1) {
                    char[] chars = new char[length];
                    decoder.index = 0;
                    int next = lastState + 1;
                    state = next % 128;
                    int parity = next % 2;
                    while (true) {
                        int position = decoder.index;
                        if (position >= length) {
                            // Normal exit: result[0] receives the new String and the method
                            // returns without throwing.
                            result[0] = new String(chars);
                            return;
                        }
                        int step = state + 113;
                        lastState = step % 128;
                        int stepParity = step % 2;
                        // The cast to char keeps only the low 16 bits of each decoded long.
                        chars[position] = (char) (int) values[position];
                        try {
                            Object[] args = {decoder, decoder};
                            Map cache = ReflectionCache.methodCache;
                            // Lookups are cached by integer key in the shared methodCache map, so
                            // loadClass and getMethod run only on the first miss for each key, and
                            // later calls reuse the Method.
                            Object method = cache.get(483003341);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass(TextUtils.indexOf("", '0', 0) + 6533,
                                        (char) (32525 - Color.argb(0, 0, 0, 0)),
                                        (ViewConfiguration.getJumpTapTimeout() >> 16) + 64))
                                        .getMethod("", Object.class, Object.class);
                                cache.put(483003341, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            // A failure in any reflective call leaves both loops; the stored
                            // throwable is unwrapped and rethrown after the outer loop.
                            failure = e;
                            break;
                        }
                    }
                    break;
                }
                // Parity of lastState + 125 chooses a branch; both read a table character,
                // transform it twice, store the result and advance the cursor, differing in the
                // table offset and in how lookup arguments are computed.
                int step = lastState + 125;
                state = step % 128;
                if ((step % 2 == 0 ? 58 : 57) != 57) {
                    // The table offset here is start shifted left by the index, while the other
                    // branch uses start + index.
                    char encoded = table[start << index];
                    Map cache;
                    long mixed;
                    try {
                        Object[] args = {(int) encoded};
                        cache = ReflectionCache.methodCache;
                        Object method = cache.get(880731127);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(5306
                                    - (ViewConfiguration.getKeyRepeatDelay() >> 16),
                                    (char) (36884 - AndroidCharacter.getMirror('0')),
                                    65 - ExpandableListView.getPackedPositionType(0L))).getMethod("", int.class);
                            cache.put(880731127, method);
                        }
                        // First transform: the table character, widened to int, is mapped to a
                        // long, unboxed from the returned Long.
                        mixed = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        failure = e;
                        break;
                    }
                    long indexValue = decoder.index;
                    long seedValue = seed;
                    long decoded;
                    try {
                        // Second transform takes the first result, the current index, the static
                        // seed and the key, in that argument order, and returns the value stored
                        // for this position.
                        Object[] args = new Object[4];
                        args[3] = (int) key;
                        args[2] = seedValue;
                        args[1] = indexValue;
                        args[0] = mixed;
                        Object method = cache.get(724185825);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.loadClass(TextUtils.getTrimmedLength("") + 7825,
                                    (char) Color.red(0), ExpandableListView.getPackedPositionChild(0L) + 66);
                            Class[] parameterTypes = new Class[4];
                            Class<Long> longType = long.class;
                            parameterTypes[0] = longType;
                            parameterTypes[1] = longType;
                            parameterTypes[2] = longType;
                            parameterTypes[3] = int.class;
                            method = type.getMethod("", parameterTypes);
                            cache.put(724185825, method);
                        }
                        decoded = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        failure = e;
                        break;
                    }
                    // Stored at the index read before the cursor is advanced, so each position is
                    // written once.
                    values[index] = decoded;
                    try {
                        Object[] args = {decoder, decoder};
                        Object method = cache.get(483003341);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(6532 - View.MeasureSpec.getSize(0),
                                    (char) (TextUtils.indexOf("", "", 0) + 32525), 64 - Color.red(0)))
                                    .getMethod("", Object.class, Object.class);
                            cache.put(483003341, method);
                        }
                        ((Method) method).invoke(null, args);
                        // continue goes back to the loop top with the advanced index; falling
                        // through to the break below means the advance call failed.
                        continue;
                    } catch (Throwable e) {
                        failure = e;
                    }
                } else {
                    // Same steps as the branch above, but the table offset is start + index.
                    char encoded = table[start + index];
                    Map cache;
                    long mixed;
                    try {
                        Object[] args = {(int) encoded};
                        cache = ReflectionCache.methodCache;
                        Object method = cache.get(880731127);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(TextUtils.indexOf("", '0') + 5307,
                                    (char) ((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 36836),
                                    (ViewConfiguration.getScrollDefaultDelay() >> 16) + 65)).getMethod("", int.class);
                            cache.put(880731127, method);
                        }
                        mixed = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        failure = e;
                        break;
                    }
                    long indexValue = decoder.index;
                    long seedValue = seed;
                    long decoded;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) key;
                        args[2] = seedValue;
                        args[1] = indexValue;
                        args[0] = mixed;
                        Object method = cache.get(724185825);
                        if (method == null) {
                            // The sign of elapsedRealtime feeds the first loadClass argument, only
                            // on a cache miss.
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            Class type = (Class) ReflectionCache.loadClass(7826
                                    - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1), (char) Color.red(0),
                                    MotionEvent.axisFromString("") + 66);
                            Class[] parameterTypes = new Class[4];
                            Class<Long> longType = long.class;
                            parameterTypes[0] = longType;
                            parameterTypes[1] = longType;
                            parameterTypes[2] = longType;
                            parameterTypes[3] = int.class;
                            method = type.getMethod("", parameterTypes);
                            cache.put(724185825, method);
                        }
                        decoded = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        failure = e;
                        break;
                    }
                    values[index] = decoded;
                    try {
                        Object[] args = {decoder, decoder};
                        Object method = cache.get(483003341);
                        if (method == null) {
                            int classId = 6532 - (android.os.Process.myPid() >> 22);
                            char classKey = (char) (32524 - TextUtils.lastIndexOf("", '0', 0, 0));
                            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                            method = ((Class) ReflectionCache.loadClass(classId, classKey,
                                    (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 63))
                                    .getMethod("", Object.class, Object.class);
                            cache.put(483003341, method);
                        }
                        ((Method) method).invoke(null, args);
                        continue;
                    } catch (Throwable e) {
                        failure = e;
                    }
                }
                break;
            }
            // Method.invoke wraps exceptions thrown by the called method in
            // InvocationTargetException, so the cause, when present, is thrown in place of the
            // wrapper; otherwise the throwable itself is thrown.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            // Routes every throwable, checked ones included, out of decode, which declares none.
            throw rethrow(thrown);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String format(double value) {
        // offset + 49 updates cursor, and its parity chooses a branch; both make the same
        // String.format call with the instance locale, the built pattern and the boxed value.
        int next = offset + 49;
        cursor = next % 128;

        String s = (next % 2 != 0 ? 1 : 26) != 1 ? String.format(this.getLocale(), this.formatString, Double.valueOf(value))
                : String.format(this.getLocale(), this.formatString, Double.valueOf(value));

        // With offset still 1, next is 50 and after is 36; 36 is even, so the check yields 1, the
        // comparison with 0 fails and s is returned.
        int after = offset + 35;
        cursor = after % 128;
        if ((after % 2 != 0 ? 0 : 1) == 0) {
            throw null;
        }
        return s;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public double parse(String text) {
        // key, length and start come from platform calls: key depends on the sign of the process
        // CPU time, length on the fading edge length shifted right by 16, and start on the blue
        // channel of 0.
        long cpuTime = android.os.Process.getElapsedCpuTime();
        char key = (char) (1 - (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1));
        int length = (ViewConfiguration.getFadingEdgeLength() >> 16) + 42;
        int start = Color.blue(0) + 7;
        Object[] objArr = new Object[1];
        decode(key, length, start, objArr);
        // text is the only format argument, so it is placed into the decoded pattern as given; a
        // null text is formatted as well.
        String format = String.format(((String) objArr[0]).intern(), text);
        throw new RuntimeException(format);
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates as is, while
        // the RuntimeException return type lets callers write throw rethrow(...) for the compiler.
        throw (T) thrown;
    }

}
