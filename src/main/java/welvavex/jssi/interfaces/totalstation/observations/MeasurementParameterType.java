/*
 * Defines named kinds of measurement parameter and builds six shared static instances of them when
 * the class loads. The static initializer first fills the key state through initKeys. It then
 * calls decodeString once per constant, reads the decoded text from a one-element output array,
 * interns it and wraps it in a MeasurementParameterTypeGeneric. decodeString reaches helper
 * methods by reflection and caches them by integer key in ReflectionCache.methodCache. Instances
 * are compared, hashed and printed by their name alone.
 */
package welvavex.jssi.interfaces.totalstation.observations;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.DecodeCursor;

/**
 * Class represents different types of measurement parameters.
 *
 * The predefined types are Angle, Distance, DistancePrecision, EdmTimeout, Mode and PointList;
 * their names are decoded when the class is loaded.
 */
public class MeasurementParameterType {
    /**
     * decodeToggle, decodeStep, callCounter and callToggle are rolling counters: each update adds
     * a constant and keeps the result modulo 128, so they stay in 0..127, and their parity picks
     * branches.
     */
    private static int decodeToggle;
    private static int decodeStep = 1;
    /**
     * Key table and key code read by decodeString; initKeys sets both, so it must run before any
     * decoding.
     */
    private static char[] keyChars;
    private static int keyCode;
    /**
     * flagB selects the byte-input path of decodeString; when flagB is false, flagA selects the
     * char-input path, and with both clear the int-array path runs.
     */
    private static boolean flagA;
    private static int callCounter = 1;
    private static boolean flagB;

    /**
     * Shared constants, each assigned once in the static initializer from a decoded name.
     */
    public static MeasurementParameterTypeGeneric<IMeasurementParameter> EdmTimeout;

    public static MeasurementParameterTypeGeneric<IMeasurementParameter> DistancePrecision;

    public static MeasurementParameterTypeGeneric<IMeasurementParameter> Angle;

    public static MeasurementParameterTypeGeneric<IMeasurementParameter> Distance;

    public static MeasurementParameterTypeGeneric<IMeasurementParameter> Mode;

    public static MeasurementParameterTypeGeneric<IMeasurementParameter> PointList;

    private static int callToggle;

    static {
        // Must come before the first decodeString call, because decoding reads keyChars, keyCode
        // and both flags that initKeys sets.
        initKeys();
        String description = "";
        Object[] objArr = new Object[1];
        // The fourth argument is the delta. On the char and int paths it is subtracted from each
        // encoded value, and on the even byte path it is added, before the value indexes the key
        // table; the text comes back in objArr[0].
        decodeString(null, null, description, 127 - (ViewConfiguration.getDoubleTapTimeout() >> 16), objArr);
        // Interning makes equal names share one String instance, though equality of types still
        // compares names with String.equals.
        DistancePrecision = new MeasurementParameterTypeGeneric<>(((String) objArr[0]).intern());
        String description2 = "";
        Object[] objArr2 = new Object[1];
        decodeString(null, null, description2, (ViewConfiguration.getDoubleTapTimeout() >> 16) + 127, objArr2);
        EdmTimeout = new MeasurementParameterTypeGeneric<>(((String) objArr2[0]).intern());
        String description3 = "";
        Object[] objArr3 = new Object[1];
        decodeString(null, null, description3, 126 - TextUtils.lastIndexOf("", '0', 0), objArr3);
        Angle = new MeasurementParameterTypeGeneric<>(((String) objArr3[0]).intern());
        String description4 = "";
        Object[] objArr4 = new Object[1];
        decodeString(null, null, description4, 127 - (ViewConfiguration.getScrollBarFadeDuration() >> 16), objArr4);
        Distance = new MeasurementParameterTypeGeneric<>(((String) objArr4[0]).intern());
        String description5 = "";
        Object[] objArr5 = new Object[1];
        decodeString(null, null, description5, (ViewConfiguration.getJumpTapTimeout() >> 16) + 127, objArr5);
        Mode = new MeasurementParameterTypeGeneric<>(((String) objArr5[0]).intern());
        String description6 = "";
        Object[] objArr6 = new Object[1];
        decodeString(null, null, description6, (ViewConfiguration.getLongPressTimeout() >> 16) + 127, objArr6);
        PointList = new MeasurementParameterTypeGeneric<>(((String) objArr6[0]).intern());
        int step = callCounter + 7;
        callToggle = step % 128;
        if (step % 2 != 0) {
            int unreachable = 15 / 0;
        }
    }

    private String name;

    /**
     * Protected, so only subclasses and classes in this package create types; the name may be
     * null, and equals, hashCode and toString all read it as stored.
     */
    protected MeasurementParameterType(String str) {
        this.name = str;
    }

