/*
 * Defines four fixed permission constants, each pairing a name with an integer value fetched from
 * WelvavexSsiCommonJNI, and maps integers back to constants. The static initializer builds each
 * name by calling decodeString, which writes its result into a one-element output array. It then
 * records the constants in swigValues in declaration order, where swigToEnum searches for them.
 * swigValue and toString return the stored fields while advancing the shared counters stateA and
 * stateB (each kept modulo 128). decodeString resolves its helper methods by reflection through
 * ReflectionCache and caches them under fixed integer keys.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.DecodeCursor;

public final class FileSystemPermissionProxy {

    /**
     * tempCounterA and tempCounterB are only read and advanced, modulo 128, inside decodeString.
     */
    private static int tempCounterA;
    private static int tempCounterB = 1;
    /**
     * Passed to a reflected method inside decodeString; the Integer it returns is subtracted from
     * every decoded character.
     */
    private static int seed;
    /**
     * Together with directMode, picks which input decodeString reads; init sets both true, which
     * sends decoding to the byte-array loop.
     */
    private static boolean reverseMode;
    /**
     * Lookup table indexed by adjusted input values; decodeString maps each entry through a
     * reflected method into a fresh array, so this array itself is left unchanged.
     */
    private static char[] decodeKey;
    private static int stateB;
    private static boolean directMode;
    /**
     * Filled once by the static initializer in declaration order and read by swigToEnum for both
     * its direct-index path and its linear scan.
     */
    private static FileSystemPermissionProxy[] swigValues;
    /**
     * Next value for the single-argument constructor; the value-taking constructors move it to one
     * past the value they store.
     */
    private static int swigNext;
    private static int stateA;

    private final String swigName;
    private final int swigValue;

    /**
     * Must run before any decodeString call, because decodeString reads decodeKey, seed and both
     * mode flags; the static block calls it before creating the first constant.
     */
    static void init() {
        decodeKey = new char[]{};
        seed = -888642492;
        reverseMode = true;
        directMode = true;
    }
    public static final FileSystemPermissionProxy FSP_NoPermission;
    public static final FileSystemPermissionProxy FSP_Execute;
    public static final FileSystemPermissionProxy FSP_Write;
    public static final FileSystemPermissionProxy FSP_Read;

    /**
     * Returns the stored value and advances the counters: with stateB at 0, stateA becomes 91 and
     * stateB becomes (91 + 89) % 128 = 52.
     */
    public final int swigValue() {
        int sum = stateB + 91;
        int counter = sum % 128;
        stateA = counter;
        int parity = sum % 2;
        int value = this.swigValue;

        int next = counter + 89;
        stateB = next % 128;
        int nextParity = next % 2;

        return value;
    }

    /**
     * Maps an integer to its constant, first trying the value as an index into swigValues and
     * otherwise scanning the whole array.
     */
    public static FileSystemPermissionProxy swigToEnum(int value) {
        FileSystemPermissionProxy[] values = swigValues;
        // The range test short-circuits before indexing, so negative or too-large values skip to
        // the scan instead of raising an index error; the last test confirms that the constant at
        // that index really holds this value.
        if (value < values.length && (value >= 0 ? 0 : 1) == 0 && values[value].swigValue == value) {
            int counter = stateA + 37;
            stateB = counter % 128;
            if ((counter % 2 != 0 ? 1 : 0) == 1) {
                throw null;
            }

            return values[value];
        } else {
            int index = 0;

            while (true) {
                FileSystemPermissionProxy[] current = swigValues;
                // The scan ends here when the index reaches the array length, meaning no constant
                // holds the requested value.
                if ((index < current.length ? 26 : 86) != 26) {
                    Object[] prefix = new Object[1];
                    // The exception message is built from a decoded prefix, the class, a decoded
                    // infix and the rejected value.
                    decodeString(null, null, "", (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 127, prefix);
                    StringBuilder builder = new StringBuilder().append(((String) prefix[0]).intern()).append(FileSystemPermissionProxy.class);
                    Object[] infix = new Object[1];
                    decodeString(null, null, "", 126 - ExpandableListView.getPackedPositionChild(0L), infix);
                    throw new IllegalArgumentException(builder.append(((String) infix[0]).intern()).append(value).toString());
                } else {
                    int counter = stateA + 29;
                    stateB = counter % 128;
                    if (counter % 2 != 0) {
                        int probe = current[index].swigValue;
                        throw null;
                    }

                    // The first match wins, so if two constants shared a value, the one earlier in
                    // swigValues would be returned.
                    if (current[index].swigValue == value) {
                        return current[index];
                    }
                    index++;
                }
            }
        }
    }

    @Override
    public final String toString() {
        // Returns swigName, updating stateA (stateB + 15) and then stateB (that result + 17), both
        // modulo 128.
        int sum = stateB + 15;
        int counter = sum % 128;
        stateA = counter;
        int parity = sum % 2;
        if ((parity == 0 ? 0 : 1) == 0) {
            throw null;
        }

        String name = this.swigName;
        counter += 17;
        stateB = counter % 128;
        if ((counter % 2 != 0 ? 1 : 0) == 1) {
            throw null;
        }

        return name;
    }

    /**
     * Gives each new constant the current swigNext and increments it, numbering constants in
     * creation order.
     */
    private FileSystemPermissionProxy(String swigName) {
        this.swigName = swigName;
        this.swigValue = swigNext++;
    }

    static {
        // stateA is set before init and before the first decodeString call.
        stateA = 1;
        init();
        int noPermissionOffset = ImageFormat.getBitsPerPixel(0) + 128;
        Object[] noPermissionName = new Object[1];
        decodeString(null, null, "", noPermissionOffset, noPermissionName);
        // The integer value comes from a native getter, so the values swigToEnum matches against
        // are defined on the native side, not by declaration order.
        FSP_NoPermission = new FileSystemPermissionProxy(((String) noPermissionName[0]).intern(), WelvavexSsiCommonJNI.FSP_NoPermission_get());
        long threadTime = SystemClock.currentThreadTimeMillis();
        int executeOffset = (threadTime < -1L ? -1 : (threadTime == -1L ? 0 : 1)) + 126;
        Object[] executeName = new Object[1];
        decodeString(null, null, "", executeOffset, executeName);
        FSP_Execute = new FileSystemPermissionProxy(((String) executeName[0]).intern(), WelvavexSsiCommonJNI.FSP_Execute_get());
        int writeOffset = 127 - ExpandableListView.getPackedPositionType(0L);
        Object[] writeName = new Object[1];
        decodeString(null, null, "", writeOffset, writeName);
        FSP_Write = new FileSystemPermissionProxy(((String) writeName[0]).intern(), WelvavexSsiCommonJNI.FSP_Write_get());
        int readOffset = 127 - TextUtils.getOffsetBefore("", 0);
        Object[] readName = new Object[1];
        decodeString(null, null, "", readOffset, readName);
        FSP_Read = new FileSystemPermissionProxy(((String) readName[0]).intern(), WelvavexSsiCommonJNI.FSP_Read_get());
        // swigToEnum's direct path finds a constant without scanning only when the constant's
        // native value equals its position in this array.
        swigValues = new FileSystemPermissionProxy[]{FSP_NoPermission, FSP_Execute, FSP_Write, FSP_Read};
        // Resets swigNext after every constant is built, discarding the value-plus-one left by the
        // last two-argument constructor.
        swigNext = 0;
        int counter = stateB + 65;
        stateA = counter % 128;
        if ((counter % 2 == 0 ? 20 : 80) == 20) {
            throw null;
        }
    }

    /**
     * Stores an explicit value and moves swigNext past it, so a later single-argument construction
     * would continue numbering from there.
     */
    private FileSystemPermissionProxy(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = swigValue + 1;
    }

    /**
     * Copies another constant's value, creating an alias that swigToEnum could return for the same
     * integer.
     */
    private FileSystemPermissionProxy(String swigName, FileSystemPermissionProxy proxy) {
        this.swigName = swigName;
        this.swigValue = proxy.swigValue;
        swigNext = this.swigValue + 1;
    }

    // Decodes an obfuscated string from one of the three sources; the result is stored in out[0].
    private static void decodeString(String source, int[] codes, String encoded, int offset, Object[] out) {
        // Every failure inside, checked or not, is passed through rethrow$, so callers see it
        // without declaring it.
        try {
            Object raw = encoded;
            // The byte form is produced only when encoded is non-null; otherwise bytes ends up
            // null.
            if ((encoded != null ? 0 : 1) != 1) {
                int counter = tempCounterA + 117;
                tempCounterB = counter % 128;
                int parity = counter % 2;
                raw = encoded.getBytes("");
            }

            byte[] bytes = (byte[]) raw;
            // A null source leaves chars null, so only branches that do not read chars can run
            // with it.
            Object sourceChars = source != null ? source.toCharArray() : source;
            char[] chars = (char[]) sourceChars;
            DecodeCursor cursor = new DecodeCursor();
            char[] key = decodeKey;
            Throwable failure;
            // Any reflective failure leaves this block with failure set; control then goes to the
            // unwrapping code after the block instead of returning a result.
            decode: {
                if (key != null) {
                    int length = key.length;
                    char[] mapped = new char[length];
                    for (int index = 0; (index < length ? 1 : 0) != 0; index++) {
                        int counter = tempCounterB + 35;
                        tempCounterA = counter % 128;
                        int parity = counter % 2;
                        char keyChar = key[index];
                        char converted;
                        try {
                            Object[] args = {(int) keyChar};
                            Map methodCache = ReflectionCache.methodCache;
                            // The resolved Method is stored under a fixed integer key, so later
                            // calls reuse it instead of loading the class again.
                            Object method = methodCache.get(139180330);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass(KeyEvent.getDeadChar(0, 0) + 5695,
                                        (char) (Color.red(0) + 43621),
                                        64 - (ViewConfiguration.getWindowTouchSlop() >> 8))).getMethod("", int.class);
                                methodCache.put(139180330, method);
                            }
                            converted = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decode;
                        }
                        mapped[index] = converted;
                    }
                    key = mapped;
                }

                // The shift is derived from seed by a reflected method and applied to every output
                // character in all branches.
                int currentSeed = seed;
                int shift;
                try {
                    Object[] args = {currentSeed};
                    Map methodCache = ReflectionCache.methodCache;
                    Object method = methodCache.get(1155818758);
                    if (method == null) {
                        int classId = TextUtils.indexOf("", '0') + 9831;
                        char classKey = (char) (16920 - Color.green(0));
                        long childPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                        method = ((Class) ReflectionCache.loadClass(classId, classKey,
                                60 - (childPosition < 0L ? -1 : childPosition == 0L ? 0 : 1)))
                                .getMethod("", int.class);
                        methodCache.put(1155818758, method);
                    }
                    shift = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    failure = e;
                    break decode;
                }

                // With directMode true the test is false, so this block is skipped and the
                // byte-array loop runs; otherwise reverseMode chooses between chars and codes.
                if ((directMode ? 26 : 4) == 4) {
                    if (reverseMode) {
                        int counter = tempCounterB + 99;
                        tempCounterA = counter % 128;
                        int parity = counter % 2;
                        char[] result = new char[cursor.length = chars.length];
                        cursor.index = 0;
                        while (true) {
                            int position = cursor.index;
                            int limit = cursor.length;
                            if ((position < limit ? 1 : 0) == 0) {
                                out[0] = new String(result);
                                return;
                            }
                            limit--;
                            // Characters are read from the end: position p takes element
                            // length-1-p, so with length 3, position 0 reads index 2; that value
                            // minus offset indexes key, and shift is subtracted.
                            result[position] = (char) (key[chars[limit - position] - offset] - shift);
                            try {
                                // The loop itself does not change cursor.index here; the only step
                                // is this reflected call, which receives the cursor twice.
                                Object[] args = {cursor, cursor};
                                Map methodCache = ReflectionCache.methodCache;
                                Object method = methodCache.get(-1965497101);
                                if (method == null) {
                                    int classId = 1269 - MotionEvent.axisFromString("");
                                    double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                    long groupPosition = ExpandableListView.getPackedPositionForGroup(0);
                                    method = ((Class) ReflectionCache.loadClass(classId,
                                            (char) (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1),
                                            (groupPosition < 0L ? -1 : groupPosition == 0L ? 0 : 1) + 92))
                                            .getMethod("", Object.class, Object.class);
                                    methodCache.put(-1965497101, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break decode;
                            }
                        }
                    }

                    // Also reached when reverseMode is false; this loop advances cursor.index
                    // itself, reversing codes the same way as the chars loop.
                    char[] result = new char[cursor.length = codes.length];
                    cursor.index = 0;
                    while (true) {
                        int position = cursor.index;
                        int limit = cursor.length;
                        if (position >= limit) {
                            break;
                        }
                        limit--;
                        result[position] = (char) (key[codes[limit - position] - offset] - shift);
                        position++;
                        cursor.index = position;
                    }
                    out[0] = new String(result);
                    return;
                }

                // In this branch the parity of the advanced tempCounterA picks between two
                // indexing formulas for each character.
                char[] result = new char[cursor.length = bytes.length];
                cursor.index = 0;
                while (true) {
                    int position = cursor.index;
                    int limit = cursor.length;
                    if ((position < limit ? 80 : 95) != 80) {
                        out[0] = new String(result);
                        return;
                    }
                    int counter = tempCounterB + 101;
                    tempCounterA = counter % 128;
                    if (counter % 2 != 0) {
                        result[position] = (char) (key[bytes[limit * 0 % position] << offset] << shift);
                        try {
                            Object[] args = {cursor, cursor};
                            Map methodCache = ReflectionCache.methodCache;
                            Object method = methodCache.get(-1965497101);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass((ViewConfiguration.getTapTimeout() >> 16)
                                        + 1270, (char) (ViewConfiguration.getEdgeSlop() >> 16),
                                        View.MeasureSpec.getMode(0) + 92)).getMethod("", Object.class, Object.class);
                                methodCache.put(-1965497101, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decode;
                        }
                    } else {
                        limit--;
                        // Unlike the other branches, offset is added to the byte value here rather
                        // than subtracted before indexing key.
                        result[position] = (char) (key[bytes[limit - position] + offset] - shift);
                        try {
                            Object[] args = {cursor, cursor};
                            Map methodCache = ReflectionCache.methodCache;
                            Object method = methodCache.get(-1965497101);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass((android.os.Process.getThreadPriority(0)
                                        + 20 >> 6) + 1270, (char) (ViewConfiguration.getScrollDefaultDelay() >> 16),
                                        91 - MotionEvent.axisFromString(""))).getMethod("", Object.class, Object.class);
                                methodCache.put(-1965497101, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decode;
                        }
                    }
                }
            }

            // A reflective invoke wraps exceptions in InvocationTargetException, so the cause is
            // thrown when present to surface the underlying exception.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Because of generic erasure, the cast does nothing at run time, so any Throwable escapes
     * without being declared; the return type lets callers write throw rethrow$(...), which never
     * returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
