/*
 * Holds a fixed set of two warning-level instances, each pairing a name with an integer code, and
 * maps codes back to instances. The static block fills the decoding tables, builds each instance's
 * name through decodeString, and records both instances in swigValues in value order. swigToEnum
 * first tries a direct array index and then a linear scan; when neither matches, it builds its
 * error text with the same decoder. decodeString reads the shared static tables and keys, so
 * initTables must run before any decode, and the static block calls it first. Several methods also
 * advance the shared counters stateCurrent, stateGuard, stateNext and stateLast as they run.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.PointF;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.themselves;

/**
 * Instances are created only inside this class. The private constructors take swigValue either
 * from the running swigNext counter or from an explicit value.
 */
public final class WarningLevelProxy {

    /**
     * Read by decodeString only on the paths where byteTable is null, as the source of
     * per-character values in its place.
     */
    private static short[] shortTable;
    /**
     * Key mixed into both the read position for the length and the starting index of the character
     * walk in decodeString; set by initTables.
     */
    private static int keyIndex;
    private static int seedB;

    /**
     * Source bytes for decodeString, walked backwards from a computed start index, one byte for
     * each output character after the first.
     */
    private static byte[] byteTable;
    /**
     * Passed unchanged as the third argument of the reflective x call in decodeString.
     */
    private static int levelCode;
    /**
     * Shared counters; every store reduces the value modulo 128, so each stays in 0..127 once
     * written.
     */
    private static int stateCurrent;
    private static int stateNext;

    private static int stateLast = 1;
    private static int stateGuard;

    /**
     * For the two instances built in the static block, this equals the instance's index in
     * swigValues: 0 for Low and 1 for Normal.
     */
    private final int swigValue;
    /**
     * The next code given out by the one-argument constructor. The two-argument constructors set
     * it to one past the code they assign, and the static block resets it to 0 after both
     * instances exist.
     */
    private static int swigNext;

    private final String swigName;

    /**
     * Lookup array for swigToEnum; its order matches the codes the static block assigns.
     */
    private static WarningLevelProxy[] swigValues;

    public static final WarningLevelProxy ObservationWarningLevel_Low;

    public static final WarningLevelProxy ObservationWarningLevel_Normal;

    public final int swigValue() {
        int counter = stateCurrent;
        int next = counter + 123;
        stateGuard = next % 128;
        if ((next % 2 != 0 ? 0 : 1) != 1) {
            throw null;
        }
        // The returned field is read once; the surrounding arithmetic only touches the shared
        // counters.
        int swigValue = this.swigValue;
        counter += 15;
        stateGuard = counter % 128;
        if ((counter % 2 != 0 ? 0 : 1) != 1) {
            int unused = 73 / 0;
        }
        return swigValue;
    }

    @Override
    public final String toString() {
        int counter = stateGuard + 65;
        int next = counter % 128;
        stateCurrent = next;
        // Both branches below read the same field, so the name returned does not depend on which
        // branch runs.
        String swigName;
        if ((counter % 2 == 0 ? 10 : 20) != 10) {
            swigName = this.swigName;
        } else {
            swigName = this.swigName;
            int unused = 60 / 0;
        }
        next += 111;
        stateGuard = next % 128;
        if ((next % 2 != 0 ? 68 : 75) != 75) {
            throw null;
        }
        return swigName;
    }

