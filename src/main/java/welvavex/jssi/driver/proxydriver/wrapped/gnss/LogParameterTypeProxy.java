/*
 * Defines a closed set of ten log parameter constants that work like an enum, each holding a name
 * string and an int value equal to its position in creation order. The static initializer loads
 * key material through initConstants, builds each constant's name with decodeText or decodeBytes,
 * interns that name, and then collects the constants into swigValues. Both decoders resolve helper
 * methods by reflection through ReflectionCache, keep them in its shared method map, and rethrow
 * any failure as unchecked. swigToEnum maps an int back to its constant by trying a direct index
 * before a linear scan, and it rejects unknown values with IllegalArgumentException. Small static
 * counters are stepped modulo 128 on most calls and steer some branch choices.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.CharDecodeState;
import welvavex.jssi.internal.StringDecodeState;

/**
 * Every constructor is private, so all instances come from code in this class; the static
 * initializer creates the ten public constants below.
 */
public final class LogParameterTypeProxy {
    /**
     * Holds the interned name produced by one of the decoders, and toString returns it unchanged.
     */
    private final String swigName;
    /**
     * Holds the constant's numeric code; for the ten constants it equals their index in
     * swigValues, because they are constructed in the same order the array lists them.
     */
    private final int swigValue;

    /**
     * Each constant is built once in the static initializer, and its value comes from swigNext at
     * that moment, so the values run 0 to 9 in declaration order.
     */
    public static final LogParameterTypeProxy LogParameterType_LogFile;

    public static final LogParameterTypeProxy LogParameterType_LogDuration;

    public static final LogParameterTypeProxy LogParameterType_LogAntennaHeight;

    public static final LogParameterTypeProxy LogParameterType_LogPointName;

    public static final LogParameterTypeProxy LogParameterType_LogPointCode;

    public static final LogParameterTypeProxy LogParameterType_LogInterval;

    public static final LogParameterTypeProxy LogParameterType_LogStartTime;

    public static final LogParameterTypeProxy LogParameterType_LogFastStaticTime;

    public static final LogParameterTypeProxy LogParameterType_LogDiagnostic;

    public static final LogParameterTypeProxy LogParameterType_PostProcessingAssessment;

    /**
     * Serves as the lookup table for swigToEnum and is filled once, at the end of static
     * initialization, after all ten constants exist.
     */
    private static LogParameterTypeProxy[] swigValues;
    /**
     * Gives the next value to the one-argument constructor; a static int starts at 0, so the first
     * constant gets 0 and the tenth gets 9. The two-argument constructors instead set it to one
     * past the value they assign.
     */
    private static int swigNext;

    /**
     * slot, stateIndex, counterA and counterB are shared counters kept in 0..127 by taking each
     * new sum modulo 128; most updates also compute a parity, and some methods use that parity to
     * pick a branch.
     */
    private static int slot;
    private static int stateIndex;
    private static int counterA;
    private static int counterB;

    /**
     * Key material read by decodeBytes: keyY is folded into table positions and keyX into the
     * length arithmetic; initConstants sets both.
     */
    private static int keyY;
    private static int keyX;
    /**
     * Passed as the third argument to the reflective helper that produces the first character of
     * each decodeBytes string.
     */
    private static int seedA;
    /**
     * Tables that decodeBytes reads from; when encodedBytes is non-null the byte table is used,
     * otherwise the char table.
     */
    private static short[] encodedChars;
    private static byte[] encodedBytes;
    /**
     * XOR-ed with a fixed constant, and the result is then XOR-ed with each long returned by the
     * per-character helper in decodeText.
     */
    private static long keyMask;

