/*
 * An enum-style type with ten satellite-mask parameter constants, each pairing a name with an int
 * code. The static initializer builds every name at class load through one of two string builders,
 * decodeXor or decodeShift, and gives each constant the next ordinal. Both builders read the key
 * fields, so initKeys must run before them, and both cache the helper methods they look up
 * reflectively in ReflectionCache.methodCache. swigToEnum turns an int code back into a constant,
 * and swigValue and toString expose each constant's code and name.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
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
import welvavex.jssi.internal.ShiftState;

public final class SatelliteMaskParameterTypeProxy {
    /**
     * Flow counters shared by both builders and always reduced modulo 128, so they stay in 0..127;
     * the builders only read their parity.
     */
    private static int flowState;
    private static int flowSeed = 1;
    /**
     * Key material set by initKeys and mixed into every character that decodeXor and decodeShift
     * produce, so it must be assigned before any constant is built.
     */
    private static long keyLong;
    private static int keyInt2;
    /**
     * Lookup counters updated by swigToEnum, swigValue and toString, each reduced modulo 128.
     */
    private static int lookupSeed = 1;
    private static int keyInt;
    private static char keyChar;
    /**
     * Interned display name returned by toString.
     */
    private final String name;
    /**
     * Int code returned by swigValue and matched by swigToEnum.
     */
    private final int value;

    public static final SatelliteMaskParameterTypeProxy MinElevation;

    public static final SatelliteMaskParameterTypeProxy TrackGPS;

    public static final SatelliteMaskParameterTypeProxy TrackGLONASS;

    public static final SatelliteMaskParameterTypeProxy TrackGalileo;

    public static final SatelliteMaskParameterTypeProxy TrackBeiDou;

    public static final SatelliteMaskParameterTypeProxy TrackSBAS;

    public static final SatelliteMaskParameterTypeProxy TrackQZSS;

    public static final SatelliteMaskParameterTypeProxy TrackIRNSS;

    public static final SatelliteMaskParameterTypeProxy TrackL2C;

    public static final SatelliteMaskParameterTypeProxy TrackL5;
    /**
     * Holds the constants in construction order, so the entry at index i has value i; the fast
     * path in swigToEnum depends on this.
     */
    private static SatelliteMaskParameterTypeProxy[] valuesTable;
    /**
     * Next code for the single-argument constructor; each construction uses it and then increments
     * it.
     */
    private static int nextOrdinal;
    private static int lookupState;

    static {
        // Must come first, because every decodeXor and decodeShift call below reads the key
        // fields.
        initKeys();
        // Each builder argument combines a literal with the result of a platform call on fixed
        // inputs. Changing either part, or the call, changes the produced name.
        float scrollFriction = ViewConfiguration.getScrollFriction();
        char minElevationMask = (char) (1 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1));
        int minElevationDelta = ViewConfiguration.getScrollDefaultDelay() >> 16;
        Object[] minElevationName = new Object[1];
        decodeXor(minElevationMask, "", minElevationDelta, "", "", minElevationName);
        // The first constructor call, so MinElevation gets code 0; each later construction gets
        // the next code.
        MinElevation = new SatelliteMaskParameterTypeProxy(((String) minElevationName[0]).intern());

        char glonassMask = (char) Color.argb(0, 0, 0, 0);
        float glonassFriction = ViewConfiguration.getScrollFriction();
        int glonassDelta = (glonassFriction > 0.0F ? 1 : glonassFriction == 0.0F ? 0 : -1) - 1;
        Object[] glonassName = new Object[1];
        decodeXor(glonassMask, "", glonassDelta, "", "", glonassName);
        // TrackGLONASS is built second and gets code 1, so codes follow construction order, not
        // the order in which the fields are declared.
        TrackGLONASS = new SatelliteMaskParameterTypeProxy(((String) glonassName[0]).intern());

        int galileoBase = 287 - AndroidCharacter.getMirror('0');
        int galileoLength = 12 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
        int galileoRotation = 4 - (ViewConfiguration.getScrollBarSize() >> 8);
        Object[] galileoName = new Object[1];
        decodeShift(galileoBase, true, galileoLength, galileoRotation, "", galileoName);
        TrackGalileo = new SatelliteMaskParameterTypeProxy(((String) galileoName[0]).intern());

        char beiDouMask = (char) View.getDefaultSize(0, 0);
        int beiDouDelta = TextUtils.lastIndexOf("", '0', 0) - 805721635;
        Object[] beiDouName = new Object[1];
        decodeXor(beiDouMask, "", beiDouDelta, "", "", beiDouName);
        TrackBeiDou = new SatelliteMaskParameterTypeProxy(((String) beiDouName[0]).intern());

        char qzssMask = (char) Color.green(0);
        int qzssDelta = 799496128 - View.combineMeasuredStates(0, 0);
        Object[] qzssName = new Object[1];
        decodeXor(qzssMask, "", qzssDelta, "", "", qzssName);
        TrackQZSS = new SatelliteMaskParameterTypeProxy(((String) qzssName[0]).intern());

        char l2cMask = (char) (TextUtils.lastIndexOf("", '0') + 1);
        int l2cDelta = TextUtils.getOffsetBefore("", 0);
        Object[] l2cName = new Object[1];
        decodeXor(l2cMask, "", l2cDelta, "", "", l2cName);
        TrackL2C = new SatelliteMaskParameterTypeProxy(((String) l2cName[0]).intern());

        char l5Mask = (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
        int l5Delta = Drawable.resolveOpacity(0, 0) + 12492701;
        Object[] l5Name = new Object[1];
        decodeXor(l5Mask, "", l5Delta, "", "", l5Name);
        TrackL5 = new SatelliteMaskParameterTypeProxy(((String) l5Name[0]).intern());

        // TrackGPS is built eighth, after L5, so its code is 7, not 1. Moving this block would
        // renumber every constant after it.
        int gpsBase = (KeyEvent.getMaxKeyCode() >> 16) + 230;
        int gpsLength = (ViewConfiguration.getTouchSlop() >> 8) + 8;
        int gpsRotation = 1 - Gravity.getAbsoluteGravity(0, 0);
        Object[] gpsName = new Object[1];
        decodeShift(gpsBase, true, gpsLength, gpsRotation, "", gpsName);
        TrackGPS = new SatelliteMaskParameterTypeProxy(((String) gpsName[0]).intern());

        float complexToFloat = TypedValue.complexToFloat(0);
        int sbasBase = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 227;
        float sbasFriction = ViewConfiguration.getScrollFriction();
        int sbasLength = (sbasFriction > 0.0F ? 1 : sbasFriction == 0.0F ? 0 : -1) + 8;
        int sbasRotation = 6 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
        Object[] sbasName = new Object[1];
        decodeShift(sbasBase, false, sbasLength, sbasRotation, "", sbasName);
        // The only decodeShift call here with reverse false, so the SBAS name is rotated but not
        // reversed.
        TrackSBAS = new SatelliteMaskParameterTypeProxy(((String) sbasName[0]).intern());

        double quartSecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        char irnssMask = (char) (quartSecDegrees > 0.0 ? 1 : quartSecDegrees == 0.0 ? 0 : -1);
        int irnssDelta = KeyEvent.getDeadChar(0, 0);
        Object[] irnssName = new Object[1];
        decodeXor(irnssMask, "", irnssDelta, "", "", irnssName);
        TrackIRNSS = new SatelliteMaskParameterTypeProxy(((String) irnssName[0]).intern());

        // The array order must match the construction order above, which puts MinElevation at
        // index 0 and TrackIRNSS at index 9, so that values[i].value == i.
        valuesTable = new SatelliteMaskParameterTypeProxy[]{MinElevation, TrackGLONASS, TrackGalileo, TrackBeiDou, TrackQZSS, TrackL2C, TrackL5, TrackGPS, TrackSBAS, TrackIRNSS};
        // Resets the counter after the ten constructions have left it at 10, so any later
        // single-argument construction starts again at 0.
        nextOrdinal = 0;
        int step = lookupSeed + 115;
        lookupState = step % 128;
        if ((step % 2 != 0 ? 0 : 1) != 1) {
            int unreachable = 81 / 0;
        }
    }

    /**
     * Takes its code from the shared counter. Only the static initializer calls it, so codes
     * depend on call order alone.
     */
    private SatelliteMaskParameterTypeProxy(String name) {
        this.name = name;
        this.value = nextOrdinal++;
    }

    // Decodes a name by XOR against a key stream driven by reflectively loaded helpers.
    private static void decodeXor(char seedMask, String encoded, int tableDelta, String table, String seed, Object[] out) {
        try {
            // Works on char arrays from here on. The seed and table arrays are copied below so the
            // caller's strings are never changed.
            char[] seedChars = (char[]) (seed != null ? seed.toCharArray() : seed);
            Object tableSource;
            if ((table != null ? 33 : 3) != 33) {
                tableSource = table;
            } else {
                int step = flowSeed + 25;
                flowState = step % 128;
                if (step % 2 != 0) {
                    table.toCharArray();
                    throw null;
                }
                tableSource = table.toCharArray();
            }
            char[] tableChars = (char[]) tableSource;
            Object encodedSource;
            if ((encoded != null ? 57 : 39) != 57) {
                encodedSource = encoded;
            } else {
                int step = flowSeed + 29;
                flowState = step % 128;
                if ((step % 2 != 0 ? 27 : 33) == 27) {
                    encoded.toCharArray();
                    throw null;
                }
                encodedSource = encoded.toCharArray();
            }
            char[] encodedChars = (char[]) encodedSource;
            // DecodeState carries the output position and the current character between this loop
            // and the reflective helpers.
            DecodeState state = new DecodeState();
            int seedLength = seedChars.length;
            char[] seedCopy = new char[seedLength];
            int tableLength = tableChars.length;
            char[] tableCopy = new char[tableLength];
            System.arraycopy(seedChars, 0, seedCopy, 0, seedLength);
            System.arraycopy(tableChars, 0, tableCopy, 0, tableLength);
            // Perturbs the first seed char and the third table char before the loop, so the same
            // encoded text gives different output for different mask and delta arguments.
            seedCopy[0] ^= seedMask;
            tableCopy[2] += (char) tableDelta;
            int encodedLength = encodedChars.length;
            char[] decoded = new char[encodedLength];
            state.position = 0;
            // Produces one output character per input character, so the result has the same length
            // as encoded.
            while (state.position < encodedLength) {
                int step = flowState + 17;
                flowSeed = step % 128;
                int parity = step % 2;
                Throwable failure;
                failed: {
                    Map methods;
                    int tableIndex;
                    int seedIndex;
                    try {
                        Object[] args = {state};
                        // Each helper Method is found once by reflection and then stored in the
                        // shared cache under a fixed int key; later calls and later constants
                        // reuse it.
                        methods = ReflectionCache.methodCache;
                        Object method = methods.get(1092375487);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(5758
                                    - ExpandableListView.getPackedPositionChild(0L),
                                    (char) TextUtils.getCapsMode("", 0, 0), Drawable.resolveOpacity(0, 0) + 65))
                                    .getMethod("", Object.class);
                            methods.put(1092375487, method);
                        }
                        // The first helper returns the table index for this step and the second
                        // returns the seed index, both computed from the current state.
                        tableIndex = (Integer) ((Method) method).invoke(null, args);
                        Object[] indexArgs = {state};
                        Object indexMethod = methods.get(1804710405);
                        if (indexMethod == null) {
                            int classId = (ViewConfiguration.getJumpTapTimeout() >> 16) + 3949;
                            char classKey = (char) View.MeasureSpec.makeMeasureSpec(0, 0);
                            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                            indexMethod = ((Class) ReflectionCache.loadClass(classId, classKey,
                                    (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 63))
                                    .getMethod("", Object.class);
                            methods.put(1804710405, indexMethod);
                        }
                        seedIndex = (Integer) ((Method) indexMethod).invoke(null, indexArgs);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break failed;
                    }
                    // Mixes the seed char at position % 4 with a multiplier and passes it, with
                    // the selected table char, to a helper that updates the state in place.
                    int mixed = seedCopy[state.position % 4] * 32718;
                    char tableChar = tableCopy[tableIndex];
                    try {
                        Object[] args = new Object[3];
                        args[2] = (int) tableChar;
                        args[1] = mixed;
                        args[0] = state;
                        Object method = methods.get(-1996314309);
                        if (method == null) {
                            Class helperClass = (Class) ReflectionCache.loadClass((ViewConfiguration.getLongPressTimeout()
                                    >> 16) + 4533, (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                                    (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 64);
                            Class[] parameterTypes = new Class[3];
                            parameterTypes[0] = Object.class;
                            parameterTypes[2] = parameterTypes[1] = int.class;
                            method = helperClass.getMethod("", parameterTypes);
                            methods.put(-1996314309, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break failed;
                    }
                    // Passes the seed char at seedIndex, after the same multiplication, and the
                    // selected table char to a helper that returns a char. That char is written
                    // back into tableCopy, so later positions see an evolving table.
                    int seedMixed = seedCopy[seedIndex] * 32718;
                    char tableValue = tableCopy[tableIndex];
                    char charValue;
                    try {
                        Object[] args = new Object[2];
                        args[1] = (int) tableValue;
                        args[0] = seedMixed;
                        Object method = methods.get(-168199822);
                        if (method == null) {
                            Class helperClass = (Class) ReflectionCache.loadClass(Drawable.resolveOpacity(0, 0) + 493,
                                    (char) (View.getDefaultSize(0, 0) + 5643), 64 - TextUtils.indexOf("", '0'));
                            Class[] parameterTypes = new Class[2];
                            parameterTypes[1] = parameterTypes[0] = int.class;
                            method = helperClass.getMethod("", parameterTypes);
                            methods.put(-168199822, method);
                        }
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break failed;
                    }
                    tableCopy[seedIndex] = charValue;
                    // Updates the seed at seedIndex with the char the helper left in the state,
                    // which feeds the next iteration.
                    char current = seedCopy[seedIndex] = state.currentChar;
                    int position = state.position;
                    // The output char is the state char XOR the encoded char XOR three key terms,
                    // each key field first XORed with the same long constant and then narrowed.
                    decoded[position] = (char) (int) (current ^ encodedChars[position] ^ (keyLong ^ 0xdf46b1d49d738095L)
                            ^ (int) (keyInt ^ 0xdf46b1d49d738095L)
                            ^ (char) (int) (keyChar ^ 0xdf46b1d49d738095L));
                    // The position advances only on success. Any helper failure leaves the loop
                    // through the labeled block below.
                    state.position = position + 1;
                    int nextStep = flowSeed + 33;
                    flowState = nextStep % 128;
                    int nextParity = nextStep % 2;
                    continue;
                }
                // Reflective invoke wraps a helper's exception. Unwrapping rethrows the helper's
                // own exception, and the wrapper is rethrown only when it has no cause.
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            }
            // Output goes through a one-element array because the builder returns nothing.
            out[0] = new String(decoded);
        } catch (Throwable thrown) {
            // Rethrows any Throwable, checked ones included, without wrapping, so callers see the
            // real exception type.
            throw sneakyThrow(thrown);
        }
    }

    // Decodes a name by adding a base offset, rotating and optionally reversing the characters.
    private static void decodeShift(int base, boolean reverse, int length, int rotation, String encoded, Object[] out) {
        // Builds a name of exactly length chars. encoded must have at least length chars, or the
        // indexing below throws.
        try {
            Object encodedSource;
            if ((encoded != null ? 1 : 0) != 0) {
                int step = flowState + 17;
                flowSeed = step % 128;
                int parity = step % 2;
                encodedSource = encoded.toCharArray();
            } else {
                encodedSource = encoded;
            }
            char[] encodedChars = (char[]) encodedSource;
            ShiftState state = new ShiftState();
            // The output length comes from the length argument, not from encoded.
            char[] decoded = new char[length];
            state.position = 0;
            Throwable failure;
            // Each pass maps one character. Once position reaches length, the rotate, reverse and
            // return step below runs instead.
            decoding: while (true) {
                int position = state.position;
                int marker = 87;
                if ((position < length ? 87 : 26) != 87) {
                    // Rotates left by rotation places. For length 5 and rotation 2, "abcde"
                    // becomes "cdeab". A rotation larger than length makes arraycopy throw.
                    if (rotation > 0) {
                        state.shift = rotation;
                        char[] copy = new char[length];
                        System.arraycopy(decoded, 0, copy, 0, length);
                        int shift = state.shift;
                        // The first copy moves the leading shift chars to the end, and the second
                        // moves the rest to the front.
                        System.arraycopy(copy, 0, decoded, length - shift, shift);
                        int shiftAgain = state.shift;
                        System.arraycopy(copy, shiftAgain, decoded, 0, length - shiftAgain);
                    }
                    // Reversal is optional and runs after the rotation. Continuing the example,
                    // "cdeab" reversed is "baedc".
                    if ((!reverse ? 5 : marker) != 5) {
                        char[] reversed = new char[length];
                        state.position = 0;
                        int step = flowState + 107;
                        flowSeed = step % 128;
                        int parity = step % 2;
                        while (true) {
                            int index = state.position;
                            if ((index < length ? 0 : 1) != 0) {
                                decoded = reversed;
                                break;
                            }
                            // Fills reversed from the back of decoded. The helper invoked next is
                            // the only thing that advances state.position, so the loop ends only
                            // if it does.
                            reversed[index] = decoded[length - index - 1];
                            try {
                                Object[] args = {state, state};
                                Map methods = ReflectionCache.methodCache;
                                // The same cache key as the step helper in the main loop, so
                                // whichever lookup runs first supplies the method for both places.
                                Object method = methods.get(1110071387);
                                if (method == null) {
                                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                    method = ((Class) ReflectionCache.loadClass((elapsedCpuTime < 0L ? -1
                                            : elapsedCpuTime == 0L ? 0 : 1) + 4984,
                                            (char) TextUtils.indexOf("", "", 0, 0),
                                            62 - TextUtils.lastIndexOf("", '0', 0)))
                                            .getMethod("", Object.class, Object.class);
                                    methods.put(1110071387, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decoding;
                            }
                        }
                    }
                    out[0] = new String(decoded);
                    return;
                }
                // Adds base to the encoded char and records the raw encoded char in the state
                // before the helper sees it.
                char shifted = decoded[position] = (char) (base + (state.currentChar = encodedChars[position]));
                // keyInt2 is passed unmodified to the helper with the shifted char, and the
                // helper's returned char replaces the shifted one.
                int keyValue = keyInt2;
                Map methods;
                char charValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = keyValue;
                    args[0] = (int) shifted;
                    methods = ReflectionCache.methodCache;
                    Object method = methods.get(-365151711);
                    if (method == null) {
                        int classId = (byte) KeyEvent.getModifierMetaStateMask() + 3627;
                        float maxVolume = AudioTrack.getMaxVolume();
                        Class helperClass = (Class) ReflectionCache.loadClass(classId,
                                (char) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 3093),
                                64 - View.MeasureSpec.getSize(0));
                        Class[] parameterTypes = new Class[2];
                        parameterTypes[1] = parameterTypes[0] = int.class;
                        method = helperClass.getMethod("", parameterTypes);
                        methods.put(-365151711, method);
                    }
                    charValue = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break;
                }
                decoded[position] = charValue;
                try {
                    Object[] args = {state, state};
                    // This helper is likewise the only thing that moves state.position forward in
                    // the main loop. Its success continues the loop, and its failure falls through
                    // to the unwrap below.
                    Object method = methods.get(1110071387);
                    if (method == null) {
                        int classId = TextUtils.indexOf("", '0', 0) + 4986;
                        float maxVolume = AudioTrack.getMaxVolume();
                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        method = ((Class) ReflectionCache.loadClass(classId,
                                (char) (1 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)),
                                (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 63))
                                .getMethod("", Object.class, Object.class);
                        methods.put(1110071387, method);
                    }
                    ((Method) method).invoke(null, args);
                    continue;
                } catch (Throwable thrown) {
                    failure = thrown;
                }
                break;
            }
            // Unwraps and rethrows the same way decodeXor does.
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
     * Assigns all four key fields. The static initializer calls it first, and both builders depend
     * on these values.
     */
    static void initKeys() {
        keyLong = -2358001828149100395L;
        keyInt = -638074546;
        keyChar = '\u8095';
        keyInt2 = 1519538103;
    }

    /**
     * Maps an int code to its constant, and throws IllegalArgumentException when no constant has
     * that code.
     */
    public static SatelliteMaskParameterTypeProxy swigToEnum(int swigValue) {
        SatelliteMaskParameterTypeProxy[] values = valuesTable;
        // Fast path: a code in 0..9 indexes the table directly, and the result is used only if the
        // stored code really matches.
        if ((swigValue < values.length ? 1 : 0) == 1) {
            int step = lookupSeed + 93;
            int state = step % 128;
            lookupState = state;
            if (step % 2 != 0) {
                throw null;
            }
            if (swigValue >= 0) {
                SatelliteMaskParameterTypeProxy candidate = values[swigValue];
                if (candidate.value == swigValue) {
                    state += 17;
                    lookupSeed = state % 128;
                    int parity = state % 2;
                    return candidate;
                }
            }
        }
        // Fallback linear scan in table order. It returns the first constant whose code matches,
        // which matters only if codes could repeat.
        int index = 0;
        while (true) {
            SatelliteMaskParameterTypeProxy[] table = valuesTable;
            if ((index < table.length ? 0 : 1) == 1) {
                break;
            }
            int step = lookupState + 121;
            lookupSeed = step % 128;
            int parity = step % 2;
            SatelliteMaskParameterTypeProxy candidate = table[index];
            if (candidate.value == swigValue) {
                return candidate;
            }
            index++;
        }
        // Builds the error message from a built prefix, the class (appended as its Class.toString
        // form), a built suffix and the rejected code. For example, 42 ends the message with "42".
        StringBuilder builder = new StringBuilder();
        float minVolume = AudioTrack.getMinVolume();
        char prefixMask = (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
        int prefixDelta = TextUtils.getCapsMode("", 0, 0);
        Object[] prefix = new Object[1];
        decodeXor(prefixMask, "", prefixDelta, "", "", prefix);
        StringBuilder withClass = builder.append(((String) prefix[0]).intern())
                .append(SatelliteMaskParameterTypeProxy.class);
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        char suffixMask = (char) (-1 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1));
        float minVolumeAgain = AudioTrack.getMinVolume();
        int suffixDelta = minVolumeAgain > 0.0F ? 1 : minVolumeAgain == 0.0F ? 0 : -1;
        Object[] suffix = new Object[1];
        decodeXor(suffixMask, "", suffixDelta, "", "", suffix);
        String message = withClass.append(((String) suffix[0]).intern()).append(swigValue).toString();
        throw new IllegalArgumentException(message);
    }

    /**
     * Returns the code assigned at construction, from 0 for MinElevation to 9 for TrackIRNSS.
     */
    public final int swigValue() {
        int state = lookupState;
        int step = state + 121;
        lookupSeed = step % 128;
        int parity = step % 2;
        int result = this.value;
        int nextStep = state + 107;
        lookupSeed = nextStep % 128;
        if ((nextStep % 2 == 0 ? 1 : 0) != 1) {
            return result;
        }
        int unreachable = 51 / 0;
        return result;
    }

    @Override
    public final String toString() {
        int state = lookupState;
        int step = state + 97;
        lookupSeed = step % 128;
        int parity = step % 2;
        String result = this.name;
        int nextStep = state + 95;
        lookupSeed = nextStep % 128;
        if ((nextStep % 2 == 0 ? 44 : 85) == 44) {
            throw null;
        }
        return result;
    }

    /**
     * Sets an explicit code and moves the shared counter past it, so a later single-argument
     * construction continues from value + 1.
     */
    private SatelliteMaskParameterTypeProxy(String name, int value) {
        this.name = name;
        this.value = value;
        nextOrdinal = value + 1;
    }

    /**
     * Gives the new constant the same code as other. swigToEnum would then return whichever of the
     * two comes first in the table.
     */
    private SatelliteMaskParameterTypeProxy(String name, SatelliteMaskParameterTypeProxy other) {
        this.name = name;
        this.value = other.value;
        nextOrdinal = this.value + 1;
    }

    /**
     * The unchecked cast to T lets a checked Throwable pass through methods that don't declare it.
     * The declared RuntimeException return type only lets callers write "throw sneakyThrow(...)".
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
