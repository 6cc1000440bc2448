/*
 * Defines a fixed set of named RTK error-status constants, each pairing a display name with an
 * integer code, and maps codes back to constants. The static block first seeds the decoder keys,
 * then builds every constant's name with decodeWide or decodeChars, creates the constants in a
 * fixed order that numbers them from 0, and fills swigValues in that same order. swigToEnum tries
 * a direct index into swigValues, falls back to a linear scan, and otherwise throws
 * IllegalArgumentException. Both decoders fetch their mixing steps as static methods through
 * ReflectionCache and keep them in its methodCache under fixed int keys. Every method updates a
 * group of shared static counters.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.CharCursor;
import welvavex.jssi.internal.PairCursor;

public final class RTKErrorStatusProxy {
    /**
     * Name returned by toString, produced by one of the decoders in the static block.
     */
    private final String swigName;
    /**
     * Integer code of this constant; for the one-argument constructor it is the construction
     * index, so the first constant built gets 0.
     */
    private final int swigValue;
    /**
     * These four counters are shared by every method in the class; each update stores a sum modulo
     * 128, and since they start nonnegative and only positive amounts are added, they stay in
     * 0..127, while the parity of the sum chooses between branches.
     */
    private static int callbackCounter = 1;
    private static int listenerCounter;
    private static int stateCounterA;

    private static int stateCounterB = 1;
    /**
     * Each constant is created exactly once in the static block, and the order of creation there,
     * not the order of these declarations, decides its code.
     */
    public static final RTKErrorStatusProxy RTKES_RadioLinkDown;
    public static final RTKErrorStatusProxy RTKES_RTKUnableToInitialize;
    public static final RTKErrorStatusProxy RTKES_NoBaseStation;
    public static final RTKErrorStatusProxy RTKES_LowRefStationSVSignalStrength;
    public static final RTKErrorStatusProxy RTKES_LowRoverSVSignalStrength;
    public static final RTKErrorStatusProxy RTKES_WaitingForL2BaseData;
    public static final RTKErrorStatusProxy RTKES_WaitingForL2SVsAtRover;
    public static final RTKErrorStatusProxy RTKES_InsufficientL2Measurement;
    public static final RTKErrorStatusProxy RTKES_RMSExceedsLimit;
    public static final RTKErrorStatusProxy RTKES_PDOPExceedsMask;
    public static final RTKErrorStatusProxy RTKES_LessThan5SVs;
    public static final RTKErrorStatusProxy RTKES_DataNotSynced;
    public static final RTKErrorStatusProxy RTKES_InsufficientAveraging;
    public static final RTKErrorStatusProxy RTKES_NewBaseStationDetectedWait;
    public static final RTKErrorStatusProxy RTKES_NoRTXOffshore;
    public static final RTKErrorStatusProxy RTKES_ImuError;
    public static final RTKErrorStatusProxy RTKES_ImuExcessiveBias;
    /**
     * Read by decodeWide both as the per-char key argument and, after an XOR, as the seed passed
     * to CharCursor.prepare; it holds the default zero until initDecodeKeys runs.
     */
    private static long decodeKey;
    /**
     * Filled at the end of the static block in construction order, so the constant at index i has
     * code i; swigToEnum relies on this for its direct lookup.
     */
    private static RTKErrorStatusProxy[] swigValues;
    /**
     * decodeMaskA and decodeMaskC feed the mixing terms of decodeChars, while decodeMaskB and
     * decodeMaskD are passed as the fourth int argument of its two reflective calls.
     */
    private static char decodeMaskC;
    private static char decodeMaskB;
    private static char decodeMaskD;
    private static char decodeMaskA;
    /**
     * Next code handed out by the one-argument constructor; it starts at the default 0, so the
     * first constant created gets code 0.
     */
    private static int swigNext;

    // Seeds the keys used by the string decoders.
    static void initDecodeKeys() {
        // Both decoders read these fields, so they must be set before any name is decoded; the
        // static block calls this method as its first step.
        decodeMaskC = '\ueef6';
        decodeMaskD = '\ua74d';
        decodeMaskA = '\u09ff';
        decodeMaskB = '\u0965';
        decodeKey = -7219338648538273419L;
    }

    /**
     * Builds a string from the chars of s, which are handled two at a time, and stores it in
     * array[0], a one-slot holder the caller reads afterwards. Each pair is put through 16 rounds
     * in which two reflective calls replace first the high char and then the low char, and then
     * the pair is written to the same position in output. Any failure in a reflective call is
     * unwrapped and passed to the caller unchecked through rethrow.
     */
    private static void decodeChars(final String s, final int n, final Object[] array) {
        try {
            int counter = stateCounterB;
            int next = counter + 95;
            stateCounterA = next % 128;
            if ((next % 2 != 0 ? 49 : 33) == 49) {
                throw null;
            }
            Object o;
            // A null s leaves input null, so the later input.length throws NullPointerException,
            // which reaches the caller through the outer catch and rethrow.
            if (s != null) {
                counter += 93;
                stateCounterA = counter % 128;
                if (counter % 2 != 0) {
                    o = s.toCharArray();
                    int trap = 69 / 0;
                } else {
                    o = s.toCharArray();
                }
            } else {
                o = s;
            }
            final char[] input = (char[]) o;
            // cursor.index marks the start of the current pair and is also handed to the advancing
            // call after each pair.
            final PairCursor cursor = new PairCursor();
            // output has the same length as input, and the result takes its first n chars, so n
            // must lie in 0..input.length or the String constructor throws.
            final char[] output = new char[input.length];
            cursor.index = 0;
            final char[] pair = new char[2];
            // Each pair of chars goes through 16 rounds of two reflective mixing calls.
            pairs:
            while (true) {
                int index = cursor.index;
                // The pair loop ends once cursor.index reaches the input length; the result is
                // assembled after the loop.
                if (index >= input.length) {
                    break;
                }
                pair[0] = input[index];
                index++;
                pair[1] = input[index];
                int step = stateCounterB + 89;
                stateCounterA = step % 128;
                int parity = step % 2;
                // sum starts at 58224 and loses 40503 after each round, so round 0 uses 58224,
                // round 1 uses 17721 and round 2 uses -22782; int arithmetic lets it go negative
                // without error.
                int sum = 58224;
                int round = 0;
                Throwable error;
                while (true) {
                    // While round is below 16 another mixing round runs; after the sixteenth the
                    // finished pair is written out.
                    if ((round < 16 ? 0 : 1) != 1) {
                        int roundStep = stateCounterB + 73;
                        stateCounterA = roundStep % 128;
                        int roundParity = roundStep % 2;
                        char high = pair[1];
                        char low = pair[0];
                        // Because + binds tighter than ^, this is (low + sum) XOR ((low << 4) +
                        // the masked constant), with the mask XOR narrowed to a char before it is
                        // added.
                        int mixed = low + sum ^ (low << 4) + (char) (int) (decodeMaskA ^ 0x87e609499c6fcf0eL);
                        int shifted = low >>> 5;
                        char maskB = RTKErrorStatusProxy.decodeMaskB;
                        Map cache;
                        char first;
                        try {
                            Object[] args = new Object[4];
                            args[3] = (int) maskB;
                            args[2] = shifted;
                            args[1] = mixed;
                            args[0] = (int) high;
                            // The Method is looked up in methodCache by a fixed int key and is
                            // only resolved through loadClass and getMethod on a miss, so later
                            // rounds and pairs reuse the stored object.
                            cache = ReflectionCache.methodCache;
                            Object method = cache.get(-935634262);
                            if (method == null) {
                                Class type = (Class) ReflectionCache.loadClass((ViewConfiguration.getMaximumFlingVelocity()
                                        >> 16) + 3884,
                                        (char) ((ViewConfiguration.getPressedStateDuration() >> 16) + 43135),
                                        TextUtils.lastIndexOf("", '0', 0) + 66);
                                Class[] params = new Class[4];
                                Class<Integer> intType = int.class;
                                params[0] = intType;
                                params[1] = intType;
                                params[2] = intType;
                                params[3] = intType;
                                method = type.getMethod("", params);
                                cache.put(-935634262, method);
                            }
                            // Invoking with a null receiver calls a static method, and its result
                            // must be a Character; a wrong type throws ClassCastException, which
                            // this catch handles like any other failure.
                            first = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            // Breaking here leaves the round loop with error set, and the code
                            // after the loop rethrows it.
                            error = t;
                            break;
                        }
                        // The first call's result becomes the new high char and is also the input
                        // to the second mixing term.
                        pair[1] = first;
                        char other = pair[0];
                        int mixed2 = first + sum
                                ^ (first << 4) + (char) (int) (decodeMaskC ^ 0x87e609499c6fcf0eL);
                        int shifted2 = first >>> 5;
                        char maskD = RTKErrorStatusProxy.decodeMaskD;
                        char second;
                        try {
                            Object[] args = new Object[4];
                            args[3] = (int) maskD;
                            args[2] = shifted2;
                            args[1] = mixed2;
                            args[0] = (int) other;
                            // This second call uses the same cache key as the first, so both
                            // halves of a round go through the same method object.
                            Object method = cache.get(-935634262);
                            if (method == null) {
                                int classId = TextUtils.indexOf("", "", 0, 0) + 3884;
                                char classKey = (char) (43135 - Color.red(0));
                                double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                Class type = (Class) ReflectionCache.loadClass(classId, classKey,
                                        65 - (convertQuartSecToDecDegrees > 0.0 ? 1
                                        : convertQuartSecToDecDegrees == 0.0 ? 0 : -1));
                                Class[] params = new Class[4];
                                Class<Integer> intType = int.class;
                                params[0] = intType;
                                params[1] = intType;
                                params[2] = intType;
                                params[3] = intType;
                                method = type.getMethod("", params);
                                cache.put(-935634262, method);
                            }
                            second = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            error = t;
                            break;
                        }
                        pair[0] = second;
                        // The round counter and sum change only after both halves succeed, so a
                        // failure never leaves a half-finished round counted.
                        sum -= 40503;
                        round++;
                        continue;
                    }
                    // The two chars are stored at cursor.index and the position after it, matching
                    // where they were read from.
                    int position = cursor.index;
                    output[position] = pair[0];
                    output[position + 1] = pair[1];
                    try {
                        // The pair loop relies on this call to move cursor.index forward, since
                        // nothing else in this method changes it; if it did not advance, the loop
                        // would never end.
                        Object[] args = {cursor, cursor};
                        Map cache = ReflectionCache.methodCache;
                        Object method = cache.get(-484885272);
                        if (method == null) {
                            int classId = Drawable.resolveOpacity(0, 0) + 8472;
                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            method = ((Class) ReflectionCache.loadClass(classId,
                                    (char) ((complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 48656),
                                    (android.os.Process.myTid() >> 22) + 65)).getMethod("", Object.class, Object.class);
                            cache.put(-484885272, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        error = t;
                        break;
                    }
                    // Reached only after the advancing call succeeds; control then goes back to
                    // read the next pair.
                    int advance = stateCounterA + 109;
                    stateCounterB = advance % 128;
                    int advanceParity = advance % 2;
                    continue pairs;
                }
                // Method.invoke wraps exceptions thrown by the target in
                // InvocationTargetException, so the cause is rethrown when present and the wrapper
                // itself only otherwise.
                Throwable cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
            // Only the first n decoded chars form the result; any extra chars in output are
            // dropped.
            array[0] = new String(output, 0, n);
        } catch (Throwable undeclared) {
            // Every Throwable, checked or not, leaves through rethrow, so this method needs no
            // throws clause.
            throw rethrow(undeclared);
        }
    }
    
    /**
     * The unchecked cast to the type variable T lets any Throwable be thrown without a throws
     * declaration, and the declared RuntimeException return lets callers write throw rethrow(t) so
     * the compiler sees the path end.
     */
    private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
        throw (T) t;
    }
    
    /**
     * Decodes s into array[0] by first expanding it with CharCursor.prepare, then replacing each
     * char from index 4 onward through a reflective call, and finally dropping the first four
     * chars. Failures are unwrapped and rethrown in the same way as in decodeChars.
     */
    private static void decodeWide(final String s, final int n, final Object[] array) {
        try {
            Object o;
            if ((s != null ? 1 : 0) != 0) {
                int next = stateCounterA + 31;
                stateCounterB = next % 128;
                if ((next % 2 == 0 ? 0 : 1) != 1) {
                    s.toCharArray();
                    throw null;
                }
                o = s.toCharArray();
            } else {
                o = s;
            }
            final char[] input = (char[]) o;
            final CharCursor cursor = new CharCursor();
            // The buffer from prepare carries a four-char block at its start; the loop begins at
            // position 4 and reads those four chars as a repeating key.
            final char[] buffer = CharCursor.prepare(decodeKey ^ 0x9b272eb4b192eaf7L, input, n);
            cursor.position = 4;
            while (true) {
                int position = cursor.position;
                if ((position < buffer.length ? 82 : 11) == 11) {
                    break;
                }
                int step = stateCounterB + 37;
                stateCounterA = step % 128;
                int parity = step % 2;
                // offset counts from the first char after the block, so position 4 gives offset 0,
                // and it is stored in cursor.offset as well as passed to the call.
                int offset = cursor.offset = position - 4;
                // Each char is XORed with one of the four block chars chosen by position % 4; for
                // example, position 9 uses buffer[1].
                long value = buffer[position] ^ buffer[position % 4];
                long offsetValue = offset;
                long key = decodeKey;
                Throwable error;
                decode: {
                    Map cache;
                    char decoded;
                    try {
                        Object[] args = new Object[3];
                        args[2] = key;
                        args[1] = offsetValue;
                        args[0] = value;
                        cache = ReflectionCache.methodCache;
                        Object method = cache.get(-906446429);
                        if (method == null) {
                            int classId = (android.os.Process.myPid() >> 22) + 1030;
                            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                            Class type = (Class) ReflectionCache.loadClass(classId,
                                    (char) (1
                                    - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)),
                                    76 - ImageFormat.getBitsPerPixel(0));
                            Class[] params = new Class[3];
                            Class<Long> longType = long.class;
                            params[0] = longType;
                            params[1] = longType;
                            params[2] = longType;
                            method = type.getMethod("", params);
                            cache.put(-906446429, method);
                        }
                        // The static method receives the XORed value, the offset and decodeKey as
                        // three longs and must return a Character.
                        decoded = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        error = t;
                        break decode;
                    }
                    // The decoded char overwrites the buffer in place, so the result is read from
                    // the buffer itself.
                    buffer[position] = decoded;
                    try {
                        // The loop relies on this call to advance cursor.position; nothing else in
                        // this method changes it.
                        Object[] args = {cursor, cursor};
                        Object method = cache.get(669862682);
                        if (method == null) {
                            int classId = View.MeasureSpec.makeMeasureSpec(0, 0) + 8994;
                            float maxVolume = AudioTrack.getMaxVolume();
                            method = ((Class) ReflectionCache.loadClass(classId,
                                    (char) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 1),
                                    View.MeasureSpec.getSize(0) + 66)).getMethod("", Object.class, Object.class);
                            cache.put(669862682, method);
                        }
                        ((Method) method).invoke(null, args);
                        // The loop continues only after both calls succeed; otherwise error is set
                        // and falls through to the rethrow below.
                        continue;
                    } catch (Throwable t) {
                        error = t;
                    }
                }
                // As in decodeChars, the cause of an InvocationTargetException is preferred over
                // the wrapper.
                Throwable cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
            // The four-char block is left out, so the result is four chars shorter than the
            // buffer.
            array[0] = new String(buffer, 4, buffer.length - 4);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }
    
    /**
     * Returns the constant whose code equals n, first by indexing swigValues directly and then, if
     * that fails, by scanning the whole array. It throws IllegalArgumentException when no constant
     * has that code.
     */
    public static RTKErrorStatusProxy swigToEnum(final int n) {
        int counter = listenerCounter;
        int next = counter + 113;
        callbackCounter = next % 128;
        lookup: {
            if ((next % 2 == 0 ? 11 : 76) != 11) {
                // An n at or past the array length skips the direct index and goes straight to the
                // scan.
                if (n >= RTKErrorStatusProxy.swigValues.length) {
                    break lookup;
                }
            } else {
                int length = RTKErrorStatusProxy.swigValues.length;
                int trap = 87 / 0;
                if ((n < length ? 42 : 34) == 34) {
                    break lookup;
                }
            }
            // A negative n also skips the direct index, since it would be out of bounds.
            if (n >= 0) {
                counter += 91;
                callbackCounter = counter % 128;
                int parity = counter % 2;
                RTKErrorStatusProxy proxy = RTKErrorStatusProxy.swigValues[n];
                // The direct hit is accepted only when the code really matches; for example,
                // swigToEnum(3) returns RTKES_LowRefStationSVSignalStrength because it was the
                // fourth constant built and has code 3.
                if ((proxy.swigValue == n ? 48 : 46) != 46) {
                    return proxy;
                }
            }
        }
        // The fallback scan compares each code in array order and returns the first match, so it
        // still works if a constant's code differs from its index.
        int n2 = 0;
        while (true) {
            RTKErrorStatusProxy[] values = RTKErrorStatusProxy.swigValues;
            if (n2 >= values.length) {
                break;
            }
            RTKErrorStatusProxy proxy = values[n2];
            if ((proxy.swigValue == n ? 79 : 29) == 79) {
                return proxy;
            }
            n2++;
            int step = callbackCounter + 121;
            listenerCounter = step % 128;
            int parity = step % 2;
        }
        // The message joins a decoded prefix, the class, a second decoded piece and n.
        final StringBuilder sb = new StringBuilder();
        final long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        final int n3 = 7 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
        final Object[] array = new Object[1];
        decodeChars("", n3, array);
        final StringBuilder sb2 = sb.append(((String)array[0]).intern()).append(RTKErrorStatusProxy.class);
        final long packedPositionForChild2 = ExpandableListView.getPackedPositionForChild(0, 0);
        final int n4 = -1 - (packedPositionForChild2 < 0L ? -1 : packedPositionForChild2 == 0L ? 0 : 1);
        final Object[] array2 = new Object[1];
        decodeWide("", n4, array2);
        final String s = sb2.append(((String)array2[0]).intern()).append(n).toString();
        throw new IllegalArgumentException(s);
    }
    
    /**
     * Takes the next code from swigNext and then increments it, so constants built one after
     * another get consecutive codes.
     */
    private RTKErrorStatusProxy(final String swigName) {
        this.swigName = swigName;
        this.swigValue = RTKErrorStatusProxy.swigNext++;
    }
    
    public final int swigValue() {
        // Besides returning the code, this call updates the shared counters listenerCounter and
        // callbackCounter.
        int next = callbackCounter + 39;
        listenerCounter = next % 128;
        int swigValue;
        if ((next % 2 != 0 ? 0 : 1) != 0) {
            swigValue = this.swigValue;
        } else {
            swigValue = this.swigValue;
            int trap = 29 / 0;
        }
        return swigValue;
    }
    
    @Override
    public final String toString() {
        int next = listenerCounter + 57;
        int counter = callbackCounter = next % 128;
        int parity = next % 2;
        // Returns the decoded name; the surrounding counter updates do not affect the result.
        String swigName = this.swigName;
        int after = counter + 73;
        listenerCounter = after % 128;
        int afterParity = after % 2;
        return swigName;
    }

    /**
     * Uses the given code and moves swigNext past it, so a later one-argument construction
     * continues from value + 1.
     */
    private RTKErrorStatusProxy(final String swigName, final int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = swigValue + 1;
    }

    /**
     * Gives the new constant the same code as proxy, so two names map to one value, and moves
     * swigNext to the next code after it.
     */
    private RTKErrorStatusProxy(final String swigName, final RTKErrorStatusProxy proxy) {
        this.swigName = swigName;
        this.swigValue = proxy.swigValue;
        swigNext = this.swigValue + 1;
    }

    static {
        // Must come first, because every decoder call below reads the keys and masks it sets.
        initDecodeKeys();
        final int keyCode = KeyEvent.keyCodeFromString("");
        final Object[] array = new Object[1];
        decodeWide("", keyCode, array);
        // Constants are built in this sequence with the one-argument constructor, so
        // RTKES_RadioLinkDown gets code 0, RTKES_DataNotSynced 1, RTKES_NoBaseStation 2, and so on
        // up to 16.
        RTKES_RadioLinkDown = new RTKErrorStatusProxy(((String)array[0]).intern());
        final int doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();
        final int n = doubleTapTimeout >> 16;
        final Object[] array2 = new Object[1];
        decodeWide("", n, array2);
        RTKES_DataNotSynced = new RTKErrorStatusProxy(((String)array2[0]).intern());
        final long elapsedRealtime = SystemClock.elapsedRealtime();
        final int n2 = 1 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
        final Object[] array3 = new Object[1];
        decodeWide("", n2, array3);
        RTKES_NoBaseStation = new RTKErrorStatusProxy(((String)array3[0]).intern());
        final int longPressTimeout = ViewConfiguration.getLongPressTimeout();
        final int n3 = 35 - (longPressTimeout >> 16);
        final Object[] array4 = new Object[1];
        decodeChars("", n3, array4);
        // The names are split between the two decoders, each called with a computed length
        // argument and a fresh one-slot holder whose string is then interned.
        RTKES_LowRefStationSVSignalStrength = new RTKErrorStatusProxy(((String)array4[0]).intern());
        final int n4 = 29 - ImageFormat.getBitsPerPixel(0);
        final Object[] array5 = new Object[1];
        decodeChars("", n4, array5);
        RTKES_LowRoverSVSignalStrength = new RTKErrorStatusProxy(((String)array5[0]).intern());
        final int blue = Color.blue(0);
        final Object[] array6 = new Object[1];
        decodeWide("", blue, array6);
        RTKES_WaitingForL2BaseData = new RTKErrorStatusProxy(((String)array6[0]).intern());
        final int n5 = 28 - TextUtils.indexOf("", "");
        final Object[] array7 = new Object[1];
        decodeChars("", n5, array7);
        RTKES_WaitingForL2SVsAtRover = new RTKErrorStatusProxy(((String)array7[0]).intern());
        final float complexToFloat = TypedValue.complexToFloat(0);
        final int n6 = complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1;
        final Object[] array8 = new Object[1];
        decodeWide("", n6, array8);
        RTKES_RMSExceedsLimit = new RTKErrorStatusProxy(((String)array8[0]).intern());
        final int n7 = 20 - TextUtils.indexOf("", '0');
        final Object[] array9 = new Object[1];
        decodeChars("", n7, array9);
        RTKES_PDOPExceedsMask = new RTKErrorStatusProxy(((String)array9[0]).intern());
        final int n8 = ExpandableListView.getPackedPositionChild(0L) + 28;
        final Object[] array10 = new Object[1];
        decodeChars("", n8, array10);
        RTKES_RTKUnableToInitialize = new RTKErrorStatusProxy(((String)array10[0]).intern());
        final int n9 = (android.os.Process.myTid() >> 22) + 18;
        final Object[] array11 = new Object[1];
        decodeChars("", n9, array11);
        RTKES_LessThan5SVs = new RTKErrorStatusProxy(((String)array11[0]).intern());
        final int n10 = TextUtils.lastIndexOf("", '0') + 1;
        final Object[] array12 = new Object[1];
        decodeWide("", n10, array12);
        RTKES_InsufficientAveraging = new RTKErrorStatusProxy(((String)array12[0]).intern());
        final int n11 = TextUtils.indexOf("", "", 0);
        final Object[] array13 = new Object[1];
        decodeWide("", n11, array13);
        RTKES_InsufficientL2Measurement = new RTKErrorStatusProxy(((String)array13[0]).intern());
        final int size = View.MeasureSpec.getSize(0);
        final Object[] array14 = new Object[1];
        decodeWide("", size, array14);
        RTKES_NewBaseStationDetectedWait = new RTKErrorStatusProxy(((String)array14[0]).intern());
        final long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        final int n12 = (currentThreadTimeMillis < -1L) ? -1 : ((currentThreadTimeMillis == -1L) ? 0 : 1);
        final int n13 = n12 - 1;
        final Object[] array15 = new Object[1];
        decodeWide("", n13, array15);
        RTKES_NoRTXOffshore = new RTKErrorStatusProxy(((String)array15[0]).intern());
        final int doubleTapTimeout2 = ViewConfiguration.getDoubleTapTimeout();
        final int n14 = (doubleTapTimeout2 >> 16) + 14;
        final Object[] array16 = new Object[1];
        decodeChars("", n14, array16);
        RTKES_ImuError = new RTKErrorStatusProxy(((String)array16[0]).intern());
        final int n15 = 22 - TextUtils.indexOf("", "", 0);
        final Object[] array17 = new Object[1];
        decodeChars("", n15, array17);
        RTKES_ImuExcessiveBias = new RTKErrorStatusProxy(((String)array17[0]).intern());
        // This order must match the construction order above, so that swigValues[i] has code i and
        // the direct lookup in swigToEnum succeeds for every code 0 to 16.
        RTKErrorStatusProxy.swigValues = new RTKErrorStatusProxy[] { RTKErrorStatusProxy.RTKES_RadioLinkDown, RTKErrorStatusProxy.RTKES_DataNotSynced, RTKErrorStatusProxy.RTKES_NoBaseStation, RTKErrorStatusProxy.RTKES_LowRefStationSVSignalStrength, RTKErrorStatusProxy.RTKES_LowRoverSVSignalStrength, RTKErrorStatusProxy.RTKES_WaitingForL2BaseData, RTKErrorStatusProxy.RTKES_WaitingForL2SVsAtRover, RTKErrorStatusProxy.RTKES_RMSExceedsLimit, RTKErrorStatusProxy.RTKES_PDOPExceedsMask, RTKErrorStatusProxy.RTKES_RTKUnableToInitialize, RTKErrorStatusProxy.RTKES_LessThan5SVs, RTKErrorStatusProxy.RTKES_InsufficientAveraging, RTKErrorStatusProxy.RTKES_InsufficientL2Measurement, RTKErrorStatusProxy.RTKES_NewBaseStationDetectedWait, RTKErrorStatusProxy.RTKES_NoRTXOffshore, RTKErrorStatusProxy.RTKES_ImuError, RTKErrorStatusProxy.RTKES_ImuExcessiveBias };
        // Resets the code sequence after all constants exist, so any later one-argument
        // construction would start again at 0.
        RTKErrorStatusProxy.swigNext = 0;
        // The static block ends with the same counter update that the other methods perform.
        final int step = callbackCounter + 91;
        listenerCounter = step % 128;
        if ((step % 2 != 0 ? 1 : 0) != 0) {
            final int n16 = 37 / 0;
        }
    }
}