    static {
        // This call must come first, because every decoder call below reads keyX, keyY, seedA,
        // encodedBytes or keyMask, which stay zero or null until initConstants assigns them.
        initConstants();
        // Seeds the counters before any decoder steps them; decodeText starts from counterB.
        stateIndex = 1;
        counterB = 1;
        // Each key is a fixed number adjusted by a platform query. The decoder writes its String
        // into the one-element array, which is the only way these void helpers hand back a result.
        int logFileKey = android.os.Process.getGidForName("") + 47364;
        Object[] logFileName = new Object[1];
        decodeText("", logFileKey, logFileName);
        // Interning lets equal names share one String instance; the value comes from swigNext, so
        // construction order fixes each constant's number.
        LogParameterType_LogFile = new LogParameterTypeProxy(((String) logFileName[0]).intern());
        int logDurationKey = 41879 - View.MeasureSpec.getSize(0);
        Object[] logDurationName = new Object[1];
        decodeText("", logDurationKey, logDurationName);
        LogParameterType_LogDuration = new LogParameterTypeProxy(((String) logDurationName[0]).intern());
        int logAntennaHeightKey = KeyEvent.normalizeMetaState(0) + 23189;
        Object[] logAntennaHeightName = new Object[1];
        decodeText("", logAntennaHeightKey, logAntennaHeightName);
        LogParameterType_LogAntennaHeight = new LogParameterTypeProxy(((String) logAntennaHeightName[0]).intern());
        // decodeBytes takes five numbers rather than one key: a shift added to each table entry, a
        // start index, an XOR mask, a seed for the first-character helper, and a length key for
        // the length helper.
        short pointNameOffset = (short) (android.os.Process.myPid() >> 22);
        int pointNameStart = View.MeasureSpec.getSize(0) + 534711819;
        byte pointNameMask = (byte) (-59 - (ViewConfiguration.getLongPressTimeout() >> 16));
        int pointNameSeed = 74403974 - TextUtils.indexOf("", '0', 0);
        int pointNameLength = TextUtils.getOffsetBefore("", 0) - 45;
        Object[] logPointName = new Object[1];
        decodeBytes(pointNameOffset, pointNameStart, pointNameMask, pointNameSeed, pointNameLength, logPointName);
        LogParameterType_LogPointName = new LogParameterTypeProxy(((String) logPointName[0]).intern());
        int logPointCodeKey = 2749 - View.MeasureSpec.getSize(0);
        Object[] logPointCodeName = new Object[1];
        decodeText("", logPointCodeKey, logPointCodeName);
        LogParameterType_LogPointCode = new LogParameterTypeProxy(((String) logPointCodeName[0]).intern());
        int logIntervalKey = 1783 - Color.alpha(0);
        Object[] logIntervalName = new Object[1];
        decodeText("", logIntervalKey, logIntervalName);
        LogParameterType_LogInterval = new LogParameterTypeProxy(((String) logIntervalName[0]).intern());
        // Uses the same five-argument scheme as the point-name constant. Each sign test on
        // getMaxVolume collapses a float to 1, 0 or -1 before that result adjusts the number.
        short startTimeOffset = (short) (-1 - MotionEvent.axisFromString(""));
        float maxVolume = AudioTrack.getMaxVolume();
        int startTimeStart = 534711848 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
        byte startTimeMask = (byte) (-46 - AndroidCharacter.getMirror('0'));
        int startTimeSeed = 74403975 - TextUtils.getOffsetBefore("", 0);
        float maxVolumeAgain = AudioTrack.getMaxVolume();
        int startTimeLength = -44 - (maxVolumeAgain > 0.0F ? 1 : maxVolumeAgain == 0.0F ? 0 : -1);
        Object[] logStartTimeName = new Object[1];
        decodeBytes(startTimeOffset, startTimeStart, startTimeMask, startTimeSeed, startTimeLength, logStartTimeName);
        LogParameterType_LogStartTime = new LogParameterTypeProxy(((String) logStartTimeName[0]).intern());
        int logFastStaticTimeKey = (android.os.Process.myTid() >> 22) + 54293;
        Object[] logFastStaticTimeName = new Object[1];
        decodeText("", logFastStaticTimeKey, logFastStaticTimeName);
        LogParameterType_LogFastStaticTime = new LogParameterTypeProxy(((String) logFastStaticTimeName[0]).intern());
        // The thread time is reduced to -1, 0 or 1 by comparing it with -1, so only where it lies
        // relative to -1 changes the key.
        long threadTime = SystemClock.currentThreadTimeMillis();
        int logDiagnosticKey = (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) + 51382;
        Object[] logDiagnosticName = new Object[1];
        decodeText("", logDiagnosticKey, logDiagnosticName);
        LogParameterType_LogDiagnostic = new LogParameterTypeProxy(((String) logDiagnosticName[0]).intern());
        int postProcessingKey = Color.red(0) + 32713;
        Object[] postProcessingName = new Object[1];
        decodeText("", postProcessingKey, postProcessingName);
        LogParameterType_PostProcessingAssessment = new LogParameterTypeProxy(((String) postProcessingName[0]).intern());
        // The constants are listed in construction order so that swigValues[k].swigValue == k
        // holds, which lets swigToEnum try a direct index first.
        swigValues = new LogParameterTypeProxy[]{LogParameterType_LogFile, LogParameterType_LogDuration,
                LogParameterType_LogAntennaHeight, LogParameterType_LogPointName, LogParameterType_LogPointCode,
                LogParameterType_LogInterval, LogParameterType_LogStartTime, LogParameterType_LogFastStaticTime,
                LogParameterType_LogDiagnostic, LogParameterType_PostProcessingAssessment};
        // Reset only after all ten constants exist; a later one-argument construction would start
        // numbering at 0 again.
        swigNext = 0;
        // Example: stateIndex was set to 1 above, so counter is 74 and slot becomes 74 % 128 = 74.
        int counter = stateIndex + 73;
        slot = counter % 128;
        int parity = counter % 2;
    }

