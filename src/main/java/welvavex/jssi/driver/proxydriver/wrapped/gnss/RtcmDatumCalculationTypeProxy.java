/*
 * Defines five fixed constant instances, each pairing a name string with a sequential integer
 * code, and maps codes back to instances. The static initializer builds each name by calling
 * decode with a length, a rotation, a reverse flag and an offset, interns the string and hands it
 * to the one-argument constructor, which gives out codes 0 through 4 in declaration order.
 * swigToEnum tries the array slot equal to the requested code, then scans every instance, and
 * throws IllegalArgumentException with a message built from two more decoded strings when nothing
 * matches. Several static counters are rewritten on each call and shared across the methods.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.DecoderState;

public final class RtcmDatumCalculationTypeProxy {
    private static int counter;
    private static int lastCounter = 1;
    private static int lastIndex = 1;
    /**
     * Passed as the second int argument of the per-character reflective call in decode; the static
     * block calls initSeed before any decode so this is set first.
     */
    private static int seed;
    public static final RtcmDatumCalculationTypeProxy RDCT_ApproxSevenparam;
    public static final RtcmDatumCalculationTypeProxy RDCT_ExactSevenparam;
    public static final RtcmDatumCalculationTypeProxy RDCT_AbridgedMolo;
    public static final RtcmDatumCalculationTypeProxy RDCT_BadekasMolo;
    public static final RtcmDatumCalculationTypeProxy RDCT_DatumUnknown;
    /**
     * Instances in code order, so slot i holds the instance whose code is i; swigToEnum's direct
     * lookup depends on this ordering.
     */
    private static RtcmDatumCalculationTypeProxy[] swigValues;
    /**
     * Next code the one-argument constructor assigns; it starts at 0, so the five constants
     * receive codes 0 to 4.
     */
    private static int swigNext;
    private static int position;
    private final String swigName;
    private final int swigValue;

    static {
        // Must run before the first decode below, because decode reads seed.
        initSeed();
        // For each name, the length, rotation and offset are a constant adjusted by an Android
        // utility call; the reverse flag is true for the first four names and false for the last.
        int length = 20 - TextUtils.lastIndexOf("", '0', 0, 0);
        int rotation = TextUtils.indexOf("", '0') + 7;
        int offset = View.MeasureSpec.getMode(0) + 239;
        Object[] result = new Object[1];
        // decode returns nothing and writes its string into result[0], so a fresh one-slot array
        // is made for each call.
        decode(length, "", rotation, true, offset, result);
        RDCT_ApproxSevenparam = new RtcmDatumCalculationTypeProxy(((String) result[0]).intern());
        length = View.resolveSize(0, 0) + 20;
        rotation = (KeyEvent.getMaxKeyCode() >> 16) + 1;
        offset = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 237;
        result = new Object[1];
        decode(length, "", rotation, true, offset, result);
        RDCT_ExactSevenparam = new RtcmDatumCalculationTypeProxy(((String) result[0]).intern());
        length = TextUtils.getTrimmedLength("") + 17;
        rotation = View.resolveSize(0, 0) + 5;
        offset = 233 - MotionEvent.axisFromString("");
        result = new Object[1];
        decode(length, "", rotation, true, offset, result);
        RDCT_AbridgedMolo = new RtcmDatumCalculationTypeProxy(((String) result[0]).intern());
        length = KeyEvent.getDeadChar(0, 0) + 16;
        rotation = 12 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
        offset = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 233;
        result = new Object[1];
        decode(length, "", rotation, true, offset, result);
        RDCT_BadekasMolo = new RtcmDatumCalculationTypeProxy(((String) result[0]).intern());
        length = (ViewConfiguration.getFadingEdgeLength() >> 16) + 17;
        rotation = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 5;
        offset = 238 - TextUtils.indexOf("", "", 0);
        result = new Object[1];
        decode(length, "", rotation, false, offset, result);
        RDCT_DatumUnknown = new RtcmDatumCalculationTypeProxy(((String) result[0]).intern());
        // Order matches construction order, which keeps swigValues[i].swigValue equal to i.
        swigValues = new RtcmDatumCalculationTypeProxy[]{RDCT_ApproxSevenparam, RDCT_ExactSevenparam, RDCT_AbridgedMolo, RDCT_BadekasMolo, RDCT_DatumUnknown};
        swigNext = 0;
        int step = lastIndex + 5;
        position = step % 128;
        int parity = step % 2;
    }

    /**
     * Takes the current swigNext as the code and then increments it, so codes follow the order of
     * construction.
     */
    private RtcmDatumCalculationTypeProxy(String swigName) {
        this.swigName = swigName;
        this.swigValue = swigNext++;
    }

    /**
     * Decodes an obfuscated string and stores the result in {@code result[0]}.
     */
    private static void decode(int length, String encoded, int rotation, boolean reverse, int offset, Object[] result) {
        try {
            int step = lastCounter + 9;
            counter = step % 128;
            int parity = step % 2;
            Object source;
            // The test is true only for a null argument; then chars stays null and the first
            // character read throws, which the outer catch rethrows.
            if ((encoded != null ? 1 : 0) != 1) {
                source = encoded;
            } else {
                source = encoded.toCharArray();
                int step1 = lastCounter + 43;
                counter = step1 % 128;
                int parity1 = step1 % 2;
            }
            char[] chars = (char[]) source;
            DecoderState state = new DecoderState();
            // Output always has exactly length characters, so encoded must supply at least length
            // characters or reading chars[index] throws.
            char[] decoded = new char[length];
            state.index = 0;
            Throwable error;
            decoding: while (true) {
                // The loop has no local increment; it reads state.index each pass, so progress
                // depends on the reflective call made after each character.
                int index = state.index;
                // All characters are done; the buffer is then rotated and optionally reversed
                // before being stored.
                if (index >= length) {
                    // Rotates left by state.shift: with length 5, shift 2 and buffer "abcde", the
                    // first copy puts "ab" at positions 3–4 and the second puts "cde" at 0–2,
                    // giving "cdeab". A shift larger than length gives a negative copy length and
                    // throws.
                    if (rotation > 0) {
                        state.shift = rotation;
                        char[] copy = new char[length];
                        System.arraycopy(decoded, 0, copy, 0, length);
                        int shift = state.shift;
                        System.arraycopy(copy, 0, decoded, length - shift, shift);
                        shift = state.shift;
                        System.arraycopy(copy, shift, decoded, 0, length - shift);
                    }
                    if (reverse) {
                        char[] reversed = new char[length];
                        state.index = 0;
                        while (true) {
                            int pos = state.index;
                            if (pos >= length) {
                                decoded = reversed;
                                break;
                            }
                            int step2 = lastCounter + 1;
                            counter = step2 % 128;
                            if ((step2 % 2 != 0 ? 44 : 50) != 44) {
                                // Mirrors position pos onto length - pos - 1, so "abc" becomes
                                // "cba".
                                reversed[pos] = decoded[length - pos - 1];
                                try {
                                    Object[] args = {state, state};
                                    // The method is looked up once, stored in the shared cache
                                    // under this key and reused on later calls.
                                    Map methodCache = ReflectionCache.methodCache;
                                    Object method = methodCache.get(1110071387);
                                    if (method == null) {
                                        long elapsedRealtime = SystemClock.elapsedRealtime();
                                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                        method = ((Class) ReflectionCache.loadClass(4986
                                                - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                                                (char) ((elapsedRealtimeNanos < 0L ? -1
                                                : elapsedRealtimeNanos == 0L ? 0 : 1) - 1),
                                                64 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)))
                                                .getMethod("", Object.class, Object.class);
                                        methodCache.put(1110071387, method);
                                    }
                                    ((Method) method).invoke(null, args);
                                } catch (Throwable thrown) {
                                    // Any failure, including the wrapper thrown by Method.invoke,
                                    // is kept and ends the outer loop so it can be unwrapped
                                    // below.
                                    error = thrown;
                                    break decoding;
                                }
                            } else {
                                reversed[pos] = decoded[(length >>> pos) / 1];
                                try {
                                    Object[] args = {state, state};
                                    Map methodCache = ReflectionCache.methodCache;
                                    Object method = methodCache.get(1110071387);
                                    if (method == null) {
                                        int classId = 4985 - Gravity.getAbsoluteGravity(0, 0);
                                        char key = (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                                        long uptimeMillis = SystemClock.uptimeMillis();
                                        method = ((Class) ReflectionCache.loadClass(classId, key,
                                                (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 62))
                                                .getMethod("", Object.class, Object.class);
                                        methodCache.put(1110071387, method);
                                    }
                                    ((Method) method).invoke(null, args);
                                } catch (Throwable thrown) {
                                    error = thrown;
                                    break decoding;
                                }
                            }
                        }
                    }
                    // The finished string goes into the caller's array rather than being returned.
                    result[0] = new String(decoded);
                    return;
                }
                int loopStep = lastCounter + 21;
                counter = loopStep % 128;
                int loopParity = loopStep % 2;
                // First stage adds offset to the encoded character and keeps that character in
                // state.current; the sum is truncated to 16 bits, so offset 239 plus 'A' (65)
                // gives char 304.
                char c = decoded[index] = (char) (offset + (state.current = chars[index]));
                int seed = RtcmDatumCalculationTypeProxy.seed;
                Map methodCache;
                char decodedChar;
                try {
                    // Second stage passes the character code and seed as two ints to a
                    // reflectively loaded method whose Character result replaces decoded[index].
                    Object[] args = new Object[2];
                    args[1] = seed;
                    args[0] = (int) c;
                    methodCache = ReflectionCache.methodCache;
                    Object method = methodCache.get(-365151711);
                    if (method == null) {
                        Class helperClass = (Class) ReflectionCache.loadClass(KeyEvent.keyCodeFromString("") + 3626,
                                (char) (ExpandableListView.getPackedPositionChild(0L) + 3095),
                                -16777152 - Color.rgb(0, 0, 0));
                        Class[] parameterTypes = new Class[2];
                        // The lookup needs both parameter types to be primitive int, matching the
                        // int values boxed into args.
                        parameterTypes[1] = parameterTypes[0] = int.class;
                        method = helperClass.getMethod("", parameterTypes);
                        methodCache.put(-365151711, method);
                    }
                    decodedChar = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    error = thrown;
                    break;
                }
                decoded[index] = decodedChar;
                try {
                    Object[] args = {state, state};
                    // Reuses the cache map fetched for the second stage, so the same lookup key
                    // serves both the main and the reversal loops.
                    Object method = methodCache.get(1110071387);
                    if (method == null) {
                        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                        method = ((Class) ReflectionCache.loadClass(4986
                                - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1),
                                (char) (ViewConfiguration.getTouchSlop() >> 8), View.combineMeasuredStates(0, 0) + 63))
                                .getMethod("", Object.class, Object.class);
                        methodCache.put(1110071387, method);
                    }
                    ((Method) method).invoke(null, args);
                    // Only a successful call continues to the next character; reaching the break
                    // below means a call failed.
                    continue;
                } catch (Throwable thrown) {
                    error = thrown;
                }
                break;
            }
            // Method.invoke wraps exceptions thrown by the invoked method in
            // InvocationTargetException, so the underlying cause is rethrown when present.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable thrown) {
            // Passes the throwable on unchanged through rethrow, so checked exceptions escape a
            // method that declares none.
            throw rethrow(thrown);
        }
    }

    /**
     * Sets the fixed seed that decode hands to its per-character call.
     */
    static void initSeed() {
        seed = 1519538097;
    }

    /**
     * Returns the instance whose code equals swigValue, checking the matching array slot first and
     * scanning all instances otherwise; an unmatched or negative code throws
     * IllegalArgumentException.
     */
    public static RtcmDatumCalculationTypeProxy swigToEnum(int swigValue) {
        int step = position + 87;
        int next = step % 128;
        lastIndex = next;
        int parity = step % 2;
        RtcmDatumCalculationTypeProxy[] values = RtcmDatumCalculationTypeProxy.swigValues;
        // Direct lookup only when the code is within the array and the slot's instance really
        // carries that code.
        if (swigValue < values.length) {
            int step1 = next + 23;
            position = step1 % 128;
            if (step1 % 2 != 0) {
                throw null;
            }
            if ((swigValue >= 0 ? 33 : 7) == 33) {
                RtcmDatumCalculationTypeProxy proxy = values[swigValue];
                if ((proxy.swigValue == swigValue ? 34 : 48) == 34) {
                    next += 19;
                    position = next % 128;
                    if (next % 2 != 0) {
                        int unused = 62 / 0;
                    }
                    return proxy;
                }
            }
        }
        // Fallback scan compares each instance's stored code, so a lookup still succeeds even if
        // array order and codes were to differ.
        int i = 0;
        while (true) {
            RtcmDatumCalculationTypeProxy[] allValues = RtcmDatumCalculationTypeProxy.swigValues;
            if ((i < allValues.length ? 0 : 1) == 1) {
                break;
            }
            RtcmDatumCalculationTypeProxy proxy = allValues[i];
            if (proxy.swigValue == swigValue) {
                return proxy;
            }
            i++;
        }
        // No instance matched; the message is a decoded prefix, the class, a decoded suffix and
        // the rejected code.
        StringBuilder builder = new StringBuilder();
        int length = TextUtils.indexOf("", "", 0, 0) + 8;
        int rotation = 1 - (ViewConfiguration.getTapTimeout() >> 16);
        int offset = ImageFormat.getBitsPerPixel(0) + 228;
        Object[] prefix = new Object[1];
        decode(length, "", rotation, false, offset, prefix);
        // Appending the Class object adds its toString form, which names the class.
        StringBuilder withClass = builder.append(((String) prefix[0]).intern()).append(RtcmDatumCalculationTypeProxy.class);
        float complexToFloat = TypedValue.complexToFloat(0);
        int suffixLength = 12 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
        int suffixRotation = AndroidCharacter.getMirror('0') - 47;
        int suffixOffset = (android.os.Process.myPid() >> 22) + 231;
        Object[] suffix = new Object[1];
        decode(suffixLength, "", suffixRotation, false, suffixOffset, suffix);
        String message = withClass.append(((String) suffix[0]).intern()).append(swigValue).toString();
        throw new IllegalArgumentException(message);
    }

    /**
     * Returns the code set at construction; the counter updates around it do not change the value.
     */
    public final int swigValue() {
        int current = RtcmDatumCalculationTypeProxy.position;
        int step = current + 7;
        lastIndex = step % 128;
        int parity = step % 2;
        int value = this.swigValue;
        int step1 = current + 77;
        lastIndex = step1 % 128;
        int parity1 = step1 % 2;
        return value;
    }

    @Override
    public final String toString() {
        int step = position + 111;
        int next = lastIndex = step % 128;
        int parity = step % 2;
        String name = this.swigName;
        int step1 = next + 103;
        position = step1 % 128;
        if ((step1 % 2 != 0 ? 0 : 1) == 0) {
            throw null;
        }
        return name;
    }

    /**
     * Uses an explicit code and moves swigNext just past it, so a later one-argument construction
     * continues from swigValue + 1.
     */
    private RtcmDatumCalculationTypeProxy(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = swigValue + 1;
    }

    /**
     * Copies the code of another instance, so two instances can share one code; swigToEnum would
     * then return whichever comes first in swigValues.
     */
    private RtcmDatumCalculationTypeProxy(String swigName, RtcmDatumCalculationTypeProxy proxy) {
        this.swigName = swigName;
        this.swigValue = proxy.swigValue;
        swigNext = this.swigValue + 1;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
