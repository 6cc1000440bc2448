/*
 * Defines a fixed set of three servo-focus parameter constants, each pairing a name string with an
 * integer code, and maps codes back to constants. The static initializer first fills the decoding
 * tables. It then decodes each constant's name through decode and creates the constants in order,
 * so they receive codes 0, 1 and 2, and records them in swigValues. swigToEnum resolves codes
 * against swigValues, and for an unknown code it decodes two message fragments the same way before
 * throwing. decode needs initDecodeTables to have run and calls reflective helpers found through
 * ReflectionCache, caching each Method under an integer key.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.DecodeState;

public final class ServoFocusParameterTypeProxy {
    /**
     * Decoded display name, returned unchanged by toString.
     */
    private final String swigName;
    /**
     * Integer code used by swigToEnum to match constants; fixed at construction.
     */
    private final int swigValue;
    /**
     * Lookup table for swigToEnum, filled once at the end of static initialization in code order.
     */
    private static ServoFocusParameterTypeProxy[] swigValues;
    /**
     * Next code handed out by the one-argument constructor; the explicit and aliasing constructors
     * move it past their own code.
     */
    private static int swigNext;
    /**
     * These counters are advanced modulo 128 by most methods and only steer parity checks, so
     * their values stay in 0..127.
     */
    private static int createSeed;
    private static int modCounter;
    private static int flowCounter;
    private static int flowState = 1;
    /**
     * Decoding inputs assigned in initDecodeTables; the keys are XORed with a long constant and
     * narrowed by casts before use.
     */
    private static byte[] encodedData;
    private static int decodeSeed;
    private static short[] encodedShorts;
    private static int indexKey;
    private static int valueKey;
    public static final ServoFocusParameterTypeProxy SFPT_FocusMode;
    public static final ServoFocusParameterTypeProxy SFPT_DistanceMeters;
    public static final ServoFocusParameterTypeProxy SFPT_PositionStep;

    /**
     * Returns the code fixed at construction; the surrounding arithmetic only advances createSeed
     * and modCounter modulo 128.
     */
    public final int swigValue() {
        int step = modCounter + 13;
        int next = createSeed = step % 128;
        int parity = step % 2;
        int value = this.swigValue;
        int check = next + 99;
        modCounter = check % 128;
        if ((check % 2 == 0 ? 1 : 0) != 0) {
            int unused = 23 / 0;
        }
        return value;
    }

    /**
     * Resolves a code by first probing swigValues[value], which hits when codes run densely from
     * 0, then scanning every entry, and finally throwing IllegalArgumentException. For example,
     * swigToEnum(2) returns SFPT_PositionStep from the direct probe, while swigToEnum(-1) skips
     * the probe, scans all three entries without a match and throws.
     */
    public static ServoFocusParameterTypeProxy swigToEnum(int value) {
        int seed = ServoFocusParameterTypeProxy.createSeed;
        int step = seed + 25;
        modCounter = step % 128;
        int parity = step % 2;
        ServoFocusParameterTypeProxy[] values = ServoFocusParameterTypeProxy.swigValues;
        // The ternary reduces to value < values.length; a too-large value goes straight to the
        // scan.
        if ((value < values.length ? 19 : 39) == 19) {
            int check = seed + 75;
            modCounter = check % 128;
            if (check % 2 == 0) {
                throw null;
            }
            // Negative codes skip the direct probe, which keeps the array index in range.
            if (value >= 0) {
                int lookupCheck = seed + 39;
                modCounter = lookupCheck % 128;
                if ((lookupCheck % 2 == 0 ? 88 : 85) != 85) {
                    int unused = values[value].swigValue;
                    throw null;
                }
                ServoFocusParameterTypeProxy proxy = values[value];
                // The index must also equal the stored code, since an aliased or explicitly
                // numbered constant could sit at a different position.
                if (proxy.swigValue == value) {
                    return proxy;
                }
            }
        }
        // Linear fallback over all constants; the first match wins, so an alias sharing an earlier
        // code is never returned.
        int index = 0;
        while (true) {
            ServoFocusParameterTypeProxy[] all = ServoFocusParameterTypeProxy.swigValues;
            if ((index < all.length ? 81 : 84) == 84) {
                break;
            }
            ServoFocusParameterTypeProxy proxy = all[index];
            if (proxy.swigValue == value) {
                return proxy;
            }
            index++;
        }
        // The message is built as decoded prefix, then the class, then decoded suffix, then the
        // rejected code; each decoded fragment is interned before appending.
        StringBuilder builder = new StringBuilder();
        short prefixShift = (short) ((ViewConfiguration.getScrollBarSize() >> 8) + 90);
        int prefixOffset = 1095198927 - TextUtils.lastIndexOf("", '0');
        byte prefixMask = (byte) (-44 - KeyEvent.keyCodeFromString(""));
        int prefixSeed = 1899281792 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
        int prefixLengthKey = View.MeasureSpec.getSize(0) - 14;
        Object[] prefix = new Object[1];
        decode(prefixShift, prefixOffset, prefixMask, prefixSeed, prefixLengthKey, prefix);
        StringBuilder withClass = builder.append(((String) prefix[0]).intern()).append(ServoFocusParameterTypeProxy.class);
        short suffixShift = (short) (101 - Color.alpha(0));
        int suffixOffset = 1095198935 - Gravity.getAbsoluteGravity(0, 0);
        byte suffixMask = (byte) (-44 - (ViewConfiguration.getWindowTouchSlop() >> 8));
        int suffixSeed = 1899281746 - TextUtils.indexOf("", "", 0);
        int suffixLengthKey = Gravity.getAbsoluteGravity(0, 0) - 10;
        Object[] suffix = new Object[1];
        decode(suffixShift, suffixOffset, suffixMask, suffixSeed, suffixLengthKey, suffix);
        String message = withClass.append(((String) suffix[0]).intern()).append(value).toString();
        throw new IllegalArgumentException(message);
    }

    @Override
    public final String toString() {
        int step = createSeed + 51;
        modCounter = step % 128;
        if ((step % 2 == 0 ? 1 : 0) != 0) {
            throw null;
        }
        return swigName;
    }

    /**
     * Codes follow creation order: each call takes swigNext and then increments it, which is why
     * the static block must create the constants in the same order as swigValues.
     */
    private ServoFocusParameterTypeProxy(String swigName) {
        this.swigName = swigName;
        this.swigValue = swigNext++;
    }

    /**
     * Sets an explicit code and makes later auto-numbered constants continue from value + 1, so
     * codes after a gap stay unique.
     */
    private ServoFocusParameterTypeProxy(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = swigValue + 1;
    }

    /**
     * Creates an alias sharing another constant's code; auto-numbering resumes after that shared
     * code.
     */
    private ServoFocusParameterTypeProxy(String swigName, ServoFocusParameterTypeProxy proxy) {
        this.swigName = swigName;
        this.swigValue = proxy.swigValue;
        swigNext = this.swigValue + 1;
    }

    static {
        // Set before any counter arithmetic below reads it.
        modCounter = 1;
        // decode reads encodedData, decodeSeed and both keys, so the tables must be filled before
        // the first constant name is decoded.
        initDecodeTables();
        // Each decode call takes a shift, start offset, XOR mask, seed and length key; the
        // framework calls with fixed arguments only add constant terms.
        short focusShift = (short) (122 - KeyEvent.keyCodeFromString(""));
        int focusOffset = 1095198946 + (ViewConfiguration.getKeyRepeatTimeout() >> 16);
        int zero = 0;
        byte focusMask = (byte) (44 - ImageFormat.getBitsPerPixel(0));
        int focusSeed = 1899281797 - View.getDefaultSize(0, 0);
        int focusLengthKey = ExpandableListView.getPackedPositionGroup(0L) - 8;
        Object[] focusName = new Object[1];
        decode(focusShift, focusOffset, focusMask, focusSeed, focusLengthKey, focusName);
        // Interning gives equal names one shared String instance.
        SFPT_FocusMode = new ServoFocusParameterTypeProxy(((String) focusName[0]).intern());
        short distanceShift = (short) (92 - (ViewConfiguration.getDoubleTapTimeout() >> 16));
        int distanceOffset = 1095198959 - View.MeasureSpec.getMode(0);
        byte distanceMask = (byte) (-127 - View.MeasureSpec.getSize(0));
        int distanceSeed = (ViewConfiguration.getTouchSlop() >> 8) + 1899281797;
        int distanceLengthKey = Color.rgb(0, 0, 0) + 16777213;
        Object[] distanceName = new Object[1];
        decode(distanceShift, distanceOffset, distanceMask, distanceSeed, distanceLengthKey, distanceName);
        SFPT_DistanceMeters = new ServoFocusParameterTypeProxy(((String) distanceName[0]).intern());
        short stepShift = (short) (117 - TextUtils.indexOf("", '0', 0, 0));
        int stepOffset = 1095198977 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
        double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        byte stepMask = (byte) (-51 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1));
        int stepSeed = View.combineMeasuredStates(0, 0) + 1899281797;
        int stepLengthKey = (ViewConfiguration.getDoubleTapTimeout() >> 16) - 5;
        Object[] stepName = new Object[1];
        decode(stepShift, stepOffset, stepMask, stepSeed, stepLengthKey, stepName);
        SFPT_PositionStep = new ServoFocusParameterTypeProxy(((String) stepName[0]).intern());
        // Array positions match codes 0, 1 and 2, so swigToEnum's direct probe succeeds for every
        // defined code.
        swigValues = new ServoFocusParameterTypeProxy[]{SFPT_FocusMode, SFPT_DistanceMeters, SFPT_PositionStep};
        // Reset after the constants exist, so any later auto-numbering would start again at 0.
        swigNext = 0;
        int check = createSeed + 3;
        modCounter = check % 128;
        if ((check % 2 == 0 ? 13 : zero) == 13) {
            throw null;
        }
    }

    /**
     * Called once from the static initializer; it replaces the keys and the byte table outright.
     */
    static void initDecodeTables() {
        indexKey = -1203949710;
        valueKey = 109426772;
        decodeSeed = -2008089972;
        encodedData = new byte[]{79, -112, 59, -63, 117, 73, -39, 72, -3, 58, 56, -104, 95, 69, -7, 56, -125, 92, -16, 28, -41, 63, 27, -121, 29, -56, 18, -18, -19, -17, 38, 102, 114, 86, 112, 127, 79, 101, 90, 114, 82, 102, 109, 10, 74, 108, 107, 109, 84, 18, -124, 52, -16, -2, 23, -128, 18, -121, 17, 30, -124, 18, 17, 19, -118, 66, 66, 66, 66, 66};
    }

    // Decodes an obfuscated string from the tables above and stores it in result[0].
    private static void decode(short shift, int offset, byte mask, int seed, int lengthKey, Object[] result) {
        // The outer catch routes every Throwable through rethrow, so callers need no throws clause
        // even for checked causes.
        try {
            DecodeState state = new DecodeState();
            StringBuilder builder = new StringBuilder();
            int lengthSalt = ServoFocusParameterTypeProxy.valueKey;
            Throwable error;
            // Any reflective failure breaks out of this labeled block with error set, which skips
            // the assignment to result[0].
            decoding: {
                int length;
                try {
                    // Helper u receives (lengthKey, valueKey) and yields the string length, or -1
                    // to request the table-driven length computed below.
                    Object[] args = new Object[2];
                    args[1] = lengthSalt;
                    args[0] = lengthKey;
                    Map methodCache = ReflectionCache.methodCache;
                    // The Method is resolved once, through ReflectionCache.loadClass and
                    // getMethod, and then stored so later calls skip class loading and lookup.
                    Object method = methodCache.get(-574321499);
                    if (method == null) {
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        Class resolved = (Class) ReflectionCache.loadClass(431
                                - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                                (char) TextUtils.indexOf("", "", 0),
                                (ViewConfiguration.getPressedStateDuration() >> 16) + 63);
                        Class[] parameterTypes = new Class[2];
                        parameterTypes[1] = parameterTypes[0] = int.class;
                        // The parameter types must match the helper's two-int signature, or
                        // getMethod throws NoSuchMethodException and decoding fails.
                        method = resolved.getMethod("u", parameterTypes);
                        methodCache.put(-574321499, method);
                    }
                    // A null receiver works because the helper is invoked as a static method; the
                    // Integer result is unboxed into length.
                    length = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable caught) {
                    error = caught;
                    break decoding;
                }
                int fromBytes;
                // A length of -1 is the sentinel that selects the byte-table path.
                if (length == -1) {
                    fromBytes = 1;
                } else {
                    fromBytes = 0;
                }
                if (fromBytes != 0) {
                    byte[] data = encodedData;
                    if (data != null) {
                        int dataLength = data.length;
                        byte[] decoded = new byte[dataLength];
                        // Each encoded byte passes through helper w, which is resolved and cached
                        // the same way as u.
                        for (int index = 0; index < dataLength; index++) {
                            byte value = data[index];
                            byte decodedValue;
                            try {
                                Object[] args = {(int) value};
                                Map methodCache = ReflectionCache.methodCache;
                                Object method = methodCache.get(1580686614);
                                if (method == null) {
                                    long threadTime = SystemClock.currentThreadTimeMillis();
                                    method = ((Class) ReflectionCache.loadClass((threadTime < -1L ? -1
                                            : threadTime == -1L ? 0 : 1) + 5565,
                                            (char) (AndroidCharacter.getMirror('0') - 48),
                                            android.os.Process.getGidForName("") + 66)).getMethod("w", int.class);
                                    methodCache.put(1580686614, method);
                                }
                                decodedValue = (Byte) ((Method) method).invoke(null, args);
                            } catch (Throwable caught) {
                                error = caught;
                                break decoding;
                            }
                            decoded[index] = decodedValue;
                        }
                        data = decoded;
                    }
                    // A null byte table falls back to the short table; otherwise the length comes
                    // from the byte table.
                    if ((data != null ? 46 : 20) != 46) {
                        length = (short) ((short) (int) (encodedShorts[offset
                                + (int) (ServoFocusParameterTypeProxy.indexKey ^ 0x6f5138890685b842L)]
                                ^ 0x6f5138890685b842L)
                                + (int) (ServoFocusParameterTypeProxy.valueKey ^ 0x6f5138890685b842L));
                    } else {
                        byte[] table = encodedData;
                        int indexSalt = ServoFocusParameterTypeProxy.indexKey;
                        int position;
                        try {
                            // Helper u maps (offset, indexKey) to the table index holding the
                            // length byte.
                            Object[] args = new Object[2];
                            args[1] = indexSalt;
                            args[0] = offset;
                            Map methodCache = ReflectionCache.methodCache;
                            Object method = methodCache.get(-574321499);
                            if (method == null) {
                                Class resolved = (Class) ReflectionCache.loadClass(430 - TextUtils.getCapsMode("", 0, 0),
                                        (char) TextUtils.getTrimmedLength(""), 63 - Color.red(0));
                                Class[] parameterTypes = new Class[2];
                                parameterTypes[1] = parameterTypes[0] = int.class;
                                method = resolved.getMethod("u", parameterTypes);
                                methodCache.put(-574321499, method);
                            }
                            position = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable caught) {
                            error = caught;
                            break decoding;
                        }
                        // Narrowing to byte keeps length within -128..127, so a table-driven
                        // string has at most 127 characters.
                        length = (byte) ((byte) (int) (table[position] ^ 0x6f5138890685b842L)
                                + (int) (ServoFocusParameterTypeProxy.valueKey ^ 0x6f5138890685b842L));
                    }
                }
                // A length of zero or less skips decoding, and result[0] becomes the empty string.
                if ((length > 0 ? 1 : 0) != 0) {
                    // Starting index of the span; the loop below reads downward from here, so
                    // characters come from the end of the span toward its start.
                    int start = offset + length - 2
                            + (int) (ServoFocusParameterTypeProxy.indexKey ^ 0x6f5138890685b842L);
                    int adjust;
                    if (fromBytes != 0) {
                        int step = flowCounter + 11;
                        flowState = step % 128;
                        int parity = step % 2;
                        adjust = 1;
                    } else {
                        adjust = 0;
                    }
                    // The byte-table path starts one slot higher than the length-only path.
                    state.position = start + adjust;
                    int seedKey = decodeSeed;
                    Object target;
                    try {
                        // Helper x receives (state, seed, decodeSeed, builder), leaves the first
                        // character in state.current, and returns the builder it appends to.
                        Object[] args = new Object[4];
                        args[3] = builder;
                        args[2] = seedKey;
                        args[1] = seed;
                        args[0] = state;
                        Map methodCache = ReflectionCache.methodCache;
                        Object method = methodCache.get(-406894043);
                        if (method == null) {
                            float minVolume = AudioTrack.getMinVolume();
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            Class resolved = (Class) ReflectionCache.loadClass((minVolume > 0.0F ? 1
                                    : minVolume == 0.0F ? 0 : -1) + 6789,
                                    (char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 54522),
                                    (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1)
                                    + 65);
                            Class[] parameterTypes = new Class[4];
                            parameterTypes[0] = Object.class;
                            parameterTypes[2] = parameterTypes[1] = int.class;
                            parameterTypes[3] = Object.class;
                            method = resolved.getMethod("x", parameterTypes);
                            methodCache.put(-406894043, method);
                        }
                        target = ((Method) method).invoke(null, args);
                    } catch (Throwable caught) {
                        error = caught;
                        break decoding;
                    }
                    ((StringBuilder) target).append(state.current);
                    state.previous = state.current;
                    byte[] data = encodedData;
                    if ((data != null ? 2 : 72) == 2) {
                        int step = flowState + 47;
                        flowCounter = step % 128;
                        int dataLength;
                        byte[] decoded;
                        int index;
                        if (step % 2 != 0) {
                            dataLength = data.length;
                            decoded = new byte[dataLength];
                            index = 1;
                        } else {
                            dataLength = data.length;
                            decoded = new byte[dataLength];
                            index = 0;
                        }
                        for (; index < dataLength; index++) {
                            decoded[index] = (byte) (int) (data[index] ^ 0x6f5138890685b842L);
                        }
                        data = decoded;
                    }
                    // Selects the source for the remaining characters: the byte table when
                    // present, otherwise the short table.
                    int useData = data != null ? 1 : 0;
                    // The count starts at 1 because one character is already emitted, so the loop
                    // adds length - 1 more, giving length characters in total.
                    state.count = 1;
                    while (state.count < length) {
                        if (useData != 0) {
                            // Each character is previous + ((value + shift) narrowed, XOR mask), a
                            // running delta, so one wrong value shifts every later character. For
                            // example, if previous is 65 and the masked term is 1, the current
                            // character is 66.
                            byte value = (byte) (int) (encodedData[state.position--] ^ 0x6f5138890685b842L);
                            state.current = (char) (state.previous + ((byte) (value + shift) ^ mask));
                        } else {
                            short value = (short) (int) (encodedShorts[state.position--] ^ 0x6f5138890685b842L);
                            state.current = (char) (state.previous + ((short) (value + shift) ^ mask));
                        }
                        builder.append(state.current);
                        state.previous = state.current;
                        state.count++;
                        int step = flowState + 105;
                        flowCounter = step % 128;
                        int parity = step % 2;
                    }
                }
                // The only successful exit; the caller reads and casts result[0].
                result[0] = builder.toString();
                return;
            }
            // Method.invoke wraps exceptions thrown by a helper in InvocationTargetException, so
            // the underlying cause is rethrown when one exists.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Generic rethrow: the unchecked cast to T lets a checked Throwable escape without a throws
     * clause. It never returns normally, and the RuntimeException return type lets callers write
     * throw rethrow(e) so the compiler sees the path end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
