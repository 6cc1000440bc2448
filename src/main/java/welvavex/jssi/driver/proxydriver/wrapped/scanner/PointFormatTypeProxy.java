/*
 * Enumeration-like class with three point-format constants, each holding a name and an int value;
 * swigToEnum turns an int from native code back into its constant. The static initializer sets
 * decodeKey, builds each constant's name with decodeString, and lists the constants in swigValues
 * in value order. decodeString makes two passes over its input characters: first it transforms
 * each one through methods loaded by reflection and cached in ReflectionCache.methodCache, then it
 * builds the resulting string and places it in result[0].
 */
package welvavex.jssi.driver.proxydriver.wrapped.scanner;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.DecodeState;

public final class PointFormatTypeProxy {
    private static int lastCounter;
    private static int stateSeed;
    private static int stateCounter;
    /**
     * Set only by initDecodeKey, which runs before the first decodeString; decodeString mixes it
     * into every stored per-character value.
     */
    private static long decodeKey;
    /**
     * The value native code uses for this constant; it is taken from swigNext or given explicitly,
     * depending on the constructor.
     */
    private final int swigValue;
    private final String swigName;
    /**
     * Constants ordered by value, so swigToEnum can usually index straight into this array.
     */
    private static PointFormatTypeProxy[] swigValues;
    private static int lastState;
    /**
     * Next value for the no-value constructor; the other two constructors reset it to one past the
     * value they set.
     */
    private static int swigNext;
    public static final PointFormatTypeProxy PointFormat_CartesianCoordinates;
    public static final PointFormatTypeProxy PointFormat_CartesianCoordinatesAndLuminance;
    public static final PointFormatTypeProxy PointFormat_CartesianCoordinatesLuminanceRGB;

    static {
        stateSeed = 1;
        stateCounter = 1;
        // Must run before the decodeString calls below, which read decodeKey.
        initDecodeKey();
        // decodeString returns its string through element 0 of a one-element array.
        Object[] strArr = new Object[1];
        decodeString("", 18460 - TextUtils.lastIndexOf("", '0'), strArr);
        // Each constant uses the no-value constructor, so this one takes value 0 and the next two
        // take 1 and 2.
        PointFormat_CartesianCoordinates = new PointFormatTypeProxy(((String) strArr[0]).intern());
        Object[] strArr2 = new Object[1];
        decodeString("", 64271 - View.MeasureSpec.getMode(0), strArr2);
        PointFormat_CartesianCoordinatesAndLuminance = new PointFormatTypeProxy(((String) strArr2[0]).intern());
        Object[] strArr3 = new Object[1];
        decodeString("", 107 - KeyEvent.normalizeMetaState(0), strArr3);
        PointFormat_CartesianCoordinatesLuminanceRGB = new PointFormatTypeProxy(((String) strArr3[0]).intern());
        // This order must match values 0, 1 and 2 for the direct lookup in swigToEnum to succeed.
        swigValues = new PointFormatTypeProxy[]{PointFormat_CartesianCoordinates, PointFormat_CartesianCoordinatesAndLuminance, PointFormat_CartesianCoordinatesLuminanceRGB};
        swigNext = 0;
        int i = lastCounter + 71;
        stateCounter = i % 128;
        int i2 = i % 2;
    }

    static void initDecodeKey() {
        decodeKey = -2139832219900157081L;
    }

