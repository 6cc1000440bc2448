/*
 * Defines an enumeration-like type with two constants, each carrying a name and an integer value,
 * plus lookup by value and accessors for both. The constant names and the error message for an
 * unknown value are not stored as literals. Instead, the static initializer first fills the shared
 * key fields and byte table through initData, then builds each name by calling decodeInto with a
 * set of keys, several of them computed from platform calls. decodeInto reaches helper methods
 * through reflection, resolves each one once and keeps it in ReflectionCache.methodCache, and
 * rebuilds the text one character at a time. swigToEnum's fast path relies on each constant's
 * value equalling its array index, and it falls back to a linear scan.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.DecodeState;

/**
 * Every constructor is private, so instances are created only inside this class, and E_None and
 * E_H264 are the only values built here.
 */
public final class EncodingProxy {
    /**
     * Counters kept in the range 0..127 by the % 128 updates throughout the methods. They feed
     * branch choices and parity checks and do not enter the values returned by swigValue or
     * toString.
     */
    private static int guardCounterA;
    private static int guardCounterB;
    private static int guardCounterC = 1;
    private static int guardCounterD;
    public static final EncodingProxy E_H264;
    public static final EncodingProxy E_None;
    private static int flagBits;
    /**
     * Next value handed out by the one-argument constructor. It starts at its default of 0, so
     * E_None gets 0 and E_H264 gets 1; the static block then resets it.
     */
    private static int swigNext;
    private final String swigName;
    private final int swigValue;
    /**
     * Shared inputs to decodeInto, filled by initData. Elements of byteData, and offsetKey and
     * xorKey, are XORed with the same long constant and truncated before use ("masked" below).
     */
    private static byte[] byteData;
    private static int offsetKey;
    /**
     * Constants in value order, so swigValues[i].swigValue equals i for both entries, which
     * swigToEnum's direct index check depends on.
     */
    private static EncodingProxy[] swigValues;
    private static short[] shortData;
    private static int xorKey;

