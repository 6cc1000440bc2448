/*
 * Holds a fixed set of six camera-kind constants, each pairing a name produced at class load by
 * decodeString with an int value taken from a running counter in creation order, so CI_Default
 * gets 0 and CI_Laser gets 5. swigValues keeps the constants in that order so swigToEnum can map
 * an int back to its constant, and swigValue() and toString() return the two stored fields.
 * decodeString rebuilds each name from the shared encoded table, calling helper methods found by
 * reflection and cached in ReflectionCache.methodCache. The static guard counters are stepped
 * modulo 128 by most methods, and their parity picks between alternate branches.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.IndexHolder;

/**
 * Instances are only created inside this class, so the six public constants are the only values
 * that swigToEnum can return.
 */
public final class CameraInformationProxy {
    /**
     * The four guard counters are shared by all methods; each update stores some earlier counter
     * plus a constant, reduced modulo 128.
     */
    private static int guardA;
    private static int guardB = 1;
    private static int guardC = 1;
    /**
     * Character table that decodeString reads; initEncoded must fill it before the first
     * decodeString call.
     */
    private static char[] encoded;
    public static final CameraInformationProxy CI_Default;
    public static final CameraInformationProxy CI_Tele;
    public static final CameraInformationProxy CI_Measure;
    public static final CameraInformationProxy CI_Overview;
    public static final CameraInformationProxy CI_Plummet;
    public static final CameraInformationProxy CI_Laser;
    /**
     * Indexed by swigValue, which lets swigToEnum look up a value directly before it falls back to
     * a scan.
     */
    private static CameraInformationProxy[] swigValues;
    /**
     * Next value handed out by the one-argument constructor; it is a static int, so it is already
     * 0 when CI_Default is built.
     */
    private static int swigNext;
    private static int guardD;

    /* The enum name of the proxy object */
    private final String swigName;

    /* The enum value of the proxy object */
    private final int swigValue;

    static {
        // Must run first, because each decodeString call below reads the encoded table.
        initEncoded();
        int[] params = {};
        Object[] result = new Object[1];
        decodeString("", false, params, result);
        // decodeString returns its string through result[0], so a one-element array is passed in
        // and read back after the call.
        CI_Default = new CameraInformationProxy(((String) result[0]).intern());
        int[] params1 = {};
        Object[] result1 = new Object[1];
        decodeString("", false, params1, result1);
        CI_Tele = new CameraInformationProxy(((String) result1[0]).intern());
        int[] params2 = {};
        Object[] result2 = new Object[1];
        decodeString("", false, params2, result2);
        CI_Measure = new CameraInformationProxy(((String) result2[0]).intern());
        int[] params3 = {};
        Object[] result3 = new Object[1];
        decodeString(null, true, params3, result3);
        CI_Overview = new CameraInformationProxy(((String) result3[0]).intern());
        int[] params4 = {};
        Object[] result4 = new Object[1];
        decodeString("", true, params4, result4);
        CI_Plummet = new CameraInformationProxy(((String) result4[0]).intern());
        int[] params5 = {};
        Object[] result5 = new Object[1];
        decodeString("", true, params5, result5);
        CI_Laser = new CameraInformationProxy(((String) result5[0]).intern());
        // Order here matches the values 0 to 5 the constructor assigned, which the fast path in
        // swigToEnum relies on.
        swigValues = new CameraInformationProxy[]{CI_Default, CI_Tele, CI_Measure, CI_Overview, CI_Plummet, CI_Laser};
        swigNext = 0;
        int counter = guardC + 55;
        guardD = counter % 128;
        int parity = counter % 2;
    }

    /**
     * Used by all six constants; it assigns values by post-incrementing swigNext, so each new
     * instance is one above the previous.
     */
    private CameraInformationProxy(String swigName) {
        this.swigName = swigName;
        swigValue = swigNext++;
    }