    /**
     * Used by the static initializer: this constructor takes the current swigNext as the
     * constant's value and then increments it, so values follow call order.
     */
    private LogParameterTypeProxy(String swigName) {
        this.swigName = swigName;
        swigValue = swigNext++;
    }

    // Decodes a string from the static key tables; helper methods are resolved reflectively and cached.
    private static void decodeBytes(short offset, int startIndex, byte mask, int seed, int lengthKey, Object[] out) {
        // Gets a length from a reflective helper; if that helper reports -1, the length is derived
        // from the encoded tables instead. A second helper then supplies the first character, and
        // a loop walks the table backwards, making each later character the previous one plus a
        // shifted, masked table entry.
        try {
            CharDecodeState state = new CharDecodeState();
            StringBuilder builder = new StringBuilder();
            // Read once here; the length helper receives lengthKey and this key as its two int
            // arguments.
            int readKey = LogParameterTypeProxy.keyX;
            Throwable failure;
            // Any failure inside this labeled block stores the throwable and breaks out, so the
            // rethrow code after the block handles every helper error in one place.
            decode: {
                int length;
                try {
                    Object[] args = new Object[2];
                    args[1] = readKey;
                    args[0] = lengthKey;
                    Map methodCache = ReflectionCache.methodCache;
                    // Helpers are cached in the shared map under integer keys. On a miss, the
                    // class is loaded through ReflectionCache.loadClass, its method is looked up
                    // with getMethod and stored, and the method is invoked with a null receiver as
                    // a static call.
                    Object method = methodCache.get(-574321499);
                    if (method == null) {
                        Class type = (Class) ReflectionCache.loadClass(430 - View.getDefaultSize(0, 0),
                                (char) (-1 - MotionEvent.axisFromString("")), Color.blue(0) + 63);
                        Class[] parameterTypes = new Class[2];
                        parameterTypes[1] = parameterTypes[0] = int.class;
                        method = type.getMethod("", parameterTypes);
                        methodCache.put(-574321499, method);
                    }
                    // Unboxing happens inside the try, so a null or non-Integer return also ends
                    // up on the rethrow path.
                    length = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break decode;
                }
                int marker = 21;
                int lengthMissing;
                // Only -1 counts as missing. Any other result, including 0 or a negative, is kept
                // as the length, and a non-positive length later yields an empty string.
                if (length == -1) {
                    int counter = counterA + 21;
                    counterB = counter % 128;
                    int parity = counter % 2;
                    lengthMissing = 1;
                } else {
                    lengthMissing = 0;
                }
                // This block runs only when lengthMissing is set: marker 21 differs from 97, while
                // lengthMissing 0 maps to 97 and skips the block.
                if ((lengthMissing == 0 ? 97 : marker) != 97) {
                    int counter = counterB + 29;
                    counterA = counter % 128;
                    int parity = counter % 2;
                    // Each byte of encodedBytes is passed through another cached helper into a new
                    // array, which then replaces the local reference; the length below is still
                    // read from encodedBytes itself.
                    byte[] bytes = encodedBytes;
                    if (bytes != null) {
                        int count = bytes.length;
                        byte[] converted = new byte[count];
                        // The comparison of 98 with 26 only expresses index < count.
                        for (int index = 0; (index < count ? 98 : 26) != 26; index++) {
                            byte source = bytes[index];
                            byte convertedByte;
                            try {
                                Object[] args = {(int) source};
                                Map methodCache = ReflectionCache.methodCache;
                                Object method = methodCache.get(1580686614);
                                if (method == null) {
                                    int classId = (ViewConfiguration.getFadingEdgeLength() >> 16) + 5566;
                                    char classKey = (char) (ViewConfiguration.getScrollBarSize() >> 8);
                                    float minVolume = AudioTrack.getMinVolume();
                                    method = ((Class) ReflectionCache.loadClass(classId, classKey,
                                            (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 65))
                                            .getMethod("", int.class);
                                    methodCache.put(1580686614, method);
                                }
                                convertedByte = (Byte) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decode;
                            }
                            converted[index] = convertedByte;
                        }
                        bytes = converted;
                    }
                    // The parity of counterA + 85 chooses between two formulas for the length.
                    // Both get the table position from the same cached helper used for the length,
                    // now called with startIndex and keyY.
                    if (bytes != null) {
                        int branchCounter = counterA + 85;
                        counterB = branchCounter % 128;
                        int value;
                        if ((branchCounter % 2 == 0 ? 68 : 96) != 96) {
                            byte[] source = encodedBytes;
                            int writeKey = LogParameterTypeProxy.keyY;
                            int position;
                            try {
                                Object[] args = new Object[2];
                                args[1] = writeKey;
                                args[0] = startIndex;
                                Map methodCache = ReflectionCache.methodCache;
                                Object method = methodCache.get(-574321499);
                                if (method == null) {
                                    Class type = (Class) ReflectionCache.loadClass(Color.red(0) + 430,
                                            (char) (48 - AndroidCharacter.getMirror('0')),
                                            (KeyEvent.getMaxKeyCode() >> 16) + 63);
                                    Class[] parameterTypes = new Class[2];
                                    parameterTypes[1] = parameterTypes[0] = int.class;
                                    method = type.getMethod("", parameterTypes);
                                    methodCache.put(-574321499, method);
                                }
                                position = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decode;
                            }
                            // Even sum: OR the entry with the 64-bit constant, narrow it to a
                            // byte, then shift right. Java uses only the low five bits of an int
                            // shift count, so with keyX at 109426696 the shift is 8.
                            value = (byte) (int) (source[position] | 0x6f5138890685b842L)
                                    >>> (int) (LogParameterTypeProxy.keyX % 8021254572494665794L);
                        } else {
                            byte[] source = encodedBytes;
                            int writeKey = LogParameterTypeProxy.keyY;
                            int position;
                            try {
                                Object[] args = new Object[2];
                                args[1] = writeKey;
                                args[0] = startIndex;
                                Map methodCache = ReflectionCache.methodCache;
                                Object method = methodCache.get(-574321499);
                                if (method == null) {
                                    float scrollFriction = ViewConfiguration.getScrollFriction();
                                    int classId = 431 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
                                    char classKey = (char) (-1 - (byte) KeyEvent.getModifierMetaStateMask());
                                    float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                    Class type = (Class) ReflectionCache.loadClass(classId, classKey,
                                            63 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1));
                                    Class[] parameterTypes = new Class[2];
                                    parameterTypes[1] = parameterTypes[0] = int.class;
                                    method = type.getMethod("", parameterTypes);
                                    methodCache.put(-574321499, method);
                                }
                                position = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decode;
                            }
                            // Odd sum: XOR the entry with the constant, then add keyX XOR the same
                            // constant, with both parts narrowed to int.
                            value = (byte) (int) (source[position] ^ 0x6f5138890685b842L)
                                    + (int) (LogParameterTypeProxy.keyX ^ 0x6f5138890685b842L);
                        }
                        // Narrowing to a byte keeps the derived length within -128..127.
                        length = (byte) value;
                    } else {
                        // With no byte table, the length is read from encodedChars at startIndex
                        // plus keyY XOR the constant, and is narrowed to short.
                        length = (short) ((short) (int) (encodedChars[startIndex
                                + (int) (LogParameterTypeProxy.keyY ^ 0x6f5138890685b842L)]
                                ^ 0x6f5138890685b842L)
                                + (int) (LogParameterTypeProxy.keyX ^ 0x6f5138890685b842L));
                    }
                }
                // The helper call supplies one character and the loop adds length - 1 more, so a
                // length of 5 gives five characters; state.index starts near the end of the run
                // and drops by one per character.
                if (length > 0) {
                    // The trailing 1 is added only when the length had to be derived from the
                    // tables.
                    state.index = startIndex + length - 2
                            + (int) (LogParameterTypeProxy.keyY ^ 0x6f5138890685b842L)
                            + ((lengthMissing != 0 ? 77 : 99) != 77 ? 0 : 1);
                    int seedValue = seedA;
                    Object result;
                    try {
                        Object[] args = new Object[4];
                        args[3] = builder;
                        args[2] = seedValue;
                        args[1] = seed;
                        args[0] = state;
                        Map methodCache = ReflectionCache.methodCache;
                        Object method = methodCache.get(-406894043);
                        if (method == null) {
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            int classId = 6790 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
                            char classKey = (char) (54522 - TextUtils.indexOf("", '0', 0));
                            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                            Class type = (Class) ReflectionCache.loadClass(classId, classKey,
                                    66 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1));
                            Class[] parameterTypes = new Class[4];
                            parameterTypes[0] = Object.class;
                            parameterTypes[2] = parameterTypes[1] = int.class;
                            parameterTypes[3] = Object.class;
                            method = type.getMethod("", parameterTypes);
                            methodCache.put(-406894043, method);
                        }
                        // The arguments are the state, seed, seedA and builder. The result is cast
                        // back to StringBuilder, so the helper must return one, and state.current
                        // is appended to it as the first character.
                        result = ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break decode;
                    }
                    ((StringBuilder) result).append(state.current);
                    state.previous = state.current;
                    // This XOR-ed copy only decides hasBytes; the loop below reads encodedBytes
                    // directly and applies the XOR itself.
                    byte[] xored = encodedBytes;
                    if (xored != null) {
                        int count = xored.length;
                        byte[] decoded = new byte[count];
                        for (int index = 0; (index < count ? 38 : 39) == 38; index++) {
                            decoded[index] = (byte) (int) (xored[index] ^ 0x6f5138890685b842L);
                        }
                        xored = decoded;
                    }
                    int hasBytes;
                    if (xored != null) {
                        int counter = counterA + 63;
                        counterB = counter % 128;
                        int parity = counter % 2;
                        hasBytes = 1;
                    } else {
                        hasBytes = 0;
                    }
                    state.count = 1;
                    // Characters are stored as differences: each step adds ((entry + offset) ^
                    // mask) to the previous character, so a previous 'A' (65) plus 3 gives 'D'.
                    // The char cast wraps sums modulo 65536.
                    while ((state.count < length ? 71 : 51) != 51) {
                        if (hasBytes != 0) {
                            byte encoded = (byte) (int) (encodedBytes[state.index--] ^ 0x6f5138890685b842L);
                            state.current = (char) (state.previous + ((byte) (encoded + offset) ^ mask));
                        } else {
                            short encoded = (short) (int) (encodedChars[state.index--] ^ 0x6f5138890685b842L);
                            state.current = (char) (state.previous + ((short) (encoded + offset) ^ mask));
                        }
                        builder.append(state.current);
                        state.previous = state.current;
                        state.count++;
                    }
                }
                // When length is not positive this line is reached with an empty builder.
                out[0] = builder.toString();
                return;
            }
            // Method.invoke wraps a helper's exception in InvocationTargetException, so the cause
            // is rethrown when there is one, which surfaces the helper's own error.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Decodes a string character by character through reflectively resolved, cached helper methods.
    private static void decodeText(String encoded, int key, Object[] out) {
        try {
            // Works in two passes. First, each input char becomes a long through a cached helper
            // and is unmasked with keyMask. Second, the longs are narrowed to chars and assembled.
            // Between items an advance helper is invoked with the state; the loops never change
            // state.position themselves.
            int counter = counterB;
            int next = counter + 107;
            counterA = next % 128;
            int parity = next % 2;
            Object source;
            // The comparison of 84 with 68 only expresses encoded != null; a non-null input is
            // copied into a char array.
            if ((encoded != null ? 84 : 68) != 68) {
                counter += 5;
                counterA = counter % 128;
                int parity2 = counter % 2;
                source = encoded.toCharArray();
            } else {
                source = encoded;
            }
            char[] chars = (char[]) source;
            StringDecodeState state = new StringDecodeState();
            // key seeds the state that the per-character helper reads, and values has one slot per
            // input char, so the output is as long as the input.
            state.key = key;
            int length = chars.length;
            long[] values = new long[length];
            state.position = 0;
            Throwable failure;
            while (true) {
                int position = state.position;
                if ((position < chars.length ? 70 : 36) == 36) {
                    char[] result = new char[length];
                    state.position = 0;
                    while (true) {
                        int current = state.position;
                        if ((current < chars.length ? 0 : 1) == 1) {
                            String decoded = new String(result);
                            int finalCounter = counterA + 89;
                            counterB = finalCounter % 128;
                            if ((finalCounter % 2 == 0 ? 35 : 62) != 62) {
                                throw null;
                            }
                            out[0] = decoded;
                            return;
                        }
                        // The cast keeps only the low 16 bits of each long.
                        result[current] = (char) (int) values[current];
                        try {
                            Object[] args = {state, state};
                            Map methodCache = ReflectionCache.methodCache;
                            Object method = methodCache.get(775407261);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass(View.MeasureSpec.getMode(0) + 6403,
                                        (char) (45469 - Color.alpha(0)), TextUtils.indexOf("", "", 0, 0) + 64))
                                        .getMethod("", Object.class, Object.class);
                                methodCache.put(775407261, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break;
                        }
                    }
                    // Reached only when the second pass failed; control falls through to the
                    // rethrow.
                    break;
                }
                char character = chars[position];
                Map methodCache;
                long value;
                try {
                    Object[] args = new Object[3];
                    args[2] = state;
                    args[1] = state;
                    // The char is passed as its int code together with the state object twice,
                    // which matches the (int, Object, Object) lookup below.
                    args[0] = (int) character;
                    methodCache = ReflectionCache.methodCache;
                    Object method = methodCache.get(384477832);
                    if (method == null) {
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        int classId = 6468 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
                        char classKey = (char) (ViewConfiguration.getScrollBarSize() >> 8);
                        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                        method = ((Class) ReflectionCache.loadClass(classId, classKey,
                                65 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1)))
                                .getMethod("", int.class, Object.class, Object.class);
                        methodCache.put(384477832, method);
                    }
                    value = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break;
                }
                // The mask is keyMask XOR a fixed constant, evaluated at each step from the static
                // field that initConstants set.
                values[position] = value ^ (keyMask ^ 0x2bd551ec2c2ad9a1L);
                try {
                    Object[] args = {state, state};
                    Object method = methodCache.get(775407261);
                    if (method == null) {
                        float pointLength = PointF.length(0.0F, 0.0F);
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        method = ((Class) ReflectionCache.loadClass((pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1)
                                + 6403, (char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 45468),
                                65 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)))
                                .getMethod("", Object.class, Object.class);
                        methodCache.put(775407261, method);
                    }
                    ((Method) method).invoke(null, args);
                    // Moves to the next character; the outer loop ends only through the second
                    // pass or through a failure.
                    continue;
                } catch (Throwable thrown) {
                    failure = thrown;
                }
                break;
            }
            // Unwraps the cause the same way decodeBytes does before rethrowing unchecked.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Assigns the key material and the byte table; calling it again resets those fields to the
     * same values.
     */
    static void initConstants() {
        keyY = -425375163;
        keyX = 109426696;
        seedA = -48949369;
        encodedBytes = new byte[]{};
        keyMask = 789245490611178215L;
    }

    /**
     * Maps a numeric value back to its constant: first a direct index into swigValues when in
     * range, then a linear scan, and otherwise an IllegalArgumentException.
     */
    public static LogParameterTypeProxy swigToEnum(int i) {
        int counter = stateIndex + 107;
        int next = counter % 128;
        slot = next;
        int parity = counter % 2;
        LogParameterTypeProxy[] values = LogParameterTypeProxy.swigValues;
        lookup: {
            // The direct index works because the constants were built in array order, and the
            // swigValue check confirms the hit before it is returned.
            if (i < values.length) {
                next += 19;
                stateIndex = next % 128;
                if ((next % 2 == 0 ? 0 : 1) != 0) {
                    // A negative value skips the direct index and falls through to the scan; the
                    // scan finds no match, since the values are 0 to 9, and the method throws.
                    if ((i >= 0 ? 31 : 39) == 39) {
                        break lookup;
                    }
                } else {
                    int quotient = 22 / 0;
                    if (i < 0) {
                        break lookup;
                    }
                }
                LogParameterTypeProxy proxy = values[i];
                if ((proxy.swigValue == i ? 1 : 0) == 1) {
                    return proxy;
                }
            }
        }
        // Linear scan that returns the first constant whose swigValue equals i.
        int index = 0;
        while (true) {
            LogParameterTypeProxy[] all = LogParameterTypeProxy.swigValues;
            if ((index < all.length ? 84 : 61) == 61) {
                break;
            }
            int step = stateIndex + 71;
            slot = step % 128;
            if (step % 2 != 0) {
                int swigValue = all[index].swigValue;
                throw null;
            }
            LogParameterTypeProxy proxy = all[index];
            if ((proxy.swigValue == i ? 0 : 1) != 1) {
                return proxy;
            }
            index++;
        }
        // No match: the message is built from a decoded prefix, this class, a decoded suffix and
        // the rejected value i.
        StringBuilder builder = new StringBuilder();
        short prefixOffset = (short) (-1 - TextUtils.lastIndexOf("", '0', 0));
        int prefixStart = 534711801 - (ViewConfiguration.getEdgeSlop() >> 16);
        byte prefixMask = (byte) (View.combineMeasuredStates(0, 0) - 67);
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        int prefixSeed = 74403976 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
        int prefixLength = MotionEvent.axisFromString("") - 65;
        Object[] prefix = new Object[1];
        decodeBytes(prefixOffset, prefixStart, prefixMask, prefixSeed, prefixLength, prefix);
        StringBuilder message = builder.append(((String) prefix[0]).intern()).append(LogParameterTypeProxy.class);
        short suffixOffset = (short) (ViewConfiguration.getScrollBarSize() >> 8);
        int suffixStart = 534711807 - TextUtils.lastIndexOf("", '0', 0, 0);
        byte suffixMask = (byte) (36 - (byte) KeyEvent.getModifierMetaStateMask());
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        int suffixSeed = (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 74403930;
        int suffixLength = Color.alpha(0) - 62;
        Object[] suffix = new Object[1];
        decodeBytes(suffixOffset, suffixStart, suffixMask, suffixSeed, suffixLength, suffix);
        String text = message.append(((String) suffix[0]).intern()).append(i).toString();
        throw new IllegalArgumentException(text);
    }

    public final int swigValue() {
        int i3 = slot + 57;
        int next = stateIndex = i3 % 128;
        int i4 = i3 % 2;
        int swigValue = this.swigValue;
        int i5 = next + 43;
        slot = i5 % 128;
        int i6 = i5 % 2;
        return swigValue;
    }

    /**
     * Returns the interned name assigned at construction.
     */
    @Override
    public final String toString() {
        int i2 = stateIndex + 15;
        slot = i2 % 128;
        if ((i2 % 2 != 0 ? 0 : 1) != 1) {
            throw null;
        }
        return swigName;
    }

    /**
     * Gives a constant an explicit value and moves swigNext to one past it, so the next
     * one-argument construction continues from there; for example, value 7 sets swigNext to 8.
     */
    private LogParameterTypeProxy(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = swigValue + 1;
    }

    /**
     * Copies another constant's value, which gives a second name for the same number, and moves
     * swigNext to one past it.
     */
    private LogParameterTypeProxy(String swigName, LogParameterTypeProxy swigEnum) {
        this.swigName = swigName;
        this.swigValue = swigEnum.swigValue;
        swigNext = this.swigValue + 1;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked because T is erased, so the original throwable, checked or
        // not, propagates unchanged. Declaring RuntimeException as the return type lets callers
        // write throw sneakyThrow(...) so the compiler treats that path as ending.
        throw (T) thrown;
    }
}
