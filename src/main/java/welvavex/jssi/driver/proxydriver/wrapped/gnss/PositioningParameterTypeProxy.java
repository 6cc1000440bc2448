/*
 * Holds two typed constants, each pairing a name string with an int value handed out in
 * declaration order from the shared counter swigNext, so PPT_MotionState gets 0 and
 * PPT_PositionRate gets 1. The static initializer sets seedKey, builds each name with decodeChars
 * (which writes its result into a one-slot array), interns it and passes it to the one-argument
 * constructor. swigToEnum maps an int back to a constant through the swigValues table, and
 * toString and swigValue read the stored fields. Most methods also advance the static counters
 * rotatorA/B or stateA/B.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.DecoderState;

public final class PositioningParameterTypeProxy {
    /**
     * Each update of these counters ends in % 128 and only adds positive steps to non-negative
     * values, so they stay in 0..127.
     */
    private static int rotatorA = 0;
    private static int rotatorB = 1;
    private static int stateB = 0;
    private static int stateA = 1;

    /**
     * Read by decodeChars as the second int argument for every character, so it has to be set
     * before the first decodeChars call.
     */
    private static int seedKey = 0;
    public static final PositioningParameterTypeProxy PPT_MotionState;
    public static final PositioningParameterTypeProxy PPT_PositionRate;
    /**
     * Indexed so that the constant at slot i normally has swigValue i, which lets swigToEnum try a
     * direct lookup first.
     */
    private static PositioningParameterTypeProxy[] swigValues;
    /**
     * Next value the one-argument constructor assigns; the two-argument constructors move it past
     * an explicit value.
     */
    private static int swigNext;
    private final String swigName;
    private final int swigValue;

    static {
        // Runs first so decodeChars reads the real seed instead of the default 0.
        initSeed();
        Object[] motionStateName = new Object[1];
        // decodeChars returns nothing and puts the decoded text in motionStateName[0], which is
        // then interned.
        decodeChars(15 - ExpandableListView.getPackedPositionType(0L), "", (ViewConfiguration.getScrollBarSize() >> 8) + 1, false, (ViewConfiguration.getJumpTapTimeout() >> 16) + 227, motionStateName);
        PPT_MotionState = new PositioningParameterTypeProxy(((String) motionStateName[0]).intern());
        float scrollFriction = ViewConfiguration.getScrollFriction();
        // The sign of the scroll friction is added to 15, giving a length of 16 for positive
        // friction, 15 for zero and 14 for negative.
        int positionRateLength = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 15;
        float scrollFriction1 = ViewConfiguration.getScrollFriction();
        // Same sign test on a base of 11, so the rotation is 12, 11 or 10.
        int positionRateShift = (scrollFriction1 > 0.0F ? 1 : scrollFriction1 == 0.0F ? 0 : -1) + 11;
        Object[] positionRateName = new Object[1];
        decodeChars(positionRateLength, "", positionRateShift, false, View.combineMeasuredStates(0, 0) + 228, positionRateName);
        PPT_PositionRate = new PositioningParameterTypeProxy(((String) positionRateName[0]).intern());
        // Order matches the values 0 and 1 that the constructor assigned above, so swigToEnum's
        // direct index check succeeds for both.
        swigValues = new PositioningParameterTypeProxy[]{PPT_MotionState, PPT_PositionRate};
        swigNext = 0;
        // rotatorB still holds its initial 1 here, so counter is 108, rotatorA becomes 108 and the
        // parity test sees an even number and falls through.
        int counter = rotatorB + 107;
        rotatorA = counter % 128;
        if ((counter % 2 != 0 ? 31 : 56) != 56) {
            throw null;
        }
    }

    // Decodes an encoded constant into out[0].
    private static void decodeChars(int length, String encoded, int rotation, boolean reverse, int offset, Object[] out) {
        // Every Throwable, including checked exceptions from reflection, is rethrown through
        // rethrow so the method needs no throws clause.
        try {
            // source must hold at least length characters, because the loop reads source[index]
            // for each index below length.
            char[] source = encoded != null ? encoded.toCharArray() : null;
            // The state object carries index, current and shift, and it is passed to the reflected
            // helper; nothing else in the loop changes state.index, so that helper call is what
            // moves the loop forward.
            DecoderState state = new DecoderState();
            char[] decoded = new char[length];
            state.index = 0;
            Throwable failure;
            decode: while (true) {
                int index = state.index;
                if (index < length) {
                    int counter = stateB + 47;
                    stateA = counter % 128;
                    int parity = counter % 2;
                    // Each output char starts as offset plus the source char, and state.current
                    // keeps the raw source char; the stored value is replaced at the next store by
                    // the reflected result.
                    char shifted = decoded[index] = (char) (offset + (state.current = source[index]));
                    int seed = seedKey;
                    Map methodCache;
                    char charValue;
                    try {
                        Object[] arguments = new Object[2];
                        arguments[1] = seed;
                        arguments[0] = (int) shifted;
                        methodCache = ReflectionCache.methodCache;
                        // The Method is looked up in the shared cache by a fixed int key and
                        // resolved through ReflectionCache.loadClass and getMethod only on a miss.
                        // Later calls reuse it and invoke it as a static method on two ints.
                        Object method = methodCache.get(-365151711);
                        if (method == null) {
                            Class resolved = (Class) ReflectionCache.loadClass(View.MeasureSpec.getMode(0) + 3626,
                                    (char) (3094 - (ViewConfiguration.getFadingEdgeLength() >> 16)),
                                    TextUtils.lastIndexOf("", '0') + 65);
                            Class[] parameterTypes = new Class[2];
                            parameterTypes[1] = parameterTypes[0] = int.class;
                            method = resolved.getMethod("", parameterTypes);
                            methodCache.put(-365151711, method);
                        }
                        charValue = (Character) ((Method) method).invoke(null, arguments);
                    } catch (Throwable e) {
                        // break exits the decode loop with failure set, which lands in the
                        // unwrap-and-throw code after the loop.
                        failure = e;
                        break;
                    }
                    decoded[index] = charValue;
                    try {
                        Object[] arguments = {state, state};
                        Object method = methodCache.get(1110071387);
                        if (method == null) {
                            int classId = (ViewConfiguration.getEdgeSlop() >> 16) + 4985;
                            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            method = ((Class) ReflectionCache.loadClass(classId,
                                    (char) ((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)
                                    - 1), 63 - Drawable.resolveOpacity(0, 0)))
                                    .getMethod("", Object.class, Object.class);
                            methodCache.put(1110071387, method);
                        }
                        ((Method) method).invoke(null, arguments);
                    } catch (Throwable e) {
                        failure = e;
                        break;
                    }
                    int nextCounter = stateA + 103;
                    stateB = nextCounter % 128;
                    int nextParity = nextCounter % 2;
                    continue;
                }
                // For a positive rotation the chars are rotated left by shift. For example length
                // 5, shift 2: "abcde" becomes "cdeab", with the first two chars moved to the end.
                // A shift larger than length makes arraycopy throw, and zero or negative skips the
                // step.
                if ((rotation > 0 ? 68 : 38) == 68) {
                    state.shift = rotation;
                    char[] copy = new char[length];
                    System.arraycopy(decoded, 0, copy, 0, length);
                    int shift = state.shift;
                    System.arraycopy(copy, 0, decoded, length - shift, shift);
                    int shift1 = state.shift;
                    System.arraycopy(copy, shift1, decoded, 0, length - shift1);
                }
                // Reversal fills a new array from the far end, again relying on the reflected
                // state call to advance state.index after each char.
                if (reverse) {
                    char[] reversed = new char[length];
                    state.index = 0;
                    while (true) {
                        int position = state.index;
                        if ((position < length ? 0 : 1) != 0) {
                            decoded = reversed;
                            break;
                        }
                        reversed[position] = decoded[length - position - 1];
                        try {
                            Object[] arguments = {state, state};
                            Map methodCache = ReflectionCache.methodCache;
                            Object method = methodCache.get(1110071387);
                            if (method == null) {
                                long elapsedRealtime = SystemClock.elapsedRealtime();
                                method = ((Class) ReflectionCache.loadClass((elapsedRealtime < 0L ? -1
                                        : elapsedRealtime == 0L ? 0 : 1) + 4984,
                                        (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                                        62 - TextUtils.lastIndexOf("", '0', 0, 0)))
                                        .getMethod("", Object.class, Object.class);
                                methodCache.put(1110071387, method);
                            }
                            ((Method) method).invoke(null, arguments);
                        } catch (Throwable e) {
                            failure = e;
                            // Labeled break leaves both loops, so a failure inside reversal also
                            // reaches the unwrap code.
                            break decode;
                        }
                    }
                }
                out[0] = new String(decoded);
                return;
            }
            // Method.invoke wraps a helper's exception in InvocationTargetException, so the cause
            // is thrown when present and callers see the helper's own exception.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    static void initSeed() {
        seedKey = 1519538109;
    }

    /**
     * Post-increment gives this constant the current swigNext and leaves the counter one higher
     * for the next.
     */
    private PositioningParameterTypeProxy(String swigName) {
        this.swigName = swigName;
        this.swigValue = swigNext++;
    }

    /**
     * Returns the constant whose swigValue equals the argument, and throws
     * IllegalArgumentException if none does.
     */
    public static PositioningParameterTypeProxy swigToEnum(int swigValue) {
        int counter = rotatorA;
        int nextCounter = counter + 37;
        rotatorB = nextCounter % 128;
        if ((nextCounter % 2 == 0 ? 0 : 1) != 1) {
            int length = swigValues.length;
            throw null;
        }
        PositioningParameterTypeProxy[] values = swigValues;
        // Fast path for values in 0..length-1. The swigValue recheck guards against a table whose
        // order differs from the assigned values.
        if (swigValue < values.length && swigValue >= 0) {
            counter += 119;
            rotatorB = counter % 128;
            int parity = counter % 2;
            PositioningParameterTypeProxy proxy = values[swigValue];
            if (proxy.swigValue == swigValue) {
                return proxy;
            }
        }
        // Linear scan for constants whose values were set out of index order by the two-argument
        // constructors; the first match in table order wins.
        int position = 0;
        while (true) {
            PositioningParameterTypeProxy[] allValues = swigValues;
            if (position >= allValues.length) {
                break;
            }
            PositioningParameterTypeProxy proxy = allValues[position];
            if ((proxy.swigValue == swigValue ? 0 : 1) != 1) {
                int foundCounter = rotatorA + 117;
                rotatorB = foundCounter % 128;
                int foundParity = foundCounter % 2;
                return proxy;
            }
            position++;
        }
        // Message is a decoded prefix, the Class object's text, a decoded suffix and the requested
        // value, so each failing lookup decodes both strings again.
        StringBuilder builder = new StringBuilder();
        Object[] prefix = new Object[1];
        decodeChars(8 - KeyEvent.normalizeMetaState(0), "", View.MeasureSpec.makeMeasureSpec(0, 0) + 4, false, 215 - (ViewConfiguration.getMaximumFlingVelocity() >> 16), prefix);
        StringBuilder message = builder.append(((String) prefix[0]).intern()).append(PositioningParameterTypeProxy.class);
        Object[] suffix = new Object[1];
        decodeChars(View.combineMeasuredStates(0, 0) + 12, "", View.MeasureSpec.getMode(0) + 1, true, 219 - KeyEvent.keyCodeFromString(""), suffix);
        String text = message.append(((String) suffix[0]).intern()).append(swigValue).toString();
        throw new IllegalArgumentException(text);
    }

    /**
     * Returns the stored int; the counter updates around it leave the result unchanged.
     */
    public final int swigValue() {
        int counter = rotatorA + 109;
        int nextCounter = rotatorB = counter % 128;
        int parity = counter % 2;
        int swigValue = this.swigValue;
        int finalCounter = nextCounter + 51;
        rotatorA = finalCounter % 128;
        int finalParity = finalCounter % 2;
        return swigValue;
    }

    @Override
    public final String toString() {
        int counter = rotatorA + 79;
        int nextCounter = rotatorB = counter % 128;
        int parity = counter % 2;
        String swigName = this.swigName;
        int finalCounter = nextCounter + 17;
        rotatorA = finalCounter % 128;
        int finalParity = finalCounter % 2;
        return swigName;
    }

    /**
     * Sets an explicit value and moves swigNext just past it, so after value 5 the next
     * auto-numbered constant gets 6.
     */
    private PositioningParameterTypeProxy(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = swigValue + 1;
    }

    /**
     * Copies another constant's value, making an alias; swigToEnum then returns only one of the
     * two for that value.
     */
    private PositioningParameterTypeProxy(String swigName, PositioningParameterTypeProxy proxy) {
        this.swigName = swigName;
        this.swigValue = proxy.swigValue;
        swigNext = this.swigValue + 1;
    }

    /**
     * The unchecked cast to T is erased at run time, so any Throwable passes through undeclared.
     * The RuntimeException return type lets callers write throw rethrow(e) so the compiler sees
     * that path end; the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
