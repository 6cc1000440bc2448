/*
 * Represents the three external power supply states as fixed constants, each pairing a name with
 * an integer code that crosses the native boundary. The static initializer first calls initFields,
 * then decodes each constant's name with decodeString and builds the constants in order. This lets
 * the one-argument constructor number them 0, 1 and 2 and store them in swigValues at matching
 * indices. swigToEnum maps a native code back to its constant, and swigValue and toString expose
 * the code and name. The static counters stateIndex and stateIndexAlt are rewritten modulo 128 on
 * calls but are not part of any value returned.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.DecodeCounter;

/**
 * Specifies the state of the external power supply.
 */
public final class ExternalPowerStateProxy {
    /**
     * Unknown power state.
     */
    public final static ExternalPowerStateProxy EPS_Unknown;

    /**
     * External power is OK.
     */
    public final static ExternalPowerStateProxy EPS_Ok;

    /**
     * External power is critical.
     */
    public final static ExternalPowerStateProxy EPS_Critical;


    /**
     * Returns the integer code sent to native calls, the same number swigToEnum takes back; for
     * the built-in constants it is 0, 1 or 2.
     */
    public final int swigValue() {
        int i = stateIndexAlt;
        int i1 = i + 103;
        stateIndex = i1 % 128;
        int swigValue;
        if ((i1 % 2 != 0 ? 0 : 1) != 1) {
            swigValue = this.swigValue;
            int i2 = 2 / 0;
        } else {
            swigValue = this.swigValue;
        }
        i += 85;
        stateIndex = i % 128;
        int i2 = i % 2;
        return swigValue;
    }

    /**
     * Returns the name decoded in the static initializer, so the text is fixed once the class has
     * loaded.
     */
    @Override
    public final String toString() {
        int i = stateIndex + 103;
        int i1 = i % 128;
        stateIndexAlt = i1;
        if ((i % 2 == 0 ? 0 : 1) == 0) {
            throw null;
        }
        String swigName = this.swigName;
        i1 += 29;
        stateIndex = i1 % 128;
        if ((i1 % 2 != 0 ? 91 : 53) != 91) {
            return swigName;
        }
        int i2 = 94 / 0;
        return swigName;
    }

    /**
     * Takes the next automatic code from swigNext and advances it, which is how the static
     * initializer gives EPS_Unknown, EPS_Ok and EPS_Critical the codes 0, 1 and 2.
     */
    private ExternalPowerStateProxy(final String swigName) {
        this.swigName = swigName;
        swigValue = swigNext++;
    }

    /**
     * Uses an explicit code and moves swigNext just past it, so a later automatic constant
     * continues from there; for example code 5 makes the next automatic code 6.
     */
    private ExternalPowerStateProxy(final String swigName, final int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = swigValue + 1;
    }

    /**
     * Makes an alias sharing another constant's code, and as with an explicit code, automatic
     * numbering resumes after it.
     */
    private ExternalPowerStateProxy(final String swigName, final ExternalPowerStateProxy swigEnum) {
        this.swigName = swigName;
        swigValue = swigEnum.swigValue;
        swigNext = swigValue + 1;
    }

