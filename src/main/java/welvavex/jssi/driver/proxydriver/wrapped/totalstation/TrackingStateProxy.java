/*
 * Defines four tracking-state constants, each pairing a decoded name with an integer value, in the
 * manner of a SWIG type-safe enum. The static initializer computes a key, length and offset for
 * each name from platform calls, hands them to decodeString, and registers the constants in
 * swigValues in creation order. Because the one-argument constructor takes consecutive numbers
 * from swigNext, the four constants get values 0 to 3. swigToEnum maps an integer back to its
 * constant, and swigValue and toString expose the stored fields while several static counters are
 * stepped along the way.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.DecodeCursor;

public final class TrackingStateProxy {
    /**
     * decodePhase and decodeStep are counters kept modulo 128 and advanced on each pass through
     * decodeString.
     */
    private static int decodePhase;
    private static int decodeStep = 1;
    /**
     * Source characters for every decoded string; decodeString reads the slice from offset to
     * offset plus length minus one.
     */
    private static char[] keyChars;
    private static int accessPhase;
    /**
     * Seed passed unchanged to the per-character helper on every call of decodeString.
     */
    private static long keySeed;
    public final static TrackingStateProxy OTS_Starting;
    public final static TrackingStateProxy OTS_Tracking;
    public final static TrackingStateProxy OTS_Stopping;
    public final static TrackingStateProxy OTS_NotTracking;
    /**
     * Lookup table for swigToEnum, ordered so that each constant's index equals its value.
     */
    private static TrackingStateProxy[] swigValues;
    /**
     * Next value the one-argument constructor will assign; the other constructors move it past the
     * value they set.
     */
    private static int swigNext;
    private static int accessStep;
    private final String swigName;
    private final int swigValue;

    static {
        accessStep = 1;
        // Must run before any decodeString call, because decoding reads keyChars and keySeed.
        initKeys();
        float complexToFloat = TypedValue.complexToFloat(0);
        // TypedValue.complexToFloat(0) is 0, so the sign term is 0 and the key is 40301;
        // lastIndexOf on an empty string gives -1, making the length 12, and getMode(0) gives
        // offset 20, so characters 20 to 31 are read.
        char startingKey = (char) (40301 - ((complexToFloat > 0.0f ? 1 : (complexToFloat == 0.0f ? 0 : -1))));
        int startingLength = 11 - TextUtils.lastIndexOf("", '0', 0);
        int startingOffset = 20 - View.MeasureSpec.getMode(0);
        Object[] objArr = new Object[1];
        decodeString(startingKey, startingLength, startingOffset, objArr);
        // Interning lets equal decoded names share one String instance.
        OTS_Starting = new TrackingStateProxy(((String) objArr[0]).intern());
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        char trackingKey = (char) (64507 - ((packedPositionForChild > 0 ? 1 : (packedPositionForChild == 0 ? 0 : -1))));
        int trackingLength = 12 + (ViewConfiguration.getLongPressTimeout() >> 16);
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // elapsedRealtime is positive while the device runs, so the offset is 32 and this name
        // follows directly after the previous 12-character slice.
        int trackingOffset = 31 + ((elapsedRealtime > 0 ? 1 : (elapsedRealtime == 0 ? 0 : -1)));
        Object[] objArr2 = new Object[1];
        decodeString(trackingKey, trackingLength, trackingOffset, objArr2);
        OTS_Tracking = new TrackingStateProxy(((String) objArr2[0]).intern());
        char stoppingKey = (char) (KeyEvent.getDeadChar(0, 0) + 5044);
        int stoppingLength = 12 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
        // Color.alpha(0) is 0, giving offset 44; with offset 56 and length 15 below, the four
        // names take consecutive slices from 20 to 70.
        int stoppingOffset = 44 + Color.alpha(0);
        Object[] objArr3 = new Object[1];
        decodeString(stoppingKey, stoppingLength, stoppingOffset, objArr3);
        OTS_Stopping = new TrackingStateProxy(((String) objArr3[0]).intern());
        char notTrackingKey = (char) TextUtils.getOffsetBefore("", 0);
        int notTrackingLength = 16 + TextUtils.indexOf("", '0', 0);
        int notTrackingOffset = 56 - Color.blue(0);
        Object[] objArr4 = new Object[1];
        decodeString(notTrackingKey, notTrackingLength, notTrackingOffset, objArr4);
        OTS_NotTracking = new TrackingStateProxy(((String) objArr4[0]).intern());
        // The order must match the values 0 to 3 so that swigToEnum's direct index check succeeds.
        swigValues = new TrackingStateProxy[]{OTS_Starting, OTS_Tracking, OTS_Stopping, OTS_NotTracking};
        swigNext = 0;
        int step = accessPhase + 117;
        accessStep = step % 128;
        int parity = step % 2;
    }

    /**
     * Decodes an obfuscated string through reflectively loaded helper methods
     * and stores the result in {@code result[0]}.
     */
    private static void decodeString(char key, int length, int offset, Object[] result) {
        // Any Throwable raised inside, including checked exceptions from reflection, is rethrown
        // unchecked through sneakyThrow.
        try {
            DecodeCursor cursor = new DecodeCursor();
            // Holds one long per output character, filled in the first phase and narrowed to chars
            // in the second.
            long[] decoded = new long[length];
            cursor.position = 0;
            int step = decodePhase + 125;
            decodeStep = step % 128;
            int parity = step % 2;
            Throwable failure;
            // First phase: for each position below length, the encoded character is turned into a
            // long by one helper, combined with position, seed and key by a second, and the cursor
            // is moved on by a third; the loop ends only when cursor.position reaches length or a
            // call fails.
            while (true) {
                int index = cursor.position;
                if (index >= length) {
                    char[] chars = new char[length];
                    cursor.position = 0;
                    while (true) {
                        int charIndex = cursor.position;
                        // The 10 or 13 marker just encodes whether charIndex is still below
                        // length; once it is not, all chars are filled and the string is returned.
                        if ((charIndex < length ? 10 : 13) != 10) {
                            result[0] = new String(chars);
                            return;
                        }
                        int charStep = decodeStep + 125;
                        decodePhase = charStep % 128;
                        if ((charStep % 2 != 0 ? 47 : 42) == 47) {
                            chars[charIndex] = (char) (int) decoded[charIndex];
                            try {
                                Object[] args = {cursor, cursor};
                                Map methodCache = ReflectionCache.methodCache;
                                // Each helper Method is looked up once under a fixed integer key
                                // and cached in ReflectionCache.methodCache, so later calls skip
                                // loadClass and getMethod.
                                Object method = methodCache.get(483003341);
                                if (method == null) {
                                    method = ((Class) ReflectionCache.loadClass((ViewConfiguration.getMaximumDrawingCacheSize()
                                            >> 24) + 6532, (char) (KeyEvent.keyCodeFromString("") + 32525),
                                            Color.red(0) + 64)).getMethod("", Object.class, Object.class);
                                    methodCache.put(483003341, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                failure = t;
                                break;
                            }
                            throw null;
                        }
                        // Casting through int keeps only the low 16 bits of the decoded long as
                        // the character.
                        chars[charIndex] = (char) (int) decoded[charIndex];
                        try {
                            Object[] args = {cursor, cursor};
                            Map methodCache = ReflectionCache.methodCache;
                            Object method = methodCache.get(483003341);
                            if (method == null) {
                                float minVolume = AudioTrack.getMinVolume();
                                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                method = ((Class) ReflectionCache.loadClass(6532
                                        - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                                        (char) ((elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1)
                                        + 32524), (ViewConfiguration.getTouchSlop() >> 8) + 64))
                                        .getMethod("", Object.class, Object.class);
                                methodCache.put(483003341, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            failure = t;
                            break;
                        }
                    }
                    // Reached only when a reflective call in the second phase failed and failure
                    // has been set.
                    break;
                }
                // Reads the source slice at offset plus index, so a slice running past the end of
                // keyChars fails with ArrayIndexOutOfBoundsException.
                char encoded = keyChars[offset + index];
                Map methodCache;
                long mixed;
                try {
                    Object[] args = {(int) encoded};
                    methodCache = ReflectionCache.methodCache;
                    Object method = methodCache.get(880731127);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(5305 - TextUtils.lastIndexOf("", '0', 0, 0),
                                (char) (36835 - android.os.Process.getGidForName("")),
                                65 - (KeyEvent.getMaxKeyCode() >> 16))).getMethod("", int.class);
                        methodCache.put(880731127, method);
                    }
                    // The helper's boxed result is unboxed as a Long, so a helper returning
                    // another type fails with ClassCastException here.
                    mixed = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    failure = t;
                    break;
                }
                long position = cursor.position;
                long seed = keySeed;
                long decodedValue;
                try {
                    // Argument order must match the parameter types built below: three longs, then
                    // the key as an int.
                    Object[] args = new Object[4];
                    args[3] = (int) key;
                    args[2] = seed;
                    args[1] = position;
                    args[0] = mixed;
                    Object method = methodCache.get(724185825);
                    if (method == null) {
                        int classId = 7825 - (ViewConfiguration.getEdgeSlop() >> 16);
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        Class helperClass = (Class) ReflectionCache.loadClass(classId,
                                (char) (1 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)),
                                TextUtils.indexOf("", '0', 0) + 66);
                        // getMethod needs these exact primitive types; boxed Long parameters would
                        // not find the method.
                        Class[] parameterTypes = new Class[4];
                        Class<Long> longType = long.class;
                        parameterTypes[0] = longType;
                        parameterTypes[1] = longType;
                        parameterTypes[2] = longType;
                        parameterTypes[3] = int.class;
                        method = helperClass.getMethod("", parameterTypes);
                        methodCache.put(724185825, method);
                    }
                    decodedValue = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    failure = t;
                    break;
                }
                // Stored at index, the position read before the cursor helper runs for this step.
                decoded[index] = decodedValue;
                try {
                    Object[] args = {cursor, cursor};
                    Object method = methodCache.get(483003341);
                    if (method == null) {
                        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                        method = ((Class) ReflectionCache.loadClass(6532
                                - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1),
                                (char) (Color.rgb(0, 0, 0) + 16809741), TextUtils.getOffsetBefore("", 0) + 64))
                                .getMethod("", Object.class, Object.class);
                        methodCache.put(483003341, method);
                    }
                    ((Method) method).invoke(null, args);
                    // Goes on to the next position only after the cursor helper succeeds; any
                    // failure falls to the break below.
                    continue;
                } catch (Throwable t) {
                    failure = t;
                }
                break;
            }
            // Method.invoke wraps an exception thrown by the helper in InvocationTargetException,
            // so the cause is rethrown to surface the helper's own exception.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            // Failures with no cause, such as a failed lookup, are rethrown as they are.
            throw failure;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Resets the shared source table and seed; calling it again replaces the data that later
     * decodeString calls read.
     */
    static void initKeys() {
        keyChars = new char[]{};
        keySeed = -7815929170964136732L;
    }

    /**
     * Takes the next consecutive value, so the first four calls in the static block give 0, 1, 2
     * and 3.
     */
    private TrackingStateProxy(String swigName) {
        this.swigName = swigName;
        int next = swigNext;
        swigNext = next + 1;
        this.swigValue = next;
    }

    /**
     * Sets an explicit value and makes later automatic values continue from it, so a value lower
     * than earlier ones can produce duplicates.
     */
    private TrackingStateProxy(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = swigValue + 1;
    }

    /**
     * Makes an alias that shares another constant's value; swigValue then finds whichever of them
     * comes first in swigValues.
     */
    private TrackingStateProxy(String swigName, TrackingStateProxy swigEnum) {
        this.swigName = swigName;
        this.swigValue = swigEnum.swigValue;
        swigNext = this.swigValue + 1;
    }

    /**
     * Fast path: if value is a valid index whose entry carries that value, such as 2 finding
     * swigValues[2], it returns at once; otherwise it scans in order and returns the first match.
     */
    public static TrackingStateProxy swigToEnum(int value) {
        int step = accessPhase + 31;
        accessStep = step % 128;
        int parity = step % 2;
        TrackingStateProxy[] trackingStateProxyArr = swigValues;
        if (value < trackingStateProxyArr.length && value >= 0 && trackingStateProxyArr[value].swigValue == value) {
            return trackingStateProxyArr[value];
        }
        int index = 0;
        while (true) {
            TrackingStateProxy[] trackingStateProxyArr2 = swigValues;
            if (index < trackingStateProxyArr2.length) {
                if (trackingStateProxyArr2[index].swigValue == value) {
                    int foundStep = accessPhase + 67;
                    accessStep = foundStep % 128;
                    int foundParity = foundStep % 2;
                    return trackingStateProxyArr2[index];
                }
                index++;
            } else {
                // No constant has the value, so the exception message is built from a decoded
                // prefix, the class, a decoded suffix and the value.
                StringBuilder sb = new StringBuilder();
                char prefixKey = (char) (7285 - TextUtils.indexOf("", ""));
                float maxVolume = AudioTrack.getMaxVolume();
                int prefixLength = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 7;
                Object[] objArr = new Object[1];
                // The prefix length is 8 when getMaxVolume is positive, and it reads from index 0
                // when the shift of the cache size yields 0.
                decodeString(prefixKey, prefixLength, ViewConfiguration.getMaximumDrawingCacheSize() >> 24, objArr);
                StringBuilder builder = sb.append(((String) objArr[0]).intern()).append(TrackingStateProxy.class);
                char suffixKey = (char) Color.blue(0);
                int suffixLength = 12 + TextUtils.indexOf("", "", 0, 0);
                // Offset 8 with length 12 reads the slice just after an 8-character prefix, from 8
                // to 19.
                int suffixOffset = 8 + (ViewConfiguration.getLongPressTimeout() >> 16);
                Object[] objArr2 = new Object[1];
                decodeString(suffixKey, suffixLength, suffixOffset, objArr2);
                throw new IllegalArgumentException(builder.append(((String) objArr2[0]).intern()).append(value).toString());
            }
        }
    }

    /**
     * Returns the value fixed at construction; the counters are updated before and after.
     */
    public final int swigValue() {
        int step = accessStep + 105;
        int phase = accessPhase = step % 128;
        int parity = step % 2;
        int swigValue = this.swigValue;
        int nextStep = phase + 63;
        accessStep = nextStep % 128;
        int nextParity = nextStep % 2;
        return swigValue;
    }

    @Override
    public final String toString() {
        int step = accessPhase + 73;
        int phase = accessStep = step % 128;
        int parity = step % 2;
        String swigName = this.swigName;
        int nextStep = phase + 13;
        accessPhase = nextStep % 128;
        int nextParity = nextStep % 2;
        return swigName;
    }

    /**
     * The cast to T is erased at run time, so a checked Throwable passes through without a throws
     * clause; it never returns, and the RuntimeException return type lets callers write throw in
     * front of the call.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
