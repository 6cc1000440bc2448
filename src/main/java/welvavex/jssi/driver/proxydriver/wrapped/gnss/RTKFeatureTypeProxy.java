/*
 * Holds three typed constants, XFill, UserIdentification and PPT_Service, with values 0, 1 and 2
 * taken from swigNext in declaration order, and their names built by decodeCharPairs.
 * decodeCharPairs reads its input two chars at a time and runs each pair through 16 rounds. Each
 * round mixes the pair with a running sum, shifts and the four char keys set by initChars, and
 * passes the mixed values to a reflected four-int helper. initChars has to run before any
 * decoding, so the static initializer calls it first. swigToEnum, swigValue and toString follow
 * the same lookup and accessor pattern as the other constant classes here.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.PairDecoderState;

public final class RTKFeatureTypeProxy {
    private static int rotatorA = 0;
    private static int rotatorB = 1;
    private static int stateB = 0;
    private static int stateA = 1;
    /**
     * The four keys are read in every round of decodeCharPairs and stay at the char default until
     * initChars runs.
     */
    private static char charKeyC;
    private static char charKeyD;
    private static char charKeyB;
    private static char charKeyA;
    public static final RTKFeatureTypeProxy RTKFeatureType_XFill;
    public static final RTKFeatureTypeProxy RTKFeatureType_UserIdentification;
    public static final RTKFeatureTypeProxy RTKFeatureType_PPP_Service;
    private static RTKFeatureTypeProxy[] swigValues;
    private static int swigNext;
    private final String swigName;
    private final int swigValue;

    static {
        // Must come before the first decodeCharPairs call, because every round reads the keys.
        initChars();
        Object[] xFillName = new Object[1];
        decodeCharPairs("", 20 - (ViewConfiguration.getJumpTapTimeout() >> 16), xFillName);
        RTKFeatureType_XFill = new RTKFeatureTypeProxy(((String) xFillName[0]).intern());
        Object[] userIdentificationName = new Object[1];
        decodeCharPairs("", 33 - TextUtils.getOffsetBefore("", 0), userIdentificationName);
        RTKFeatureType_UserIdentification = new RTKFeatureTypeProxy(((String) userIdentificationName[0]).intern());
        Object[] pppServiceName = new Object[1];
        decodeCharPairs("", TextUtils.indexOf("", '0') + 27, pppServiceName);
        RTKFeatureType_PPP_Service = new RTKFeatureTypeProxy(((String) pppServiceName[0]).intern());
        // Table order matches the assigned values 0, 1 and 2, so swigToEnum's direct index check
        // finds each constant.
        swigValues = new RTKFeatureTypeProxy[]{RTKFeatureType_XFill, RTKFeatureType_UserIdentification, RTKFeatureType_PPP_Service};
        swigNext = 0;
        // rotatorB is still 1 here, so counter is 110 and rotatorA becomes 110.
        int counter = rotatorB + 109;
        rotatorA = counter % 128;
        int parity = counter % 2;
    }

    // Decodes an encoded constant, two chars per round, into out[0].
    private static void decodeCharPairs(String encoded, int length, Object[] out) {
        try {
            // On the first call stateB is 0, so counter is 7, which is odd, and the check passes.
            int counter = stateB + 7;
            stateA = counter % 128;
            if (counter % 2 == 0) {
                throw null;
            }
            char[] source = encoded != null ? encoded.toCharArray() : null;
            PairDecoderState state = new PairDecoderState();
            // The buffer has source.length chars, but only the first length of them become the
            // result, so length must not exceed source.length or the String constructor throws.
            char[] decoded = new char[source.length];
            state.index = 0;
            char[] pair = new char[2];
            pairs: while (true) {
                int index = state.index;
                if (index >= source.length) {
                    break;
                }
                int loopCounter = stateA + 53;
                stateB = loopCounter % 128;
                int loopParity = loopCounter % 2;
                pair[0] = source[index];
                // Only this local moves on to read the second char; state.index still points at
                // the first char of the pair and is advanced by the reflected state call after the
                // pair is written. An odd source length makes this read go past the array on the
                // last pair.
                index++;
                pair[1] = source[index];
                // sum starts at 58224 and drops by 40503 each round, so it runs 58224, 17721,
                // -22782 and so on, going negative from the third round.
                int sum = 58224;
                int round = 0;
                Throwable failure;
                while (true) {
                    // After 16 rounds the finished pair is written at state.index, the reflected
                    // helper advances the state, and continue pairs starts the next pair.
                    if ((round < 16 ? 0 : 1) != 0) {
                        int position = state.index;
                        decoded[position] = pair[0];
                        decoded[position + 1] = pair[1];
                        try {
                            Object[] arguments = {state, state};
                            Map methodCache = ReflectionCache.methodCache;
                            Object method = methodCache.get(-484885272);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass(8472 - TextUtils.getTrimmedLength(""),
                                        (char) (48656 - View.MeasureSpec.makeMeasureSpec(0, 0)),
                                        TextUtils.getOffsetAfter("", 0) + 65))
                                        .getMethod("", Object.class, Object.class);
                                methodCache.put(-484885272, method);
                            }
                            ((Method) method).invoke(null, arguments);
                        } catch (Throwable e) {
                            failure = e;
                            break;
                        }
                        int pairCounter = stateA + 1;
                        stateB = pairCounter % 128;
                        int pairParity = pairCounter % 2;
                        continue pairs;
                    }
                    char second = pair[1];
                    char first = pair[0];
                    // Because + binds tighter than ^, this is (first + sum) XOR ((first << 4) +
                    // k), where k is the low 16 bits of charKeyC XOR a fixed long.
                    int firstMix = first + sum ^ (first << 4) + (char) (int) (charKeyC ^ 0x87e609499c6fcf0eL);
                    int firstShifted = first >>> 5;
                    char firstKey = charKeyD;
                    Map methodCache;
                    char charValue;
                    try {
                        Object[] arguments = new Object[4];
                        arguments[3] = (int) firstKey;
                        arguments[2] = firstShifted;
                        arguments[1] = firstMix;
                        // The helper's result replaces pair[1], and it gets the old second char,
                        // the mix, first >>> 5 and charKeyD.
                        arguments[0] = (int) second;
                        methodCache = ReflectionCache.methodCache;
                        Object method = methodCache.get(-935634262);
                        if (method == null) {
                            Class resolved = (Class) ReflectionCache.loadClass(3884
                                    - View.MeasureSpec.makeMeasureSpec(0, 0),
                                    (char) (TextUtils.getOffsetBefore("", 0) + 43135),
                                    64 - TextUtils.lastIndexOf("", '0', 0));
                            Class[] parameterTypes = new Class[4];
                            Class<Integer> intType = int.class;
                            parameterTypes[0] = intType;
                            parameterTypes[1] = intType;
                            parameterTypes[2] = intType;
                            parameterTypes[3] = intType;
                            method = resolved.getMethod("", parameterTypes);
                            methodCache.put(-935634262, method);
                        }
                        charValue = (Character) ((Method) method).invoke(null, arguments);
                    } catch (Throwable e) {
                        failure = e;
                        break;
                    }
                    pair[1] = charValue;
                    char firstChar = pair[0];
                    // This half uses the new pair[1] (charValue), not the old one, so the two
                    // updates must stay in this order.
                    int secondMix = charValue + sum ^ (charValue << 4) + (char) (int) (charKeyA ^ 0x87e609499c6fcf0eL);
                    int secondShifted = charValue >>> 5;
                    char secondKey = charKeyB;
                    char charValue1;
                    try {
                        Object[] arguments = new Object[4];
                        arguments[3] = (int) secondKey;
                        arguments[2] = secondShifted;
                        arguments[1] = secondMix;
                        arguments[0] = (int) firstChar;
                        Object method = methodCache.get(-935634262);
                        if (method == null) {
                            float complexToFloat = TypedValue.complexToFloat(0);
                            Class resolved = (Class) ReflectionCache.loadClass((complexToFloat > 0.0F ? 1
                                    : complexToFloat == 0.0F ? 0 : -1) + 3884,
                                    (char) (TextUtils.indexOf("", '0', 0, 0) + 43136),
                                    (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 65);
                            Class[] parameterTypes = new Class[4];
                            Class<Integer> intType = int.class;
                            parameterTypes[0] = intType;
                            parameterTypes[1] = intType;
                            parameterTypes[2] = intType;
                            parameterTypes[3] = intType;
                            method = resolved.getMethod("", parameterTypes);
                            methodCache.put(-935634262, method);
                        }
                        charValue1 = (Character) ((Method) method).invoke(null, arguments);
                    } catch (Throwable e) {
                        failure = e;
                        break;
                    }
                    // The first char is updated last, then sum moves down for the next round.
                    pair[0] = charValue1;
                    sum -= 40503;
                    round++;
                    int roundCounter = stateA + 123;
                    stateB = roundCounter % 128;
                    int roundParity = roundCounter % 2;
                }
                // Unwraps the InvocationTargetException from Method.invoke so the helper's own
                // exception reaches the caller.
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            }
            // Only the first length decoded chars form the string placed in out[0].
            out[0] = new String(decoded, 0, length);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Same contract as the other swigToEnum: the matching constant, or IllegalArgumentException.
     */
    public static RTKFeatureTypeProxy swigToEnum(int swigValue) {
        int counter = rotatorB + 27;
        int nextCounter = counter % 128;
        rotatorA = nextCounter;
        int parity = counter % 2;
        RTKFeatureTypeProxy[] values = swigValues;
        // The direct index path is considered only when 0 <= swigValue < values.length.
        if ((swigValue < values.length ? 79 : 42) != 42 && (swigValue >= 0 ? 0 : 1) == 0) {
            nextCounter += 103;
            rotatorB = nextCounter % 128;
            if ((nextCounter % 2 == 0 ? 85 : 95) != 85) {
                if (values[swigValue].swigValue == swigValue) {
                    return values[swigValue];
                }
            } else {
                int candidate = values[swigValue].swigValue;
                int unused = 40 / 0;
                if ((candidate == swigValue ? 4 : 90) != 90) {
                    return values[swigValue];
                }
            }
        }
        // Fallback linear scan for values that do not equal their table index; the first match
        // wins.
        int position = 0;
        while (true) {
            RTKFeatureTypeProxy[] allValues = swigValues;
            if (position >= allValues.length) {
                break;
            }
            RTKFeatureTypeProxy proxy = allValues[position];
            if (proxy.swigValue == swigValue) {
                int foundCounter = rotatorB + 37;
                rotatorA = foundCounter % 128;
                int foundParity = foundCounter % 2;
                return proxy;
            }
            position++;
        }
        // The error message joins a decoded prefix, the Class object, a decoded suffix and the
        // value, and both parts are decoded on every failing call.
        StringBuilder builder = new StringBuilder();
        Object[] prefix = new Object[1];
        decodeCharPairs("", TextUtils.indexOf("", '0', 0) + 9, prefix);
        StringBuilder message = builder.append(((String) prefix[0]).intern()).append(RTKFeatureTypeProxy.class);
        Object[] suffix = new Object[1];
        decodeCharPairs("", 12 - Gravity.getAbsoluteGravity(0, 0), suffix);
        String text = message.append(((String) suffix[0]).intern()).append(swigValue).toString();
        throw new IllegalArgumentException(text);
    }

    /**
     * Sets the four keys that decodeCharPairs reads in every round; the static initializer calls
     * this before any decoding.
     */
    static void initChars() {
        charKeyA = '\uc97e';
        charKeyB = '\u97e1';
        charKeyC = '\u4d41';
        charKeyD = '\uea3f';
    }

    /**
     * Takes the current swigNext and increments it, giving 0, 1 and 2 across the static
     * initializer.
     */
    private RTKFeatureTypeProxy(String swigName) {
        this.swigName = swigName;
        this.swigValue = swigNext++;
    }

    public final int swigValue() {
        int counter = rotatorA + 117;
        int nextCounter = counter % 128;
        rotatorB = nextCounter;
        if ((counter % 2 == 0 ? 82 : 28) != 28) {
            throw null;
        }
        int swigValue = this.swigValue;
        nextCounter += 47;
        rotatorA = nextCounter % 128;
        if ((nextCounter % 2 != 0 ? 64 : 55) != 55) {
            int unused = 56 / 0;
        }
        return swigValue;
    }

    @Override
    public final String toString() {
        int counter = rotatorA + 73;
        int nextCounter = rotatorB = counter % 128;
        int parity = counter % 2;
        String swigName = this.swigName;
        int finalCounter = nextCounter + 9;
        rotatorA = finalCounter % 128;
        int finalParity = finalCounter % 2;
        return swigName;
    }

    /**
     * An explicit value also moves swigNext to value + 1, so later auto-numbered constants follow
     * it.
     */
    private RTKFeatureTypeProxy(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = swigValue + 1;
    }

    /**
     * Aliases another constant's value; swigToEnum returns only one constant for that shared
     * value.
     */
    private RTKFeatureTypeProxy(String swigName, RTKFeatureTypeProxy proxy) {
        this.swigName = swigName;
        this.swigValue = proxy.swigValue;
        swigNext = this.swigValue + 1;
    }

    /**
     * Erasure makes the cast to T unchecked, so any Throwable escapes without a throws clause; the
     * RuntimeException return type only lets callers write throw rethrow(e).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
