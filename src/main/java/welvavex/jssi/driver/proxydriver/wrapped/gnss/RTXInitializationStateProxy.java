/*
 * Defines a fixed set of four named instances that mirror an integer-backed enumeration, each
 * holding a name and an integer value. The static initializer builds each name by passing a seed
 * to decrypt, which runs every character through two reflectively loaded methods sharing one
 * CipherState and XORs the results with a key; the instances are then stored in swigValues in
 * value order. swigToEnum maps an integer back to an instance, first by direct index and then by a
 * linear scan, and reports unknown values with an IllegalArgumentException whose text is also
 * built by decrypt. Static counters are advanced modulo 128 by several methods, and their parity
 * chooses between branches.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.CipherState;

public final class RTXInitializationStateProxy {
    /**
     * decryptTick and decryptTock are stepped inside decrypt and each takes a value in 0..127
     * after an update.
     */
    private static int decryptTick;
    private static int decryptTock = 1;
    /**
     * Set by initCipherKey; decrypt XORs every decoded value with this key combined with a fixed
     * constant.
     */
    private static long cipherKey;
    /**
     * tickA and tickB are stepped by swigToEnum, swigValue, toString and the static initializer.
     */
    private static int tickA;
    public static final RTXInitializationStateProxy RIS_NotInitializable;
    public static final RTXInitializationStateProxy RIS_Initializable;
    public static final RTXInitializationStateProxy RIS_Initializing;
    public static final RTXInitializationStateProxy RIS_Initialized;
    /**
     * Ordered so that the element at index i has swigValue i for the four built-in constants,
     * which gives swigToEnum its direct-index fast path.
     */
    private static RTXInitializationStateProxy[] swigValues;
    /**
     * Next value used by the single-argument constructor; the two-argument constructors set it to
     * one past the value they assign.
     */
    private static int swigNext;
    private static int tickB;
    private final String swigName;
    private final int swigValue;

    static {
        tickB = 1;
        // Must run before the first decrypt call, because decrypt reads cipherKey for every
        // character.
        initCipherKey();
        long threadTime = SystemClock.currentThreadTimeMillis();
        // The nested comparison turns the thread time into -1, 0 or 1; a positive time gives a
        // seed of 24019.
        int seed = (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) + 24018;
        Object[] result = new Object[1];
        decrypt("",
                seed, result);
        // swigNext starts at its default of 0, so constructing the constants in this order gives
        // them values 0, 1, 2 and 3.
        RIS_NotInitializable = new RTXInitializationStateProxy(((String) result[0]).intern());
        int seed1 = TextUtils.indexOf("", "", 0, 0) + 21377;
        Object[] result1 = new Object[1];
        decrypt("", seed1,
                result1);
        RIS_Initializable = new RTXInitializationStateProxy(((String) result1[0]).intern());
        int seed2 = TextUtils.lastIndexOf("", '0') + 17958;
        Object[] result2 = new Object[1];
        decrypt("", seed2, result2);
        RIS_Initializing = new RTXInitializationStateProxy(((String) result2[0]).intern());
        // The touch slop shifted right by 8 is 0 for any slop below 256, which gives a seed of
        // 3037.
        int seed3 = (ViewConfiguration.getTouchSlop() >> 8) + 3037;
        Object[] result3 = new Object[1];
        decrypt("", seed3, result3);
        RIS_Initialized = new RTXInitializationStateProxy(((String) result3[0]).intern());
        swigValues = new RTXInitializationStateProxy[]{RIS_NotInitializable, RIS_Initializable, RIS_Initializing,
                RIS_Initialized};
        // Reset once all four constants have taken values 0 to 3.
        swigNext = 0;
        int tick = tickA + 63;
        tickB = tick % 128;
        int parity = tick % 2;
    }

    /**
     * Post-increment means the first instance built this way gets the current swigNext, and the
     * counter moves past it.
     */
    private RTXInitializationStateProxy(String swigName) {
        this.swigName = swigName;
        swigValue = swigNext++;
    }

    // Decodes an encrypted string with the given seed and stores it in result[0]
    private static void decrypt(String encrypted, int seed, Object[] result) {
        // The whole body sits in one try so that any throwable, including checked reflection
        // exceptions, leaves as an unchecked throw through sneakyThrow.
        try {
            int tick = decryptTock + 63;
            decryptTick = tick % 128;
            int parity = tick % 2;
            Object source;
            if ((encrypted != null ? 1 : 0) != 1) {
                source = encrypted;
            } else {
                source = encrypted.toCharArray();
                int tick1 = decryptTock + 15;
                decryptTick = tick1 % 128;
                int parity1 = tick1 % 2;
            }
            char[] chars = (char[]) source;
            // The state carries the seed as key and the loop cursor as index; nothing in this
            // method increments index, so each pass relies on the method cached under 775407261 to
            // advance it.
            CipherState state = new CipherState();
            state.key = seed;
            int length = chars.length;
            // The first pass fills one long per input character; the second pass narrows them into
            // output.
            long[] decoded = new long[length];
            state.index = 0;
            Throwable e;
            while (true) {
                int index = state.index;
                // Once the cursor reaches the input length, the first pass ends and the state
                // index is reset for the copy pass.
                if ((index < chars.length ? 42 : 52) != 42) {
                    char[] output = new char[length];
                    state.index = 0;
                    while (true) {
                        int outIndex = state.index;
                        if (outIndex >= chars.length) {
                            // Completes normally only here, when the copy pass has covered every
                            // position.
                            result[0] = new String(output);
                            return;
                        }
                        int tick1 = decryptTick + 63;
                        decryptTock = tick1 % 128;
                        if ((tick1 % 2 == 0 ? 1 : 0) != 0) {
                            output[outIndex] = (char) (int) decoded[outIndex];
                            try {
                                Object[] args = {state, state};
                                // Methods are cached by integer id and loaded lazily: the first
                                // use resolves the class through ReflectionCache.loadClass and
                                // stores the public method it finds.
                                Map methodCache = ReflectionCache.methodCache;
                                Object method = methodCache.get(775407261);
                                if (method == null) {
                                    int classId = 6403 - TextUtils.getOffsetAfter("", 0);
                                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                    method = ((Class) ReflectionCache.loadClass(classId,
                                            (char) (45470
                                            - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)),
                                            112 - AndroidCharacter.getMirror('0')))
                                            .getMethod("", Object.class, Object.class);
                                    methodCache.put(775407261, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable e1) {
                                e = e1;
                                break;
                            }
                            int trap = 87 / 0;
                            continue;
                        }
                        // The cast keeps only the low 16 bits of the decoded long.
                        output[outIndex] = (char) (int) decoded[outIndex];
                        try {
                            Object[] args = {state, state};
                            Map methodCache = ReflectionCache.methodCache;
                            Object method = methodCache.get(775407261);
                            if (method == null) {
                                // A fading edge length below 65536 shifts to 0, giving class id
                                // 6403, and a positive timeout gives 45469 and then 64; the other
                                // sites for id 775407261 reduce to the same arguments under normal
                                // device values.
                                int classId = 6403 - (ViewConfiguration.getFadingEdgeLength() >> 16);
                                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                method = ((Class) ReflectionCache.loadClass(classId,
                                        (char) ((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)
                                        + 45468), Color.alpha(0) + 64)).getMethod("", Object.class, Object.class);
                                methodCache.put(775407261, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e1) {
                            e = e1;
                            break;
                        }
                    }
                    // Reached only after a reflective call in the copy pass threw, which leads to
                    // the rethrow below.
                    break;
                }
                char c = chars[index];
                Map methodCache;
                long longValue;
                try {
                    Object[] args = new Object[3];
                    args[2] = state;
                    args[1] = state;
                    // Each character is passed as an int, together with the shared state twice.
                    args[0] = (int) c;
                    methodCache = ReflectionCache.methodCache;
                    Object method = methodCache.get(384477832);
                    if (method == null) {
                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        // With a positive timeout the id is 6467, the zero-degree conversion gives
                        // char 0, and any thread id below 2^22 gives 65.
                        method = ((Class) ReflectionCache.loadClass(6468
                                - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1),
                                (char) (convertQuartSecToDecDegrees > 0.0 ? 1
                                : convertQuartSecToDecDegrees == 0.0 ? 0 : -1), (android.os.Process.myTid() >> 22) + 65))
                                .getMethod("", int.class, Object.class, Object.class);
                        methodCache.put(384477832, method);
                    }
                    // The invoked method must return a Long, or the unboxing cast throws and is
                    // rethrown through the catch below.
                    longValue = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable e1) {
                    e = e1;
                    break;
                }
                decoded[index] = longValue ^ (cipherKey ^ 0x2bd551ec2c2ad9a1L);
                try {
                    Object[] args = {state, state};
                    Object method = methodCache.get(775407261);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(View.MeasureSpec.getMode(0) + 6403,
                                (char) (45469 - (ViewConfiguration.getTapTimeout() >> 16)),
                                ExpandableListView.getPackedPositionType(0L) + 64))
                                .getMethod("", Object.class, Object.class);
                        methodCache.put(775407261, method);
                    }
                    ((Method) method).invoke(null, args);
                    // Moves on to the next character once the state has been advanced.
                    continue;
                } catch (Throwable e1) {
                    e = e1;
                }
                break;
            }
            // Method.invoke wraps a failure of the invoked method in InvocationTargetException, so
            // the cause is unwrapped to rethrow the original throwable.
            Throwable cause = e.getCause();
            if (cause != null) {
                throw cause;
            }
            throw e;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Looks up the instance whose swigValue equals the argument. It tries swigValues[swigValue]
     * when the argument is in range and that element's value matches, and otherwise scans every
     * element, so instances whose value differs from their index are still found. If nothing
     * matches, it throws IllegalArgumentException with a message built from two decrypted
     * fragments, the class and the value.
     */
    public static RTXInitializationStateProxy swigToEnum(int swigValue) {
        int tick = tickB + 29;
        int tickValue = tick % 128;
        tickA = tickValue;
        lookup: {
            if (tick % 2 != 0) {
                int length = RTXInitializationStateProxy.swigValues.length;
                int trap = 14 / 0;
                if (swigValue >= length) {
                    break lookup;
                }
            } else if ((swigValue < RTXInitializationStateProxy.swigValues.length ? 0 : 1) == 1) {
                break lookup;
            }
            // Negative arguments skip the direct index and fall through to the scan, which finds
            // no match for them.
            if ((swigValue >= 0 ? 1 : 0) != 0) {
                RTXInitializationStateProxy proxy = RTXInitializationStateProxy.swigValues[swigValue];
                if ((proxy.swigValue == swigValue ? 50 : 26) == 50) {
                    tickValue += 27;
                    tickB = tickValue % 128;
                    if (tickValue % 2 == 0) {
                        throw null;
                    }
                    return proxy;
                }
            }
        }
        // Linear fallback that compares each element's value against the argument.
        int i = 0;
        while (true) {
            RTXInitializationStateProxy[] swigValues = RTXInitializationStateProxy.swigValues;
            if ((i < swigValues.length ? 51 : 49) == 49) {
                break;
            }
            int tick1 = tickA + 121;
            tickB = tick1 % 128;
            int parity = tick1 % 2;
            RTXInitializationStateProxy proxy = swigValues[i];
            if (proxy.swigValue == swigValue) {
                return proxy;
            }
            i++;
        }
        // Message layout: the decrypted prefix, the class object, the decrypted infix, then the
        // requested value.
        StringBuilder builder = new StringBuilder();
        int prefixSeed = (ViewConfiguration.getPressedStateDuration() >> 16) + 8419;
        Object[] prefix = new Object[1];
        decrypt("", prefixSeed, prefix);
        StringBuilder builder1 = builder.append(((String) prefix[0]).intern()).append(RTXInitializationStateProxy.class);
        int infixSeed = 15307 - TextUtils.getOffsetAfter("", 0);
        Object[] infix = new Object[1];
        decrypt("", infixSeed, infix);
        String message = builder1.append(((String) infix[0]).intern()).append(swigValue).toString();
        throw new IllegalArgumentException(message);
    }

    /**
     * Sets the key that decrypt reads; the static initializer calls it before building any name.
     */
    static void initCipherKey() {
        cipherKey = 8528155573821929558L;
    }

    /**
     * Returns the integer value fixed at construction and steps tickA and tickB on the way.
     */
    public final int swigValue() {
        int tick = tickA + 67;
        int tickValue = tickB = tick % 128;
        int parity = tick % 2;
        int swigValue = this.swigValue;
        int tick1 = tickValue + 1;
        tickA = tick1 % 128;
        if ((tick1 % 2 != 0 ? 0 : 1) != 0) {
            return swigValue;
        }
        int trap = 4 / 0;
        return swigValue;
    }

    @Override
    public final String toString() {
        // Returns the name decrypted for this instance at construction.
        int tick = tickB + 59;
        tickA = tick % 128;
        String swigName;
        if ((tick % 2 != 0 ? 0 : 1) != 0) {
            swigName = this.swigName;
        } else {
            swigName = this.swigName;
            int trap = 36 / 0;
        }
        return swigName;
    }

    /**
     * Takes an explicit value and moves swigNext past it, so later single-argument instances
     * continue numbering after this one.
     */
    private RTXInitializationStateProxy(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = swigValue + 1;
    }

    /**
     * Copies the value of an existing instance, so two instances can share one value; swigToEnum
     * then returns whichever matches first.
     */
    private RTXInitializationStateProxy(String swigName, RTXInitializationStateProxy swigEnum) {
        this.swigName = swigName;
        this.swigValue = swigEnum.swigValue;
        swigNext = this.swigValue + 1;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable propagates without wrapping; the
        // RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