    /* Decodes a string from the encoded table and stores it in result[0] */
    private static void decodeString(String mask, boolean reverse, int[] params, Object[] result) {
        try {
            int counter = guardB + 7;
            guardA = counter % 128;
            int parity = counter % 2;
            // A null mask leaves maskBytes null, and that skips the per-character masking stage
            // further down.
            byte[] maskBytes = (byte[]) (mask != null ? mask.getBytes("") : mask);
            // Shared cursor for the masking, reversing and shifting loops; the reflected helper
            // below moves it forward.
            IndexHolder position = new IndexHolder();
            int offset = params[0];
            int length = params[1];
            int shift = params[2];
            int rotation = params[3];
            // params holds, in order, the offset, length, shift and rotation used by the stages
            // below.
            char[] source = CameraInformationProxy.encoded;
            Throwable error;
            decode: {
                // First stage: maps every char of the whole table through a reflected one-int
                // helper into a new array, leaving the static table itself unchanged.
                if (source != null) {
                    int sourceLength = source.length;
                    char[] decoded = new char[sourceLength];
                    int index = 0;
                    while (index < sourceLength) {
                        int step = guardA + 103;
                        guardB = step % 128;
                        if (step % 2 == 0) {
                            char c = source[index];
                            char charValue;
                            try {
                                Object[] args = {(int) c};
                                Map methodCache = ReflectionCache.methodCache;
                                // The Method is looked up only on a cache miss and then stored
                                // under this int key, so later chars and later calls reuse it.
                                Object method = methodCache.get(-1162266483);
                                if (method == null) {
                                    float pointLength = PointF.length(0.0F, 0.0F);
                                    method = ((Class) ReflectionCache.loadClass(2913
                                            - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1),
                                            (char) (45446 - (ViewConfiguration.getJumpTapTimeout() >> 16)),
                                            112 - AndroidCharacter.getMirror('0'))).getMethod("", int.class);
                                    methodCache.put(-1162266483, method);
                                }
                                // The helper is invoked as a static method with the char passed as
                                // an int, and its result is unboxed as a Character.
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                error = e;
                                // Leaving the labelled block skips every later stage and goes to
                                // the unwrapping code after the block.
                                break decode;
                            }
                            decoded[index] = charValue;
                            index *= 0;
                        } else {
                            char c = source[index];
                            char charValue;
                            try {
                                Object[] args = {(int) c};
                                Map methodCache = ReflectionCache.methodCache;
                                Object method = methodCache.get(-1162266483);
                                if (method == null) {
                                    method = ((Class) ReflectionCache.loadClass(TextUtils.indexOf("", "", 0, 0) + 2913,
                                            (char) (45494 - AndroidCharacter.getMirror('0')),
                                            TextUtils.indexOf("", '0') + 65)).getMethod("", int.class);
                                    methodCache.put(-1162266483, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                error = e;
                                break decode;
                            }
                            decoded[index] = charValue;
                            index++;
                        }
                    }
                    // From here on, source is the decoded copy, so offset and length index into
                    // the decoded chars.
                    source = decoded;
                }
                char[] chars = new char[length];
                // Takes just the length chars starting at offset; for example offset 4 and length
                // 3 copy decoded chars 4, 5 and 6.
                System.arraycopy(source, offset, chars, 0, length);
                // Masking stage: each char goes through one of two reflected two-int helpers,
                // picked by whether its mask byte equals 1.
                if (maskBytes != null) {
                    char[] buffer = new char[length];
                    position.index = 0;
                    char previous = '\0';
                    while (true) {
                        int index = position.index;
                        if (index >= length) {
                            break;
                        }
                        // maskBytes is indexed by char position, so the mask must be at least
                        // length bytes long.
                        if (maskBytes[index] == 1) {
                            char current = chars[index];
                            char charValue;
                            try {
                                Object[] args = new Object[2];
                                // The previous output char is passed as the second argument, so
                                // each result depends on the one before; the first char gets '\0'.
                                args[1] = (int) previous;
                                args[0] = (int) current;
                                Map methodCache = ReflectionCache.methodCache;
                                Object method = methodCache.get(944061237);
                                if (method == null) {
                                    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                    double decDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                    Class loaded = (Class) ReflectionCache.loadClass(4662
                                            - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1),
                                            (char) (decDegrees > 0.0 ? 1
                                            : decDegrees == 0.0 ? 0 : -1),
                                            65 - View.resolveSizeAndState(0, 0, 0));
                                    Class[] parameterTypes = new Class[2];
                                    parameterTypes[1] = parameterTypes[0] = int.class;
                                    method = loaded.getMethod("", parameterTypes);
                                    methodCache.put(944061237, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                error = e;
                                break decode;
                            }
                            buffer[index] = charValue;
                        } else {
                            char current = chars[index];
                            char charValue;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) previous;
                                args[0] = (int) current;
                                Map methodCache = ReflectionCache.methodCache;
                                Object method = methodCache.get(-1639993195);
                                if (method == null) {
                                    Class loaded = (Class) ReflectionCache.loadClass(Gravity.getAbsoluteGravity(0, 0)
                                            + 7890, (char) Drawable.resolveOpacity(0, 0),
                                            AndroidCharacter.getMirror('0') + 17);
                                    Class[] parameterTypes = new Class[2];
                                    parameterTypes[1] = parameterTypes[0] = int.class;
                                    method = loaded.getMethod("", parameterTypes);
                                    methodCache.put(-1639993195, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                error = e;
                                break decode;
                            }
                            buffer[index] = charValue;
                        }
                        // Stores this position's output as the chaining input for the next char,
                        // before the cursor is moved.
                        previous = buffer[position.index];
                        try {
                            // The loop's own index is never incremented; progress relies on this
                            // reflected call updating position through the IndexHolder passed in.
                            Object[] args = {position, position};
                            Map methodCache = ReflectionCache.methodCache;
                            Object method = methodCache.get(700061167);
                            if (method == null) {
                                int classId = 7825 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                                char classKey = (char) (48 - AndroidCharacter.getMirror('0'));
                                float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                method = ((Class) ReflectionCache.loadClass(classId, classKey,
                                        (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 65))
                                        .getMethod("", Object.class, Object.class);
                                methodCache.put(700061167, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            error = e;
                            break decode;
                        }
                        int step = guardB + 117;
                        guardA = step % 128;
                        int stepParity = step % 2;
                    }
                    chars = buffer;
                }
                // Rotates left by rotation places: with length 5 and rotation 2, split is 3, so
                // "abcde" becomes "cdeab".
                if (rotation > 0) {
                    char[] copy = new char[length];
                    System.arraycopy(chars, 0, copy, 0, length);
                    // rotation must not exceed length, or split goes negative and arraycopy
                    // throws.
                    int split = length - rotation;
                    System.arraycopy(copy, 0, chars, split, rotation);
                    System.arraycopy(copy, rotation, chars, 0, split);
                }
                // Both branches build the same empty array; only the guard step differs.
                if (reverse) {
                    int step = guardB + 99;
                    guardA = step % 128;
                    char[] reversed;
                    int index;
                    if (step % 2 != 0) {
                        reversed = new char[length];
                        index = 0;
                    } else {
                        index = 0;
                        reversed = new char[length];
                    }
                    while (true) {
                        position.index = index;
                        index = position.index;
                        if (index >= length) {
                            break;
                        }
                        // Mirrors the chars: with length 3, index 0 takes chars[2], so "abc"
                        // becomes "cba".
                        reversed[index] = chars[length - index - 1];
                        index++;
                    }
                    chars = reversed;
                }
                // Final stage: lowers each char code by params[2]; for example a shift of 3 turns
                // 'd' into 'a'.
                if (shift > 0) {
                    int index = 0;
                    while (true) {
                        position.index = index;
                        index = position.index;
                        if (index >= length) {
                            break;
                        }
                        // The char compound assignment narrows back to char, so a code below the
                        // shift wraps around modulo 65536.
                        chars[index] -= params[2];
                        index++;
                    }
                }
                // The finished chars are handed back through result[0]; callers intern the string
                // before storing it.
                result[0] = new String(chars);
                return;
            }
            // Reflected calls report failures wrapped in InvocationTargetException, so the cause
            // is thrown when there is one, giving callers the helper's own exception.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable thrown) {
            // Every Throwable, checked or not, leaves through rethrow, so this method declares no
            // checked exceptions.
            throw rethrow(thrown);
        }
    }

    /**
     * Returns the constant whose swigValue equals i, or throws IllegalArgumentException when none
     * matches.
     */
    public static CameraInformationProxy swigToEnum(int i) {
        int counter = CameraInformationProxy.guardD;
        int step = counter + 105;
        guardC = step % 128;
        int parity = step % 2;
        CameraInformationProxy[] values = CameraInformationProxy.swigValues;
        // Fast path: when the constant stored at index i carries value i, as all six do from the
        // static block, it is returned with no scan; for example 3 gives CI_Overview.
        if (i < values.length && i >= 0) {
            CameraInformationProxy proxy = values[i];
            if (proxy.swigValue == i) {
                counter += 53;
                guardC = counter % 128;
                int counterParity = counter % 2;
                return proxy;
            }
        }
        // Slow path for values that are out of range or not stored at their own index: checks each
        // constant's value in array order.
        int index = 0;
        while (true) {
            CameraInformationProxy[] allValues = CameraInformationProxy.swigValues;
            if (index >= allValues.length) {
                break;
            }
            int loopStep = CameraInformationProxy.guardD + 19;
            guardC = loopStep % 128;
            if (loopStep % 2 == 0) {
                int swigValue = allValues[index].swigValue;
                throw null;
            }
            // The first constant whose value matches is returned, so if two constants shared a
            // value the earlier one would win.
            CameraInformationProxy proxy = allValues[index];
            if (proxy.swigValue == i) {
                return proxy;
            }
            index++;
        }
        // The message is built from two decoded strings around the class and the requested value.
        StringBuilder builder = new StringBuilder();
        int[] params = {};
        Object[] result = new Object[1];
        decodeString("", true, params, result);
        StringBuilder prefixed = builder.append(((String) result[0]).intern()).append(CameraInformationProxy.class);
        int[] params1 = {};
        Object[] result1 = new Object[1];
        decodeString("", true, params1, result1);
        // Appending i puts the rejected value at the end of the message.
        String message = prefixed.append(((String) result1[0]).intern()).append(i).toString();
        throw new IllegalArgumentException(message);
    }

    /**
     * Package-private, and called once from the static block before any string is decoded.
     */
    static void initEncoded() {
        encoded = new char[]{};
    }

    /**
     * Returns the value given at construction, which is the key swigToEnum matches on.
     */
    public final int swigValue() {
        int counter = CameraInformationProxy.guardD;
        int step = counter + 35;
        guardC = step % 128;
        int parity = step % 2;
        int swigValue = this.swigValue;
        int nextStep = counter + 55;
        guardC = nextStep % 128;
        if (nextStep % 2 == 0) {
            throw null;
        }
        return swigValue;
    }

    /**
     * Returns the decoded name, not a string built from the value.
     */
    @Override
    public final String toString() {
        int counter = CameraInformationProxy.guardC;
        int step = counter + 103;
        guardD = step % 128;
        int parity = step % 2;
        String swigName = this.swigName;
        int nextStep = counter + 99;
        guardD = nextStep % 128;
        if (nextStep % 2 != 0) {
            throw null;
        }
        return swigName;
    }

    /**
     * Lets a constant take an explicit value while keeping later numbering after it.
     */
    private CameraInformationProxy(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        // Moves the counter past the explicit value, so a later one-argument constructor would be
        // given value + 1.
        swigNext = swigValue + 1;
    }

    /**
     * Gives the new instance the same value as an existing proxy, so two names map to one value.
     */
    private CameraInformationProxy(String swigName, CameraInformationProxy proxy) {
        this.swigName = swigName;
        // Since swigToEnum returns the first match, a lookup of this shared value finds whichever
        // instance comes first in swigValues.
        swigValue = proxy.swigValue;
        swigNext = swigValue + 1;
    }

    /**
     * Lets any Throwable escape without a throws clause: the unchecked cast to T is erased, so the
     * JVM throws the original object unchanged.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Never returns normally; the RuntimeException return type only lets callers write throw
        // rethrow(x) so the compiler sees the path end.
        throw (T) thrown;
    }
}