    // Decodes an obfuscated string into result[0].
    private static void decodeString(String key, int magic, Object[] result) {
        try {
            Object source;
            // A null key skips toCharArray; the null then fails at array.length below, and the
            // NullPointerException leaves through the outer catch.
            if ((key != null ? 1 : 0) != 1) {
                source = key;
            } else {
                int i = stateSeed + 63;
                lastState = i % 128;
                if (i % 2 != 0) {
                    source = key.toCharArray();
                    int i2 = 72 / 0;
                } else {
                    source = key.toCharArray();
                }
            }
            char[] array = (char[]) source;
            DecodeState helper = new DecodeState();
            // helper holds the state shared by the reflected steps: seed starts at magic, and
            // index is the loop position.
            helper.seed = magic;
            int length = array.length;
            // The first pass stores one masked long per input character here.
            long[] array3 = new long[length];
            helper.index = 0;
            int i3 = stateSeed + 49;
            lastState = i3 % 128;
            int i4 = i3 % 2;
            Throwable error;
            while (true) {
                int index = helper.index;
                // Nothing here increments helper.index, so both loops rely on the reflectively
                // called method to advance it; the first pass ends when it reaches the input
                // length.
                if ((index < array.length ? 15 : 59) != 15) {
                    // Second pass: each stored long is narrowed to a char, which keeps its low 16
                    // bits, and the chars become the result string.
                    char[] leastSigBits = new char[length];
                    helper.index = 0;
                    while (true) {
                        int decodedIndex = helper.index;
                        if ((decodedIndex < array.length ? 0 : 1) != 0) {
                            result[0] = new String(leastSigBits);
                            return;
                        }
                        leastSigBits[decodedIndex] = (char) (int) array3[decodedIndex];
                        try {
                            Object[] args = {helper, helper};
                            Map methodCache = ReflectionCache.methodCache;
                            // Each method is looked up once by its numeric key and cached, so
                            // later calls skip loadClass and getMethod.
                            Object method = methodCache.get(775407261);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass(6403 - TextUtils.indexOf("", ""),
                                        (char) (45469 - TextUtils.indexOf("", "")), KeyEvent.normalizeMetaState(0) + 64))
                                        .getMethod("", Object.class, Object.class);
                                methodCache.put(775407261, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable th) {
                            error = th;
                            break;
                        }
                    }
                    break;
                }
                int i5 = stateSeed + 115;
                lastState = i5 % 128;
                int i6 = i5 % 2;
                char c = array[index];
                Map methodCache;
                long value;
                try {
                    Object[] args = new Object[3];
                    args[2] = helper;
                    args[1] = helper;
                    // The character goes in as an int, with helper passed as both other arguments,
                    // and the method returns a Long.
                    args[0] = (int) c;
                    methodCache = ReflectionCache.methodCache;
                    Object method = methodCache.get(384477832);
                    if (method == null) {
                        int classId = 6466 - TextUtils.indexOf("", '0', 0, 0);
                        char classKey = (char) (ViewConfiguration.getEdgeSlop() >> 16);
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        method = ((Class) ReflectionCache.loadClass(classId, classKey,
                                66 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)))
                                .getMethod("", int.class, Object.class, Object.class);
                        methodCache.put(384477832, method);
                    }
                    value = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable th) {
                    error = th;
                    break;
                }
                // Each value is masked with decodeKey XOR a fixed constant before it is stored.
                array3[index] = value ^ (decodeKey ^ 0x2bd551ec2c2ad9a1L);
                try {
                    Object[] args = {helper, helper};
                    Object method = methodCache.get(775407261);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(Color.green(0) + 6403,
                                (char) (45468 - TextUtils.lastIndexOf("", '0', 0, 0)),
                                64 - (KeyEvent.getMaxKeyCode() >> 16))).getMethod("", Object.class, Object.class);
                        methodCache.put(775407261, method);
                    }
                    ((Method) method).invoke(null, args);
                    continue;
                } catch (Throwable th) {
                    error = th;
                }
                break;
            }
            // Method.invoke wraps exceptions raised inside the called method, so the cause is
            // rethrown when present; otherwise the throwable itself is.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable th) {
            // sneakyThrow lets checked throwables leave without a throws clause.
            throw sneakyThrow(th);
        }
    }

    /**
     * Tries a direct index first, then a linear scan, and throws IllegalArgumentException if
     * neither finds the value. Example: 1 returns the constant at index 1, whose value is 1; 5 or
     * -1 fails the range test, matches nothing in the scan and throws.
     */
    public static PointFormatTypeProxy swigToEnum(int swigValue) {
        PointFormatTypeProxy[] values = PointFormatTypeProxy.swigValues;
        // The range test guards the array index, and the value check below catches a constant
        // whose value differs from its position.
        if (swigValue < values.length && (swigValue >= 0 ? 3 : 11) == 3) {
            int i = stateCounter;
            int i2 = i + 1;
            lastCounter = i2 % 128;
            int i3 = i2 % 2;
            PointFormatTypeProxy e = values[swigValue];
            if (e.swigValue == swigValue) {
                i += 65;
                lastCounter = i % 128;
                int i4 = i % 2;
                return e;
            }
        }
        // The fallback scan returns the first constant with a matching value, covering values
        // assigned out of position.
        int i4 = 0;
        while (true) {
            PointFormatTypeProxy[] allValues = PointFormatTypeProxy.swigValues;
            int length = allValues.length;
            int found = 1;
            if (i4 >= length) {
                break;
            }
            PointFormatTypeProxy e2 = allValues[i4];
            if (e2.swigValue != swigValue) {
                found = 0;
            }
            if (found != 0) {
                int i5 = stateCounter + 35;
                lastCounter = i5 % 128;
                int i6 = i5 % 2;
                return e2;
            }
            i4++;
        }
        // The message joins a decoded prefix, the class, a decoded middle part and the rejected
        // value.
        StringBuilder builder = new StringBuilder();
        int prefixSeed = (ViewConfiguration.getEdgeSlop() >> 16) + 65119;
        Object[] prefix = new Object[1];
        decodeString("", prefixSeed, prefix);
        StringBuilder builder1 = builder.append(((String) prefix[0]).intern()).append(PointFormatTypeProxy.class);
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        int middleSeed = 36452 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
        Object[] middle = new Object[1];
        decodeString("", middleSeed, middle);
        String message = builder1.append(((String) middle[0]).intern()).append(swigValue).toString();
        throw new IllegalArgumentException(message);
    }

    /**
     * Takes the current counter and advances it, so constants made in sequence get consecutive
     * values.
     */
    private PointFormatTypeProxy(String swigName) {
        this.swigName = swigName;
        int i = swigNext;
        swigNext = i + 1;
        this.swigValue = i;
    }

    /**
     * Sets the value explicitly; a later no-value constant continues at swigValue + 1.
     */
    private PointFormatTypeProxy(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = swigValue + 1;
    }

    /**
     * Shares another constant's value, so swigToEnum on that value returns whichever of the two
     * comes first in swigValues.
     */
    private PointFormatTypeProxy(String swigName, PointFormatTypeProxy swigEnum) {
        this.swigName = swigName;
        this.swigValue = swigEnum.swigValue;
        swigNext = this.swigValue + 1;
    }

    /**
     * PointFormatTypeVector.add sends this value to native code.
     */
    public final int swigValue() {
        int i = stateCounter;
        int i2 = i + 119;
        lastCounter = i2 % 128;
        int i5 = i2 % 2;
        int i3 = this.swigValue;
        int i4 = i + 25;
        lastCounter = i4 % 128;
        if ((i4 % 2 != 0 ? 0 : 1) != 1) {
            int i6 = 78 / 0;
        }
        return i3;
    }

    /**
     * Returns the name built in the static initializer.
     */
    public final String toString() {
        int i = stateCounter + 21;
        int i2 = lastCounter = i % 128;
        int i4 = i % 2;
        String str = this.swigName;
        int i3 = i2 + 79;
        stateCounter = i3 % 128;
        if ((i3 % 2 == 0 ? '$' : '[') == '$') {
            throw null;
        }
        return str;
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is rethrown unchanged; the
        // RuntimeException return type lets callers write throw sneakyThrow(th) to end a path.
        throw (T) thrown;
    }
}
