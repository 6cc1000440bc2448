/*
 * Defines a two-value enumeration whose constants are final instances carrying an integer code and
 * a name. The static initializer calls initCipherTable before anything else, then calls
 * decodeString once per constant to produce its name, and constructs TLS_On and then TLS_Off so
 * that they take codes 0 and 1 from swigNext. swigToEnum maps a code back to an instance, first by
 * direct array index and then by a linear scan, and it builds an IllegalArgumentException message
 * from two more decoded strings when no code matches. Several static cursor fields are read and
 * rewritten modulo 128 by decodeString, swigToEnum, swigValue, toString and the initializer, so
 * these fields are state shared across all calls.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.ImageFormat;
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

import welvavex.jssi.internal.CipherState;

/**
 * Instances are created only through the private constructors below. No equals is defined, so
 * constants compare by identity.
 */
public final class TrackLightStateProxy {
    /**
     * cursorA to cursorD are static counters that several methods rewrite as (value + constant) %
     * 128. Each call therefore changes state that later calls read.
     */
    private static int cursorA;
    private static int cursorB = 1;
    /**
     * This is the substitution table that decodeString reads. Before use, each entry is passed
     * through a method loaded by reflection. Pair lookups index into it as row * width + column.
     */
    private static char[] cipherAlphabet;
    private static int cursorC;
    /**
     * This is passed through the same reflective method as the table entries to give the table
     * width used in every row and column calculation.
     */
    private static char encodedWidth;
    public static final TrackLightStateProxy TLS_On;
    public static final TrackLightStateProxy TLS_Off;
    /**
     * Slot i holds the constant whose code is i, which is what lets swigToEnum take its
     * direct-index path.
     */
    private static TrackLightStateProxy[] swigValues;
    /**
     * This is the next code handed out by the single-argument constructor. It starts at the
     * default 0.
     */
    private static int swigNext;
    private static int cursorD;
    private final String swigName;
    private final int swigValue;

    static {
        cursorD = 1;
        // This must run before the decodeString calls below, because decodeString reads
        // cipherAlphabet and encodedWidth.
        initCipherTable();
        // The name length and character shift are computed from framework calls and passed to
        // decodeString. decodeString writes the decoded name into element 0 of the one-element
        // array.
        int onLength = 6 - KeyEvent.getDeadChar(0, 0);
        byte onShift = (byte) (ImageFormat.getBitsPerPixel(0) + 122);
        Object[] onName = new Object[1];
        decodeString(onLength, onShift, "", onName);
        // Interning makes the stored name the pooled String instance.
        TLS_On = new TrackLightStateProxy(((String) onName[0]).intern());
        int offLength = 7 - View.resolveSizeAndState(0, 0, 0);
        byte offShift = (byte) (13 - TextUtils.getTrimmedLength(""));
        Object[] offName = new Object[1];
        decodeString(offLength, offShift, "", offName);
        TLS_Off = new TrackLightStateProxy(((String) offName[0]).intern());
        swigValues = new TrackLightStateProxy[]{TLS_On, TLS_Off};
        // This resets the counter to 0 after TLS_On and TLS_Off have taken codes 0 and 1. A later
        // single-argument construction would start again at 0.
        swigNext = 0;
        int step = cursorC + 119;
        cursorD = step % 128;
        if ((step % 2 == 0 ? 46 : 86) != 86) {
            throw null;
        }
    }

    /**
     * The code is taken from swigNext and then swigNext is incremented, so constants built this
     * way get consecutive codes in construction order.
     */
    private TrackLightStateProxy(String swigName) {
        this.swigName = swigName;
        swigValue = swigNext++;
    }