    /**
     * Tries the array slot at index swigValue first, which matches when codes run consecutively
     * from zero; e.g. swigToEnum(2) reads swigValues[2], finds EPS_Critical with code 2 and
     * returns it.
     */
    public static ExternalPowerStateProxy swigToEnum(final int swigValue) {
        ExternalPowerStateProxy[] swigValues = ExternalPowerStateProxy.swigValues;
        if ((swigValue < swigValues.length ? 1 : 0) == 1) {
            int i1 = stateIndex;
            int i2 = i1 + 125;
            stateIndexAlt = i2 % 128;
            if (i2 % 2 == 0) {
                throw null;
            }
            if ((swigValue >= 0 ? 25 : 45) == 25) {
                ExternalPowerStateProxy proxy = swigValues[swigValue];
                if ((proxy.swigValue == swigValue ? 1 : 0) == 1) {
                    i1 += 71;
                    stateIndexAlt = i1 % 128;
                    int i3 = i1 % 2;
                    return proxy;
                }
            }
        }
        // Falls back to a linear scan for codes that are out of range or whose slot holds a
        // different code, returning the first constant whose code equals the argument.
        int i1 = 0;
        while (true) {
            ExternalPowerStateProxy[] allValues = ExternalPowerStateProxy.swigValues;
            if (i1 >= allValues.length) {
                break;
            }
            int i2 = stateIndex + 3;
            int i3 = i2 % 128;
            stateIndexAlt = i3;
            int i4 = i2 % 2;
            ExternalPowerStateProxy proxy = allValues[i1];
            if (proxy.swigValue == swigValue) {
                i3 += 91;
                stateIndex = i3 % 128;
                if (i3 % 2 != 0) {
                    throw null;
                }
                return proxy;
            }
            i1++;
        }
        // No constant matched, for example for -1 or 3, so the message joins two decoded text
        // pieces, the class object and the rejected code, and is thrown in an
        // IllegalArgumentException.
        StringBuilder builder = new StringBuilder();
        char c = (char) (51619 - (android.os.Process.myTid() >> 22));
        int i2 = Color.red(0) + 8;
        int indexOf = TextUtils.indexOf("", "");
        Object[] decoded = new Object[1];
        decodeString(c, i2, indexOf, decoded);
        StringBuilder builder1 = builder.append(((String) decoded[0]).intern()).append(ExternalPowerStateProxy.class);
        char c1 = (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16);
        double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        int i3 = 12 - (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1);
        int i4 = TextUtils.getOffsetBefore("", 0) + 8;
        Object[] decoded1 = new Object[1];
        decodeString(c1, i3, i4, decoded1);
        String message = builder1.append(((String) decoded1[0]).intern()).append(swigValue).toString();
        throw new IllegalArgumentException(message);
    }

    
    /**
     * Source characters read by decodeString; set by initFields before any decoding takes place.
     */
    private static char[] encodedChars;
    /**
     * Passed to every second-stage decode call together with the current position and the seed.
     */
    private static long key;
    private static int tempState;
    private static int tempStateAlt = 1;
    private static int stateIndex;
    private static int stateIndexAlt = 1;
    private final String swigName;
    private final int swigValue;

    /**
     * Holds the constants in code order; swigToEnum relies on index i holding code i for its fast
     * path.
     */
    private static ExternalPowerStateProxy[] swigValues;

    /**
     * Next code handed out by the one-argument constructor; it still holds the int default of 0
     * when the static initializer builds the constants.
     */
    private static int swigNext;