    /**
     * Decodes one of the three encoded inputs (chars, codes or bytes) with the key table
     * and stores the result in objArr[0].
     */
    private static void decodeString(String str, int[] iArr, String str2, int delta, Object[] objArr) {
        try {
            int step = decodeStep + 43;
            decodeToggle = step % 128;
            int parity = step % 2;
            // Only the third input is turned into bytes, while the first is used as chars and the
            // second as ints; a null input leaves its array null.
            byte[] bytes = str2 != null ? str2.getBytes("") : null;
            char[] chars;
            if (str != null) {
                int step1 = decodeToggle + 33;
                decodeStep = step1 % 128;
                if (step1 % 2 == 0) {
                    str.toCharArray();
                    throw null;
                }
                chars = str.toCharArray();
            } else {
                chars = null;
            }
            // The cursor's length and position bound each of the decoding loops below.
            DecodeCursor cursor = new DecodeCursor();
            char[] cArr = keyChars;
            Throwable error;
            decode: {
                // Each key-table char goes through a reflectively loaded int-to-char method,
                // producing a mapped copy in the same order; an empty table yields an empty copy.
                if (cArr != null) {
                    int step2 = decodeToggle + 85;
                    decodeStep = step2 % 128;
                    int length = cArr.length;
                    char[] mapped = new char[length];
                    for (int i = 0; i < length; i++) {
                        int step3 = decodeStep + 55;
                        decodeToggle = step3 % 128;
                        int parity3 = step3 % 2;
                        char c = cArr[i];
                        char mappedChar;
                        try {
                            Object[] args = {(int) c};
                            Map cache = ReflectionCache.methodCache;
                            // The Method is looked up once and cached under a fixed integer key,
                            // so later characters and later calls skip class loading and
                            // getMethod.
                            Object method = cache.get(139180330);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass(5695
                                        - (ViewConfiguration.getDoubleTapTimeout() >> 16),
                                        (char) (ExpandableListView.getPackedPositionGroup(0L) + 43621),
                                        Color.red(0) + 64)).getMethod("", int.class);
                                cache.put(139180330, method);
                            }
                            mappedChar = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            error = e;
                            break decode;
                        }
                        mapped[i] = mappedChar;
                    }
                    cArr = mapped;
                }
                // The key code is also transformed by a reflective int method, and the result is
                // the offset subtracted from, or on the odd byte path shifted out of, each table
                // entry.
                int code = keyCode;
                int intValue;
                try {
                    Object[] args = {code};
                    Map cache = ReflectionCache.methodCache;
                    Object method = cache.get(1155818758);
                    if (method == null) {
                        int classId = 9830 - Color.alpha(0);
                        float complexToFloat = TypedValue.complexToFloat(0);
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        method = ((Class) ReflectionCache.loadClass(classId,
                                (char) ((complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 16920),
                                62 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)))
                                .getMethod("", int.class);
                        cache.put(1155818758, method);
                    }
                    intValue = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    error = e;
                    break decode;
                }
                // With the flags initKeys sets, flagB is true, so the byte path at the end is the
                // one taken.
                if (!flagB) {
                    if (flagA) {
                        int step4 = decodeStep + 107;
                        decodeToggle = step4 % 128;
                        int parity4 = step4 % 2;
                        // Output length equals the char input length, and the chars are read back
                        // to front: slot position takes chars[length-1-position].
                        char[] bytes2 = new char[cursor.length = chars.length];
                        cursor.position = 0;
                        while (true) {
                            int position = cursor.position;
                            int end = cursor.length;
                            if (position >= end) {
                                objArr[0] = new String(bytes2);
                                return;
                            }
                            end--;
                            bytes2[position] = (char) (cArr[chars[end - position] - delta] - intValue);
                            // The loop body never advances cursor.position itself; the cursor is
                            // handed to a reflective call after each character.
                            try {
                                Object[] args = {cursor, cursor};
                                Map cache = ReflectionCache.methodCache;
                                Object method = cache.get(-1965497101);
                                if (method == null) {
                                    method = ((Class) ReflectionCache.loadClass((ViewConfiguration.getDoubleTapTimeout()
                                            >> 16) + 1270, (char) (-1 - TextUtils.lastIndexOf("", '0')),
                                            (ViewConfiguration.getFadingEdgeLength() >> 16) + 92))
                                            .getMethod("", Object.class, Object.class);
                                    cache.put(-1965497101, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                error = e;
                                break decode;
                            }
                        }
                    }
                    // Example with a three-value iArr: slot 0 reads iArr[2], slot 1 reads iArr[1]
                    // and slot 2 reads iArr[0], so the output is reversed. Each value minus delta
                    // must be a valid index into the table, or the array access throws.
                    char[] bytes3 = new char[cursor.length = iArr.length];
                    cursor.position = 0;
                    while (true) {
                        int position = cursor.position;
                        int end = cursor.length;
                        if (position >= end) {
                            break;
                        }
                        end--;
                        bytes3[position] = (char) (cArr[iArr[end - position] - delta] - intValue);
                        // Unlike the other two paths, this loop moves the cursor itself.
                        position++;
                        cursor.position = position;
                    }
                    objArr[0] = new String(bytes3);
                    return;
                }
                // Byte input is sized and walked the same way, one output char per input byte.
                char[] decoded = new char[cursor.length = bytes.length];
                cursor.position = 0;
                while (true) {
                    int position = cursor.position;
                    int end = cursor.length;
                    if (position >= end) {
                        // When the cursor reaches the end, the decoded chars become the result
                        // string in objArr[0].
                        String result = new String(decoded);
                        int step5 = decodeToggle + 99;
                        decodeStep = step5 % 128;
                        int parity5 = step5 % 2;
                        objArr[0] = result;
                        return;
                    }
                    int step6 = decodeStep + 69;
                    decodeToggle = step6 % 128;
                    // The parity of the rolling counter chooses, for each character, between two
                    // formulas.
                    if (step6 % 2 != 0) {
                        end++;
                        decoded[position] = (char) (cArr[bytes[end - position] - delta] >>> intValue);
                        try {
                            Object[] args = {cursor, cursor};
                            Map cache = ReflectionCache.methodCache;
                            Object method = cache.get(-1965497101);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass(Color.red(0) + 1270,
                                        (char) (TextUtils.indexOf("", '0') + 1),
                                        ExpandableListView.getPackedPositionGroup(0L) + 92))
                                        .getMethod("", Object.class, Object.class);
                                cache.put(-1965497101, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            error = e;
                            break;
                        }
                    } else {
                        end--;
                        // decoded[position] is table[bytes[length-1-position] + delta] - intValue;
                        // Java bytes are signed, so a negative byte lowers the index.
                        decoded[position] = (char) (cArr[bytes[end - position] + delta] - intValue);
                        try {
                            Object[] args = {cursor, cursor};
                            Map cache = ReflectionCache.methodCache;
                            Object method = cache.get(-1965497101);
                            if (method == null) {
                                int classId = 1269 - TextUtils.lastIndexOf("", '0', 0, 0);
                                float complexToFloat = TypedValue.complexToFloat(0);
                                method = ((Class) ReflectionCache.loadClass(classId,
                                        (char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                                        91 - TextUtils.lastIndexOf("", '0', 0, 0)))
                                        .getMethod("", Object.class, Object.class);
                                cache.put(-1965497101, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            error = e;
                            break;
                        }
                    }
                }
            }
            // Reflective invocation wraps a thrown exception in InvocationTargetException, so the
            // cause, when present, is rethrown instead of the wrapper.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable thrown) {
            // Every throwable, checked or not, leaves through sneakyThrow without a throws clause
            // on this method.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Sets the key state that each decodeString call depends on; the static initializer calls it
     * before the first decode.
     */
    static void initKeys() {
        keyChars = new char[]{};
        keyCode = -888642544;
        flagA = true;
        flagB = true;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        int counter = MeasurementParameterType.callCounter;
        int step = counter + 27;
        callToggle = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        boolean same = true;
        // Identical references are equal at once, and null is never equal.
        if (this == obj) {
            return true;
        }
        if (obj != null) {
            // Any non-null argument must be a MeasurementParameterType, or this cast throws
            // ClassCastException.
            MeasurementParameterType measurementParameterType = (MeasurementParameterType) obj;
            String name = this.name;
            if (name == null) {
                int step1 = counter + 29;
                callToggle = step1 % 128;
                int parity1 = step1 % 2;
                if (measurementParameterType.name != null) {
                    counter += 25;
                    callToggle = counter % 128;
                    return counter % 2 == 0 ? false : same;
                }
            } else if (!name.equals(measurementParameterType.name)) {
                int step1 = callToggle + 61;
                MeasurementParameterType.callCounter = step1 % 128;
                int parity1 = step1 % 2;
                return false;
            }
            int step2 = MeasurementParameterType.callCounter + 37;
            callToggle = step2 % 128;
            if (step2 % 2 != 0) {
                throw null;
            }
            return true;
        }
        return false;
    }

    @Override // java.lang.Object
    public int hashCode() {
        int step = callCounter + 121;
        callToggle = step % 128;
        int parity = step % 2;
        String name = this.name;
        int nameHash;
        if (name == null) {
            nameHash = 0;
        } else {
            nameHash = name.hashCode();
            int step1 = callCounter + 21;
            callToggle = step1 % 128;
            int parity1 = step1 % 2;
        }
        // The result is 31 plus the name's hash, with 0 for a null name: a name "A" (hash 65)
        // gives 96. Equal names give equal hashes, which matches equals.
        int result = 31 + nameHash;
        int step2 = callCounter + 109;
        callToggle = step2 % 128;
        if (step2 % 2 != 0) {
            int unreachable = 60 / 0;
        }
        return result;
    }

    @Override // java.lang.Object
    public String toString() {
        int step = callToggle + 93;
        callCounter = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        // Returns the raw name, which is null for a type built with a null name.
        return this.name;
    }

    /**
     * The cast to the type parameter is erased at run time, so the original throwable is thrown
     * unchanged. The RuntimeException return type only lets callers write "throw
     * sneakyThrow(...)".
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