    // Decodes an obfuscated string with a pair-substitution table and stores it in output[0].
    private static void decodeString(int length, byte shift, String input, Object[] output) {
        try {
            Object source;
            // When input is null, source stays null and inputChars becomes null, so any later read
            // from it throws a NullPointerException that the outer catch rethrows.
            if (input != null) {
                int step = cursorB + 43;
                cursorA = step % 128;
                int parity = step % 2;
                source = input.toCharArray();
            } else {
                source = input;
            }
            char[] inputChars = (char[]) source;
            CipherState state = new CipherState();
            char[] alphabet = cipherAlphabet;
            Throwable failure;
            // The labeled block has two exits: the normal path returns after setting output[0],
            // and every failed reflective call stores its throwable in failure and breaks out to
            // the rethrow steps after the block.
            decode: {
                // When the table is present, each character is mapped through a reflectively found
                // method. That Method is cached in ReflectionCache.methodCache under a fixed key,
                // so later calls reuse it instead of loading the class again.
                if ((alphabet != null ? 0 : 1) != 1) {
                    int step = cursorA + 1;
                    cursorB = step % 128;
                    int parity = step % 2;
                    int alphabetLength = alphabet.length;
                    char[] decodedAlphabet = new char[alphabetLength];
                    for (int index = 0; index < alphabetLength; index++) {
                        char encoded = alphabet[index];
                        char plain;
                        try {
                            Object[] args = {(int) encoded};
                            Map methodCache = ReflectionCache.methodCache;
                            Object method = methodCache.get(1994102592);
                            if (method == null) {
                                int classId = 3755 - (ViewConfiguration.getFadingEdgeLength() >> 16);
                                char classKey = (char) (60746 - (byte) KeyEvent.getModifierMetaStateMask());
                                long threadTime = SystemClock.currentThreadTimeMillis();
                                method = ((Class) ReflectionCache.loadClass(classId, classKey,
                                        65
                                        - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1)))
                                        .getMethod("", int.class);
                                methodCache.put(1994102592, method);
                            }
                            plain = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decode;
                        }
                        decodedAlphabet[index] = plain;
                    }
                    alphabet = decodedAlphabet;
                }
                // The width uses the same cache key as the table mapping above, so both share one
                // Method object.
                char widthKey = TrackLightStateProxy.encodedWidth;
                char width;
                try {
                    Object[] args = {(int) widthKey};
                    Map methodCache = ReflectionCache.methodCache;
                    Object method = methodCache.get(1994102592);
                    if (method == null) {
                        int classId = 3754 - android.os.Process.getGidForName("");
                        float maxVolume = AudioTrack.getMaxVolume();
                        method = ((Class) ReflectionCache.loadClass(classId,
                                (char) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 60746),
                                64 - ExpandableListView.getPackedPositionGroup(0L))).getMethod("", int.class);
                        methodCache.put(1994102592, method);
                    }
                    width = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    failure = e;
                    break decode;
                }
                // The output size comes from length, not from the input, so inputChars must hold
                // at least length characters. For odd lengths, the last character is decoded on
                // its own by subtracting shift. For example, length 7 gives pairLimit 6, decodes
                // index 6 alone, and handles pairs (0,1), (2,3) and (4,5).
                char[] decoded = new char[length];
                int pairLimit;
                if (length % 2 != 0) {
                    pairLimit = length - 1;
                    decoded[pairLimit] = (char) (inputChars[pairLimit] - shift);
                } else {
                    pairLimit = length;
                }
                // A pairLimit of 0 skips pair decoding entirely, leaving only the XOR pass.
                if (pairLimit > 1) {
                    state.position = 0;
                    while (true) {
                        int position = state.position;
                        if ((position < pairLimit ? 25 : 27) == 27) {
                            break;
                        }
                        int loopStep = cursorA + 85;
                        cursorB = loopStep % 128;
                        int loopParity = loopStep % 2;
                        char first = inputChars[position];
                        state.firstChar = first;
                        char second = inputChars[position + 1];
                        state.secondChar = second;
                        // A pair of two equal characters is decoded by plain subtraction of shift.
                        // A pair of differing characters goes through the table lookups, which use
                        // the row and column fields of state.
                        if ((first == second ? 1 : 55) != 1) {
                            Map methodCache;
                            int lookupResult;
                            try {
                                // The 13-argument reflective call receives state and width several
                                // times. The code after it reads firstRow, secondRow, firstColumn
                                // and secondColumn from state, and this method assigns none of
                                // them except the column shift in the same-row branch.
                                Object[] args = new Object[13];
                                args[12] = state;
                                args[11] = (int) width;
                                args[10] = state;
                                args[9] = state;
                                args[8] = (int) width;
                                args[7] = state;
                                args[6] = state;
                                args[5] = (int) width;
                                args[4] = state;
                                args[3] = state;
                                args[2] = (int) width;
                                args[1] = state;
                                args[0] = state;
                                methodCache = ReflectionCache.methodCache;
                                Object method = methodCache.get(-1004823240);
                                if (method == null) {
                                    int classId = 9324 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
                                    char classKey = (char) (TextUtils.lastIndexOf("", '0', 0) + 1);
                                    float minVolume = AudioTrack.getMinVolume();
                                    Class resolved = (Class) ReflectionCache.loadClass(classId, classKey,
                                            66 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1));
                                    Class[] parameterTypes = new Class[13];
                                    parameterTypes[0] = Object.class;
                                    parameterTypes[1] = Object.class;
                                    Class<Integer> intType = int.class;
                                    parameterTypes[2] = intType;
                                    parameterTypes[3] = Object.class;
                                    parameterTypes[4] = Object.class;
                                    parameterTypes[5] = intType;
                                    parameterTypes[6] = Object.class;
                                    parameterTypes[7] = Object.class;
                                    parameterTypes[8] = intType;
                                    parameterTypes[9] = Object.class;
                                    parameterTypes[10] = Object.class;
                                    parameterTypes[11] = intType;
                                    parameterTypes[12] = Object.class;
                                    method = resolved.getMethod("", parameterTypes);
                                    methodCache.put(-1004823240, method);
                                }
                                lookupResult = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break decode;
                            }
                            int secondColumn = state.secondColumn;
                            // When the lookup result equals secondColumn, a second reflective call
                            // supplies the table index of the first output character. The second
                            // output character comes from secondRow * width + secondColumn.
                            if (lookupResult == secondColumn) {
                                int pairIndex;
                                try {
                                    Object[] args = new Object[11];
                                    args[10] = state;
                                    args[9] = (int) width;
                                    args[8] = state;
                                    args[7] = (int) width;
                                    args[6] = (int) width;
                                    args[5] = state;
                                    args[4] = state;
                                    args[3] = (int) width;
                                    args[2] = (int) width;
                                    args[1] = state;
                                    args[0] = state;
                                    Object method = methodCache.get(-1349374861);
                                    if (method == null) {
                                        int classId = Color.green(0) + 9738;
                                        char classKey = (char) (KeyEvent.getMaxKeyCode() >> 16);
                                        float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                        Class resolved = (Class) ReflectionCache.loadClass(classId, classKey,
                                                (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 39);
                                        Class[] parameterTypes = new Class[11];
                                        parameterTypes[0] = Object.class;
                                        parameterTypes[1] = Object.class;
                                        Class<Integer> intType = int.class;
                                        parameterTypes[2] = intType;
                                        parameterTypes[3] = intType;
                                        parameterTypes[4] = Object.class;
                                        parameterTypes[5] = Object.class;
                                        parameterTypes[6] = intType;
                                        parameterTypes[7] = intType;
                                        parameterTypes[8] = Object.class;
                                        parameterTypes[9] = intType;
                                        parameterTypes[10] = Object.class;
                                        method = resolved.getMethod("", parameterTypes);
                                        methodCache.put(-1349374861, method);
                                    }
                                    pairIndex = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable e) {
                                    failure = e;
                                    break decode;
                                }
                                int secondIndex = state.secondRow * width + state.secondColumn;
                                int target = state.position;
                                decoded[target] = alphabet[pairIndex];
                                decoded[target + 1] = alphabet[secondIndex];
                            } else {
                                int firstRow = state.firstRow;
                                int secondRow = state.secondRow;
                                // For a pair in the same row, both columns move one place left
                                // with wraparound, and the new columns are also written back into
                                // state. Adding width before subtracting 1 keeps the value
                                // non-negative: with width 5, column 0 becomes 4 and column 3
                                // becomes 2.
                                if ((firstRow == secondRow ? 84 : 73) != 73) {
                                    int rowStep = cursorB + 77;
                                    cursorA = rowStep % 128;
                                    int rowParity = rowStep % 2;
                                    int firstColumn = state.firstColumn = (state.firstColumn
                                            + width - 1) % width;
                                    int shiftedSecondColumn = state.secondColumn = (secondColumn
                                            + width - 1) % width;
                                    int target = state.position;
                                    decoded[target] = alphabet[firstRow * width + firstColumn];
                                    decoded[target + 1] = alphabet[secondRow * width + shiftedSecondColumn];
                                } else {
                                    // For a pair in different rows, the columns are swapped. With
                                    // width 5, first at (1,2) and second at (3,4), the output
                                    // comes from indices 1*5+4=9 and 3*5+2=17.
                                    int secondIndex = secondRow * width + state.firstColumn;
                                    int target = state.position;
                                    decoded[target] = alphabet[firstRow * width + secondColumn];
                                    decoded[target + 1] = alphabet[secondIndex];
                                }
                            }
                        } else {
                            decoded[position] = (char) (first - shift);
                            // This increment changes only the local copy. The shared
                            // state.position still advances by exactly two below.
                            position++;
                            decoded[position] = (char) (second - shift);
                        }
                        // Each iteration consumes one pair, so positions run 0, 2, 4 and so on
                        // until they reach pairLimit.
                        state.position += 2;
                    }
                }
                // As the last step, every decoded character is XORed with the same 16-bit
                // constant. This includes the odd tail character and characters from equal pairs.
                for (int index = 0; index < length; index++) {
                    decoded[index] ^= 0x359a;
                }
                output[0] = new String(decoded);
                return;
            }
            // Method.invoke wraps exceptions thrown by the target in InvocationTargetException, so
            // the cause is rethrown when present to surface the target's own exception.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            // Passing through rethrow lets checked throwables leave this method without a throws
            // clause.
            throw rethrow(thrown);
        }
    }

    /**
     * This is called from the static initializer and sets both inputs that decodeString reads.
     * With an empty table, the mapping loop in decodeString makes no iterations.
     */
    static void initCipherTable() {
        cipherAlphabet = new char[]{};
        encodedWidth = '\u8874';
    }

    /**
     * The fast path applies only when the code is a valid index and that slot holds the same code.
     * Otherwise the full scan handles codes that do not match their array positions, such as those
     * from the explicit-value constructors. For example, 1 returns TLS_Off through the fast path,
     * while 5 or -1 finds no match and throws.
     */
    public static TrackLightStateProxy swigToEnum(int swigValue) {
        int step = cursorC + 49;
        int counter = step % 128;
        cursorD = counter;
        int parity = step % 2;
        TrackLightStateProxy[] values = TrackLightStateProxy.swigValues;
        if (swigValue < values.length && swigValue >= 0) {
            TrackLightStateProxy proxy = values[swigValue];
            if (proxy.swigValue == swigValue) {
                int nextStep = counter + 89;
                cursorC = nextStep % 128;
                int nextParity = nextStep % 2;
                counter += 79;
                cursorC = counter % 128;
                if ((counter % 2 != 0 ? 94 : 70) == 94) {
                    throw null;
                }
                return proxy;
            }
        }
        int index = 0;
        while (true) {
            TrackLightStateProxy[] allValues = TrackLightStateProxy.swigValues;
            if (index >= allValues.length) {
                break;
            }
            TrackLightStateProxy proxy = allValues[index];
            if ((proxy.swigValue == swigValue ? 22 : 72) != 72) {
                return proxy;
            }
            index++;
        }
        // The message is built as a decoded prefix, then the Class object, then a decoded suffix,
        // then the unmatched code.
        StringBuilder builder = new StringBuilder();
        int prefixLength = 8 - (ViewConfiguration.getPressedStateDuration() >> 16);
        float maxVolume = AudioTrack.getMaxVolume();
        byte prefixShift = (byte) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 11);
        Object[] prefix = new Object[1];
        decodeString(prefixLength, prefixShift, "", prefix);
        StringBuilder withClass = builder.append(((String) prefix[0]).intern()).append(TrackLightStateProxy.class);
        int suffixLength = KeyEvent.normalizeMetaState(0) + 12;
        byte suffixShift = (byte) (71 - Color.alpha(0));
        Object[] suffix = new Object[1];
        decodeString(suffixLength, suffixShift, "", suffix);
        String message = withClass.append(((String) suffix[0]).intern()).append(swigValue).toString();
        throw new IllegalArgumentException(message);
    }

    /**
     * This returns the code fixed at construction and advances the shared cursors.
     */
    public final int swigValue() {
        int step = cursorC + 43;
        int counter = cursorD = step % 128;
        int parity = step % 2;
        int swigValue = this.swigValue;
        int nextStep = counter + 99;
        cursorC = nextStep % 128;
        if ((nextStep % 2 != 0 ? 1 : 0) == 1) {
            throw null;
        }
        return swigValue;
    }

    @Override
    public final String toString() {
        int step = cursorD + 17;
        int counter = cursorC = step % 128;
        int parity = step % 2;
        String swigName = this.swigName;
        int nextStep = counter + 71;
        cursorD = nextStep % 128;
        if ((nextStep % 2 == 0 ? 11 : 44) != 44) {
            throw null;
        }
        return swigName;
    }

    /**
     * The value is set explicitly, and swigNext moves just past it. After a constant with code 10,
     * the next single-argument construction gets 11.
     */
    private TrackLightStateProxy(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = swigValue + 1;
    }

    /**
     * This makes an alias that shares another constant's code. swigToEnum returns whichever holder
     * of that code it finds first in swigValues.
     */
    private TrackLightStateProxy(String swigName, TrackLightStateProxy swigEnum) {
        this.swigName = swigName;
        swigValue = swigEnum.swigValue;
        swigNext = swigValue + 1;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable is thrown unchanged. The declared
        // RuntimeException is never returned, which lets callers write throw rethrow(e) to satisfy
        // flow analysis.
        throw (T) thrown;
    }
}