    // Decodes length characters of encodedChars starting at offset into result[0].
    private static void decodeString(char seed, int length, int offset, Object[] result) {
        try {
            DecodeCounter counter = new DecodeCounter();
            // The first pass fills values with one long per position and the second pass turns
            // them into characters, so result[0] is written only after every position has been
            // processed.
            long[] values = new long[length];
            counter.index = 0;
            Throwable error;
            while (true) {
                int i2 = counter.index;
                if ((i2 < length ? 0 : 1) != 1) {
                    int i3 = tempState + 41;
                    tempStateAlt = i3 % 128;
                    int i4 = i3 % 2;
                    // Positions are relative to offset, so the piece read spans
                    // encodedChars[offset] through encodedChars[offset + length - 1].
                    char c1 = encodedChars[offset + i2];
                    Map methodCache;
                    long longValue;
                    try {
                        Object[] args = {(int) c1};
                        methodCache = ReflectionCache.methodCache;
                        // Each reflected method is looked up once and kept in
                        // ReflectionCache.methodCache under a fixed integer key, so later calls
                        // skip loadClass and getMethod.
                        Object method = methodCache.get(880731127);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(5306 - (android.os.Process.myPid() >> 22),
                                    (char) (TextUtils.indexOf("", "", 0) + 36836), TextUtils.indexOf("", '0') + 66))
                                    .getMethod("", int.class);
                            methodCache.put(880731127, method);
                        }
                        // The first stage maps the source character, boxed as an int, to a long.
                        longValue = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable e1) {
                        error = e1;
                        break;
                    }
                    long index = counter.index;
                    long keyValue = key;
                    long longValue2;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) seed;
                        args[2] = keyValue;
                        args[1] = index;
                        args[0] = longValue;
                        Object method = methodCache.get(724185825);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.loadClass(TextUtils.indexOf("", "", 0) + 7825,
                                    (char) (-1 - TextUtils.indexOf("", '0')), 65 - View.resolveSizeAndState(0, 0, 0));
                            Class[] types = new Class[4];
                            Class<Long> longType = long.class;
                            types[0] = longType;
                            types[1] = longType;
                            types[2] = longType;
                            types[3] = int.class;
                            method = type.getMethod("", types);
                            methodCache.put(724185825, method);
                        }
                        // The second stage receives the first-stage result along with the current
                        // position, key and seed, and its result is stored for that position.
                        longValue2 = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable e1) {
                        error = e1;
                        break;
                    }
                    values[i2] = longValue2;
                    try {
                        // Nothing else in this loop changes counter.index, so this reflected call
                        // on the counter is what moves the loop to the next position.
                        Object[] args = {counter, counter};
                        Object method = methodCache.get(483003341);
                        if (method == null) {
                            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                            method = ((Class) ReflectionCache.loadClass((elapsedRealtimeNanos < 0L ? -1
                                    : elapsedRealtimeNanos == 0L ? 0 : 1) + 6531,
                                    (char) (32525
                                    - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1)),
                                    64 - (ViewConfiguration.getMinimumFlingVelocity() >> 16)))
                                    .getMethod("", Object.class, Object.class);
                            methodCache.put(483003341, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable e1) {
                        error = e1;
                        break;
                    }
                    int i5 = tempState + 53;
                    tempStateAlt = i5 % 128;
                    int i6 = i5 % 2;
                    continue;
                }
                char[] chars = new char[length];
                counter.index = 0;
                while (true) {
                    int i3 = counter.index;
                    if ((i3 < length ? 91 : 23) != 91) {
                        result[0] = new String(chars);
                        return;
                    }
                    int i4 = tempStateAlt + 37;
                    tempState = i4 % 128;
                    int i5 = i4 % 2;
                    // The cast keeps the low 16 bits of each stored long as the output character.
                    chars[i3] = (char) (int) values[i3];
                    try {
                        // The second pass uses the same counter method as the first, found under
                        // the same cache key.
                        Object[] args = {counter, counter};
                        Map methodCache = ReflectionCache.methodCache;
                        Object method = methodCache.get(483003341);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass((ViewConfiguration.getDoubleTapTimeout() >> 16)
                                    + 6532, (char) (Color.green(0) + 32525),
                                    (ViewConfiguration.getFadingEdgeLength() >> 16) + 64))
                                    .getMethod("", Object.class, Object.class);
                            methodCache.put(483003341, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable e1) {
                        error = e1;
                        break;
                    }
                }
                break;
            }
            // Method.invoke wraps an exception thrown by the target in InvocationTargetException,
            // so its cause is rethrown to surface the original error; a failure with no cause is
            // thrown as it is.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable thrown) {
            // rethrow lets any Throwable, checked or not, leave decodeString without a throws
            // clause.
            throw rethrow(thrown);
        }
    }

    /**
     * Must run before the first decodeString call, since decoding reads encodedChars and key; the
     * static initializer calls it first.
     */
    static void initFields() {
        encodedChars = new char[]{};
        key = -724699916952968324L;
    }

    
    /**
     * Casting to the inferred type parameter T lets a checked exception be thrown unchecked; the
     * RuntimeException return type only lets callers write throw rethrow(e), and the method never
     * returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // Field initializers have already run at this point, so tempStateAlt and stateIndexAlt
        // hold 1 and swigNext holds 0 before the constants are built.
        initFields();
        char c = (char) (54429 - View.resolveSizeAndState(0, 0, 0));
        int i = 11;
        int i1 = 11 - View.MeasureSpec.makeMeasureSpec(0, 0);
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        int i2 = 21 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
        Object[] decoded = new Object[1];
        decodeString(c, i1, i2, decoded);
        // Each constant is created from a freshly decoded, interned name, and the order of
        // creation fixes the codes.
        EPS_Unknown = new ExternalPowerStateProxy(((String) decoded[0]).intern());
        char c1 = (char) (ImageFormat.getBitsPerPixel(0) + 1);
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        int i3 = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 5;
        int i4 = KeyEvent.normalizeMetaState(0) + 31;
        Object[] decoded1 = new Object[1];
        decodeString(c1, i3, i4, decoded1);
        EPS_Ok = new ExternalPowerStateProxy(((String) decoded1[0]).intern());
        char c2 = (char) Gravity.getAbsoluteGravity(0, 0);
        int i5 = 12 - (ViewConfiguration.getFadingEdgeLength() >> 16);
        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        int i6 = 37 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
        Object[] decoded2 = new Object[1];
        decodeString(c2, i5, i6, decoded2);
        EPS_Critical = new ExternalPowerStateProxy(((String) decoded2[0]).intern());
        // The array order Unknown, Ok, Critical matches codes 0, 1 and 2, which keeps the
        // swigToEnum fast path valid.
        swigValues = new ExternalPowerStateProxy[]{EPS_Unknown, EPS_Ok, EPS_Critical};
        // swigNext goes back to 0 once the constants exist.
        swigNext = 0;
        int i7 = stateIndexAlt + 7;
        stateIndex = i7 % 128;
        if ((i7 % 2 != 0 ? 94 : i) == 94) {
            int i8 = 29 / 0;
        }
    }

}