    static {
        guardCounterB = 1;
        // Must run before the first decodeInto call, because decoding reads xorKey, flagBits,
        // offsetKey and byteData; moving it later would leave them unset during decoding.
        EncodingProxy.initData();
        // Each decodeInto argument is a fixed number shifted by the result of a platform call,
        // such as the sign of a packed position or a high-bit shift of a configuration value.
        short noneShortKey = (short) (-99 - (ViewConfiguration.getScrollBarSize() >> 8));
        long packedGroupPosition = ExpandableListView.getPackedPositionForGroup(0);
        int noneOffset = (packedGroupPosition < 0L ? -1 : packedGroupPosition == 0L ? 0 : 1) - 136265215;
        byte noneByteKey = (byte) (AndroidCharacter.getMirror('0') - 83);
        int noneIntKey = -2066932543 - (android.os.Process.myPid() >> 22);
        long elapsedNanos = SystemClock.elapsedRealtimeNanos();
        int noneStateKey = -49 - (elapsedNanos < 0L ? -1 : elapsedNanos == 0L ? 0 : 1);
        int one = 1;
        Object[] noneResult = new Object[1];
        decodeInto(noneShortKey, noneOffset, noneByteKey, noneIntKey, noneStateKey, noneResult);
        // intern() makes the decoded name share the pooled instance of any equal string. The
        // one-argument constructor gives E_None the current swigNext, which is 0.
        E_None = new EncodingProxy(((String) noneResult[0]).intern());
        short h264ShortKey = (short) (9 - android.os.Process.getGidForName(""));
        int h264Offset = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) - 136265210;
        byte h264ByteKey = (byte) ((ViewConfiguration.getScrollBarFadeDuration() >> 16) - 39);
        int h264IntKey = -2066932544 - TextUtils.lastIndexOf("", '0');
        long elapsedMillis = SystemClock.elapsedRealtime();
        int h264StateKey = -49 - (elapsedMillis < 0L ? -1 : elapsedMillis == 0L ? 0 : 1);
        Object[] h264Result = new Object[1];
        decodeInto(h264ShortKey, h264Offset, h264ByteKey, h264IntKey, h264StateKey, h264Result);
        E_H264 = new EncodingProxy(((String) h264Result[0]).intern());
        // The array order must match the assigned values, 0 then 1, for the index shortcut in
        // swigToEnum to succeed.
        EncodingProxy.swigValues = new EncodingProxy[] { EncodingProxy.E_None, EncodingProxy.E_H264 };
        // Reset so that any later auto-numbered construction would start again at 0.
        EncodingProxy.swigNext = 0;
        int counter = guardCounterD + 65;
        guardCounterB = counter % 128;
        if ((counter % 2 == 0 ? 0 : one) == 0) {
            int trap = 91 / 0;
        }
    }

    /**
     * Auto-numbering constructor: takes the current swigNext, then increments it.
     */
    private EncodingProxy(final String swigName) {
        this.swigName = swigName;
        this.swigValue = EncodingProxy.swigNext++;
    }

    /**
     * Uses the given value and sets swigNext to value + 1, so the next auto-numbered constant
     * continues after it; for example, value 5 makes the next one 6.
     */
    private EncodingProxy(String swigName, final int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        EncodingProxy.swigNext = swigValue + 1;
    }

    /**
     * Copies the other constant's value, so both share one number, then advances swigNext past it.
     */
    private EncodingProxy(String swigName, EncodingProxy other) {
        this.swigName = swigName;
        this.swigValue = other.swigValue;
        EncodingProxy.swigNext = this.swigValue + 1;
    }

    // Decodes one obfuscated string and stores it in decodedData[0].
    private static void decodeInto(final short shortKey, final int offset, final byte byteKey, final int intKey,
            final int stateKey, final Object[] decodedData) {
        // Works in three stages. Helper "u" turns stateKey and xorKey into the character count,
        // helper "x" supplies the first character through state, and a loop derives each further
        // character from the previous one. Any failure leaves the labelled block with the
        // throwable held in failure.
        try {
            DecodeState state = new DecodeState();
            final StringBuilder resultBuilder = new StringBuilder();
            final int xor = EncodingProxy.xorKey;
            Throwable failure;
            decode: {
                int charCount;
                try {
                    Object[] args = new Object[2];
                    args[1] = xor;
                    args[0] = stateKey;
                    // Methods are cached under a fixed integer key so the class load and getMethod
                    // lookup happen once. The same key is used by the second "u" lookup below, so
                    // whichever call resolves it first serves both.
                    Map methodCache = ReflectionCache.methodCache;
                    Object method = methodCache.get(-574321499);
                    if (method == null) {
                        Class helperClass = (Class) ReflectionCache.loadClass(430 - Color.red(0),
                                (char) (ViewConfiguration.getPressedStateDuration() >> 16),
                                63 - (ViewConfiguration.getMinimumFlingVelocity() >> 16));
                        Class[] paramTypes = new Class[2];
                        paramTypes[1] = paramTypes[0] = int.class;
                        method = helperClass.getMethod("u", paramTypes);
                        methodCache.put(-574321499, method);
                    }
                    charCount = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break decode;
                }
                int marker;
                // A count of -1 from "u" switches to reading the count from the data itself.
                // marker records that choice and later adds 1 to the start position.
                if (charCount == -1) {
                    marker = 1;
                } else {
                    marker = 0;
                }
                if ((marker != 0 ? 99 : 66) != 66) {
                    int counter = guardCounterA + 103;
                    guardCounterC = counter % 128;
                    int parity = counter % 2;
                    // Passes every byte of byteData through helper "w", keeping the results in a
                    // new array of the same length.
                    byte[] data = EncodingProxy.byteData;
                    if (data != null) {
                        int length = data.length;
                        byte[] decoded = new byte[length];
                        int index = 0;
                        while ((index < length ? 8 : 36) != 36) {
                            int loopCounter = guardCounterC + 115;
                            guardCounterA = loopCounter % 128;
                            if (loopCounter % 2 != 0) {
                                byte source = data[index];
                                byte decodedByte;
                                try {
                                    Object[] args = {(int) source};
                                    Map methodCache = ReflectionCache.methodCache;
                                    Object method = methodCache.get(1580686614);
                                    if (method == null) {
                                        float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                        method = ((Class) ReflectionCache.loadClass((fraction > 0.0F ? 1
                                                : fraction == 0.0F ? 0 : -1) + 5566,
                                                (char) TextUtils.getOffsetBefore("", 0), Color.red(0) + 65))
                                                .getMethod("w", int.class);
                                        methodCache.put(1580686614, method);
                                    }
                                    decodedByte = (Byte) ((Method) method).invoke(null, args);
                                } catch (Throwable thrown) {
                                    failure = thrown;
                                    break decode;
                                }
                                decoded[index] = decodedByte;
                                index /= 0;
                                continue;
                            }
                            byte source = data[index];
                            byte decodedByte;
                            try {
                                Object[] args = {(int) source};
                                Map methodCache = ReflectionCache.methodCache;
                                Object method = methodCache.get(1580686614);
                                if (method == null) {
                                    int classKey = Color.alpha(0) + 5566;
                                    long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                                    method = ((Class) ReflectionCache.loadClass(classKey,
                                            (char) (packedPosition < 0L ? -1
                                            : packedPosition == 0L ? 0 : 1),
                                            TextUtils.getOffsetBefore("", 0) + 65)).getMethod("w", int.class);
                                    methodCache.put(1580686614, method);
                                }
                                decodedByte = (Byte) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decode;
                            }
                            decoded[index] = decodedByte;
                            index++;
                        }
                        data = decoded;
                    }
                    // With byte data present, helper "u" maps offset and offsetKey to an index
                    // into byteData. The count is then the masked byte at that index plus the
                    // masked xorKey, truncated to a byte. Without byte data, the entry of
                    // shortData at offset plus the masked offsetKey is used the same way and
                    // truncated to a short.
                    if (data != null) {
                        byte[] sourceData = EncodingProxy.byteData;
                        int offsetValue = EncodingProxy.offsetKey;
                        int dataIndex;
                        try {
                            Object[] args = new Object[2];
                            args[1] = offsetValue;
                            args[0] = offset;
                            Map methodCache = ReflectionCache.methodCache;
                            Object method = methodCache.get(-574321499);
                            if (method == null) {
                                Class helperClass = (Class) ReflectionCache.loadClass(
                                        TextUtils.indexOf("", "", 0) + 430,
                                        (char) Drawable.resolveOpacity(0, 0), 63 - View.getDefaultSize(0, 0));
                                Class[] paramTypes = new Class[2];
                                paramTypes[1] = paramTypes[0] = int.class;
                                method = helperClass.getMethod("u", paramTypes);
                                methodCache.put(-574321499, method);
                            }
                            dataIndex = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break decode;
                        }
                        charCount = (byte) ((byte) (int) (sourceData[dataIndex] ^ 0x6f5138890685b842L)
                                + (int) (EncodingProxy.xorKey ^ 0x6f5138890685b842L));
                    } else {
                        charCount = (short) ((short) (int) (shortData[offset
                                + (int) (EncodingProxy.offsetKey ^ 0x6f5138890685b842L)] ^ 0x6f5138890685b842L)
                                + (int) (EncodingProxy.xorKey ^ 0x6f5138890685b842L));
                    }
                }
                // A count of zero or less skips decoding entirely, so decodedData[0] receives an
                // empty string.
                if ((charCount > 0 ? 1 : 0) == 1) {
                    // Characters are read backward, starting at offset + charCount - 2 plus the
                    // masked offsetKey. For example, with charCount 5 the loop below reads four
                    // entries going down from there, one for each character after the first.
                    int startIndex = offset + charCount - 2 + (int) (EncodingProxy.offsetKey ^ 0x6f5138890685b842L);
                    int adjustment;
                    if ((marker != 0 ? 51 : 1) != 1) {
                        int counter = guardCounterC + 25;
                        guardCounterA = counter % 128;
                        int parity = counter % 2;
                        adjustment = 1;
                    } else {
                        adjustment = 0;
                    }
                    state.position = startIndex + adjustment;
                    int flags = EncodingProxy.flagBits;
                    Object firstCharBuilder;
                    try {
                        // Helper "x" receives the state, intKey, flagBits and the result builder.
                        // The object it returns is cast to StringBuilder and gets
                        // state.currentChar appended, and that character becomes previousChar for
                        // the loop.
                        Object[] args = new Object[4];
                        args[3] = resultBuilder;
                        args[2] = flags;
                        args[1] = intKey;
                        args[0] = state;
                        Map methodCache = ReflectionCache.methodCache;
                        Object method = methodCache.get(-406894043);
                        if (method == null) {
                            Class helperClass = (Class) ReflectionCache.loadClass(
                                    KeyEvent.normalizeMetaState(0) + 6789,
                                    (char) ((ViewConfiguration.getLongPressTimeout() >> 16) + 54523),
                                    Drawable.resolveOpacity(0, 0) + 65);
                            Class[] paramTypes = new Class[4];
                            paramTypes[0] = Object.class;
                            paramTypes[2] = paramTypes[1] = int.class;
                            paramTypes[3] = Object.class;
                            method = helperClass.getMethod("x", paramTypes);
                            methodCache.put(-406894043, method);
                        }
                        firstCharBuilder = ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break decode;
                    }
                    ((StringBuilder) firstCharBuilder).append(state.currentChar);
                    state.previousChar = state.currentChar;
                    // useBytes depends only on whether byteData is non-null, and it chooses
                    // between the byte table and shortData inside the loop.
                    byte[] data = EncodingProxy.byteData;
                    if (data != null) {
                        int length = data.length;
                        byte[] decoded = new byte[length];
                        for (int index = 0; (index < length ? 64 : 81) == 64; index++) {
                            decoded[index] = (byte) (int) (data[index] ^ 0x6f5138890685b842L);
                        }
                        data = decoded;
                    }
                    int useBytes;
                    if (data != null) {
                        int counter = guardCounterC + 73;
                        guardCounterA = counter % 128;
                        int parity = counter % 2;
                        useBytes = 1;
                    } else {
                        useBytes = 0;
                    }
                    state.count = 1;
                    // Each character is the previous one plus ((encoded + shortKey) ^ byteKey),
                    // where encoded is the masked entry at state.position; position then moves
                    // down by one. For example, previous 'A' (65), encoded 3, shortKey 2 and
                    // byteKey 0 give 65 + 5 = 70, which is 'F'.
                    while (state.count < charCount) {
                        if (useBytes != 0) {
                            byte encoded = (byte) (int) (EncodingProxy.byteData[state.position--]
                                    ^ 0x6f5138890685b842L);
                            state.currentChar = (char) (state.previousChar + ((byte) (encoded + shortKey) ^ byteKey));
                            int counter = guardCounterA + 29;
                            guardCounterC = counter % 128;
                            int parity = counter % 2;
                        } else {
                            short encoded = (short) (int) (shortData[state.position--] ^ 0x6f5138890685b842L);
                            state.currentChar = (char) (state.previousChar + ((short) (encoded + shortKey) ^ byteKey));
                        }
                        resultBuilder.append(state.currentChar);
                        state.previousChar = state.currentChar;
                        state.count++;
                    }
                }
                // The result goes out through the array slot rather than as a return value;
                // callers pass a one-element array and read index 0.
                decodedData[0] = resultBuilder.toString();
                return;
            }
            // Reflective calls wrap the helper's exceptions, so the cause is thrown when present
            // and callers see the helper's own exception; otherwise the throwable itself is
            // thrown.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            // rethrow lets any Throwable, checked or not, leave this method without a throws
            // clause or a wrapper.
            throw EncodingProxy.rethrow(thrown);
        }
    }

    /**
     * Sets the shared keys and byte table that decodeInto reads. The static block calls it before
     * any decoding, and each call assigns the same fixed values.
     */
    static void initData() {
        xorKey = 109426810;
        flagBits = 2109168582;
        offsetKey = 245007955;
        byteData = new byte[] { -61, 10, 119, 117, -79, 61, 77, -85, 118, -39, -37, 123, -108, -82, 122, -37, 112,
                -105, -49, -57, 29, -41, 104, 95, -111, 107, 100, -5, 66, 66, 66, 66 };
    }

    /**
     * Maps a numeric value to its constant. For a value in the range 0..length-1, it checks
     * values[value] first; for example, 1 returns E_H264 at once.
     */
    public static EncodingProxy swigToEnum(final int value) {
        EncodingProxy[] values = EncodingProxy.swigValues;
        lookup: {
            if (value < values.length) {
                int counter = guardCounterB + 81;
                guardCounterD = counter % 128;
                if ((counter % 2 != 0 ? 7 : 53) != 53) {
                    int trap = 35 / 0;
                    if ((value >= 0 ? 1 : 0) != 1) {
                        break lookup;
                    }
                } else if ((value >= 0 ? 95 : 63) != 95) {
                    break lookup;
                }
                EncodingProxy candidate = values[value];
                if (candidate.swigValue == value) {
                    return candidate;
                }
            }
        }
        // The scan compares each constant's swigValue, which also covers constants whose value
        // differs from their index.
        int index = 0;
        while (true) {
            EncodingProxy[] allValues = EncodingProxy.swigValues;
            if (index >= allValues.length) {
                break;
            }
            int counter = guardCounterD + 75;
            guardCounterB = counter % 128;
            if (counter % 2 == 0) {
                int candidateValue = allValues[index].swigValue;
                int trap = 1 / 0;
                if (candidateValue == value) {
                    return allValues[index];
                }
            } else if ((allValues[index].swigValue == value ? 1 : 0) != 0) {
                return allValues[index];
            }
            index++;
        }
        // With no match, builds an IllegalArgumentException message from a decoded prefix, the
        // class object's string form, a decoded suffix and the value; for 7, the message ends in
        // "7".
        final StringBuilder messageBuilder = new StringBuilder();
        long packedChildPosition = ExpandableListView.getPackedPositionForChild(0, 0);
        short prefixShortKey = (short) ((packedChildPosition < 0L ? -1 : packedChildPosition == 0L ? 0 : 1) + 66);
        int prefixOffset = -136265233 - (ViewConfiguration.getTapTimeout() >> 16);
        long elapsedNanos = SystemClock.elapsedRealtimeNanos();
        byte prefixByteKey = (byte) (114 - (elapsedNanos < 0L ? -1 : elapsedNanos == 0L ? 0 : 1));
        int prefixIntKey = -2066932533 + TextUtils.lastIndexOf("", '0', 0, 0);
        int prefixStateKey = -48 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
        Object[] prefixResult = new Object[1];
        decodeInto(prefixShortKey, prefixOffset, prefixByteKey, prefixIntKey, prefixStateKey, prefixResult);
        final StringBuilder classBuilder = messageBuilder.append(((String) prefixResult[0]).intern())
                .append(EncodingProxy.class);
        short suffixShortKey = (short) (-105 - Drawable.resolveOpacity(0, 0));
        float complexValue = TypedValue.complexToFloat(0);
        int suffixOffset = -136265226 - (complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1);
        long elapsedMillis = SystemClock.elapsedRealtime();
        byte suffixByteKey = (byte) (60 - (elapsedMillis < 0L ? -1 : elapsedMillis == 0L ? 0 : 1));
        int suffixIntKey = KeyEvent.keyCodeFromString("") - 2066932580;
        int suffixStateKey = (ViewConfiguration.getJumpTapTimeout() >> 16) - 44;
        Object[] suffixResult = new Object[1];
        decodeInto(suffixShortKey, suffixOffset, suffixByteKey, suffixIntKey, suffixStateKey, suffixResult);
        final String message = classBuilder.append(((String) suffixResult[0]).intern()).append(value).toString();
        throw new IllegalArgumentException(message);
    }

    /**
     * Returns the stored value; the counter updates around it do not change the result.
     */
    public final int swigValue() {
        int counter = guardCounterB + 69;
        int next = guardCounterD = counter % 128;
        int parity = counter % 2;
        int swigValue = this.swigValue;
        int nextCounter = next + 37;
        guardCounterB = nextCounter % 128;
        int nextParity = nextCounter % 2;
        return swigValue;
    }

    @Override
    public final String toString() {
        int counter = guardCounterD + 105;
        int next = guardCounterB = counter % 128;
        int parity = counter % 2;
        String swigName = this.swigName;
        int nextCounter = next + 113;
        guardCounterD = nextCounter % 128;
        int nextParity = nextCounter % 2;
        return swigName;
    }

    /**
     * The cast to T is unchecked and erased, so the original throwable is thrown unchanged. The
     * RuntimeException return type only lets callers write throw rethrow(x), so the compiler sees
     * the calling method end there.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
