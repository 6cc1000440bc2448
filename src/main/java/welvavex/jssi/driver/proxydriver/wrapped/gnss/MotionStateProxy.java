/*
 * Defines three fixed enum-like constants, each pairing a name string with an int ordinal, and
 * maps an int back to its constant. The static initializer sets the key first, then builds each
 * name by passing an encoded string and a seed to decodeString. decodeString hands each char and a
 * shared StringDecodeState to two methods. Those methods are looked up by reflection and cached in
 * ReflectionCache.methodCache. The finished constants are gathered in swigValues in ordinal order,
 * which is the table swigToEnum searches. The static counters phase, phase1, cycleA and cycleB are
 * read and rewritten as running values modulo 128 by several methods.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.StringDecodeState;

public final class MotionStateProxy {
    /**
     * Each of these is built with the one-argument constructor, so they receive ordinals 0, 1 and
     * 2 in the order they are created below.
     */
    public static final MotionStateProxy MS_Roving;
    public static final MotionStateProxy MS_Static;
    public static final MotionStateProxy MS_PoleTipStatic;
    private static int phase;

    private static int cycleA;
    private static int cycleB;

    /**
     * Name returned by toString.
     */
    private final String swigName;
    /**
     * Ordinal that swigToEnum compares against its argument.
     */
    private final int swigValue;
    private static int phase1;
    /**
     * Lookup table; the position of each constant here matches its ordinal, which lets swigToEnum
     * try a direct index first.
     */
    private static MotionStateProxy[] swigValues;
    /**
     * Next ordinal handed out by the one-argument constructor; it starts at the int default when
     * the first constant is built.
     */
    private static int swigNext;
    /**
     * Read by decodeString for every char, so it must be set before the first name is decoded.
     */
    private static long key;

    static {
        cycleB = 1;
        phase = 1;
        // Must run before the decodeString calls below, because each of them mixes key into every
        // value it produces.
        initKey();
        Object[] objArr = new Object[1];
        decodeString("", 46091 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24), objArr);
        // intern makes the name share one String instance with any equal interned string.
        MS_Roving = new MotionStateProxy(((String) objArr[0]).intern());
        Object[] objArr1 = new Object[1];
        decodeString("", 16741 + TextUtils.getOffsetBefore("", 0), objArr1);
        MS_Static = new MotionStateProxy(((String) objArr1[0]).intern());
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        Object[] objArr2 = new Object[1];
        // The nested ternary reduces the timeout to its sign, so a positive timeout subtracts 1
        // from the literal and a zero timeout leaves it unchanged.
        decodeString("", 20694 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1), objArr2);
        MS_PoleTipStatic = new MotionStateProxy(((String) objArr2[0]).intern());
        // The array order must match ordinals 0, 1 and 2, or the direct-index path in swigToEnum
        // misses and falls back to the scan.
        swigValues = new MotionStateProxy[]{MS_Roving, MS_Static, MS_PoleTipStatic};
        // The counter is set back to 0 once all three constants exist.
        swigNext = 0;
        // With phase set to 1 above, i3 is 104, so phase1 becomes 104 and the odd check below is
        // false.
        int i3 = phase + 103;
        phase1 = i3 % 128;
        if (i3 % 2 != 0) {
            int i4 = 19 / 0;
        }
    }

    /**
     * Takes the current swigNext as this constant's ordinal and then advances it, so ordinals
     * follow construction order.
     */
    private MotionStateProxy(String swigName) {
        this.swigName = swigName;
        this.swigValue = swigNext;
        swigNext += 1;
    }

    // Decodes an encoded string through reflectively loaded routines; the result is stored in objArr[0].
    private static void decodeString(String str, int i, Object[] objArr) {
        try {
            int i3 = cycleB + 115;
            int i2 = i3 % 128;
            cycleA = i2;
            int i4 = i3 % 2;
            char[] toCharArray;
            if (str != null) {
                i2 += 87;
                cycleB = i2 % 128;
                if (i2 % 2 == 0) {
                    str.toCharArray();
                    throw null;
                }
                toCharArray = str.toCharArray();
                int i5 = cycleA + 63;
                cycleB = i5 % 128;
                int i6 = i5 % 2;
            } else {
                toCharArray = null;
            }
            // A single state object carries the seed and the current index; the same object is
            // passed as both arguments to each reflective call.
            StringDecodeState state = new StringDecodeState();
            state.seed = i;
            int length = toCharArray.length;
            // One long per input char, filled in by the first pass and narrowed to chars by the
            // second.
            long[] jArr = new long[length];
            state.index = 0;
            // Inside this loop, state.index changes only through the reflective calls, so the loop
            // ends only when one of them moves it to the input length.
            while (state.index < toCharArray.length) {
                int index = state.index;
                char c = toCharArray[index];
                long value;
                try {
                    // The reflected Method is cached under a fixed int key, so later chars and
                    // later calls find it in the map and skip loadClass and getMethod.
                    Map cache = ReflectionCache.methodCache;
                    Object method = cache.get(384477832);
                    if (method == null) {
                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                        method = ((Class) ReflectionCache.loadClass(6468
                                - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1),
                                (char) KeyEvent.normalizeMetaState(0), Color.green(0) + 65))
                                .getMethod("", int.class, Object.class, Object.class);
                        cache.put(384477832, method);
                    }
                    // The call is static, so the receiver is null; the char goes in as its int
                    // code, and the boxed Long result is unboxed.
                    value = (Long) ((Method) method).invoke(null, new Object[]{(int) c, state, state});
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
                // key is fixed by initKey, so every char in this pass is XORed with the same
                // 64-bit mask.
                jArr[index] = value ^ (key ^ 0x2bd551ec2c2ad9a1L);
                try {
                    Map cache = ReflectionCache.methodCache;
                    Object method = cache.get(775407261);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass((android.os.Process.myTid() >> 22) + 6403,
                                (char) (45469 - Gravity.getAbsoluteGravity(0, 0)),
                                63 - (byte) KeyEvent.getModifierMetaStateMask()))
                                .getMethod("", Object.class, Object.class);
                        cache.put(775407261, method);
                    }
                    ((Method) method).invoke(null, new Object[]{state, state});
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
                int i7 = cycleB + 19;
                cycleA = i7 % 128;
                int i8 = i7 % 2;
            }
            // Second pass: each long is narrowed to its low 16 bits, so a value such as 0x10041
            // becomes the char 0x41.
            char[] result = new char[length];
            // Resets the shared index so that the second pass starts again at the first char.
            state.index = 0;
            int i9 = cycleA + 75;
            cycleB = i9 % 128;
            int i10 = i9 % 2;
            while (true) {
                int index = state.index;
                if (index >= toCharArray.length) {
                    // Returns only through this exit, once the index reaches the input length.
                    objArr[0] = new String(result);
                    return;
                }
                int i11 = cycleA + 47;
                cycleB = i11 % 128;
                if (i11 % 2 == 0) {
                    result[index] = (char) (int) jArr[index];
                    try {
                        Map cache = ReflectionCache.methodCache;
                        Object method = cache.get(775407261);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(6403 - TextUtils.getOffsetBefore("", 0),
                                    (char) (45468 - ExpandableListView.getPackedPositionChild(0L)),
                                    64 - (android.os.Process.myTid() >> 22)))
                                    .getMethod("", Object.class, Object.class);
                            cache.put(775407261, method);
                        }
                        ((Method) method).invoke(null, new Object[]{state, state});
                    } catch (Throwable th2) {
                        Throwable cause2 = th2.getCause();
                        if (cause2 != null) {
                            throw cause2;
                        }
                        throw th2;
                    }
                    int i12 = 95 / 0;
                    continue;
                }
                // Copies the char, then lets the cached routine advance the shared index.
                result[index] = (char) (int) jArr[index];
                try {
                    Map cache = ReflectionCache.methodCache;
                    Object method = cache.get(775407261);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass((ViewConfiguration.getMaximumDrawingCacheSize()
                                >> 24) + 6403, (char) (45469 - ExpandableListView.getPackedPositionGroup(0L)),
                                (byte) KeyEvent.getModifierMetaStateMask() + 65))
                                .getMethod("", Object.class, Object.class);
                        cache.put(775407261, method);
                    }
                    ((Method) method).invoke(null, new Object[]{state, state});
                } catch (Throwable th2) {
                    Throwable cause2 = th2.getCause();
                    if (cause2 != null) {
                        throw cause2;
                    }
                    throw th2;
                }
            }
        } catch (Throwable thrown) {
            // rethrowUnchecked lets checked exceptions from reflection escape a method that
            // declares none, without wrapping them.
            throw rethrowUnchecked(thrown);
        }
    }

    static void initKey() {
        key = 7688325966115947171L;
    }

    /**
     * Tries the direct index when i is in range and the constant stored there has ordinal i.
     * Otherwise it scans every constant for a matching ordinal and throws IllegalArgumentException
     * if none matches. For example, 1 returns MS_Static at once, while 5 fails the range test and
     * the scan, then throws.
     */
    public static MotionStateProxy swigToEnum(int i) {
        if (i < swigValues.length && i >= 0) {
            int i2 = phase1 + 17;
            phase = i2 % 128;
            if (i2 % 2 == 0) {
                int swigValue = swigValues[i].swigValue;
                throw null;
            }
            if (swigValues[i].swigValue == i) {
                return swigValues[i];
            }
        }
        // Covers tables where position and ordinal differ, as happens with constants made by the
        // two-argument constructors.
        for (int i5 = 0; i5 < swigValues.length; i5++) {
            if (swigValues[i5].swigValue == i) {
                int i3 = phase1 + 63;
                phase = i3 % 128;
                int i4 = phase1 + 89;
                phase = i4 % 128;
                return swigValues[i5];
            }
        }
        // The error message parts are decoded only when a lookup fails.
        Object[] objArr = new Object[1];
        decodeString("", 20333 - ExpandableListView.getPackedPositionType(0L), objArr);
        String prefix = ((String) objArr[0]).intern();
        Object[] objArr1 = new Object[1];
        // For a thread priority from -20 to 19, adding 20 and shifting right by 6 gives 0, so the
        // literal is used unchanged.
        decodeString("", 64661 - (android.os.Process.getThreadPriority(0) + 20 >> 6), objArr1);
        throw new IllegalArgumentException(prefix + MotionStateProxy.class + ((String) objArr1[0]).intern() + i);
    }

    /**
     * Returns the ordinal; the counter updates here do not affect the result.
     */
    public final int swigValue() {
        int i = phase1 + 33;
        phase = i % 128;
        int i2 = i % 2;
        i = phase1 + 53;
        phase = i % 128;
        int i3 = i % 2;
        return this.swigValue;
    }

    @Override
    public final String toString() {
        int i = phase1 + 69;
        phase = i % 128;
        int i1 = i % 2;
        String str = this.swigName;
        i = phase1 + 33;
        phase = i % 128;
        int i2 = i % 2;
        return str;
    }

    /**
     * Sets an explicit ordinal and makes the next one-argument constant follow it: for example, 5
     * sets swigNext to 6.
     */
    private MotionStateProxy(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = swigValue + 1;
    }

    /**
     * Gives this constant the same ordinal as swigEnum; swigToEnum returns whichever of the two
     * comes first in swigValues.
     */
    private MotionStateProxy(String swigName, MotionStateProxy swigEnum) {
        this.swigName = swigName;
        this.swigValue = swigEnum.swigValue;
        swigNext = this.swigValue + 1;
    }

    // Throws any Throwable without having to declare it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased, so the given throwable is thrown as is; the declared return
        // type lets callers write throw rethrowUnchecked(...).
        throw (T) thrown;
    }
}
