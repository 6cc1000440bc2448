/*
 * Defines a fixed set of three search-view constants, each pairing a string name with an int
 * value. The static initializer first calls init to set the decode table and seed, then builds
 * each constant's name with decode and creates the constants in order so that they get values 0, 1
 * and 2. swigToEnum maps an int back to its constant, and toString and swigValue read back the
 * stored fields. decode builds each string by passing table characters through methods loaded by
 * reflection and cached in ReflectionCache.methodCache. Several static counters are rewritten
 * modulo 128 as these methods run.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.onBlueBottleCallBackReceived;

public final class SearchViewProxy {
    /**
     * Written only inside decode, from lastState plus a constant, taken modulo 128.
     */
    private static int state;
    private static int lastState = 1;
    /**
     * Created in the static block in this order, so the one-argument constructor gives them values
     * 0, 1 and 2.
     */
    public static final SearchViewProxy SV_WideView;
    public static final SearchViewProxy SV_SmallView;
    public static final SearchViewProxy SV_WideAndSmallView;
    /**
     * Each constant sits at the index equal to its value, which lets swigToEnum look it up
     * directly.
     */
    private static SearchViewProxy[] swigValues;
    /**
     * Holds the value for the next constant; it starts at the default 0.
     */
    private static int swigNext;

    private final String swigName;
    private final int swigValue;
    private static int phase = 1;
    private static int lastCounter;

    static {
        // Must run before any decode call. table and seed are declared without initializers, so
        // the values set here are not reset later in textual order.
        init();

        char key = (char) (android.os.Process.getThreadPriority(0) + 20 >> 6);
        int length = TextUtils.getOffsetBefore("", 0) + 11;
        int offset = 20 - Color.red(0);
        Object[] result = new Object[1];
        // decode delivers its string through the one-element array, and each constant gets its own
        // key, length and offset.
        decode(key, length, offset, result);
        // Interning lets the name be compared by reference with equal literal strings.
        SV_WideView = new SearchViewProxy(((String) result[0]).intern());

        float minVolume = AudioTrack.getMinVolume();
        char key1 = (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
        int length1 = TextUtils.indexOf("", "", 0) + 12;
        int offset1 = 30 - TextUtils.indexOf("", '0', 0, 0);
        Object[] result1 = new Object[1];
        decode(key1, length1, offset1, result1);
        SV_SmallView = new SearchViewProxy(((String) result1[0]).intern());

        char key2 = (char) View.MeasureSpec.getMode(0);
        int length2 = 19 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        int offset2 = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 42;
        Object[] result2 = new Object[1];
        decode(key2, length2, offset2, result2);
        SV_WideAndSmallView = new SearchViewProxy(((String) result2[0]).intern());
        swigValues = (new SearchViewProxy[]{SV_WideView, SV_SmallView, SV_WideAndSmallView});
        swigNext = 0;
        // Only updates phase; the branch on parity is empty.
        int i = 89 + lastCounter;
        phase = i % 128;
        if (i % 2 != 0) {
            ;
            ;
        }
    }

    /**
     * Takes the next sequential value, so the order of construction fixes each constant's value.
     */
    private SearchViewProxy(String swigName)
    {
        this.swigName = swigName;
        swigValue = swigNext++;
    }

    /**
     * The result is the value fixed at construction, while lastCounter is rewritten from phase.
     */
    public final int swigValue() {
        int counter = phase;
        int i = counter + 63;
        lastCounter = i % 128;
        int result;
        if (i % 2 != 0) {
            result = swigValue;
            int k = 3 / 0;
        } else {
            result = swigValue;
        }
        counter += 17;
        lastCounter = counter % 128;
        if (counter % 2 != 0) {
            throw null;
        }
        return result;
    }

    @Override
    public final String toString() {
        int i = 89 + lastCounter;
        int next = phase = i % 128;
        String swigName = this.swigName;
        int j = next + 71;
        lastCounter = j % 128;
        return swigName;
    }

    /**
     * Tries a direct index first, then a linear scan, and otherwise throws. For example, i = 1
     * finds SV_SmallView at index 1 with value 1. For i = 5, which is not below the length of 3,
     * the scan matches nothing and the call throws. For i = -1, the i >= 0 check fails and control
     * falls through to the scan.
     */
    public static SearchViewProxy swigToEnum(int i) {
        SearchViewProxy[] values = swigValues;
        if (i < values.length) {
            int counter = phase;
            int i1 = counter + 51;
            lastCounter = i1 % 128;
            if (i1 % 2 != 0) {
                throw null;
            }
            if (i >= 0) {
                counter += 111;
                lastCounter = counter % 128;
                SearchViewProxy searchviewproxy = values[i];
                if (searchviewproxy.swigValue == i) {
                    return searchviewproxy;
                }
            }
        }
        // The scan catches constants whose value differs from their index, as the two-argument
        // constructors can produce.
        for (int k = 0; k < swigValues.length; k++) {
            int j1 = 85 + lastCounter;
            phase = j1 % 128;
            SearchViewProxy searchviewproxy1 = swigValues[k];
            if (searchviewproxy1.swigValue == i) {
                return searchviewproxy1;
            }
        }

        // The message joins a decoded prefix, the class, a second decoded piece and the requested
        // int.
        StringBuilder stringbuilder = new StringBuilder();

        char key = (char) (TextUtils.indexOf("", "", 0, 0) + 22093);
        int length = 8 - ExpandableListView.getPackedPositionType(0L);
        int offset = -1 - (byte) KeyEvent.getModifierMetaStateMask();
        Object[] result = new Object[1];
        decode(key, length, offset, result);
        stringbuilder = stringbuilder.append(((String) result[0]).intern()).append(SearchViewProxy.class);
        long l2 = SystemClock.currentThreadTimeMillis();
        char key1 = (char) ((l2 < -1L ? -1 : l2 == -1L ? 0 : 1) + 32381);
        int length1 = (android.os.Process.myTid() >> 22) + 12;
        int offset1 = (android.os.Process.myPid() >> 22) + 8;
        Object[] result1 = new Object[1];
        decode(key1, length1, offset1, result1);
        stringbuilder = stringbuilder.append(((String) result1[0]).intern()).append(i);
        String s = stringbuilder.toString();
        throw new IllegalArgumentException(s);
    }

    /**
     * Sets swigNext to the value plus one, so later one-argument construction continues after it.
     * For example, a value of 10 makes the next constant 11.
     */
    private SearchViewProxy(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = this.swigValue + 1;
    }

    /**
     * Reuses another constant's value, so two constants can share a value, and swigToEnum returns
     * whichever it finds first.
     */
    private SearchViewProxy(String swigName, SearchViewProxy swigEnum) {
        this.swigName = swigName;
        this.swigValue = swigEnum.swigValue;
        swigNext = this.swigValue + 1;
    }

    /**
     * table and seed are the shared inputs to every decode call. They are set only by init.
     */
    private static char[] table;
    private static long seed;

    static void init() {
        table = new char[]{};
        seed = -6633996749049052393L;
    }

    /**
     * Decodes {@code length} characters of the table, starting at {@code offset}, into {@code out[0]}.
     */
    private static void decode(char key, int length, int offset, Object[] out) {
        // Uses cursor.ApplicationId as the loop index. Each pass ends only once that field reaches
        // length, so progress depends on the reflected call cached under 483003341 that receives
        // the cursor twice.
        try {
            onBlueBottleCallBackReceived cursor = new onBlueBottleCallBackReceived();
            // Holds one intermediate long per output character until the second pass turns them
            // into chars.
            long[] decoded = new long[length];
            cursor.ApplicationId = 0;
            Throwable failure;
            while (true) {
                int index = cursor.ApplicationId;
                // The first pass is finished. The second pass converts decoded into characters.
                if (index >= length) {
                    char[] chars = new char[length];
                    // Resets the index so the second pass starts again at position zero.
                    cursor.ApplicationId = 0;
                    int tick = lastState + 53;
                    state = tick % 128;
                    while (true) {
                        int position = cursor.ApplicationId;
                        if (position >= length) {
                            // out[0] is written only here, after every position has been
                            // converted. On any failure it is left untouched.
                            out[0] = new String(chars);
                            return;
                        }
                        int step = lastState + 5;
                        state = step % 128;
                        // The cast keeps the low 16 bits of each long as the character.
                        chars[position] = (char) (int) decoded[position];
                        try {
                            Object[] args = {cursor, cursor};
                            Map cache = ReflectionCache.methodCache;
                            Object method = cache.get(483003341);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass(6532
                                        - ExpandableListView.getPackedPositionGroup(0L),
                                        (char) (32525 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)),
                                        64 - View.combineMeasuredStates(0, 0)))
                                        .getMethod("", Object.class, Object.class);
                                cache.put(483003341, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable throwable) {
                            failure = throwable;
                            break;
                        }
                    }
                    break;
                }
                int tick = lastState + 51;
                state = tick % 128;
                // offset + index must lie inside table. Otherwise the array access throws outside
                // the inner try blocks, and the outer catch rethrows it.
                char encoded = table[offset + index];
                Map cache;
                long mixed;
                try {
                    // The character is passed as an int to a method looked up once, then reused
                    // from the shared cache under key 880731127.
                    Object[] args = {(int) encoded};
                    cache = ReflectionCache.methodCache;
                    Object method = cache.get(880731127);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(5306 - (ViewConfiguration.getTapTimeout() >> 16),
                                (char) (Color.red(0) + 36836), TextUtils.lastIndexOf("", '0') + 66))
                                .getMethod("", int.class);
                        cache.put(880731127, method);
                    }
                    mixed = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable throwable) {
                    failure = throwable;
                    break;
                }
                long step = cursor.ApplicationId;
                // The mixed value, the current index, the seed and the key feed the second
                // reflected method, in that argument order.
                long currentSeed = seed;
                long value;
                try {
                    Object[] args = new Object[4];
                    args[3] = (int) key;
                    args[2] = currentSeed;
                    args[1] = step;
                    args[0] = mixed;
                    // The lookup builds a four-parameter signature (long, long, long, int) to
                    // match the argument array.
                    Object method = cache.get(724185825);
                    if (method == null) {
                        Class owner = (Class) ReflectionCache.loadClass(7825
                                - (ViewConfiguration.getFadingEdgeLength() >> 16),
                                (char) TextUtils.getOffsetBefore("", 0), 65 - View.MeasureSpec.getMode(0));
                        Class[] types = new Class[4];
                        Class<Long> longType = long.class;
                        types[0] = longType;
                        types[1] = longType;
                        types[2] = longType;
                        types[3] = int.class;
                        method = owner.getMethod("", types);
                        cache.put(724185825, method);
                    }
                    value = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable throwable) {
                    failure = throwable;
                    break;
                }
                // Stores the result for this position before the cursor is advanced.
                decoded[index] = value;
                try {
                    Object[] args = {cursor, cursor};
                    Object method = cache.get(483003341);
                    if (method == null) {
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        method = ((Class) ReflectionCache.loadClass(6533
                                - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                                (char) (TextUtils.indexOf("", "", 0) + 32525), 64 - TextUtils.getOffsetBefore("", 0)))
                                .getMethod("", Object.class, Object.class);
                        cache.put(483003341, method);
                    }
                    ((Method) method).invoke(null, args);
                    // Goes on to the next index. Any exception instead falls through to the break
                    // and the error path.
                    continue;
                } catch (Throwable throwable) {
                    failure = throwable;
                }
                break;
            }
            // Method.invoke wraps a thrown exception in InvocationTargetException. Rethrowing the
            // cause surfaces the original exception, and the wrapper itself is thrown only when
            // there is no cause.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            // rethrow never returns. Its RuntimeException return type only lets this throw
            // statement compile.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the type parameter is erased at run time, so checked throwables pass through
        // without being declared.
        throw (T) thrown;
    }
}
