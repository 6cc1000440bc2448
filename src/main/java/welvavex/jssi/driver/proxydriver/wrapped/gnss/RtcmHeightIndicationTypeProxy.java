/*
 * Maps integer codes to four named height-indication constants and back, as a type-safe
 * enumeration class. The static initializer builds each constant's name with decode and stores the
 * constants in swigValues in the order they were declared. swigToEnum first tries a direct lookup
 * by array index. If that misses, it scans every entry for a matching swigValue, and it throws
 * IllegalArgumentException with a decoded message when nothing matches. decode reads encodedChars
 * and passes each char through methods that it loads by reflection and caches in
 * ReflectionCache.methodCache. Its position moves forward through an IndexHolder that is handed to
 * those methods.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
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

import welvavex.jssi.internal.IndexHolder;

public final class RtcmHeightIndicationTypeProxy {
    public static final RtcmHeightIndicationTypeProxy RHIT_Geometric;
    public static final RtcmHeightIndicationTypeProxy RHIT_LocalPhysical;
    public static final RtcmHeightIndicationTypeProxy RHIT_WGS84Physical;
    public static final RtcmHeightIndicationTypeProxy RHIT_UnknownGeoid;
    /**
     * guardCounter and guardIndex are rewritten as (value + constant) % 128 in most methods, so
     * after their first update each stays within 0..127. guardState and guardState2 are used the
     * same way inside decode.
     */
    private static int guardCounter = 1;
    private static int guardState = 0;
    private static int guardState2 = 1;
    private static int guardIndex;
    /**
     * Lookup table for swigToEnum. Its fast path assumes the element at position i carries
     * swigValue i.
     */
    private static RtcmHeightIndicationTypeProxy[] swigValues;
    /**
     * Value that the one-argument constructor gives next. It starts at the int default of 0, so
     * the four constants built in the static block get 0, 1, 2 and 3.
     */
    private static int swigNext;
    /**
     * Passed to the per-char transform on every step of decode. It is set by initDecoderTables.
     */
    private static long decodeKey;
    /**
     * decode reads encodedChars[offset + position], so a call needs offset + length to be no
     * greater than the array's length.
     */
    private static char[] encodedChars;
    private final String swigName;
    private final int swigValue;

    private RtcmHeightIndicationTypeProxy(String swigName) {
        this.swigName = swigName;
        // Takes the next sequential value and then increments the shared counter. Constants built
        // this way are numbered in construction order.
        this.swigValue = RtcmHeightIndicationTypeProxy.swigNext++;
    }

    private RtcmHeightIndicationTypeProxy(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        // An explicit value also moves the counter, so a later one-argument constant continues
        // from swigValue + 1.
        RtcmHeightIndicationTypeProxy.swigNext = swigValue + 1;
    }

    private RtcmHeightIndicationTypeProxy(String swigName, RtcmHeightIndicationTypeProxy proxy) {
        this.swigName = swigName;
        // Makes an alias that shares the other constant's value. It resumes numbering after that
        // value.
        this.swigValue = proxy.swigValue;
        RtcmHeightIndicationTypeProxy.swigNext = this.swigValue + 1;
    }

    public static RtcmHeightIndicationTypeProxy swigToEnum(int swigValue) {
        RtcmHeightIndicationTypeProxy[] swigValues = RtcmHeightIndicationTypeProxy.swigValues;
        // The index is used only when it is below the table length. Negative values are rejected
        // at the next check and fall through to the scan.
        if (swigValue < swigValues.length) {
            int guard = guardIndex;
            int nextGuard = guard + 29;
            RtcmHeightIndicationTypeProxy.guardCounter = nextGuard % 128;
            int parity = nextGuard % 2;
            if (swigValue >= 0) {
                guard += 11;
                RtcmHeightIndicationTypeProxy.guardCounter = guard % 128;
                if (guard % 2 == 0) {
                    int value = swigValues[swigValue].swigValue;
                    throw null;
                }
                RtcmHeightIndicationTypeProxy proxy = swigValues[swigValue];
                // The element is returned only if its stored value equals the requested one. A
                // table whose values differ from their positions still falls back to the linear
                // scan below.
                if (proxy.swigValue == swigValue) {
                    return proxy;
                }
            }
        }
        int index = 0;
        while (true) {
            RtcmHeightIndicationTypeProxy[] currentValues = RtcmHeightIndicationTypeProxy.swigValues;
            // The 61/96 ternary is only a disguised index < length test. The loop ends once every
            // entry has been compared.
            if ((index < currentValues.length ? 61 : 96) != 61) {
                break;
            }
            int counter = RtcmHeightIndicationTypeProxy.guardCounter;
            int nextGuard = counter + 17;
            guardIndex = nextGuard % 128;
            int parity = nextGuard % 2;
            RtcmHeightIndicationTypeProxy proxy = currentValues[index];
            // The first entry with an equal value wins. With an alias, the earlier array position
            // is returned.
            if (proxy.swigValue == swigValue) {
                counter += 35;
                guardIndex = counter % 128;
                int returnParity = counter % 2;
                return proxy;
            }
            index++;
        }
        // The error message is a decoded prefix, then the Class object's string form, then a
        // decoded suffix, then the unmatched value.
        StringBuilder builder = new StringBuilder();
        // The key, length and offset for the prefix come from platform calls instead of literals.
        // They feed decode in the same way as the constants' names.
        char prefixKey = (char) (-1 - TextUtils.lastIndexOf("", '0', 0, 0));
        int prefixLength = 8 - View.getDefaultSize(0, 0);
        double prefixDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        int prefixOffset = prefixDegrees > 0.0 ? 1 : prefixDegrees == 0.0 ? 0 : -1;
        Object[] prefixResult = new Object[1];
        decode(prefixKey, prefixLength, prefixOffset, prefixResult);
        StringBuilder messageBuilder = builder.append(((String) prefixResult[0]).intern())
                .append(RtcmHeightIndicationTypeProxy.class);
        char suffixKey = (char) (21798 - (android.os.Process.getThreadPriority(0) + 20 >> 6));
        double suffixDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        int suffixLength = (suffixDegrees > 0.0 ? 1 : suffixDegrees == 0.0 ? 0 : -1) + 12;
        int suffixOffset = TextUtils.getOffsetBefore("", 0) + 8;
        Object[] suffixResult = new Object[1];
        decode(suffixKey, suffixLength, suffixOffset, suffixResult);
        String message = messageBuilder.append(((String) suffixResult[0]).intern()).append(swigValue).toString();
        throw new IllegalArgumentException(message);
    }

    /**
     * Returns the value stored at construction and updates guardCounter and guardIndex as a side
     * effect.
     */
    public final int swigValue() {
        int guard = guardIndex + 81;
        int nextIndex = guard % 128;
        guardCounter = nextIndex;
        int swigValue;
        if ((guard % 2 == 0 ? 2 : 60) != 60) {
            swigValue = this.swigValue;
            int trap = 60 / 0;
        } else {
            swigValue = this.swigValue;
        }
        nextIndex++;
        guardIndex = nextIndex % 128;
        int parity = nextIndex % 2;
        return swigValue;
    }

    @Override
    public final String toString() {
        int guard = guardIndex;
        int nextGuard = guard + 115;
        guardCounter = nextGuard % 128;
        int parity = nextGuard % 2;
        String swigName = this.swigName;
        int returnGuard = guard + 69;
        guardCounter = returnGuard % 128;
        int returnParity = returnGuard % 2;
        return swigName;
    }

    static {
        // This must run first, because every decode call below reads encodedChars and decodeKey.
        initDecoderTables();
        char geometricKey = (char) (ExpandableListView.getPackedPositionChild(0L) + 1);
        int geometricLength = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 14;
        int geometricOffset = 20 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
        Object[] geometricName = new Object[1];
        decode(geometricKey, geometricLength, geometricOffset, geometricName);
        // The decoded name is interned, so equal names share one String instance.
        RHIT_Geometric = new RtcmHeightIndicationTypeProxy(((String) geometricName[0]).intern());
        char localKey = (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16);
        int localLength = (ViewConfiguration.getPressedStateDuration() >> 16) + 18;
        int localOffset = 34 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
        Object[] localName = new Object[1];
        decode(localKey, localLength, localOffset, localName);
        RHIT_LocalPhysical = new RtcmHeightIndicationTypeProxy(((String) localName[0]).intern());
        char wgs84Key = (char) (ViewConfiguration.getPressedStateDuration() >> 16);
        int wgs84Length = 18 - KeyEvent.keyCodeFromString("");
        int wgs84Offset = 52 - Color.alpha(0);
        Object[] wgs84Name = new Object[1];
        decode(wgs84Key, wgs84Length, wgs84Offset, wgs84Name);
        RHIT_WGS84Physical = new RtcmHeightIndicationTypeProxy(((String) wgs84Name[0]).intern());
        char unknownKey = (char) ((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 57165);
        int unknownLength = 17 - ExpandableListView.getPackedPositionGroup(0L);
        long elapsedRealtime = SystemClock.elapsedRealtime();
        int unknownOffset = 71 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
        Object[] unknownName = new Object[1];
        decode(unknownKey, unknownLength, unknownOffset, unknownName);
        RHIT_UnknownGeoid = new RtcmHeightIndicationTypeProxy(((String) unknownName[0]).intern());
        // The array order matches the values 0 to 3, which lets swigToEnum find each constant
        // through its index fast path.
        swigValues = new RtcmHeightIndicationTypeProxy[]{RHIT_Geometric, RHIT_LocalPhysical, RHIT_WGS84Physical, RHIT_UnknownGeoid};
        // Resets the counter after all four constants exist. Any later one-argument construction
        // would therefore number from 0 again.
        swigNext = 0;
        int guard = guardCounter + 31;
        guardIndex = guard % 128;
        int parity = guard % 2;
    }

    // Decodes a string from encodedChars and stores it in result[0].
    private static void decode(char key, int length, int offset, Object[] result) {
        // Works in two phases. First, each encoded char is transformed into a long in decoded[].
        // Second, those longs are narrowed to chars and wrapped in a String placed in result[0].
        try {
            // Both loops re-read holder.index on every pass and never increment it themselves.
            // Progress therefore depends on the method that is invoked with the holder as its two
            // arguments.
            IndexHolder holder = new IndexHolder();
            long[] decoded = new long[length];
            holder.index = 0;
            int guard = guardState + 105;
            guardState2 = guard % 128;
            int parity = guard % 2;
            Throwable failure;
            while (true) {
                int position = holder.index;
                // Phase one ends once the position reaches length. Phase two then starts again
                // from index 0.
                if ((position < length ? 1 : 0) != 1) {
                    char[] chars = new char[length];
                    holder.index = 0;
                    while (true) {
                        int charIndex = holder.index;
                        // When every char has been filled, the String is built and stored, and
                        // this is the only normal return.
                        if ((charIndex < length ? 31 : 52) == 52) {
                            result[0] = new String(chars);
                            return;
                        }
                        int charGuard = guardState2 + 9;
                        guardState = charGuard % 128;
                        if ((charGuard % 2 != 0 ? 0 : 1) != 1) {
                            // The cast from long to int to char keeps only the low 16 bits of each
                            // transformed value.
                            chars[charIndex] = (char) (int) decoded[charIndex];
                            try {
                                Object[] args = {holder, holder};
                                Map methodCache = ReflectionCache.methodCache;
                                // Methods are cached by an integer id in the shared map. On the
                                // first miss, ReflectionCache.loadClass resolves the class and
                                // getMethod finds the method, and the result is stored so that
                                // later calls skip the lookup.
                                Object method = methodCache.get(483003341);
                                if (method == null) {
                                    method = ((Class) ReflectionCache.loadClass(TextUtils.indexOf("", "", 0) + 6532,
                                            (char) ((android.os.Process.getThreadPriority(0) + 20 >> 6) + 32525),
                                            View.getDefaultSize(0, 0) + 64)).getMethod("", Object.class, Object.class);
                                    methodCache.put(483003341, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable caught) {
                                failure = caught;
                                break;
                            }
                            throw null;
                        }
                        chars[charIndex] = (char) (int) decoded[charIndex];
                        try {
                            Object[] args = {holder, holder};
                            Map methodCache = ReflectionCache.methodCache;
                            Object method = methodCache.get(483003341);
                            if (method == null) {
                                int classId = TextUtils.lastIndexOf("", '0', 0, 0) + 6533;
                                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                method = ((Class) ReflectionCache.loadClass(classId,
                                        (char) (32526 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)),
                                        64 - (android.os.Process.myPid() >> 22)))
                                        .getMethod("", Object.class, Object.class);
                                methodCache.put(483003341, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable caught) {
                            failure = caught;
                            break;
                        }
                    }
                    break;
                }
                int stepGuard = guardState2 + 107;
                guardState = stepGuard % 128;
                int stepParity = stepGuard % 2;
                // The char to decode sits offset positions into the shared table. This is how
                // different calls pull different strings out of the one array.
                char encoded = encodedChars[offset + position];
                Map methodCache;
                long mixed;
                try {
                    Object[] args = {(int) encoded};
                    methodCache = ReflectionCache.methodCache;
                    Object method = methodCache.get(880731127);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(Gravity.getAbsoluteGravity(0, 0) + 5306,
                                (char) (36836 - (ViewConfiguration.getJumpTapTimeout() >> 16)),
                                (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 65)).getMethod("", int.class);
                        methodCache.put(880731127, method);
                    }
                    // The reflective call returns a boxed Long, which is unboxed here. A null
                    // result would throw and be caught below.
                    mixed = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable caught) {
                    failure = caught;
                    break;
                }
                long index = holder.index;
                long keyValue = decodeKey;
                long transformed;
                try {
                    // The arguments are given in parameter order: the mixed value, the current
                    // position, decodeKey, and the key widened to int.
                    Object[] args = new Object[4];
                    args[3] = (int) key;
                    args[2] = keyValue;
                    args[1] = index;
                    args[0] = mixed;
                    Object method = methodCache.get(724185825);
                    if (method == null) {
                        Class resolvedClass = (Class) ReflectionCache.loadClass(7825 - TextUtils.indexOf("", "", 0),
                                (char) (48 - AndroidCharacter.getMirror('0')), 65 - Color.red(0));
                        Class[] parameterTypes = new Class[4];
                        Class<Long> longType = long.class;
                        parameterTypes[0] = longType;
                        parameterTypes[1] = longType;
                        parameterTypes[2] = longType;
                        parameterTypes[3] = int.class;
                        method = resolvedClass.getMethod("", parameterTypes);
                        methodCache.put(724185825, method);
                    }
                    transformed = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable caught) {
                    failure = caught;
                    break;
                }
                // The transformed long is kept until phase two narrows it to a char.
                decoded[position] = transformed;
                try {
                    Object[] args = {holder, holder};
                    Object method = methodCache.get(483003341);
                    if (method == null) {
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        method = ((Class) ReflectionCache.loadClass((scrollFriction > 0.0F ? 1
                                : scrollFriction == 0.0F ? 0 : -1) + 6531,
                                (char) (32525 - (ViewConfiguration.getPressedStateDuration() >> 16)),
                                (ViewConfiguration.getDoubleTapTimeout() >> 16) + 64))
                                .getMethod("", Object.class, Object.class);
                        methodCache.put(483003341, method);
                    }
                    ((Method) method).invoke(null, args);
                    // After a successful advance, the loop takes the next position. Every other
                    // path leaves the loop with failure set.
                    continue;
                } catch (Throwable caught) {
                    failure = caught;
                }
                break;
            }
            // Method.invoke wraps exceptions from the target in InvocationTargetException. When a
            // cause is present, the cause itself is thrown instead of the wrapper.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            // Every Throwable, including checked ones, leaves through rethrow, so decode needs no
            // throws clause.
            throw rethrow(thrown);
        }
    }

    /**
     * Sets the shared source array and key that decode reads. The static block calls this before
     * it decodes anything.
     */
    static void initDecoderTables() {
        encodedChars = new char[]{};
        decodeKey = -6887111505911766540L;
    }

    /**
     * The cast to T is erased at runtime, so the original throwable propagates unchanged. The
     * RuntimeException return type lets callers write throw rethrow(x) so the compiler sees the
     * path end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
