/*
 * Defines five instances of an enumeration-style class, each holding a name string and an int
 * value. The static initializer runs initData first to fill the key fields and byte table. It then
 * calls decrypt once per constant to rebuild that constant's name, and creates the constants in
 * declaration order, so the shared swigNext counter gives them values 0 through 4. swigToEnum maps
 * an int back to an instance by direct index, then by linear search, and throws an
 * IllegalArgumentException built from two more decoded strings when nothing matches. decrypt calls
 * helper methods found by reflection and cached in ReflectionCache.methodCache.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.DecodeState;

public final class RTXDataStreamProxy {
    private static int guardA;
    private static int guardB = 1;
    /**
     * Byte table filled by initData and read by decrypt, both in its original form and as per-byte
     * copies.
     */
    private static byte[] encryptedBytes;
    /**
     * Key value set by initData; decrypt passes it to the helper u as the length key and adds it,
     * mixed with a fixed constant, into the computed length.
     */
    private static int seedA;
    private static short[] shortData;
    private static int arrayCounter = 1;
    /**
     * Key value set by initData; decrypt passes it to u as the index key and adds it, mixed with
     * the same constant, to the starting read position.
     */
    private static int keyMask;
    /**
     * Key value set by initData and handed to the helper x as its third argument.
     */
    private static int offsetBase;
    /**
     * The five constants are built in the static initializer in this order, which fixes their int
     * values.
     */
    public static final RTXDataStreamProxy RTXDataStream_RTXAUTO;
    public static final RTXDataStreamProxy RTXDataStream_RTXIP;
    public static final RTXDataStreamProxy RTXDataStream_RTXEU;
    public static final RTXDataStreamProxy RTXDataStream_RTXNA;
    public static final RTXDataStreamProxy RTXDataStream_RTXAL;
    /**
     * Holds the constants in value order, so swigValues[i].swigValue equals i; the direct-index
     * fast path in swigToEnum depends on this.
     */
    private static RTXDataStreamProxy[] swigValues;
    /**
     * Next value the one-argument constructor will assign; it starts at the int default of 0 when
     * the first constant is built.
     */
    private static int swigNext;
    private static int counterB;

    /**
     * Name returned by toString, stored after being interned.
     */
    private final String swigName;
    private final int swigValue;

    static {
        // Must run before any decrypt call, because decrypt reads encryptedBytes, keyMask, seedA
        // and offsetBase, which would otherwise still hold their default values.
        initData();
        // One-slot out parameter; decrypt stores the decoded String in slot 0.
        Object[] autoName = new Object[1];
        // The arguments, in order, are addend, start index, xor key, char key and encoded length,
        // each formed from a fixed constant combined with a framework call.
        decrypt((short) TextUtils.getTrimmedLength(""), 1243163785 + (ViewConfiguration.getScrollBarSize() >> 8),
                (byte) (125 - Drawable.resolveOpacity(0, 0)), -53349629 - TextUtils.lastIndexOf("", '0', 0, 0),
                TextUtils.lastIndexOf("", '0', 0) - 49, autoName);

        // Each call to this constructor takes the current swigNext and increments it, so this
        // first constant receives value 0.
        RTXDataStream_RTXAUTO = new RTXDataStreamProxy(((String) autoName[0]).intern());
        float pointLength = PointF.length(0.0F, 0.0F);
        Object[] ipName = new Object[1];
        // The sign of pointLength, mapped to 1, 0 or -1, becomes the addend for this string.
        decrypt(
                (short) (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1),
                (ViewConfiguration.getJumpTapTimeout() >> 16) + 1243163806,
                (byte) (-92 - ExpandableListView.getPackedPositionGroup(0L)),
                TextUtils.lastIndexOf("", '0', 0, 0) - 53349627,
                -50 - (KeyEvent.getMaxKeyCode() >> 16), ipName);

        RTXDataStream_RTXIP = new RTXDataStreamProxy(((String) ipName[0]).intern());
        float complexValue = TypedValue.complexToFloat(0);
        Object[] euName = new Object[1];
        decrypt(
                (short) (48 - AndroidCharacter.getMirror('0')),
                1243163824 - TextUtils.indexOf("", '0', 0, 0),
                (byte) ((ViewConfiguration.getPressedStateDuration() >> 16) + 88),
                -53349628 - (complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1),
                (ViewConfiguration.getWindowTouchSlop() >> 8) - 50, euName);

        RTXDataStream_RTXEU = new RTXDataStreamProxy(((String) euName[0]).intern());
        long elapsedRealtime = SystemClock.elapsedRealtime();
        Object[] naName = new Object[1];
        decrypt(
                (short) (TextUtils.lastIndexOf("", '0') + 1),
                1243163844 - Color.red(0),
                (byte) (-27 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)),
                -53349629 - TextUtils.lastIndexOf("", '0', 0),
                -50 - Color.blue(0), naName);

        RTXDataStream_RTXNA = new RTXDataStreamProxy(((String) naName[0]).intern());
        float scrollFriction = ViewConfiguration.getScrollFriction();
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        float scrollFrictionAgain = ViewConfiguration.getScrollFriction();
        Object[] alName = new Object[1];
        decrypt(
                (short) (-1 - ImageFormat.getBitsPerPixel(0)),
                1243163864 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                (byte) (-64 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)),
                -53349627 - (scrollFrictionAgain > 0.0F ? 1 : scrollFrictionAgain == 0.0F ? 0 : -1),
                -50 - (ViewConfiguration.getScrollBarSize() >> 8), alName);

        RTXDataStream_RTXAL = new RTXDataStreamProxy(((String) alName[0]).intern());
        // The array order matches the creation order, which keeps each element's index equal to
        // its value.
        swigValues = new RTXDataStreamProxy[]{RTXDataStream_RTXAUTO, RTXDataStream_RTXIP, RTXDataStream_RTXEU,
                RTXDataStream_RTXNA, RTXDataStream_RTXAL};
        swigNext = 0;
        // Moves the rolling counter counterB forward from arrayCounter, keeping it within 0 to 127
        // while arrayCounter stays non-negative.
        int guard = arrayCounter + 31;
        counterB = guard % 128;
        if ((guard % 2 != 0 ? 50 : 32) == 50) {
            int trap = 58 / 0;
        }
    }

    /**
     * Values depend on call order. The first call gets 0, the next gets 1, and so on.
     */
    private RTXDataStreamProxy(String swigName) {
        this.swigName = swigName;
        swigValue = swigNext++;
    }

    // Decodes one string from the static tables and stores it in out[0].
    private static void decrypt(short addend, int startIndex, byte xorKey, int charKey, int encodedLength,
            Object[] out) {
        // Any Throwable raised inside, checked or not, reaches the final catch and leaves through
        // rethrow, so the method needs no throws clause.
        try {
            DecodeState state = new DecodeState();
            StringBuilder builder = new StringBuilder();
            int lengthKey = seedA;
            Throwable failure;
            // A failure inside this block stores the exception in failure and breaks out of the
            // block. The code then jumps past the normal return to unwrap the exception.
            decode:
            {
                int length;
                int lengthFlag;
                try {
                    Object[] args = new Object[2];
                    args[1] = lengthKey;
                    args[0] = encodedLength;
                    Map methods = ReflectionCache.methodCache;
                    // Reflected methods are cached in ReflectionCache.methodCache under a fixed int
                    // key, so loadClass and getMethod run once per key. The lookup further down
                    // uses this same key for the same method u(int, int), so whichever call runs
                    // first fills the entry for both.
                    Object method = methods.get(-574321499);
                    if (method == null) {
                        // The helper class is located through ReflectionCache.loadClass with three
                        // numeric arguments; the method u(int, int) is then looked up on it by
                        // name.
                        Class helper = (Class) ReflectionCache.loadClass((ViewConfiguration.getScrollDefaultDelay()
                                >> 16) + 430, (char) TextUtils.getOffsetAfter("", 0),
                                (android.os.Process.myTid() >> 22) + 63);
                        Class[] types = new Class[2];
                        types[1] = types[0] = int.class;
                        method = helper.getMethod("u", types);
                        methods.put(-574321499, method);
                    }
                    // u(encodedLength, seedA) gives the string length. A result of -1 sets
                    // lengthFlag and switches to the table path below, which computes the length
                    // again from the tables.
                    length = (Integer) ((Method) method).invoke(null, args);
                    lengthFlag = length == -1 ? 1 : 0;
                } catch (Throwable e) {
                    failure = e;
                    break decode;
                }
                int useTables;
                if (lengthFlag != 1) {
                    useTables = 0;
                } else {
                    useTables = 1;
                }
                if ((useTables != 0 ? 1 : 0) == 1) {
                    // Each byte is passed through the reflected w(int) into a new array of the
                    // same size, and a failure on any byte ends decoding through the failure path.
                    byte[] bytes = encryptedBytes;
                    if (bytes != null) {
                        int count = bytes.length;
                        byte[] converted = new byte[count];
                        for (int i = 0; i < count; i++) {
                            byte value = bytes[i];
                            byte convertedValue;
                            try {
                                Object[] args = {(int) value};
                                Map methods = ReflectionCache.methodCache;
                                Object method = methods.get(1580686614);
                                if (method == null) {
                                    method = ((Class) ReflectionCache.loadClass(5566
                                            - (ViewConfiguration.getPressedStateDuration() >> 16),
                                            (char) (ViewConfiguration.getTouchSlop() >> 8),
                                            65 - View.MeasureSpec.getMode(0))).getMethod("w", int.class);
                                    methods.put(1580686614, method);
                                }
                                convertedValue = (Byte) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break decode;
                            }
                            converted[i] = convertedValue;
                        }
                        bytes = converted;
                    }
                    if (bytes != null) {
                        // The index read below uses encryptedBytes itself, not the converted copy.
                        byte[] table = encryptedBytes;
                        int indexKey = keyMask;
                        int index;
                        try {
                            Object[] args = new Object[2];
                            args[1] = indexKey;
                            args[0] = startIndex;
                            Map methods = ReflectionCache.methodCache;
                            Object method = methods.get(-574321499);
                            if (method == null) {
                                Class helper = (Class) ReflectionCache.loadClass(Color.blue(0) + 430,
                                        (char) (android.os.Process.myTid() >> 22), 63 - TextUtils.indexOf("", "", 0));
                                Class[] types = new Class[2];
                                types[1] = types[0] = int.class;
                                method = helper.getMethod("u", types);
                                methods.put(-574321499, method);
                            }
                            // u(startIndex, keyMask) gives the table position that holds this
                            // string's length.
                            index = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decode;
                        }
                        // The double cast to byte limits the length to the range -128 to 127.
                        length = (byte) ((byte) (int) (table[index] ^ 0x6f5138890685b842L)
                                + (int) (seedA ^ 0x6f5138890685b842L));
                    } else {
                        length = (short) ((short) (int) (shortData[startIndex
                                + (int) (keyMask ^ 0x6f5138890685b842L)] ^ 0x6f5138890685b842L)
                                + (int) (seedA ^ 0x6f5138890685b842L));
                    }
                }
                // A length of zero or less skips all decoding, so out[0] receives the empty result
                // of an untouched builder.
                if ((length > 0 ? 0 : 1) == 0) {
                    int guard = guardA + 17;
                    int guardNext = guard % 128;
                    guardB = guardNext;
                    int guardParity = guard % 2;
                    // Characters are read backward from this position; the loop below decrements
                    // state.index after each read.
                    int start = startIndex + length - 2 + (int) (keyMask ^ 0x6f5138890685b842L);
                    int adjust;
                    // On the table path, the parity of the rolling guard counter adds 0 or 1 to
                    // the start position; on the other path it adds nothing.
                    if ((useTables != 0 ? 53 : 68) != 68) {
                        guardNext += 17;
                        guardA = guardNext % 128;
                        if ((guardNext % 2 != 0 ? 1 : 0) == 0) {
                            adjust = 1;
                        } else {
                            adjust = 0;
                        }
                    } else {
                        adjust = 0;
                    }
                    state.index = start + adjust;
                    int charSeed = offsetBase;
                    Object target;
                    try {
                        // x takes the state, charKey, offsetBase and the builder. Its return value
                        // is used as a StringBuilder, and state.current is appended to it, so x
                        // must leave the first character in state.current.
                        Object[] args = new Object[4];
                        args[3] = builder;
                        args[2] = charSeed;
                        args[1] = charKey;
                        args[0] = state;
                        Map methods = ReflectionCache.methodCache;
                        Object method = methods.get(-406894043);
                        if (method == null) {
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                            float complexToFloat = TypedValue.complexToFloat(0);
                            Class helper = (Class) ReflectionCache.loadClass((scrollFriction > 0.0F ? 1
                                    : scrollFriction == 0.0F ? 0 : -1) + 6788,
                                    (char) (54522
                                    - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)),
                                    (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 65);
                            Class[] types = new Class[4];
                            types[0] = Object.class;
                            types[2] = types[1] = int.class;
                            types[3] = Object.class;
                            method = helper.getMethod("x", types);
                            methods.put(-406894043, method);
                        }
                        target = ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        failure = e;
                        break decode;
                    }
                    ((StringBuilder) target).append(state.current);
                    // Each later character equals the previous one plus a decoded difference. For
                    // example, a previous 'A' (65) and a decoded term of 2 give 'C' (67).
                    state.previous = state.current;
                    byte[] bytes = encryptedBytes;
                    if (bytes != null) {
                        int count = bytes.length;
                        byte[] converted = new byte[count];
                        for (int i = 0; i < count; i++) {
                            // This XORed copy only decides whether bytes is null; the loop below
                            // reads encryptedBytes directly.
                            converted[i] = (byte) (int) (bytes[i] ^ 0x6f5138890685b842L);
                        }
                        bytes = converted;
                    }
                    int fromBytes;
                    if ((bytes != null ? 0 : 1) != 1) {
                        int guardAgain = guardB + 35;
                        guardA = guardAgain % 128;
                        int guardAgainParity = guardAgain % 2;
                        fromBytes = 1;
                    } else {
                        fromBytes = 0;
                    }
                    // The count starts at 1 because x has already produced the first character.
                    // For a length of 5, the loop adds four more.
                    state.count = 1;
                    while (state.count < length) {
                        if (fromBytes != 0) {
                            // Each table entry is XORed with the constant, has the addend added,
                            // is truncated to a byte and then XORed with xorKey; the result is
                            // added to the previous character.
                            byte value = (byte) (int) (encryptedBytes[state.index--] ^ 0x6f5138890685b842L);
                            state.current = (char) (state.previous + ((byte) (value + addend) ^ xorKey));
                        } else {
                            short value = (short) (int) (shortData[state.index--] ^ 0x6f5138890685b842L);
                            state.current = (char) (state.previous + ((short) (value + addend) ^ xorKey));
                        }
                        builder.append(state.current);
                        state.previous = state.current;
                        state.count++;
                    }
                }
                // Normal exit; the caller reads the decoded text from out[0].
                out[0] = builder.toString();
                return;
            }
            // Reflective calls wrap the helper's own exception as the cause. When a cause exists
            // it is thrown in place of the wrapper, and otherwise the caught exception is thrown
            // itself.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Package-visible and called from the static initializer. It assigns fixed values, so a later
     * call only restores the same key values and a new table with the same contents.
     */
    static void initData() {
        keyMask = -1285329975;
        seedA = 109426803;
        offsetBase = 95139084;
        encryptedBytes = new byte[]{-107, 92, 23, -24, -26, -86, 94, -50, -103, 22, 93, -92, -90, 70, -5, 21, 89,
                -90, 95, -6, -90, -60, -64, 43, -42, 59, 61, -52, -51, 51, -61, -52, -63, 30, -51, -46, 44, 34,
                -45, 59, 61, -96, -31, 23, -30, -28, 21, 20, -22, 26, 21, 24, -57, 20, 11, -11, -5, 10, -30, -28,
                -96, 10, -9, 30, 24, -23, -24, 22, -26, -23, -28, 59, -24, -9, 9, 7, -10, 30, 24, -96, 85, 80, -94,
                -92, 85, 84, -86, 90, 85, 88, -121, 84, 75, -75, -69, 74, -94, -92, -96, -10, 20, -7, -1, 14, 15,
                -15, 1, 14, 3, -36, 15, 16, -18, -32, 17, -7, -1};
    }

    /**
     * A value from 0 to length-1 whose element carries that value returns at once. A negative
     * value, an out-of-range value or a mismatch falls through to the linear search. For example,
     * 7 with five constants finds no match and throws.
     */
    public static RTXDataStreamProxy swigToEnum(int value) {
        RTXDataStreamProxy[] values = RTXDataStreamProxy.swigValues;
        if (value < values.length) {
            int guard = arrayCounter + 1;
            counterB = guard % 128;
            int guardParity = guard % 2;
            if ((value >= 0 ? 0 : 1) != 1) {
                RTXDataStreamProxy proxy = values[value];
                if ((proxy.swigValue == value ? 1 : 0) == 1) {
                    return proxy;
                }
            }
        }
        int index = 0;
        while (true) {
            RTXDataStreamProxy[] allValues = RTXDataStreamProxy.swigValues;
            if (index >= allValues.length) {
                break;
            }
            // The search returns the first element whose value matches, so among instances that
            // share a value, the one earlier in swigValues wins.
            RTXDataStreamProxy proxy = allValues[index];
            if ((proxy.swigValue == value ? 80 : 64) != 80) {
                index++;
                continue;
            }
            int guard = counterB + 125;
            arrayCounter = guard % 128;
            if (guard % 2 == 0) {
                int trap = 60 / 0;
            }
            return proxy;
        }
        StringBuilder builder = new StringBuilder();
        long actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        Object[] prefix = new Object[1];
        // Decodes the message prefix with the same five-argument scheme used for the constant
        // names.
        decrypt(
                (short) (1 - (actionKeyTimeout < 0L ? -1 : actionKeyTimeout == 0L ? 0 : 1)),
                1243163766 + TextUtils.lastIndexOf("", '0', 0),
                (byte) (KeyEvent.getDeadChar(0, 0) - 83),
                Gravity.getAbsoluteGravity(0, 0) - 53349632,
                -50 - TextUtils.getOffsetBefore("", 0), prefix);
        // Appending a Class object uses Class.toString, which writes the word "class" followed by
        // the fully qualified class name.
        StringBuilder withClass = builder.append(((String) prefix[0]).intern()).append(RTXDataStreamProxy.class);
        short suffixAddend = (short) (ViewConfiguration.getFadingEdgeLength() >> 16);
        int suffixStart = ExpandableListView.getPackedPositionChild(0L) + 1243163774;
        byte suffixKey = (byte) ((byte) KeyEvent.getModifierMetaStateMask() - 16);
        int suffixCharKey = ExpandableListView.getPackedPositionType(0L) - 53349678;
        long actionKeyTimeoutAgain = ViewConfiguration.getGlobalActionKeyTimeout();
        int suffixLength = -49 - (actionKeyTimeoutAgain < 0L ? -1 : actionKeyTimeoutAgain == 0L ? 0 : 1);
        Object[] suffix = new Object[1];
        // Decodes the message suffix; the rejected value is appended after it in decimal form.
        decrypt(suffixAddend, suffixStart, suffixKey, suffixCharKey, suffixLength, suffix);
        String message = withClass.append(((String) suffix[0]).intern()).append(value).toString();
        throw new IllegalArgumentException(message);
    }

    /**
     * Returns the value fixed at construction, after moving the rolling counter arrayCounter
     * forward.
     */
    public final int swigValue() {
        int guard = counterB + 65;
        arrayCounter = guard % 128;
        int result;
        if ((guard % 2 == 0 ? 1 : 0) != 0) {
            result = this.swigValue;
            int trap = 37 / 0;
        } else {
            result = this.swigValue;
        }
        return result;
    }

    @Override
    public final String toString() {
        int guard = arrayCounter + 39;
        counterB = guard % 128;
        String result;
        if ((guard % 2 != 0 ? 1 : 0) != 1) {
            result = this.swigName;
        } else {
            result = this.swigName;
            int trap = 0 / 0;
        }
        return result;
    }

    /**
     * Sets an explicit value and moves swigNext just past it, so a later one-argument constructor
     * continues numbering from there.
     */
    private RTXDataStreamProxy(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = swigValue + 1;
    }

    /**
     * Copies another instance's value, making two names share one int; swigNext moves just past
     * that shared value.
     */
    private RTXDataStreamProxy(String swigName, RTXDataStreamProxy proxy) {
        this.swigName = swigName;
        swigValue = proxy.swigValue;
        swigNext = swigValue + 1;
    }

    /**
     * The cast to the type parameter T is unchecked, so the Throwable is thrown unchanged without
     * the compiler requiring it to be declared. The method never returns normally; its
     * RuntimeException return type only lets callers write "throw rethrow(e)".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
