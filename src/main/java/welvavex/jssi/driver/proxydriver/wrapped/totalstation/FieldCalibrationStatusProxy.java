/*
 * Defines five field-calibration status values, each a singleton built in the static initializer
 * with a name produced by decodeString and an ordinal handed out by swigNext. swigToEnum maps an
 * integer back to its instance, first by direct array index and then by linear search, and throws
 * IllegalArgumentException with a decoded message when nothing matches. decodeString returns its
 * text through a one-element array and rethrows the cause of any reflective failure unchecked via
 * sneakyThrow. The static initializer must call initKeys before any decodeString call, since
 * decoding reads keyTable and keyChar.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.PointF;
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

import welvavex.jssi.internal.CipherState;

public final class FieldCalibrationStatusProxy {
    // Counters that only drive opaque branch conditions.
    private static int stateSlot;
    private static int stepSlot = 1;
    /**
     * Substitution alphabet read by decodeString; before use each entry is passed through a
     * reflectively loaded mapping, and the mapped array is the grid that pairs are looked up in.
     */
    private static char[] keyTable;
    private static int seqCounter = 1;
    /**
     * Seed passed through the same reflective mapping to obtain the grid width used for all row
     * and column arithmetic in decodeString.
     */
    private static char keyChar;
    /**
     * The constants are constructed in declaration order by the single-argument constructor, so
     * their swigValue is 0 through 4 in the order listed here.
     */
    public static final FieldCalibrationStatusProxy FCS_Ok;
    public static final FieldCalibrationStatusProxy FCS_AngleSensorError;
    public static final FieldCalibrationStatusProxy FCS_AngleSensorNeedsCalibration;
    public static final FieldCalibrationStatusProxy FCS_AngleSensorNeedsCheck;
    public static final FieldCalibrationStatusProxy FSC_AngleSensorCalibrationLimitsExceeded;
    /**
     * Indexed by swigValue for the fast path of swigToEnum, so its order must match construction
     * order.
     */
    private static FieldCalibrationStatusProxy[] swigValues;
    /**
     * Next ordinal the single-argument constructor assigns; the two-argument constructors move it
     * to one past their own value.
     */
    private static int swigNext;
    private static int seqIndex;
    private final String swigName;
    private final int swigValue;

    static {
        // Must run before the decodeString calls below, because decoding reads keyTable and
        // keyChar.
        initKeys();
        // decodeString delivers its result only through the first slot of this array, so a fresh
        // array is made for each name.
        Object[] decoded = new Object[1];
        decodeString((ViewConfiguration.getEdgeSlop() >> 16) + 6, (byte) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 21), "", decoded);
        FCS_Ok = new FieldCalibrationStatusProxy(((String) decoded[0]).intern());
        decoded = new Object[1];
        decodeString(20 - KeyEvent.keyCodeFromString(""), (byte) ((ViewConfiguration.getKeyRepeatDelay() >> 16) + 95), "", decoded);
        FCS_AngleSensorError = new FieldCalibrationStatusProxy(((String) decoded[0]).intern());
        decoded = new Object[1];
        decodeString(31 - (ViewConfiguration.getJumpTapTimeout() >> 16), (byte) (AndroidCharacter.getMirror('0') + 59), "", decoded);
        FCS_AngleSensorNeedsCalibration = new FieldCalibrationStatusProxy(((String) decoded[0]).intern());
        // PointF.length(0, 0) is 0, so the sign expression below adds 0 and checkLength is 25.
        float zero = PointF.length(0.0F, 0.0F);
        int checkLength = (zero > 0.0F ? 1 : zero == 0.0F ? 0 : -1) + 25;
        decoded = new Object[1];
        decodeString(checkLength, (byte) (Gravity.getAbsoluteGravity(0, 0) + 45), "", decoded);
        FCS_AngleSensorNeedsCheck = new FieldCalibrationStatusProxy(((String) decoded[0]).intern());
        decoded = new Object[1];
        decodeString(TextUtils.indexOf("", '0') + 41, (byte) (3 - TextUtils.getTrimmedLength("")), "", decoded);
        FSC_AngleSensorCalibrationLimitsExceeded = new FieldCalibrationStatusProxy(((String) decoded[0]).intern());
        // Array position equals ordinal here, which the direct-index lookup in swigToEnum relies
        // on.
        swigValues = new FieldCalibrationStatusProxy[]{FCS_Ok, FCS_AngleSensorError, FCS_AngleSensorNeedsCalibration,
                FCS_AngleSensorNeedsCheck, FSC_AngleSensorCalibrationLimitsExceeded};
        // Resets the counter after the five constants take ordinals 0 to 4, so a later
        // single-argument construction would start again at 0.
        swigNext = 0;
        int step = seqCounter + 57;
        seqIndex = step % 128;
        if ((step % 2 != 0 ? 99 : 9) == 99) {
            throw null;
        }
    }

    /**
     * Takes the next ordinal from swigNext and advances it, so construction order alone fixes each
     * value.
     */
    private FieldCalibrationStatusProxy(String swigName) {
        this.swigName = swigName;
        this.swigValue = swigNext++;
    }

    /**
     * Assigns the key table and key seed that decodeString reads; the static initializer calls it
     * first.
     */
    static void initKeys() {
        keyTable = new char[]{};
        keyChar = '\u8877';
    }

    // Decodes an obfuscated string: character pairs are substituted through the key table, then XOR-masked.
    private static void decodeString(int length, byte shift, String encoded, Object[] out) {
        try {
            Object chars;
            // Only a non-null string is turned into a char array; a null string leaves the input
            // null.
            if (encoded != null) {
                int step = stepSlot + 27;
                stateSlot = step % 128;
                if ((step % 2 != 0 ? 1 : 0) != 0) {
                    chars = encoded.toCharArray();
                    int unused = 78 / 0;
                } else {
                    chars = encoded.toCharArray();
                }
            } else {
                chars = encoded;
            }
            char[] input = (char[]) chars;
            // CipherState carries the current pair position, the two chars of the pair and their
            // grid rows and columns; the reflective helpers receive it and this method then reads
            // those fields.
            CipherState state = new CipherState();
            char[] table = keyTable;
            Throwable failure;
            // Any reflective failure breaks out of this block to the rethrow below, while normal
            // completion returns from inside it.
            decode: {
                if ((table != null ? 1 : 0) != 0) {
                    int tableLength = table.length;
                    char[] mapped = new char[tableLength];
                    int index = 0;
                    while (index < tableLength) {
                        char original = table[index];
                        char mappedChar;
                        try {
                            Object[] args = {(int) original};
                            Map cache = ReflectionCache.methodCache;
                            // Methods are cached in ReflectionCache.methodCache under integer
                            // keys, so each class and method lookup happens once and later calls
                            // reuse it.
                            Object method = cache.get(1994102592);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass(3755
                                        - ExpandableListView.getPackedPositionType(0L),
                                        (char) (60747 - (ViewConfiguration.getKeyRepeatDelay() >> 16)),
                                        63 - (byte) KeyEvent.getModifierMetaStateMask())).getMethod("", int.class);
                                cache.put(1994102592, method);
                            }
                            mappedChar = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break decode;
                        }
                        mapped[index] = mappedChar;
                        index++;
                        int step = stateSlot + 79;
                        stepSlot = step % 128;
                        int parity = step % 2;
                    }
                    table = mapped;
                }
                char keySeed = keyChar;
                char width;
                try {
                    Object[] args = {(int) keySeed};
                    Map cache = ReflectionCache.methodCache;
                    Object method = cache.get(1994102592);
                    if (method == null) {
                        double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        method = ((Class) ReflectionCache.loadClass((degrees > 0.0 ? 1
                                : degrees == 0.0 ? 0 : -1) + 3755,
                                (char) (View.combineMeasuredStates(0, 0) + 60747),
                                (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 64)).getMethod("", int.class);
                        cache.put(1994102592, method);
                    }
                    // The mapped seed becomes width, the number of grid columns, so a cell at row
                    // r and column c is table[r * width + c].
                    width = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break decode;
                }
                char[] result = new char[length];
                int pairEnd;
                // With an odd length the last char has no partner and is only shifted back; for
                // length 7, positions 0 to 5 decode as pairs and position 6 alone.
                if (length % 2 != 0) {
                    pairEnd = length - 1;
                    result[pairEnd] = (char) (input[pairEnd] - shift);
                } else {
                    pairEnd = length;
                }
                if (pairEnd > 1) {
                    int step = stepSlot + 5;
                    stateSlot = step % 128;
                    state.position = (step % 2 != 0 ? 8 : 24) != 24 ? 1 : 0;
                    while (true) {
                        int pos = state.position;
                        if (pos >= pairEnd) {
                            break;
                        }
                        char first = input[pos];
                        state.firstChar = first;
                        char second = input[pos + 1];
                        state.secondChar = second;
                        // A pair of identical chars is shifted back by shift instead of being
                        // looked up in the grid.
                        if ((first == second ? 84 : 56) != 56) {
                            result[pos] = (char) (first - shift);
                            pos++;
                            result[pos] = (char) (second - shift);
                        } else {
                            Map cache;
                            int column;
                            try {
                                Object[] args = {state, state, (int) width, state, state, (int) width, state, state,
                                        (int) width, state, state, (int) width, state};
                                cache = ReflectionCache.methodCache;
                                Object method = cache.get(-1004823240);
                                if (method == null) {
                                    long packedGroup = ExpandableListView.getPackedPositionForGroup(0);
                                    Class owner = (Class) ReflectionCache.loadClass(9324
                                            - (packedGroup < 0L ? -1 : packedGroup == 0L ? 0 : 1),
                                            (char) View.MeasureSpec.getMode(0), -16777150 - Color.rgb(0, 0, 0));
                                    Class[] types = new Class[]{Object.class, Object.class, int.class, Object.class,
                                            Object.class, int.class, Object.class, Object.class, int.class,
                                            Object.class, Object.class, int.class, Object.class};
                                    method = owner.getMethod("", types);
                                    cache.put(-1004823240, method);
                                }
                                // The helper returns the first char's column; comparing it with
                                // secondColumn selects the same-column, same-row or rectangle rule
                                // below.
                                column = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decode;
                            }
                            int secondColumn = state.secondColumn;
                            // Same column: a second helper computes the first output index, and
                            // the second output is read at the second char's own row and column.
                            if (column == secondColumn) {
                                int columnStep = stepSlot + 93;
                                stateSlot = columnStep % 128;
                                int columnParity = columnStep % 2;
                                int firstIndex;
                                try {
                                    Object[] args = {state, state, (int) width, (int) width, state, state,
                                            (int) width, (int) width, state, (int) width, state};
                                    Object method = cache.get(-1349374861);
                                    if (method == null) {
                                        Class owner = (Class) ReflectionCache.loadClass(TextUtils.lastIndexOf("",
                                                '0', 0) + 9739, (char) KeyEvent.keyCodeFromString(""),
                                                39 - TextUtils.getCapsMode("", 0, 0));
                                        Class[] types = new Class[]{Object.class, Object.class, int.class,
                                                int.class, Object.class, Object.class, int.class, int.class,
                                                Object.class, int.class, Object.class};
                                        method = owner.getMethod("", types);
                                        cache.put(-1349374861, method);
                                    }
                                    firstIndex = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable thrown) {
                                    failure = thrown;
                                    break decode;
                                }
                                int secondIndex = state.secondRow * width + state.secondColumn;
                                int target = state.position;
                                result[target] = table[firstIndex];
                                result[target + 1] = table[secondIndex];
                            } else {
                                int firstRow = state.firstRow;
                                int secondRow = state.secondRow;
                                // Same row: each column moves one step left with wrap-around, and
                                // the new columns are written back into state.
                                if ((firstRow == secondRow ? 1 : 0) != 0) {
                                    int rowStep = stepSlot + 7;
                                    stateSlot = rowStep % 128;
                                    int rowParity = rowStep % 2;
                                    // Adding width - 1 before % width keeps the result
                                    // non-negative; with width 5, column 0 becomes (0 + 4) % 5 = 4
                                    // and column 3 becomes 2.
                                    int newFirstColumn = state.firstColumn = (state.firstColumn
                                            + width - 1) % width;
                                    int newSecondColumn = state.secondColumn = (secondColumn
                                            + width - 1) % width;
                                    int target = state.position;
                                    result[target] = table[firstRow * width + newFirstColumn];
                                    result[target + 1] = table[secondRow * width + newSecondColumn];
                                } else {
                                    // Different row and column: the two chars swap columns and
                                    // keep their rows, as at opposite corners of a rectangle.
                                    int secondIndex = secondRow * width + state.firstColumn;
                                    int target = state.position;
                                    result[target] = table[firstRow * width + secondColumn];
                                    result[target + 1] = table[secondIndex];
                                }
                            }
                        }
                        // Each pass consumes two input chars and writes two output chars.
                        state.position += 2;
                    }
                }
                // The XOR mask is applied to every char, including an unpaired last one that was
                // only shifted.
                for (int i = 0; i < length; i++) {
                    result[i] ^= 0x359a;
                }
                out[0] = new String(result);
                return;
            }
            // Reflective invocation wraps errors thrown inside the target method, so the
            // underlying cause is rethrown when there is one.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            // sneakyThrow lets checked throwables escape although this method declares none.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Fast path trusts that swigValues[value] has ordinal value; the check on candidate.swigValue
     * falls back to the linear scan whenever that does not hold.
     */
    public static FieldCalibrationStatusProxy swigToEnum(int value) {
        FieldCalibrationStatusProxy[] values = swigValues;
        if (value < values.length && (value >= 0 ? 1 : 0) == 1) {
            FieldCalibrationStatusProxy candidate = values[value];
            if (candidate.swigValue == value) {
                int step = seqIndex + 49;
                seqCounter = step % 128;
                if (step % 2 == 0) {
                    int unused = 97 / 0;
                }
                return candidate;
            }
        }
        // Linear scan covers instances whose ordinal differs from their array position.
        int index = 0;
        while (true) {
            FieldCalibrationStatusProxy[] all = swigValues;
            if (index >= all.length) {
                break;
            }
            int step = seqIndex + 51;
            seqCounter = step % 128;
            int parity = step % 2;
            FieldCalibrationStatusProxy candidate = all[index];
            if ((candidate.swigValue == value ? 55 : 71) != 71) {
                return candidate;
            }
            index++;
        }
        // No match: the message is built from two decoded fragments placed around the class and
        // the rejected value.
        StringBuilder builder = new StringBuilder();
        Object[] decoded = new Object[1];
        decodeString((ViewConfiguration.getScrollBarSize() >> 8) + 8, (byte) (44 - (android.os.Process.myTid() >> 22)), "", decoded);
        builder = builder.append(((String) decoded[0]).intern()).append(FieldCalibrationStatusProxy.class);
        int suffixLength = (ViewConfiguration.getTapTimeout() >> 16) + 12;
        float zero = PointF.length(0.0F, 0.0F);
        decoded = new Object[1];
        decodeString(suffixLength, (byte) ((zero > 0.0F ? 1 : zero == 0.0F ? 0 : -1) + 96), "", decoded);
        String message = builder.append(((String) decoded[0]).intern()).append(value).toString();
        throw new IllegalArgumentException(message);
    }

    /**
     * Returns the integer that identifies this status across the native boundary, the same number
     * swigToEnum accepts.
     */
    public final int swigValue() {
        int step = seqIndex + 57;
        seqCounter = step % 128;
        int value;
        if ((step % 2 == 0 ? 21 : 31) != 31) {
            value = this.swigValue;
            int unused = 12 / 0;
        } else {
            value = this.swigValue;
        }
        return value;
    }

    @Override
    public final String toString() {
        int step = seqCounter + 77;
        int next = step % 128;
        seqIndex = next;
        if ((step % 2 != 0 ? 12 : 85) == 12) {
            throw null;
        }
        // The name decoded in the static initializer.
        String name = this.swigName;
        next += 117;
        seqCounter = next % 128;
        if ((next % 2 == 0 ? 23 : 34) != 34) {
            int unused = 59 / 0;
        }
        return name;
    }

    /**
     * Sets an explicit ordinal and moves swigNext past it, so a following single-argument
     * construction continues from swigValue + 1.
     */
    private FieldCalibrationStatusProxy(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = swigValue + 1;
    }

    /**
     * Copies another instance's ordinal, giving an alias with its own name; swigNext again moves
     * to one past that ordinal.
     */
    private FieldCalibrationStatusProxy(String swigName, FieldCalibrationStatusProxy other) {
        this.swigName = swigName;
        this.swigValue = other.swigValue;
        swigNext = this.swigValue + 1;
    }

    /**
     * The cast to the type parameter is erased at run time, so any Throwable is thrown as is; the
     * RuntimeException return type only lets callers write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