    /**
     * Resolves a code to its instance. For example, 1 passes both bounds checks, and swigValues[1]
     * is Normal with code 1, so it is returned directly. A code of 5 or -1 skips the fast path,
     * the scan finds no match, and an IllegalArgumentException is thrown.
     */
    public static WarningLevelProxy swigToEnum(int swigValue) {
        WarningLevelProxy[] swigValues = WarningLevelProxy.swigValues;
        // Only the upper bound is checked here; the lower bound is checked separately below,
        // before indexing.
        if ((swigValue < swigValues.length ? 78 : 19) == 78) {
            int counter = stateCurrent + 7;
            int next = counter % 128;
            stateGuard = next;
            if ((counter % 2 != 0 ? 1 : 0) != 0) {
                throw null;
            }
            if ((swigValue >= 0 ? 1 : 0) != 0) {
                next += 77;
                int current = next % 128;
                stateCurrent = current;
                if (next % 2 == 0) {
                    int value = swigValues[swigValue].swigValue;
                    throw null;
                }
                WarningLevelProxy proxy = swigValues[swigValue];
                // The direct slot is used only if its stored code equals the request; otherwise
                // control falls through to the full scan.
                if (proxy.swigValue == swigValue) {
                    int guard = current + 81;
                    stateGuard = guard % 128;
                    int guardParity = guard % 2;
                    current += 21;
                    stateGuard = current % 128;
                    if ((current % 2 != 0 ? 0 : 1) != 1) {
                        int unused = 73 / 0;
                    }
                    return proxy;
                }
            }
        }
        // Fallback scan: returns the first instance whose code matches, which covers arrays where
        // codes do not equal positions.
        int counter = stateGuard + 39;
        stateCurrent = counter % 128;
        int parity = counter % 2;
        int index = 0;
        while (true) {
            WarningLevelProxy[] values = WarningLevelProxy.swigValues;
            if (index >= values.length) {
                break;
            }
            int step = stateGuard + 5;
            stateCurrent = step % 128;
            int stepParity = step % 2;
            WarningLevelProxy proxy = values[index];
            // 50 marks a match; 75 continues to the next element.
            if ((proxy.swigValue == swigValue ? 50 : 75) != 75) {
                return proxy;
            }
            index++;
        }
        // The message is a decoded prefix, then the Class object's text (its "class " form of the
        // fully qualified name), then a decoded suffix and the requested code.
        StringBuilder sb = new StringBuilder();
        // These decodeString arguments mix constants with values returned by platform calls; the
        // decoded text is delivered in prefix[0].
        short s = (short) (ViewConfiguration.getWindowTouchSlop() >> 8);
        long uptimeMillis = SystemClock.uptimeMillis();
        int hash = 2030215828 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        byte b = (byte) ((elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) - 89);
        int shift = ExpandableListView.getPackedPositionGroup(0L) - 1002069808;
        int length = (ViewConfiguration.getWindowTouchSlop() >> 8) - 58;
        Object[] prefix = new Object[1];
        decodeString(s, hash, b, shift, length, prefix);
        StringBuilder message = sb.append(((String) prefix[0]).intern()).append(WarningLevelProxy.class);
        short s2 = (short) (ViewConfiguration.getScrollBarFadeDuration() >> 16);
        int hash2 = 2030215835 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
        byte b2 = (byte) (-113 - (ViewConfiguration.getScrollBarSize() >> 8));
        int shift2 = -1002069854 + (ViewConfiguration.getKeyRepeatTimeout() >> 16);
        float pointLength = PointF.length(0.0F, 0.0F);
        int length2 = (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) - 58;
        Object[] suffix = new Object[1];
        decodeString(s2, hash2, b2, shift2, length2, suffix);
        String text = message.append(((String) suffix[0]).intern()).append(swigValue).toString();
        throw new IllegalArgumentException(text);
    }

    /**
     * Takes the current swigNext and then increments it, so construction order sets each
     * instance's code.
     */
    private WarningLevelProxy(String swigName) {
        this.swigName = swigName;
        swigValue = swigNext++;
    }

    /**
     * Sets the keys and byteTable that decodeString reads; any decode before this call would see
     * zero keys and a null table.
     */
    static void initTables() {
        keyIndex = -2139560657;
        seedB = 109426811;
        levelCode = 1027598140;
        byteTable = new byte[]{-115, 89, 18, -19, -29, -81, 91, -53, -111, 118, 61, -60, -58, 38, -101, 117, 57, -58, 63, -102, -96, 105, 66, -116, -110, 102, -114, 112, 120, -124, -104, 100, -102, -99, 112, 107, -120, -98, 103, -108, 114, -118, 101, 108, -109, 112, 114, -89, 90, -91, -86, 82, 112, -66, -94, 86, -66, 64, 72, -76, -88, 84, -86, -83, 64, 91, -72, -82, 87, -92, 66, -70, 85, 92, -93, 64, 66};
    }

