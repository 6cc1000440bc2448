/*
 * Defines eight subscription-type constants, each a name plus a sequential integer value, and maps
 * an integer back to its constant. The static initializer builds each name by passing encoded
 * string data through decodeByShift or decodeByTable, with arguments derived from Android platform
 * calls, then interns it and assigns values in creation order. Both decoders delegate
 * per-character work to helper methods loaded by reflection and cached in
 * ReflectionCache.methodCache under fixed integer keys. The static counters stepIndex, stateIndex,
 * rotatingSeed and rotatingIndex are shared by every method, advanced modulo 128, and their parity
 * selects branches. initKeys must run before either decoder, because both read the key fields it
 * sets.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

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

import welvavex.jssi.internal.PairCipherState;
import welvavex.jssi.internal.ShiftCipherState;

public final class SubscriptionTypeProxy {

    // rotating index, seed and state
    private static int rotatingIndex;
    /**
     * Starts at 1 and is rewritten by both decoders as they run; each update adds a constant and
     * reduces modulo 128, so it stays in 0 to 127.
     */
    private static int rotatingSeed = 1;
    /**
     * Passed as the second int argument to the per-character helper in decodeByShift; it is set by
     * initKeys.
     */
    private static int keySeed;
    private static int stepIndex;
    /**
     * Key table read by decodeByTable, which maps each entry through a helper and then indexes the
     * result as a flattened grid, row times tableWidth plus column.
     */
    private static char[] keyChars;
    /**
     * Mapped through the same helper as keyChars to give decodeByTable its tableWidth, the number
     * of columns in the key grid.
     */
    private static char keyChar;

    // Constants
    public static final SubscriptionTypeProxy SubscriptionType_xFill;
    public static final SubscriptionTypeProxy SubscriptionType_RTX;
    public static final SubscriptionTypeProxy SubscriptionType_RTXFast;
    public static final SubscriptionTypeProxy SubscriptionType_RangePointRTX;
    public static final SubscriptionTypeProxy SubscriptionType_ViewPointRTX;
    public static final SubscriptionTypeProxy SubscriptionType_FieldPointRTX;
    public static final SubscriptionTypeProxy SubscriptionType_PPP;
    public static final SubscriptionTypeProxy SubscriptionType_Instrument;

    /**
     * Lookup table for swigToEnum; its order matches creation order, so position i normally holds
     * the constant whose value is i.
     */
    private static SubscriptionTypeProxy[] swigValues;
    /**
     * Next value the single-argument constructor hands out; as a static int it is still 0 when the
     * first constant is built, so xFill gets 0 and Instrument gets 7.
     */
    private static int swigNext;
    private static int stateIndex;

    /**
     * Name returned by toString; every constant built here stores an interned string.
     */
    private final String swigName;
    /**
     * Integer identity used by swigValue and matched by swigToEnum.
     */
    private final int swigValue;

    static {
        // Seeds the shared step counter before any decoding runs.
        stateIndex = 1;
        // Must come first in the block, because decodeByShift reads keySeed and decodeByTable
        // reads keyChars and keyChar, and these are unset until initKeys runs.
        initKeys();
        // Each shift-decoded name takes an offset, a reverse flag, a length and a rotation; the
        // platform calls only adjust fixed bases, here 255, by their return values.
        int xFillOffset = 255 - TextUtils.lastIndexOf("", '0');
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        // The nested conditional is a signum of the packed position, giving -1, 0 or 1, so the
        // length is 23 shifted by at most one.
        int xFillLength = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 23;
        int xFillRotation = 22 - View.MeasureSpec.makeMeasureSpec(0, 0);
        // The decoders return void and write their result into slot 0 of a one-element array,
        // which is read back and cast to String.
        Object[] xFillName = new Object[1];
        decodeByShift(xFillOffset, true, xFillLength, xFillRotation,
                "",
                xFillName);
        // intern makes the name share one instance with any equal string literal; the constructor
        // also takes the next swigNext value here, giving xFill value 0.
        SubscriptionType_xFill = new SubscriptionTypeProxy(((String) xFillName[0]).intern());
        int rtxOffset = 254 - TextUtils.getCapsMode("", 0, 0);
        int rtxLength = 20 - (ViewConfiguration.getPressedStateDuration() >> 16);
        int rtxRotation = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 8;
        Object[] rtxName = new Object[1];
        decodeByShift(rtxOffset, true, rtxLength, rtxRotation,
                "", rtxName);
        SubscriptionType_RTX = new SubscriptionTypeProxy(((String) rtxName[0]).intern());
        int rtxFastLength = 24 - View.MeasureSpec.getSize(0);
        // Table-decoded names take a length and a byte key instead of an offset and rotation; the
        // key comes from a small constant adjusted by a platform call.
        byte rtxFastKey = (byte) (KeyEvent.keyCodeFromString("") + 4);
        Object[] rtxFastName = new Object[1];
        decodeByTable(rtxFastLength, rtxFastKey, "",
                rtxFastName);
        SubscriptionType_RTXFast = new SubscriptionTypeProxy(((String) rtxFastName[0]).intern());
        long elapsedRealtime = SystemClock.elapsedRealtime();
        int rangePointLength = 31 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
        float minVolume = AudioTrack.getMinVolume();
        byte rangePointKey = (byte) (82 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1));
        Object[] rangePointName = new Object[1];
        decodeByTable(rangePointLength, rangePointKey,
                "",
                rangePointName);
        SubscriptionType_RangePointRTX = new SubscriptionTypeProxy(((String) rangePointName[0]).intern());
        int viewPointOffset = TextUtils.getOffsetBefore("", 0) + 254;
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        int viewPointLength = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 28;
        long elapsedRealtimeNanos1 = SystemClock.elapsedRealtimeNanos();
        int viewPointRotation = (elapsedRealtimeNanos1 < 0L ? -1 : elapsedRealtimeNanos1 == 0L ? 0 : 1) + 5;
        Object[] viewPointName = new Object[1];
        decodeByShift(viewPointOffset, false, viewPointLength, viewPointRotation,
                "",
                viewPointName);
        SubscriptionType_ViewPointRTX = new SubscriptionTypeProxy(((String) viewPointName[0]).intern());
        int fieldPointOffset = TextUtils.indexOf("", "", 0, 0) + 253;
        int fieldPointLength = 30 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
        long elapsedRealtimeNanos2 = SystemClock.elapsedRealtimeNanos();
        int fieldPointRotation = 11 - (elapsedRealtimeNanos2 < 0L ? -1 : elapsedRealtimeNanos2 == 0L ? 0 : 1);
        Object[] fieldPointName = new Object[1];
        decodeByShift(fieldPointOffset, true, fieldPointLength, fieldPointRotation,
                "",
                fieldPointName);
        SubscriptionType_FieldPointRTX = new SubscriptionTypeProxy(((String) fieldPointName[0]).intern());
        int pppOffset = 253 - KeyEvent.getDeadChar(0, 0);
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        int pppLength = (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 19;
        float complexToFloat = TypedValue.complexToFloat(0);
        int pppRotation = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 9;
        Object[] pppName = new Object[1];
        decodeByShift(pppOffset, false, pppLength, pppRotation,
                "",
                pppName);
        SubscriptionType_PPP = new SubscriptionTypeProxy(((String) pppName[0]).intern());
        int instrumentLength = 27 - View.combineMeasuredStates(0, 0);
        byte instrumentKey = (byte) ((ViewConfiguration.getEdgeSlop() >> 16) + 40);
        Object[] instrumentName = new Object[1];
        decodeByTable(instrumentLength, instrumentKey,
                "",
                instrumentName);
        SubscriptionType_Instrument = new SubscriptionTypeProxy(((String) instrumentName[0]).intern());
        // Listed in the same order the constants were created, so each index equals that
        // constant's swigValue, which swigToEnum's fast path relies on.
        swigValues = new SubscriptionTypeProxy[]{SubscriptionType_xFill, SubscriptionType_RTX, SubscriptionType_RTXFast,
                SubscriptionType_RangePointRTX, SubscriptionType_ViewPointRTX, SubscriptionType_FieldPointRTX,
                SubscriptionType_PPP, SubscriptionType_Instrument};
        // Resets the counter after all eight constants have taken values 0 through 7; only a later
        // single-argument construction would read it again.
        swigNext = 0;
        int step = stepIndex + 63;
        stateIndex = step % 128;
        int parity = step % 2;
    }

    /**
     * Gives each new constant the next sequential value; for example the seventh constant built,
     * SubscriptionType_PPP, receives 6.
     */
    private SubscriptionTypeProxy(String swigName) {
        this.swigName = swigName;
        swigValue = swigNext++;
    }

    /**
     * Takes an explicit value and moves swigNext past it, so a following single-argument
     * construction continues from value + 1.
     */
    private SubscriptionTypeProxy(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = swigValue + 1;
    }

    /**
     * Copies the value of an existing constant, so two names can share one integer, and advances
     * swigNext past it.
     */
    private SubscriptionTypeProxy(String swigName, SubscriptionTypeProxy proxy) {
        this.swigName = swigName;
        swigValue = proxy.swigValue;
        swigNext = swigValue + 1;
    }

    /**
     * Returns the stored integer and also advances stateIndex and stepIndex modulo 128 as a side
     * effect; the parity of the updated step decides which return path runs.
     */
    public final int swigValue() {
        int step = stepIndex + 97;
        int state = stateIndex = step % 128;
        int parity = step % 2;
        int swigValue = this.swigValue;
        int nextStep = state + 67;
        stepIndex = nextStep % 128;
        if (nextStep % 2 == 0) {
            return swigValue;
        }
        int crash = 39 / 0;
        return swigValue;
    }

    /**
     * Returns the stored name; the branch on the parity of stepIndex + 49 also rewrites
     * stateIndex.
     */
    @Override
    public final String toString() {
        int step = stepIndex + 49;
        stateIndex = step % 128;
        String swigName;
        if (step % 2 == 0) {
            swigName = this.swigName;
            int crash = 34 / 0;
        } else {
            swigName = this.swigName;
        }
        return swigName;
    }

    /**
     * Returns the constant whose value matches, first by trying the value as a direct array index
     * and then by scanning every entry; if nothing matches it throws IllegalArgumentException.
     */
    public static SubscriptionTypeProxy swigToEnum(int swigValue) {
        SubscriptionTypeProxy[] swigValues = SubscriptionTypeProxy.swigValues;
        // Fast path: a value inside 0 to length - 1 can index swigValues directly, and the
        // equality check below confirms that the entry really carries that value.
        if (swigValue < swigValues.length) {
            int step = stepIndex + 51;
            int state = step % 128;
            stateIndex = state;
            if (step % 2 == 0) {
                throw null;
            }
            if (swigValue >= 0) {
                state += 23;
                stepIndex = state % 128;
                if (state % 2 != 0) {
                    int value = swigValues[swigValue].swigValue;
                    throw null;
                }
                SubscriptionTypeProxy proxy = swigValues[swigValue];
                // If the entry at that index carries a different value, control falls through to
                // the linear scan instead of returning a wrong constant.
                if (proxy.swigValue == swigValue) {
                    return proxy;
                }
            }
        }
        // Linear scan covers negative or out-of-range values and any table whose positions do not
        // match values; it returns the first entry with an equal value.
        int i = 0;
        while (true) {
            SubscriptionTypeProxy[] allValues = SubscriptionTypeProxy.swigValues;
            if (i >= allValues.length) {
                break;
            }
            int step = stepIndex + 27;
            stateIndex = step % 128;
            if (step % 2 == 0) {
                int value = allValues[i].swigValue;
                throw null;
            }
            SubscriptionTypeProxy proxy = allValues[i];
            if (proxy.swigValue == swigValue) {
                return proxy;
            }
            i++;
        }
        // No match found: the message is a decoded prefix, then the class, then a decoded suffix,
        // then the requested value.
        StringBuilder builder = new StringBuilder();
        int prefixLength = 8 - TextUtils.indexOf("", "");
        byte prefixKey = (byte) (154 - AndroidCharacter.getMirror('0'));
        Object[] prefix = new Object[1];
        decodeByTable(prefixLength, prefixKey, "", prefix);
        // Appending the Class object adds its toString form, which for a class is "class "
        // followed by the fully qualified name.
        StringBuilder withClass = builder.append(((String) prefix[0]).intern()).append(SubscriptionTypeProxy.class);
        float maxVolume = AudioTrack.getMaxVolume();
        int suffixLength = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 11;
        byte suffixKey = (byte) (Color.red(0) + 66);
        Object[] suffix = new Object[1];
        decodeByTable(suffixLength, suffixKey, "", suffix);
        // The value is appended after the suffix, so the message ends with the number that failed
        // to match.
        String message = withClass.append(((String) suffix[0]).intern()).append(swigValue).toString();
        throw new IllegalArgumentException(message);
    }

    /**
     * Sets the three key fields that both decoders read; the static initializer calls it before
     * building any constant.
     */
    static void initKeys() {
        // initialise keys
        keyChars = new char[]{};
        keyChar = '\u8877';
        keySeed = 1519538084;
    }

    // Shifts each char by the offset and a key step, then optionally rotates and reverses the result.
    private static void decodeByShift(int offset, boolean reverse, int length, int rotation,
                                      String input, Object[] outStr) {
        // For each input char, adds the offset, passes the result with keySeed to a reflective
        // helper, and stores the returned char. It then rotates the output left by rotation places
        // and, if reverse is set, reverses it. Any failure is captured, its cause is unwrapped and
        // it is rethrown unchecked.
        try {
            // A null input leaves this array null, so any nonzero length fails at the first
            // character read.
            char[] originalStringChars = (input != null) ? input.toCharArray() : null;
            ShiftCipherState decodeNumState = new ShiftCipherState();
            // The output is sized by length rather than by the input, so the input must hold at
            // least length chars or indexing fails.
            char[] outputStr = new char[length];
            decodeNumState.index = 0;
            Throwable failure;
            decode:
            while (true) {
                int index = decodeNumState.index;
                // All chars are produced once the shared state index reaches length; the
                // post-processing then runs on the full buffer.
                if (index >= length) {
                    // shift left by rotation positions
                    if (rotation > 0) {
                        int step = rotatingSeed + 5;
                        rotatingIndex = step % 128;
                        int parity = step % 2;
                        decodeNumState.rotation = rotation;
                        char[] tempStr = new char[length];
                        System.arraycopy(outputStr, 0, tempStr, 0, length);
                        // Left rotation through a copy: with length 5, rotation 2 and buffer
                        // abcde, the first copy puts a,b at positions 3 and 4, the next puts c,d,e
                        // at 0 to 2, giving cdeab. A rotation larger than length makes arraycopy
                        // throw.
                        System.arraycopy(tempStr, 0, outputStr, length - decodeNumState.rotation,
                                decodeNumState.rotation);
                        System.arraycopy(tempStr, decodeNumState.rotation, outputStr, 0,
                                length - decodeNumState.rotation);
                    }

                    // reversing the string
                    if (reverse) {
                        // Reversal writes into a fresh buffer because copying in place would
                        // overwrite chars that have not yet been read.
                        char[] reverseStr = new char[length];
                        decodeNumState.index = 0;
                        int step = rotatingSeed + 89;
                        rotatingIndex = step % 128;
                        int parity = step % 2;
                        while (true) {
                            int current = decodeNumState.index;
                            if (current >= length) {
                                int endStep = rotatingIndex + 89;
                                rotatingSeed = endStep % 128;
                                int endParity = endStep % 2;
                                outputStr = reverseStr;
                                break;
                            }
                            // Position i takes the char at length - i - 1, so abc becomes cba.
                            reverseStr[current] = outputStr[length - current - 1];
                            try {
                                // The loop has no local increment; the state index advances only
                                // through this reflective call, which receives the state object.
                                Object[] args = {decodeNumState, decodeNumState};
                                Map methodCache = ReflectionCache.methodCache;
                                Object method = methodCache.get(1110071387);
                                if (method == null) {
                                    method = ((Class) ReflectionCache.loadClass(4985 - View.MeasureSpec.getMode(0),
                                            (char) (ViewConfiguration.getScrollDefaultDelay() >> 16),
                                            Color.argb(0, 0, 0, 0) + 63)).getMethod("", Object.class, Object.class);
                                    methodCache.put(1110071387, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break decode;
                            }
                        }
                    }
                    // Built only after rotation and reversal, so the caller sees the fully
                    // transformed text.
                    String decoded = new String(outputStr);
                    int step = rotatingIndex + 121;
                    rotatingSeed = step % 128;
                    if (step % 2 == 0) {
                        throw null;
                    }
                    // Result goes out through slot 0 of the caller's array.
                    outStr[0] = decoded;
                    return;
                }
                // Adds the offset to the input char with 16-bit wraparound, for example offset 3
                // and 'a' (97) give 'd' (100), and also records the input char in the state.
                char shifted = outputStr[index] = (char) (offset + (decodeNumState.current = originalStringChars[index]));
                // The shifted char and keySeed are passed to a helper whose returned Character
                // replaces the shifted value below.
                int seed = keySeed;
                Map methodCache;
                char charValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = seed;
                    args[0] = (int) shifted;
                    methodCache = ReflectionCache.methodCache;
                    Object method = methodCache.get(-365151711);
                    if (method == null) {
                        int classId = TextUtils.getOffsetBefore("", 0) + 3626;
                        char classKey = (char) (Color.argb(0, 0, 0, 0) + 3094);
                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                        Class helperClass = (Class) ReflectionCache.loadClass(classId, classKey,
                                (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 63);
                        Class[] parameterTypes = new Class[2];
                        parameterTypes[1] = parameterTypes[0] = int.class;
                        method = helperClass.getMethod("", parameterTypes);
                        methodCache.put(-365151711, method);
                    }
                    // The Method is looked up once and cached under a fixed key, so later
                    // characters skip class loading and getMethod.
                    charValue = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    failure = e;
                    break;
                }
                outputStr[index] = charValue;
                try {
                    // As in the reversal loop, advancing to the next character is left to this
                    // helper call on the shared state; continue then repeats the loop.
                    Object[] args = {decodeNumState, decodeNumState};
                    Object method = methodCache.get(1110071387);
                    if (method == null) {
                        int classId = KeyEvent.normalizeMetaState(0) + 4985;
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        method = ((Class) ReflectionCache.loadClass(classId,
                                (char) (1 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)),
                                TextUtils.lastIndexOf("", '0', 0, 0) + 64)).getMethod("", Object.class, Object.class);
                        methodCache.put(1110071387, method);
                    }
                    ((Method) method).invoke(null, args);
                    continue;
                } catch (Throwable e) {
                    failure = e;
                }
                break;
            }
            // Method.invoke wraps exceptions thrown by the helper in InvocationTargetException, so
            // the cause is rethrown when present to expose the helper's own exception.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable e) {
            // rethrow lets checked throwables leave this method without a throws clause.
            throw rethrow(e);
        }
    }

    // Decodes the string pair by pair through a key table, then XORs each char.
    private static void decodeByTable(int length, byte byte_key1, String input,
                                      Object[] outStr) {
        // Maps the key table and key char through a helper, then decodes the input two chars at a
        // time using row and column positions in that table. Any odd trailing char is handled
        // alone, and every char is finally XORed with a mask chosen by counter parity.
        try {
            char[] original_string_chars = (input != null) ? input.toCharArray() : null;
            PairCipherState state = new PairCipherState();
            // Copied to a local so the mapped key table replaces only the local; the static field
            // keeps its initial contents for later calls.
            char[] keyChars = SubscriptionTypeProxy.keyChars;
            Throwable failure;
            decode:
            {
                // Each key char is mapped through the helper cached under 1994102592; a failure on
                // any one aborts the whole decode.
                if (keyChars != null) {
                    int keyLength = keyChars.length;
                    char[] decodedKey = new char[keyLength];
                    for (int index = 0; index < keyLength; index++) {
                        char keyChar = keyChars[index];
                        char charValue;
                        try {
                            Object[] args = {(int) keyChar};
                            Map methodCache = ReflectionCache.methodCache;
                            Object method = methodCache.get(1994102592);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass(TextUtils.indexOf("", "") + 3755,
                                        (char) (60747 - KeyEvent.keyCodeFromString("")),
                                        MotionEvent.axisFromString("") + 65)).getMethod("", int.class);
                                methodCache.put(1994102592, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decode;
                        }
                        decodedKey[index] = charValue;
                    }
                    int step = rotatingSeed + 23;
                    rotatingIndex = step % 128;
                    int parity = step % 2;
                    // From here on, lookups index the mapped table, not the stored one.
                    keyChars = decodedKey;
                }
                // The same helper maps keyChar to tableWidth, the column count used in every row *
                // width + column index below.
                char key = SubscriptionTypeProxy.keyChar;
                char tableWidth;
                try {
                    Object[] args = {(int) key};
                    Map methodCache = ReflectionCache.methodCache;
                    Object method = methodCache.get(1994102592);
                    if (method == null) {
                        float minVolume = AudioTrack.getMinVolume();
                        int classId = 3755 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                        char classKey = (char) (60747 - Color.blue(0));
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        method = ((Class) ReflectionCache.loadClass(classId, classKey,
                                (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 63))
                                .getMethod("", int.class);
                        methodCache.put(1994102592, method);
                    }
                    tableWidth = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    failure = e;
                    break decode;
                }
                // Sized by length, so the input must supply at least length chars for the pair
                // reads.
                char[] outputStr = new char[length]; // initialising the output string with length
                int pairLength;
                // an odd trailing char is decoded on its own
                if (length % 2 != 0) {
                    int step = rotatingSeed + 117;
                    rotatingIndex = step % 128;
                    if (step % 2 != 0) {
                        pairLength = length + 108;
                        outputStr[pairLength] = (char) (original_string_chars[pairLength] % byte_key1);
                    } else {
                        pairLength = length - 1;
                        outputStr[pairLength] = (char) (original_string_chars[pairLength] - byte_key1);
                    }
                } else {
                    pairLength = length;
                }
                // Pairs are read at index and index + 1, so the loop needs at least two chars;
                // pairLength excludes any odd char already handled.
                if (pairLength > 1) {
                    int step = rotatingSeed + 19;
                    rotatingIndex = step % 128;
                    if (step % 2 != 0) {
                        state.index = 1;
                    } else {
                        state.index = 0;
                    }
                    while (true) {
                        int index = state.index;
                        if (index >= pairLength) {
                            break;
                        }
                        char first = original_string_chars[index];
                        state.firstChar = first;
                        char second = original_string_chars[index + 1];
                        state.secondChar = second;
                        // Equal chars skip the table and just subtract the byte key from both; for
                        // example two chars of 70 with key 4 give two chars of 66.
                        if (first == second) {
                            outputStr[index] = (char) (first - byte_key1);
                            index++;
                            outputStr[index] = (char) (second - byte_key1);
                        } else {
                            Map methodCache;
                            int comparedColumn;
                            try {
                                // The helper receives the state and tableWidth several times and
                                // returns a column; comparing it with state.firstColumn below
                                // selects the table rule.
                                Object[] args = new Object[13];
                                args[12] = state;
                                args[11] = (int) tableWidth;
                                args[10] = state;
                                args[9] = state;
                                args[8] = (int) tableWidth;
                                args[7] = state;
                                args[6] = state;
                                args[5] = (int) tableWidth;
                                args[4] = state;
                                args[3] = state;
                                args[2] = (int) tableWidth;
                                args[1] = state;
                                args[0] = state;
                                methodCache = ReflectionCache.methodCache;
                                Object method = methodCache.get(-1004823240);
                                if (method == null) {
                                    float pointLength = PointF.length(0.0F, 0.0F);
                                    Class helperClass = (Class) ReflectionCache.loadClass(9324
                                                    - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1),
                                            (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                                            TextUtils.lastIndexOf("", '0', 0) + 67);
                                    Class[] parameterTypes = new Class[13];
                                    parameterTypes[0] = Object.class;
                                    parameterTypes[1] = Object.class;
                                    Class<Integer> intType = int.class;
                                    parameterTypes[2] = intType;
                                    parameterTypes[3] = Object.class;
                                    parameterTypes[4] = Object.class;
                                    parameterTypes[5] = intType;
                                    parameterTypes[6] = Object.class;
                                    parameterTypes[7] = Object.class;
                                    parameterTypes[8] = intType;
                                    parameterTypes[9] = Object.class;
                                    parameterTypes[10] = Object.class;
                                    parameterTypes[11] = intType;
                                    parameterTypes[12] = Object.class;
                                    method = helperClass.getMethod("", parameterTypes);
                                    methodCache.put(-1004823240, method);
                                }
                                comparedColumn = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break decode;
                            }
                            int firstColumn = state.firstColumn;
                            // Column differs from firstColumn: the result depends on whether the
                            // two chars sit in the same row.
                            if (comparedColumn != firstColumn) {
                                int firstRow = state.firstRow;
                                int secondRow = state.secondRow;
                                // Different rows: the pair is replaced by the table entries at
                                // (firstRow, firstColumn) and (secondRow, secondColumn), read from
                                // the state.
                                if (firstRow != secondRow) {
                                    int secondIndex = secondRow * tableWidth + state.secondColumn;
                                    int position = state.index;
                                    outputStr[position] = keyChars[firstRow * tableWidth + firstColumn];
                                    outputStr[position + 1] = keyChars[secondIndex];
                                } else {
                                    // same row: step both columns back by one
                                    int secondColumn = state.secondColumn = (state.secondColumn
                                            + tableWidth - 1) % tableWidth;
                                    // Adding tableWidth before subtracting 1 keeps the modulo
                                    // non-negative, so with width 5 column 0 wraps to 4 rather
                                    // than -1. Both columns are shifted and stored back into the
                                    // state before the swapped lookup.
                                    int shiftedFirstColumn = state.firstColumn = (firstColumn
                                            + tableWidth - 1) % tableWidth;
                                    int position = state.index;
                                    outputStr[position] = keyChars[firstRow * tableWidth + secondColumn];
                                    outputStr[position + 1] = keyChars[secondRow * tableWidth + shiftedFirstColumn];
                                }
                            } else {
                                // Same column: the helper computes the first table index, and the
                                // second uses secondRow with firstColumn.
                                int firstIndex;
                                try {
                                    Object[] args = new Object[11];
                                    args[10] = state;
                                    args[9] = (int) tableWidth;
                                    args[8] = state;
                                    args[7] = (int) tableWidth;
                                    args[6] = (int) tableWidth;
                                    args[5] = state;
                                    args[4] = state;
                                    args[3] = (int) tableWidth;
                                    args[2] = (int) tableWidth;
                                    args[1] = state;
                                    args[0] = state;
                                    Object method = methodCache.get(-1349374861);
                                    if (method == null) {
                                        int classId = TextUtils.indexOf("", '0', 0) + 9739;
                                        float scrollFriction = ViewConfiguration.getScrollFriction();
                                        Class helperClass = (Class) ReflectionCache.loadClass(classId,
                                                (char) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)
                                                        - 1), 39 - (ViewConfiguration.getFadingEdgeLength() >> 16));
                                        Class[] parameterTypes = new Class[11];
                                        parameterTypes[0] = Object.class;
                                        parameterTypes[1] = Object.class;
                                        Class<Integer> intType = int.class;
                                        parameterTypes[2] = intType;
                                        parameterTypes[3] = intType;
                                        parameterTypes[4] = Object.class;
                                        parameterTypes[5] = Object.class;
                                        parameterTypes[6] = intType;
                                        parameterTypes[7] = intType;
                                        parameterTypes[8] = Object.class;
                                        parameterTypes[9] = intType;
                                        parameterTypes[10] = Object.class;
                                        method = helperClass.getMethod("", parameterTypes);
                                        methodCache.put(-1349374861, method);
                                    }
                                    firstIndex = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable e) {
                                    failure = e;
                                    break decode;
                                }
                                int secondIndex = state.secondRow * tableWidth + state.firstColumn;
                                int position = state.index;
                                outputStr[position] = keyChars[firstIndex];
                                outputStr[position + 1] = keyChars[secondIndex];
                            }
                        }
                        state.index += 2;
                    }
                }
                // Last pass XORs chars in place with a mask chosen by the parity of rotatingSeed +
                // 63; since XOR is its own inverse, the same mask applied twice restores a char.
                int position = 0;
                while (position < length) {
                    int step = rotatingSeed + 63;
                    rotatingIndex = step % 128;
                    if (step % 2 != 0) {
                        outputStr[position] ^= 0x21ca;
                        position += 119;
                        continue;
                    }
                    outputStr[position] ^= 0x359a;
                    position++;
                }
                // Result goes out through slot 0 of the caller's array.
                outStr[0] = new String(outputStr);
                return;
            }
            // Reached only through break decode after a helper failure; the cause is unwrapped as
            // in decodeByShift.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable e) {
            // Passes any throwable on unchecked, as in decodeByShift.
            throw rethrow(e);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site and the cast is unchecked, so any
        // throwable, checked ones included, propagates unchanged; the return type lets callers
        // write throw rethrow(e) so the compiler sees that path end.
        throw (T) thrown;
    }
}
