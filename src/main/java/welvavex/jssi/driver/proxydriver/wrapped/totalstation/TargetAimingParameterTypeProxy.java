/*
 * Defines a two-member enumeration of aiming parameters. Each instance pairs a name with an int
 * value. The static initializer first calls initKeys, then builds each name with decodeString, and
 * then creates the instances. Their values come from the shared swigNext counter and are stored in
 * swigValues, which swigToEnum searches. decodeString needs the key characters set by initKeys, so
 * that call has to come first. Several methods also advance the shared static counters modulo 128.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.media.AudioTrack;
import android.text.AndroidCharacter;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.CipherState;

public final class TargetAimingParameterTypeProxy {
    /**
     * The two cursor steps are advanced alternately inside decodeString, each set from the other
     * plus a constant modulo 128, so both stay within 0..127.
     */
    private static int cursorStepB;
    private static int cursorStepA = 1;
    /**
     * These key characters stay zero until initKeys assigns them, and decodeString reads charA to
     * charD in every round.
     */
    private static char charA;
    private static char charB;
    private static int tempCounter = 1;
    private static char charC;
    private static char charD;
    /**
     * Built in the static initializer in construction order, so each entry's index equals its
     * swigValue; swigToEnum's direct lookup depends on that.
     */
    private static TargetAimingParameterTypeProxy[] swigValues;
    private final String swigName;
    private final int swigValue;
    public static final TargetAimingParameterTypeProxy TAPT_LostTargetFollowTime;
    public static final TargetAimingParameterTypeProxy TAPT_KnobSpeed;
    /**
     * Kept within 0..127 because every update takes a sum modulo 128.
     */
    private static int counter;
    /**
     * Holds the value the next single-argument constructor will take; the other constructors set
     * it one past the value they store.
     */
    private static int swigNext;

    /**
     * Has to run before any decodeString call, because the decoding rounds read these four
     * characters.
     */
    static void initKeys() {
        charD = 14159;
        charC = 31873;
        charB = 44033;
        charA = 15431;
    }

    public final int swigValue() {
        // Returns the stored value. The steps around it only move the counters, for example
        // counter 120 gives tempCounter (120+25)%128 = 17 and then counter (17+13)%128 = 30.
        int i = counter + 25;
        int i1 = tempCounter = i % 128;
        int parity = i % 2;
        int swigValue = this.swigValue;
        int i2 = i1 + 13;
        counter = i2 % 128;
        int parity2 = i2 % 2;
        return swigValue;
    }

    @Override
    public final String toString() {
        int i = counter + 111;
        tempCounter = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
        // Returns the name decoded in the static initializer and fixed at construction.
        return this.swigName;
    }

    /**
     * Looks a value up in two stages: first it tries swigValues[whichValue] when that entry's
     * value matches, then it scans the whole array. For example whichValue 1 returns
     * TAPT_KnobSpeed straight from index 1.
     */
    public static TargetAimingParameterTypeProxy swigToEnum(int whichValue) {
        TargetAimingParameterTypeProxy[] targetAimingParameterTypeProxyArr = swigValues;
        if (whichValue < targetAimingParameterTypeProxyArr.length) {
            int i = tempCounter + 83;
            counter = i % 128;
            if (i % 2 != 0) {
                throw null;
            }
            // A negative whichValue passes the length check but fails this check, so it falls
            // through to the scan, finds no match and reaches the exception.
            if (whichValue >= 0) {
                TargetAimingParameterTypeProxy proxy = targetAimingParameterTypeProxyArr[whichValue];
                if (proxy.swigValue == whichValue) {
                    return proxy;
                }
            }
        }
        int i2 = tempCounter + 13;
        counter = i2 % 128;
        int parity = i2 % 2;
        int i3 = 0;
        while (true) {
            TargetAimingParameterTypeProxy[] targetAimingParameterTypeProxyArr2 = swigValues;
            if (!(i3 < targetAimingParameterTypeProxyArr2.length)) {
                break;
            }
            int i4 = tempCounter + 45;
            counter = i4 % 128;
            int parity2 = i4 % 2;
            TargetAimingParameterTypeProxy proxy = targetAimingParameterTypeProxyArr2[i3];
            if (proxy.swigValue == whichValue) {
                return proxy;
            }
            i3++;
        }
        // The message is built from two decoded fragments placed around the class and the value
        // that was not found.
        StringBuilder stringBuilder = new StringBuilder();
        float minVolume = AudioTrack.getMinVolume();
        Object[] prefixOut = new Object[1];
        decodeString("", 8 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1), prefixOut);
        StringBuilder withClass = stringBuilder.append(((String) prefixOut[0]).intern()).append(TargetAimingParameterTypeProxy.class);
        Object[] separatorOut = new Object[1];
        decodeString("", 12 - ExpandableListView.getPackedPositionType(0L), separatorOut);
        String message = withClass.append(((String) separatorOut[0]).intern()).append(whichValue).toString();
        throw new IllegalArgumentException(message);
    }

    static {
        initKeys();
        int i = 25 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
        Object[] nameOut = new Object[1];
        decodeString("", i, nameOut);
        // The single-argument constructor gives this first instance swigNext 0 and the next
        // instance 1.
        TAPT_LostTargetFollowTime = new TargetAimingParameterTypeProxy(((String) nameOut[0]).intern());
        int packedPositionChild = ExpandableListView.getPackedPositionChild(0L) + 15;
        Object[] nameOut2 = new Object[1];
        decodeString("", packedPositionChild, nameOut2);
        TAPT_KnobSpeed = new TargetAimingParameterTypeProxy(((String) nameOut2[0]).intern());
        // This order must match the values handed out above so that the direct index in swigToEnum
        // finds the right entry.
        swigValues = new TargetAimingParameterTypeProxy[]{TAPT_LostTargetFollowTime, TAPT_KnobSpeed};
        // Resets the counter once both instances exist, so any later single-argument construction
        // would start numbering from 0 again.
        swigNext = 0;
        int i2 = tempCounter + 65;
        counter = i2 % 128;
        if (i2 % 2 != 0) {
            throw null;
        }
    }

    private TargetAimingParameterTypeProxy(String swigName) {
        this.swigName = swigName;
        // Takes the current counter and then advances it, so instances built in sequence get
        // consecutive values.
        this.swigValue = swigNext++;
    }

    private TargetAimingParameterTypeProxy(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        // Auto-numbering continues after an explicit value, for example value 5 leaves swigNext at
        // 6.
        swigNext = swigValue + 1;
    }

    private TargetAimingParameterTypeProxy(String swigName, TargetAimingParameterTypeProxy swigEnum) {
        this.swigName = swigName;
        // Creates an alias that shares another instance's value under a different name.
        this.swigValue = swigEnum.swigValue;
        swigNext = this.swigValue + 1;
    }

    // Decodes an obfuscated string through reflectively resolved helper methods; the result is stored in out[0].
    private static void decodeString(String encoded, int length, Object[] out) {
        try {
            Object chars;
            if (encoded != null) {
                chars = encoded.toCharArray();
                int step = cursorStepA + 27;
                cursorStepB = step % 128;
                int stepParity = step % 2;
            } else {
                chars = encoded;
            }
            // If encoded is null, input is null too, and input.length below throws
            // NullPointerException, which leaves through rethrow.
            char[] input = (char[]) chars;
            CipherState state = new CipherState();
            // The result keeps only the first length chars of output, so length must not exceed
            // the input length, or the String constructor throws.
            char[] output = new char[input.length];
            // The loop reads state.index but never assigns it, so progress to the next block
            // relies on the helper call made after each block.
            state.index = 0;
            char[] block = new char[2];
            outer:
            while (true) {
                int index = state.index;
                if (index >= input.length) {
                    break;
                }
                int step = cursorStepB + 39;
                cursorStepA = step % 128;
                int parity = step % 2;
                // The round sum starts here and drops by 40503 per round, for example 58224
                // becomes 17721 after one round; it may go negative because it is an int.
                int sum = 58224;
                int round;
                if (parity == 0) {
                    block[0] = input[index];
                    block[1] = input[index % 1];
                    round = 1;
                } else {
                    // This path takes the characters at index and index+1 and runs rounds 0 to 15.
                    block[0] = input[index];
                    index++;
                    block[1] = input[index];
                    round = 0;
                }
                Throwable failure;
                while (true) {
                    if (round < 16) {
                        int roundStep = cursorStepB + 53;
                        cursorStepA = roundStep % 128;
                        int roundParity = roundStep % 2;
                        char right = block[1];
                        char left = block[0];
                        // Because + binds tighter than ^, this is (left + sum) XOR ((left << 4) +
                        // key), where the key is charB XOR the constant, cut down to a char.
                        int mixed = left + sum ^ (left << 4) + (char) (int) (charB ^ 0x87e609499c6fcf0eL);
                        int shifted = left >>> 5;
                        char keyA = charA;
                        Map methodCache;
                        char decodedRight;
                        try {
                            Object[] args = new Object[4];
                            args[3] = (int) keyA;
                            args[2] = shifted;
                            args[1] = mixed;
                            args[0] = (int) right;
                            methodCache = ReflectionCache.methodCache;
                            // Both half-rounds use the same cache key, so a method loaded once is
                            // reused for every later half-round and every later call.
                            Object method = methodCache.get(-935634262);
                            if (method == null) {
                                int classId = 3932 - AndroidCharacter.getMirror('0');
                                char classKey = (char) ((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 43135);
                                float minVolume = AudioTrack.getMinVolume();
                                Class decoderClass = (Class) ReflectionCache.loadClass(classId, classKey,
                                        (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 65);
                                Class[] paramTypes = new Class[4];
                                Class<Integer> intType = int.class;
                                paramTypes[0] = intType;
                                paramTypes[1] = intType;
                                paramTypes[2] = intType;
                                paramTypes[3] = intType;
                                method = decoderClass.getMethod("", paramTypes);
                                methodCache.put(-935634262, method);
                            }
                            // The four ints are passed in reverse filling order, with the right
                            // half first and the key last, and the result is unboxed as a
                            // Character.
                            decodedRight = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            // Any failure, including a reflection wrapper, ends the round loop; it
                            // is unwrapped after the loop.
                            failure = e;
                            break;
                        }
                        block[1] = decodedRight;
                        char leftAgain = block[0];
                        // The second half-round mixes the new right half the same way with charD's
                        // derived key and charC, and writes into the left half.
                        int mixed2 = decodedRight + sum
                                ^ (decodedRight << 4) + (char) (int) (charD ^ 0x87e609499c6fcf0eL);
                        int shifted2 = decodedRight >>> 5;
                        char keyC = charC;
                        char decodedLeft;
                        try {
                            Object[] args = new Object[4];
                            args[3] = (int) keyC;
                            args[2] = shifted2;
                            args[1] = mixed2;
                            args[0] = (int) leftAgain;
                            Object method = methodCache.get(-935634262);
                            if (method == null) {
                                Class decoderClass = (Class) ReflectionCache.loadClass((ViewConfiguration.getKeyRepeatDelay()
                                        >> 16) + 3884, (char) (43135 - View.MeasureSpec.getMode(0)),
                                        android.os.Process.getGidForName("") + 66);
                                Class[] paramTypes = new Class[4];
                                Class<Integer> intType = int.class;
                                paramTypes[0] = intType;
                                paramTypes[1] = intType;
                                paramTypes[2] = intType;
                                paramTypes[3] = intType;
                                method = decoderClass.getMethod("", paramTypes);
                                methodCache.put(-935634262, method);
                            }
                            decodedLeft = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break;
                        }
                        block[0] = decodedLeft;
                        sum -= 40503;
                        round++;
                        continue;
                    }
                    // Writes both decoded chars at state.index and the next slot; for this to stay
                    // in bounds the input length must be even.
                    int position = state.index;
                    output[position] = block[0];
                    output[position + 1] = block[1];
                    try {
                        // The same CipherState is passed as both arguments to a cached two-Object
                        // helper before the next block begins.
                        Object[] args = {state, state};
                        Map methodCache = ReflectionCache.methodCache;
                        Object method = methodCache.get(-484885272);
                        if (method == null) {
                            int classId = 8472 - (ViewConfiguration.getFadingEdgeLength() >> 16);
                            long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                            method = ((Class) ReflectionCache.loadClass(classId,
                                    (char) ((packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1)
                                    + 48657), View.MeasureSpec.makeMeasureSpec(0, 0) + 65))
                                    .getMethod("", Object.class, Object.class);
                            methodCache.put(-484885272, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        failure = e;
                        break;
                    }
                    int nextStep = cursorStepB + 117;
                    cursorStepA = nextStep % 128;
                    int nextParity = nextStep % 2;
                    continue outer;
                }
                // An InvocationTargetException is replaced by its cause so callers see the
                // helper's own exception; a throwable with no cause is thrown as it is.
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            }
            // Only reached once state.index has reached the input length.
            out[0] = new String(output, 0, length);
        } catch (Throwable undeclared) {
            // Sends every throwable, checked ones included, out through rethrow without declaring
            // it.
            throw rethrow(undeclared);
        }
    }

    /**
     * The cast to T is erased at runtime, so the original throwable is thrown unchanged. The
     * RuntimeException return type only lets callers write throw rethrow(x) so the compiler
     * accepts it.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