    static {
        // Seeds the counter before the first decode.
        stateCurrent = 1;
        // Must come before either decodeString call below.
        initTables();
        short s = (short) TextUtils.getTrimmedLength("");
        int hash = 2030215847 + (ViewConfiguration.getMaximumFlingVelocity() >> 16);
        byte b = (byte) ((ViewConfiguration.getTouchSlop() >> 8) + 35);
        int shift = -1002069807 - (ViewConfiguration.getTouchSlop() >> 8);
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        int length = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 59;
        Object[] lowName = new Object[1];
        decodeString(s, hash, b, shift, length, lowName);
        // Built first, so the one-argument constructor gives it code 0 from swigNext.
        ObservationWarningLevel_Low = new WarningLevelProxy(((String) lowName[0]).intern());
        short s2 = (short) (-1 - TextUtils.lastIndexOf("", '0', 0, 0));
        int hash2 = Color.green(0) + 2030215874;
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        byte b2 = (byte) (20 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1));
        int shift2 = -1002069807 - View.MeasureSpec.getMode(0);
        int length2 = KeyEvent.normalizeMetaState(0) - 58;
        Object[] normalName = new Object[1];
        decodeString(s2, hash2, b2, shift2, length2, normalName);
        // Built second, so it receives code 1.
        ObservationWarningLevel_Normal = new WarningLevelProxy(((String) normalName[0]).intern());
        // Array order must match the codes so that the fast path in swigToEnum finds each instance
        // at its own index.
        swigValues = new WarningLevelProxy[]{ObservationWarningLevel_Low, ObservationWarningLevel_Normal};
        // Reset after both instances have taken their codes.
        swigNext = 0;
        int step = stateGuard + 1;
        stateCurrent = step % 128;
        int parity = step % 2;
    }

    // Decodes an obfuscated string from the tables and stores it in args[0].
    private static void decodeString(short s, int hash, byte b, int shift, int length, Object[] args) {
        // Each reflective failure leaves the labelled block with failure set; the outer catch then
        // passes anything thrown to rethrow, so checked exceptions propagate without being
        // declared.
        try {
            // Carries the running decode state: index is the read position in the tables, count is
            // the number of characters produced, and prev holds the last character appended.
            themselves themselves = new themselves();
            StringBuilder sb = new StringBuilder();
            int seed = seedB;
            Throwable failure;
            decode: {
                int intValue;
                int marker;
                try {
                    // The value returned by u for (length, seedB) picks the path: -1 selects the
                    // table path below, and any other value is kept as intValue, the number of
                    // characters to produce.
                    Object[] params = new Object[2];
                    params[1] = seed;
                    params[0] = length;
                    Map methodCache = ReflectionCache.methodCache;
                    Object method = methodCache.get(-574321499);
                    // On a cache miss, the class is loaded and the method looked up once, then
                    // stored under this key; every later call under the same key reuses the cached
                    // Method.
                    if (method == null) {
                        Class type = (Class) ReflectionCache.loadClass(Color.blue(0) + 430,
                                (char) View.getDefaultSize(0, 0), ExpandableListView.getPackedPositionGroup(0L) + 63);
                        Class[] paramTypes = new Class[2];
                        paramTypes[1] = paramTypes[0] = int.class;
                        method = type.getMethod("u", paramTypes);
                        methodCache.put(-574321499, method);
                    }
                    intValue = (Integer) ((Method) method).invoke(null, params);
                    marker = intValue == -1 ? 24 : 88;
                } catch (Throwable e) {
                    failure = e;
                    break decode;
                }
                int usesTable;
                if (marker != 88) {
                    usesTable = 1;
                } else {
                    int step = stateLast + 23;
                    stateNext = step % 128;
                    int parity = step % 2;
                    usesTable = 0;
                }
                if ((usesTable != 0 ? 1 : 0) == 1) {
                    // Passes each byte through w into a new local array. Only the local variable
                    // is replaced; the static byteTable keeps its contents.
                    byte[] table = WarningLevelProxy.byteTable;
                    if ((table != null ? 0 : 1) != 1) {
                        int tableLength = table.length;
                        byte[] decoded = new byte[tableLength];
                        for (int j = 0; (j < tableLength ? 9 : 74) != 74; j++) {
                            int step = stateLast + 119;
                            stateNext = step % 128;
                            int parity = step % 2;
                            byte value = table[j];
                            byte byteValue;
                            try {
                                Object[] params = {(int) value};
                                Map methodCache = ReflectionCache.methodCache;
                                Object method = methodCache.get(1580686614);
                                if (method == null) {
                                    method = ((Class) ReflectionCache.loadClass(5566 - Color.red(0),
                                            (char) (Color.rgb(0, 0, 0) + 16777216), MotionEvent.axisFromString("") + 66))
                                            .getMethod("w", int.class);
                                    methodCache.put(1580686614, method);
                                }
                                byteValue = (Byte) ((Method) method).invoke(null, params);
                            } catch (Throwable e) {
                                failure = e;
                                break decode;
                            }
                            decoded[j] = byteValue;
                        }
                        table = decoded;
                    }
                    // The length is taken from one table byte: u maps (hash, keyIndex) to a
                    // position, and the byte there is combined with seedB by one of two formulas
                    // chosen by counter parity.
                    if (table != null) {
                        int step = stateLast + 35;
                        stateNext = step % 128;
                        int result;
                        if ((step % 2 != 0 ? 54 : 17) != 17) {
                            byte[] bytes = WarningLevelProxy.byteTable;
                            int key = keyIndex;
                            int position;
                            try {
                                Object[] params = new Object[2];
                                params[1] = key;
                                params[0] = hash;
                                Map methodCache = ReflectionCache.methodCache;
                                Object method = methodCache.get(-574321499);
                                if (method == null) {
                                    Class type = (Class) ReflectionCache.loadClass(430
                                            - ExpandableListView.getPackedPositionType(0L),
                                            (char) View.MeasureSpec.getSize(0), 63 - TextUtils.indexOf("", ""));
                                    Class[] paramTypes = new Class[2];
                                    paramTypes[1] = paramTypes[0] = int.class;
                                    method = type.getMethod("u", paramTypes);
                                    methodCache.put(-574321499, method);
                                }
                                position = (Integer) ((Method) method).invoke(null, params);
                            } catch (Throwable e) {
                                failure = e;
                                break decode;
                            }
                            result = (byte) (int) (bytes[position] % 8021254572494665794L)
                                    >>> (int) (seedB ^ 0x6f5138890685b842L);
                        } else {
                            byte[] bytes = WarningLevelProxy.byteTable;
                            int key = keyIndex;
                            int position;
                            try {
                                Object[] params = new Object[2];
                                params[1] = key;
                                params[0] = hash;
                                Map methodCache = ReflectionCache.methodCache;
                                Object method = methodCache.get(-574321499);
                                if (method == null) {
                                    Class type = (Class) ReflectionCache.loadClass(AndroidCharacter.getMirror('0')
                                            + 382, (char) (ViewConfiguration.getScrollBarSize() >> 8),
                                            63 - View.resolveSize(0, 0));
                                    Class[] paramTypes = new Class[2];
                                    paramTypes[1] = paramTypes[0] = int.class;
                                    method = type.getMethod("u", paramTypes);
                                    methodCache.put(-574321499, method);
                                }
                                position = (Integer) ((Method) method).invoke(null, params);
                            } catch (Throwable e) {
                                failure = e;
                                break decode;
                            }
                            result = (byte) (int) (bytes[position] ^ 0x6f5138890685b842L)
                                    + (int) (seedB ^ 0x6f5138890685b842L);
                        }
                        // Only the low byte is kept, so on this path the character count falls in
                        // -128..127.
                        intValue = (byte) result;
                    } else {
                        // With no byte table, the count comes from shortTable instead and is
                        // narrowed to a short.
                        intValue = (short) ((short) (int) (shortTable[hash
                                + (int) (keyIndex ^ 0x6f5138890685b842L)] ^ 0x6f5138890685b842L)
                                + (int) (seedB ^ 0x6f5138890685b842L));
                    }
                }
                // A count of zero or less skips decoding, and args[0] receives the empty string.
                if (intValue > 0) {
                    int step = stateLast + 73;
                    stateNext = step % 128;
                    int parity = step % 2;
                    // Start index of the backward walk. For example, with intValue 3 on the table
                    // path it is hash + 3 - 2 + 1, plus the keyIndex term, which is hash + 2 plus
                    // that term.
                    themselves.index = hash + intValue - 2
                            + (int) (keyIndex ^ 0x6f5138890685b842L) + (usesTable != 0 ? 1 : 0);
                    int level = levelCode;
                    Object appended;
                    try {
                        // Invokes x with (state, shift, levelCode, sb). The result is cast to
                        // StringBuilder, so x must return one, and that builder receives the first
                        // character.
                        Object[] params = new Object[4];
                        params[3] = sb;
                        params[2] = level;
                        params[1] = shift;
                        params[0] = themselves;
                        Map methodCache = ReflectionCache.methodCache;
                        Object method = methodCache.get(-406894043);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.loadClass((byte) KeyEvent.getModifierMetaStateMask()
                                    + 6790, (char) (AndroidCharacter.getMirror('0') + 54475),
                                    TextUtils.getCapsMode("", 0, 0) + 65);
                            Class[] paramTypes = new Class[4];
                            paramTypes[0] = Object.class;
                            paramTypes[2] = paramTypes[1] = int.class;
                            paramTypes[3] = Object.class;
                            method = type.getMethod("x", paramTypes);
                            methodCache.put(-406894043, method);
                        }
                        appended = ((Method) method).invoke(null, params);
                    } catch (Throwable e) {
                        failure = e;
                        break decode;
                    }
                    ((StringBuilder) appended).append(themselves.ch);
                    themselves.prev = themselves.ch;
                    // Builds a local copy of byteTable; afterwards only its non-null status
                    // matters, through hasTable.
                    byte[] table = WarningLevelProxy.byteTable;
                    if (table != null) {
                        int tableStep = stateNext + 13;
                        stateLast = tableStep % 128;
                        int tableLength;
                        byte[] decoded;
                        if ((tableStep % 2 == 0 ? 64 : 43) != 43) {
                            tableLength = table.length;
                            decoded = new byte[tableLength];
                        } else {
                            tableLength = table.length;
                            decoded = new byte[tableLength];
                        }
                        for (int j = 0; j < tableLength; j++) {
                            int loopStep = stateNext + 103;
                            stateLast = loopStep % 128;
                            int loopParity = loopStep % 2;
                            decoded[j] = (byte) (int) (table[j] ^ 0x6f5138890685b842L);
                        }
                        table = decoded;
                    }
                    int hasTable = table != null ? 1 : 0;
                    themselves.count = 1;
                    // Produces the remaining intValue - 1 characters. For example, intValue 3 runs
                    // the loop for counts 1 and 2, appending two characters and moving index down
                    // by two.
                    while (themselves.count < intValue) {
                        if (hasTable != 0) {
                            byte value = (byte) (int) (WarningLevelProxy.byteTable[themselves.index--]
                                    ^ 0x6f5138890685b842L);
                            // value + s is narrowed to a byte, XORed with b and added to the
                            // previous character; the char cast keeps the sum within 16 bits.
                            themselves.ch = (char) (themselves.prev + ((byte) (value + s) ^ b));
                        } else {
                            short value = (short) (int) (shortTable[themselves.index--] ^ 0x6f5138890685b842L);
                            themselves.ch = (char) (themselves.prev + ((short) (value + s) ^ b));
                        }
                        sb.append(themselves.ch);
                        themselves.prev = themselves.ch;
                        themselves.count++;
                    }
                }
                // Delivers the result through the array slot, because the method has no return
                // value.
                args[0] = sb.toString();
                return;
            }
            // Unwrap reflective invocation failures before rethrowing.
            Throwable cause = failure.getCause();
            // Only one level of cause is unwrapped; a failure with no cause is thrown as it is.
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            // rethrow never returns normally; the throw keyword here only lets the method end
            // without a return statement.
            throw rethrow(thrown);
        }
    }

    /**
     * Assigns an explicit code and moves swigNext past it, so a later one-argument construction
     * would continue from code + 1.
     */
    private WarningLevelProxy(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = swigValue + 1;
    }

    /**
     * Shares the other instance's code under a new name and moves swigNext one past that code.
     */
    private WarningLevelProxy(String swigName, WarningLevelProxy proxy) {
        this.swigName = swigName;
        swigValue = proxy.swigValue;
        swigNext = swigValue + 1;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable keeps its type while the
        // checked exception declaration is bypassed.
        throw (T) thrown;
    }
}
