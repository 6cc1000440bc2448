/*
 * Defines five button constants, each holding a name and an int value, and converts between those
 * ints and the Java objects. The static initializer builds each constant's name with decodeString
 * and creates the constants in order, so the swigNext counter gives BT_Twist 0 up to BT_Side 4. It
 * then stores them in swigValues in that same order. swigToEnum maps an int back to a constant;
 * swigValue and toString read the fields back. Most methods also update the shared static counters
 * opSeed, opCounter, opTemp and opIndex as a side effect.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.PointF;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.DecoderState;

public final class ButtonTypeProxy {
    /**
     * Shared counters rewritten by arithmetic modulo 128 in nearly every method; they carry no
     * button data.
     */
    private static int opSeed;
    private static int opCounter = 1;
    private static int opTemp = 1;
    /**
     * Character table that decodeString slices from; it must be installed by initKeyChars before
     * any decodeString call.
     */
    private static char[] keyChars = null;
    public static final ButtonTypeProxy BT_Twist;
    public static final ButtonTypeProxy BT_Up;
    public static final ButtonTypeProxy BT_Down;
    public static final ButtonTypeProxy BT_Enter;
    public static final ButtonTypeProxy BT_Side;
    /**
     * Ordered so that, for constants built by the one-argument constructor, the array index equals
     * the constant's swigValue, which is what the fast path in swigToEnum relies on.
     */
    private static ButtonTypeProxy[] swigValues;
    /**
     * Next value handed out by the one-argument constructor; the other two constructors move it
     * past the value they store.
     */
    private static int swigNext;
    private static int opIndex;
    private final String swigName;
    private final int swigValue;

    static {
        // Runs first because every decodeString call below reads keyChars.
        initKeyChars();
        int[] twistParams = {};
        Object[] twistName = new Object[1];
        decodeString("", false, twistParams, twistName);
        BT_Twist = new ButtonTypeProxy(((String) twistName[0]).intern());
        int[] upParams = {};
        Object[] upName = new Object[1];
        decodeString("", false, upParams, upName);
        BT_Up = new ButtonTypeProxy(((String) upName[0]).intern());
        int[] downParams = {};
        Object[] downName = new Object[1];
        decodeString("", true, downParams, downName);
        BT_Down = new ButtonTypeProxy(((String) downName[0]).intern());
        int[] enterParams = {};
        Object[] enterName = new Object[1];
        decodeString("", true, enterParams, enterName);
        BT_Enter = new ButtonTypeProxy(((String) enterName[0]).intern());
        int[] sideParams = {};
        Object[] sideName = new Object[1];
        decodeString("", false, sideParams, sideName);
        BT_Side = new ButtonTypeProxy(((String) sideName[0]).intern());
        // Same order as creation, so swigValues[i].swigValue == i for all five entries.
        swigValues = new ButtonTypeProxy[]{BT_Twist, BT_Up, BT_Down, BT_Enter, BT_Side};
        // Reset after construction, so later sequential numbering would start again from 0.
        swigNext = 0;
        opIndex = (opTemp + 119) % 128;
    }

    /**
     * The local array shadows the field, so the assignment has to name the class explicitly.
     */
    static void initKeyChars() {
        char[] keyChars = new char[0];
        ButtonTypeProxy.keyChars = keyChars;
    }

    // Decodes an obfuscated string into out[0] using reflectively loaded character transforms.
    private static void decodeString(String input, boolean arrangeParams, int[] paramLengths, Object[] out) {
        try {
            Object maskSource = input;
            // A non-null input supplies one mask byte per output position; a null input leaves the
            // mask null, and the mask stage below is skipped.
            if (input != null) {
                int step = opCounter + 29;
                opSeed = step % 128;
                if (step % 2 == 0) {
                    maskSource = input.getBytes("");
                } else {
                    maskSource = input.getBytes("");
                    int unused = 53 / 0;
                }
            }
            byte[] maskBytes = (byte[]) maskSource;
            DecoderState state = new DecoderState();
            // paramLengths layout: [0] start offset into the table, [1] output length, [2] amount
            // subtracted from each char, [3] left-rotation count.
            int offset = paramLengths[0];
            int length = paramLengths[1];
            int scramble = paramLengths[2];
            int selector = paramLengths[3];
            char[] base = ButtonTypeProxy.keyChars;
            Throwable failure;
            // Success returns from inside this block; the code after it runs only when a
            // reflective call has failed and set failure.
            decode: {
                // Each table char is first passed through a single-int method found by reflection;
                // the Method is cached in methodCache under a fixed key, so the lookup happens
                // only once.
                if (base != null) {
                    int baseLength = base.length;
                    char[] looked = new char[baseLength];
                    for (int i = 0; i < baseLength; i++) {
                        char b = base[i];
                        char mapped;
                        try {
                            Object[] ref = {(int) b};
                            Map methodCache = ReflectionCache.methodCache;
                            Object method = methodCache.get(-1162266483);
                            if (method == null) {
                                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                method = ((Class) ReflectionCache.loadClass((elapsedCpuTime < 0L ? -1
                                        : elapsedCpuTime == 0L ? 0 : 1) + 2912,
                                        (char) (TextUtils.indexOf("", "", 0) + 45446),
                                        64 - (ViewConfiguration.getScrollDefaultDelay() >> 16)))
                                        .getMethod("", int.class);
                                methodCache.put(-1162266483, method);
                            }
                            mapped = (Character) ((Method) method).invoke(null, ref);
                        } catch (Throwable e) {
                            failure = e;
                            break decode;
                        }
                        looked[i] = mapped;
                    }
                    base = looked;
                }
                // Copies the slice [offset, offset + length) of the table, so offset + length must
                // not exceed the table size.
                char[] working = new char[length];
                System.arraycopy(base, offset, working, 0, length);
                // Chained stage: the mask byte at each position (1 or anything else) picks one of
                // two two-argument methods, and each call also receives the previous output char,
                // which starts at 0.
                if (maskBytes != null) {
                    opCounter = (opSeed + 109) % 128;
                    char[] dest = new char[length];
                    state.index = 0;
                    char prev = 0;
                    while (state.index < length) {
                        int position = state.index;
                        char ch = working[position];
                        char mapped;
                        if (maskBytes[position] == 1) {
                            try {
                                Object[] args = {(int) ch, (int) prev};
                                Map methodCache = ReflectionCache.methodCache;
                                Object method = methodCache.get(944061237);
                                if (method == null) {
                                    int classIndex = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 4661;
                                    long uptimeMillis = SystemClock.uptimeMillis();
                                    float pointLength = PointF.length(0.0F, 0.0F);
                                    Class target = (Class) ReflectionCache.loadClass(classIndex,
                                            (char) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) - 1),
                                            (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 65);
                                    method = target.getMethod("", int.class, int.class);
                                    methodCache.put(944061237, method);
                                }
                                mapped = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break decode;
                            }
                        } else {
                            try {
                                Object[] args = {(int) ch, (int) prev};
                                Map methodCache = ReflectionCache.methodCache;
                                Object method = methodCache.get(-1639993195);
                                if (method == null) {
                                    Class target = (Class) ReflectionCache.loadClass(7890
                                            - Gravity.getAbsoluteGravity(0, 0), (char) View.MeasureSpec.getMode(0),
                                            (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 65);
                                    method = target.getMethod("", int.class, int.class);
                                    methodCache.put(-1639993195, method);
                                }
                                mapped = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break decode;
                            }
                        }
                        dest[position] = mapped;
                        prev = dest[state.index];
                        // Nothing else in this loop body changes state.index, so the loop moves
                        // forward only through this call that receives state.
                        try {
                            Object[] refs = {state, state};
                            Map methodCache = ReflectionCache.methodCache;
                            Object method = methodCache.get(700061167);
                            if (method == null) {
                                int classIndex = KeyEvent.keyCodeFromString("") + 7825;
                                char classKey = (char) (ViewConfiguration.getDoubleTapTimeout() >> 16);
                                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                method = ((Class) ReflectionCache.loadClass(classIndex, classKey,
                                        (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 64))
                                        .getMethod("", Object.class, Object.class);
                                methodCache.put(700061167, method);
                            }
                            ((Method) method).invoke(null, refs);
                        } catch (Throwable e) {
                            failure = e;
                            break decode;
                        }
                    }
                    working = dest;
                }
                // Left-rotates by selector. For example, "abcde" with selector 2 gives split 3;
                // "ab" goes to positions 3–4 and "cde" to 0–2, giving "cdeab".
                if (selector > 0) {
                    char[] swapBuf = new char[length];
                    System.arraycopy(working, 0, swapBuf, 0, length);
                    int split = length - selector;
                    System.arraycopy(swapBuf, 0, working, split, selector);
                    System.arraycopy(swapBuf, selector, working, 0, split);
                }
                // Reverses the chars, turning "cdeab" into "baedc"; both branches set up the same
                // buffer.
                if (arrangeParams) {
                    opCounter = (opSeed + 111) % 128;
                    char[] reversed;
                    if ((opCounter % 2) == 0) {
                        reversed = new char[length];
                        state.index = 0;
                    } else {
                        reversed = new char[length];
                        state.index = 0;
                    }
                    while (state.index < length) {
                        reversed[state.index] = working[length - state.index - 1];
                        state.index++;
                    }
                    working = reversed;
                }
                // Subtracts paramLengths[2] from every char, for example 'e' (101) minus 3 gives
                // 'b' (98); results below 0 wrap through the char cast.
                if (scramble > 0) {
                    state.index = 0;
                    opCounter = (opSeed + 31) % 128;
                    while (state.index < length) {
                        int updated = state.index;
                        working[updated] = (char) (working[updated] - paramLengths[2]);
                        state.index++;
                    }
                }
                out[0] = new String(working);
                return;
            }
            // Reflective invocation wraps the target's exception, so the cause is rethrown when
            // there is one, and the caller sees the original error.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            // Rethrows any Throwable, checked or not, without declaring it.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the int that native calls use for this constant, and also advances opIndex.
     */
    public final int swigValue() {
        opIndex = (opTemp + 15) % 128;
        int value;
        if ((opIndex % 2) == 0) {
            value = swigValue;
        } else {
            value = swigValue;
            int unused = 64 / 0;
        }
        return value;
    }

    /**
     * Tries a direct index into swigValues first. If the index is out of range or the stored value
     * does not match, it falls back to a linear scan. For example, 3 returns BT_Enter, while -1 or
     * 5 finds nothing and throws IllegalArgumentException.
     */
    public static ButtonTypeProxy swigToEnum(int swigValue) {
        int start = opIndex;
        int step = start + 105;
        opTemp = step % 128;
        lookup: {
            if (step % 2 == 0) {
                int length = swigValues.length;
                int unused = 66 / 0;
                if (swigValue >= length) {
                    break lookup;
                }
            } else if (swigValue >= swigValues.length) {
                break lookup;
            }
            start += 81;
            int next = start % 128;
            opTemp = next;
            if (swigValue >= 0) {
                next += 73;
                int after = next % 128;
                opIndex = after;
                ButtonTypeProxy candidate = swigValues[swigValue];
                if (candidate.swigValue == swigValue) {
                    after += 71;
                    opTemp = after % 128;
                    if (after % 2 == 0) {
                        throw null;
                    }
                    return candidate;
                }
            }
        }
        for (int i = 0; i < swigValues.length; i++)
            if (swigValues[i].swigValue == swigValue)
                return swigValues[i];
        // The exception message is the decoded prefix, this class, the decoded suffix and the
        // rejected value.
        int[] prefixParams = {};
        Object[] prefix = new Object[1];
        decodeString("", false, prefixParams, prefix);
        String prefixText = ((String) prefix[0]).intern();
        int[] suffixParams = {};
        Object[] suffix = new Object[1];
        decodeString("", false, suffixParams, suffix);
        throw new IllegalArgumentException(prefixText + ButtonTypeProxy.class + ((String) suffix[0]).intern() + swigValue);
    }

    @Override
    public final String toString() {
        // Returns the decoded name; the counter updates around it do not affect the result.
        opTemp = (opIndex + 107) % 128;
        String res = swigName;
        opIndex = (opTemp + 121) % 128;
        return res;
    }

    /**
     * Takes the next sequential value and advances swigNext.
     */
    private ButtonTypeProxy(String swigName) {
        this.swigName = swigName;
        this.swigValue = swigNext++;
    }

    /**
     * Uses an explicit value and sets swigNext just past it, so later sequential constants
     * continue from there.
     */
    private ButtonTypeProxy(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = swigValue + 1;
    }

    /**
     * Copies another constant's value, so two constants can share one int; swigToEnum then returns
     * whichever one it finds first.
     */
    private ButtonTypeProxy(String swigName, ButtonTypeProxy swigEnum) {
        this.swigName = swigName;
        this.swigValue = swigEnum.swigValue;
        swigNext = this.swigValue + 1;
    }

    /**
     * The cast to the erased type parameter is unchecked, so checked exceptions pass through; the
     * RuntimeException return type lets callers write "throw sneakyThrow(...)".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
