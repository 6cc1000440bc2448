/*
 * Represents a signed duration as a count of 100-nanosecond ticks and keeps two derived views of
 * it: whole components (days, hours, minutes, seconds, milliseconds) and fractional totals in each
 * unit. The tick constructor fills both views from the tick count, while the component
 * constructors compute ticks from the parts and fill only the totals. Factory, arithmetic and
 * comparison methods work on ticks and return new instances or booleans. toString assembles text
 * from the components using format patterns produced at run time by the private decode routine,
 * which builds strings from a character grid through methods located by reflection and cached in
 * ReflectionCache. Many methods also advance the shared static counters branchState and
 * branchCounter, so those fields are touched from every instance.
 */
package welvavex.jssi.interfaces;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.CipherState;

/**
 * Instances can change through the setters, but the arithmetic and factory methods never modify
 * their arguments; each builds a new TimeSpan from a tick count.
 */
public class TimeSpan {

    /**
     * One tick is 1/10000 of a millisecond, that is 100 nanoseconds; the larger units are built
     * from it, so a second is 10,000,000 ticks and a day is 864,000,000,000 ticks.
     */
    public final static long TicksPerMillisecond = 10000;
    public final static long TicksPerSecond = TicksPerMillisecond * 1000;
    public final static long TicksPerMinute = TicksPerSecond * 60;
    public final static long TicksPerHour = TicksPerMinute * 60;
    public final static long TicksPerDay = TicksPerHour * 24;
    /**
     * Shared instances built in the static block; MinValue and MaxValue hold the extreme long tick
     * counts, so adding a positive span to MaxValue wraps around under Java long arithmetic.
     */
    public static final TimeSpan Zero;
    public static final TimeSpan MinValue;
    public static final TimeSpan MaxValue;
    private static final String TRAILING_ZEROS;
    /**
     * decodeCounter and decodeStep are advanced only inside decode, while branchCounter and
     * branchState are advanced across the class; every assignment takes a non-negative sum modulo
     * 128, so all four stay in 0 to 127.
     */
    private static int decodeCounter;
    private static int decodeStep = 1;
    private static int branchCounter;
    /**
     * Set by initCipherTable and read by decode, which turns the key into the grid width and the
     * table into the grid characters, so initCipherTable has to run before the first decode.
     */
    private static char cipherKey;
    private static char[] cipherTable;
    private static int branchState;

    static {
        branchState = 1;
        // Must come before the decode call below, which reads cipherTable and cipherKey; otherwise
        // decode would read the fields before they are set.
        initCipherTable();
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        // length is 8 minus the sign (-1, 0 or 1) of the zoom-controls timeout, and offset is 117
        // plus the sign of the elapsed real time, so length lies in 7 to 9 and offset in 116 to
        // 118.
        int length = 8 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
        long elapsedRealtime = SystemClock.elapsedRealtime();
        byte offset = (byte) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 117);
        Object[] result = new Object[1];
        // decode has no return value; the one-element array is its out-parameter and holds the
        // built string afterwards.
        decode(length, offset, "", result);
        TRAILING_ZEROS = ((String) result[0]).intern();
        // Built after the grid is ready; each constructor call runs convertTicksToTotalTime and
        // convertTicksToTime, which also move the shared counters.
        Zero = new TimeSpan(0L);
        MinValue = new TimeSpan(Long.MIN_VALUE);
        MaxValue = new TimeSpan(Long.MAX_VALUE);
        int step = branchCounter + 91;
        branchState = step % 128;
        if ((step % 2 != 0 ? 1 : 0) != 1) {
            throw null;
        }
    }

    /**
     * Whole components. After the tick constructor they are the truncated breakdown of ticks; the
     * five-argument constructor stores them as given without normalising, so 90 minutes stays 90.
     */
    private int days;
    private int hours;
    private int minutes;
    private int seconds;
    private int milliseconds;
    /**
     * Fractional totals of the full duration in each unit, for example 1.5 days of ticks gives
     * totalHours 36.0; they are written only through the setTotal methods.
     */
    private double totalDays;
    private double totalHours;
    private double totalMinutes;
    private double totalSeconds;
    private double totalMilliseconds;
    /**
     * The source for every comparison, equality test and arithmetic result in the class.
     */
    private long ticks;

    // Constructor

    public TimeSpan(long ticks) {
        this.ticks = ticks;
        // Totals are computed before the components; both read only this.ticks, so the order does
        // not change the values.
        convertTicksToTotalTime();
        convertTicksToTime();
    }

    /**
     * Resets the grid and key that decode reads; the static block calls it before its decode call.
     */
    static void initCipherTable() {
        cipherTable = new char[]{};
        cipherKey = '\u8872';
    }

    // Decodes an obfuscated string with a pairwise table cipher and stores the result in out[0].
    private static void decode(int length, byte offset, String data, Object[] out) {
        // Every failure, including the throwables collected inside the labelled block, ends in the
        // outer catch and leaves through rethrow, so checked exceptions escape without a throws
        // clause.
        try {
            Object chars;
            // A null data string is passed on as a null array, and the first read of an input
            // character then throws NullPointerException.
            if (data != null) {
                int step = decodeStep + 99;
                decodeCounter = step % 128;
                if ((step % 2 != 0 ? 66 : 6) != 6) {
                    data.toCharArray();
                    throw null;
                }
                chars = data.toCharArray();
            } else {
                chars = data;
            }
            char[] input = (char[]) chars;
            // Scratch object shared with the reflected helpers: they receive it as arguments, and
            // this method reads its index, first, second, row and column fields back after each
            // call.
            CipherState state = new CipherState();
            // Local copy, so replacing it with the mapped grid changes only this reference and
            // cipherTable itself stays as it was.
            char[] table = TimeSpan.cipherTable;
            Throwable failure;
            decoding: {
                // Map every table entry through the dynamically loaded transform
                if (table != null) {
                    // Each grid character is passed as an int to the same cached single-int method
                    // and the returned Character is stored at the same index; both branches do the
                    // same lookup and differ only in the expressions passed to loadClass.
                    int tableLength = table.length;
                    char[] mappedTable = new char[tableLength];
                    for (int index = 0; (index < tableLength ? 39 : 25) != 25; index++) {
                        int step = decodeStep + 97;
                        decodeCounter = step % 128;
                        if (step % 2 != 0) {
                            char entry = table[index];
                            char mapped;
                            try {
                                Object[] args = {(int) entry};
                                Map methods = ReflectionCache.methodCache;
                                // Methods are cached in ReflectionCache.methodCache under a fixed
                                // integer key, so the class is loaded and the method looked up
                                // only when the cache has no entry; later calls reuse the cached
                                // Method.
                                Object method = methods.get(1994102592);
                                if (method == null) {
                                    float complexToFloat = TypedValue.complexToFloat(0);
                                    method = ((Class) ReflectionCache.loadClass(3755
                                            - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                                            (char) (60747 - TextUtils.indexOf("", "", 0, 0)),
                                            64 - (ViewConfiguration.getJumpTapTimeout() >> 16)))
                                            .getMethod("", int.class);
                                    methods.put(1994102592, method);
                                }
                                // invoke is given a null receiver, so the looked-up method has to
                                // be static; its boxed Character result is unboxed to char.
                                mapped = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                // Stores the throwable and leaves the decoding block; the code
                                // after the block then throws its cause or the throwable itself.
                                failure = thrown;
                                break decoding;
                            }
                            mappedTable[index] = mapped;
                        } else {
                            char entry = table[index];
                            char mapped;
                            try {
                                Object[] args = {(int) entry};
                                Map methods = ReflectionCache.methodCache;
                                Object method = methods.get(1994102592);
                                if (method == null) {
                                    method = ((Class) ReflectionCache.loadClass(3755
                                            - (android.os.Process.myTid() >> 22),
                                            (char) (KeyEvent.normalizeMetaState(0) + 60747),
                                            View.resolveSize(0, 0) + 64)).getMethod("", int.class);
                                    methods.put(1994102592, method);
                                }
                                mapped = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decoding;
                            }
                            mappedTable[index] = mapped;
                        }
                    }
                    // From here on the grid is the mapped copy; a null grid skips the mapping and
                    // stays null.
                    table = mappedTable;
                }
                // The key goes through the same method as the grid characters, and the result
                // serves as the grid width in every row and column computation below.
                char keyChar = cipherKey;
                char width;
                try {
                    Object[] args = {(int) keyChar};
                    Map methods = ReflectionCache.methodCache;
                    Object method = methods.get(1994102592);
                    if (method == null) {
                        int classId = 3755 - (ViewConfiguration.getTouchSlop() >> 8);
                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                        method = ((Class) ReflectionCache.loadClass(classId,
                                (char) ((packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)
                                + 60748), Color.argb(0, 0, 0, 0) + 64)).getMethod("", int.class);
                        methods.put(1994102592, method);
                    }
                    width = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break decoding;
                }
                // The result has exactly length characters whatever the data's length; data
                // shorter than length fails with an index error on the first read past its end.
                char[] output = new char[length];
                int pairEnd;
                // In the branch that sets pairEnd to length - 1, the unpaired last character is
                // decoded alone by subtracting offset and kept out of pair processing; for example
                // length 7 gives pairEnd 6 and decodes position 6 by itself.
                if (length % 2 != 0) {
                    int step = decodeStep + 111;
                    decodeCounter = step % 128;
                    if ((step % 2 != 0 ? 0 : 1) != 0) {
                        pairEnd = length - 1;
                        output[pairEnd] = (char) (input[pairEnd] - offset);
                    } else {
                        pairEnd = length + 67;
                        output[pairEnd] = (char) (input[pairEnd] % offset);
                    }
                } else {
                    pairEnd = length;
                }
                // Pairs are handled at positions 0-1, 2-3 and so on below pairEnd; a pairEnd under
                // 2 skips the loop.
                if (pairEnd > 1) {
                    // The loop index lives in state.index rather than a local, because the
                    // reflected helpers receive state as an argument.
                    state.index = 0;
                    while (true) {
                        int index = state.index;
                        if (index >= pairEnd) {
                            break;
                        }
                        int step = decodeCounter + 61;
                        int nextStep = step % 128;
                        decodeStep = nextStep;
                        int parity = step % 2;
                        char first = input[index];
                        state.first = first;
                        char second = input[index + 1];
                        state.second = second;
                        // Two equal characters take the else branch and are each shifted back by
                        // offset; differing characters are located in the grid by the first
                        // helper.
                        if ((first == second ? 0 : 1) != 0) {
                            Map methods;
                            int column;
                            try {
                                // The helper receives state in every Object slot and the width in
                                // every int slot; the parameter types declared below follow this
                                // exact layout.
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
                                methods = ReflectionCache.methodCache;
                                Object method = methods.get(-1004823240);
                                if (method == null) {
                                    Class loaded = (Class) ReflectionCache.loadClass(9324 - Color.red(0),
                                            (char) (ViewConfiguration.getScrollDefaultDelay() >> 16),
                                            (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 66);
                                    Class[] types = new Class[13];
                                    types[0] = Object.class;
                                    types[1] = Object.class;
                                    Class<Integer> intType = int.class;
                                    types[2] = intType;
                                    types[3] = Object.class;
                                    types[4] = Object.class;
                                    types[5] = intType;
                                    types[6] = Object.class;
                                    types[7] = Object.class;
                                    types[8] = intType;
                                    types[9] = Object.class;
                                    types[10] = Object.class;
                                    types[11] = intType;
                                    types[12] = Object.class;
                                    method = loaded.getMethod("", types);
                                    methods.put(-1004823240, method);
                                }
                                // The returned int is compared with state.secondColumn; the
                                // branches below read row and column fields from state after this
                                // call.
                                column = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decoding;
                            }
                            int secondColumn = state.secondColumn;
                            // Equal columns: a second helper supplies the grid index of the first
                            // output character, and the second comes from the row and column held
                            // in state.
                            if (column == secondColumn) {
                                int shifted;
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
                                    Object method = methods.get(-1349374861);
                                    if (method == null) {
                                        Class loaded = (Class) ReflectionCache.loadClass(TextUtils.getOffsetBefore("",
                                                0) + 9738, (char) (ViewConfiguration.getDoubleTapTimeout() >> 16),
                                                39 - ExpandableListView.getPackedPositionType(0L));
                                        Class[] types = new Class[11];
                                        types[0] = Object.class;
                                        types[1] = Object.class;
                                        Class<Integer> intType = int.class;
                                        types[2] = intType;
                                        types[3] = intType;
                                        types[4] = Object.class;
                                        types[5] = Object.class;
                                        types[6] = intType;
                                        types[7] = intType;
                                        types[8] = Object.class;
                                        types[9] = intType;
                                        types[10] = Object.class;
                                        method = loaded.getMethod("", types);
                                        methods.put(-1349374861, method);
                                    }
                                    shifted = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable thrown) {
                                    failure = thrown;
                                    break decoding;
                                }
                                // Row-major index: row r and column c of a grid of width w sit at
                                // r * w + c, so with width 5 row 2 column 4 is index 14.
                                int secondIndex = state.secondRow * width + state.secondColumn;
                                int position = state.index;
                                output[position] = table[shifted];
                                output[position + 1] = table[secondIndex];
                            } else {
                                int firstRow = state.firstRow;
                                int secondRow = state.secondRow;
                                // Same row but different columns: both characters stay in that row
                                // and move one column.
                                if ((firstRow == secondRow ? 1 : 0) != 0) {
                                    int rowStep = decodeStep + 59;
                                    decodeCounter = rowStep % 128;
                                    int rowParity = rowStep % 2;
                                    // Adding width - 1 before the remainder moves one column left
                                    // with wraparound and keeps the value non-negative; with width
                                    // 5 column 3 becomes 2 and column 0 becomes 4. The new columns
                                    // are also written back into state.
                                    int firstColumn = state.firstColumn = (state.firstColumn
                                            + width - 1) % width;
                                    int shiftedSecondColumn = state.secondColumn = (secondColumn
                                            + width - 1) % width;
                                    int position = state.index;
                                    output[position] = table[firstRow * width + firstColumn];
                                    output[position + 1] = table[secondRow * width + shiftedSecondColumn];
                                } else {
                                    // Different row and column: each character takes the other's
                                    // column in its own row; with width 5, first at row 1 column 0
                                    // and second at row 3 column 2 give indices 1 * 5 + 2 = 7 and
                                    // 3 * 5 + 0 = 15.
                                    int secondIndex = secondRow * width + state.firstColumn;
                                    int position = state.index;
                                    output[position] = table[firstRow * width + secondColumn];
                                    output[position + 1] = table[secondIndex];
                                }
                            }
                        } else {
                            nextStep += 5;
                            int counter = decodeCounter = nextStep % 128;
                            int nextParity = nextStep % 2;
                            // Equal characters bypass the grid and are each reduced by offset, so
                            // with offset 117 a character of value 200 becomes 83; values below
                            // offset wrap within the 16-bit char range.
                            output[index] = (char) (first - offset);
                            index++;
                            output[index] = (char) (second - offset);
                            int finalStep = counter + 79;
                            decodeStep = finalStep % 128;
                            int finalParity = finalStep % 2;
                        }
                        // Moves past the pair; the index++ above changes only a local copy, so
                        // this is the only step that advances the loop.
                        state.index += 2;
                    }
                }
                // As the last step before the string is built, every output character, including
                // one decoded alone at an odd end, is XORed with the same constant.
                for (int index = 0; (index < length ? 40 : 52) != 52; index++) {
                    output[index] ^= 0x359a;
                }
                // The only normal exit: the text goes back through out[0] rather than a return
                // value.
                out[0] = new String(output);
                return;
            }
            // Reflection wraps an exception thrown inside an invoked method in
            // InvocationTargetException, so the cause is thrown when present; otherwise the
            // collected throwable itself is thrown.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Static form of add; it reads both tick fields directly, so a null argument throws
     * NullPointerException, and the sum wraps on long overflow.
     */
    public static TimeSpan add(TimeSpan ts1, TimeSpan ts2) {
        TimeSpan sum = new TimeSpan(ts1.ticks + ts2.ticks);
        int step = branchCounter + 107;
        branchState = step % 128;
        int parity = step % 2;
        return sum;
    }

    /**
     * Splits ticks into components from the largest unit down: each step divides the remainder by
     * the unit's tick count as a double, truncates toward zero with the int cast, and subtracts
     * the whole units.
     */
    private void convertTicksToTime() {
        int step = branchState + 75;
        int counter = branchCounter = step % 128;
        int parity = step % 2;
        long ticks = this.ticks;
        // Worked trace: 937,845,000,000 ticks gives days 1 and leaves 73,845,000,000; that gives
        // hours 2 and leaves 1,845,000,000; that gives minutes 3 and leaves 45,000,000, which
        // gives seconds 4 and milliseconds 500.
        long afterDays = ticks - (days = (int) (ticks / 8.64E11)) * TicksPerDay;
        long afterHours = afterDays - (hours = (int) (afterDays / 3.6E10)) * TicksPerHour;
        long afterMinutes = afterHours - (minutes = (int) (afterHours / 6E08)) * TicksPerMinute;
        // Milliseconds use long division by TicksPerMillisecond, so sub-millisecond ticks are
        // dropped; negative spans give negative parts, for example -15,000,000 ticks gives seconds
        // -1 and milliseconds -500.
        milliseconds = (int) ((afterMinutes - (seconds = (int) (afterMinutes / 1E07)) * TicksPerSecond)
                / TicksPerMillisecond + 0.0);
        int nextStep = counter + 111;
        branchState = nextStep % 128;
        if ((nextStep % 2 == 0 ? 67 : 92) != 92) {
            throw null;
        }
    }

    private void convertTicksToTotalTime() {
        int step = branchCounter + 85;
        branchState = step % 128;
        int parity = step % 2;
        // Each total divides the full tick count by a double, so fractions are kept: 15,000,000
        // ticks gives totalSeconds 1.5 and totalMilliseconds 1500.0.
        setTotalDays(ticks / 8.64E11);
        setTotalHours(ticks / 3.6E10);
        setTotalMinutes(ticks / 6E08);
        setTotalSeconds(ticks / 1E07);
        setTotalMilliseconds(ticks / 10000.0);
        int nextStep = branchState + 1;
        branchCounter = nextStep % 128;
        if ((nextStep % 2 != 0 ? 67 : 40) != 40) {
            throw null;
        }
    }

    public static TimeSpan fromDays(double value) {
        // Days are turned into milliseconds, rounded up with Math.ceil and then scaled to ticks,
        // so 1.5 days gives 129,600,000 ms and 1,296,000,000,000 ticks; any sub-millisecond
        // fraction rounds toward positive infinity.
        TimeSpan span = new TimeSpan((long) (Math.ceil(value * 24 * 3600 * 1000) * TicksPerMillisecond));
        int step = branchState + 85;
        branchCounter = step % 128;
        if ((step % 2 != 0 ? 1 : 0) != 0) {
            throw null;
        }
        return span;
    }

    public static TimeSpan fromHours(double value) {
        // Same scheme as fromDays with 3,600,000 ms per hour; the double-to-long cast clamps
        // results beyond the long range to Long.MIN_VALUE or Long.MAX_VALUE, and NaN becomes 0
        // ticks.
        TimeSpan span = new TimeSpan((long) (Math.ceil(value * 3600 * 1000) * TicksPerMillisecond));
        int step = branchState + 43;
        branchCounter = step % 128;
        if ((step % 2 != 0 ? 0 : 1) == 0) {
            throw null;
        }
        return span;
    }

    public static TimeSpan fromMilliseconds(double value) {
        // The value is rounded up to a whole millisecond before scaling: 2.3 gives 3 ms (30,000
        // ticks), and -2.3 gives -2 ms (-20,000 ticks).
        TimeSpan span = new TimeSpan((long) (Math.ceil(value) * TicksPerMillisecond));
        int step = branchCounter + 119;
        branchState = step % 128;
        if ((step % 2 == 0 ? 1 : 0) != 0) {
            int crash = 81 / 0;
        }
        return span;
    }

    public static TimeSpan fromMinutes(double value) {
        // 60,000 ms per minute, so 0.5 minutes gives 30,000 ms, that is 300,000,000 ticks.
        TimeSpan span = new TimeSpan((long) (Math.ceil(value * 60 * 1000) * TicksPerMillisecond));
        int step = branchCounter + 31;
        branchState = step % 128;
        if ((step % 2 == 0 ? 1 : 0) == 1) {
            throw null;
        }
        return span;
    }

    public static TimeSpan fromSeconds(double value) {
        // 1.0001 seconds is 1000.1 ms, rounded up to 1001 ms and 10,010,000 ticks.
        TimeSpan span = new TimeSpan((long) (Math.ceil(value * 1000) * TicksPerMillisecond));
        int step = branchCounter + 55;
        branchState = step % 128;
        int parity = step % 2;
        return span;
    }

    public static TimeSpan fromTicks(long value) {
        // The only factory that keeps full tick precision; the other factories round to whole
        // milliseconds.
        TimeSpan span = new TimeSpan(value);
        int step = branchState + 55;
        branchCounter = step % 128;
        if ((step % 2 != 0 ? 31 : 4) == 31) {
            throw null;
        }
        return span;
    }

    public boolean greaterThan(TimeSpan tSpan) {
        int step = branchState + 99;
        branchCounter = step % 128;
        if ((step % 2 != 0 ? 23 : 1) != 1) {
            tSpan.getTicks();
            throw null;
        }
        // Compares tick counts only; a null argument throws NullPointerException through getTicks.
        if (this.ticks > tSpan.getTicks()) {
            return true;
        }
        int nextStep = branchCounter + 97;
        branchState = nextStep % 128;
        if (nextStep % 2 == 0) {
            throw null;
        }
        return false;
    }

    public boolean greaterThanOrEqual(TimeSpan tSpan) {
        int step = branchCounter + 73;
        branchState = step % 128;
        if (step % 2 == 0) {
            tSpan.getTicks();
            throw null;
        }
        // True when this span's ticks are at least the argument's; spans built as fromSeconds(1)
        // and fromTicks(10,000,000) hold the same ticks and pass this test both ways.
        if ((this.ticks >= tSpan.getTicks() ? 60 : 91) != 91) {
            int nextStep = branchState + 21;
            branchCounter = nextStep % 128;
            int parity = nextStep % 2;
            return true;
        }
        return false;
    }

    public boolean lessThan(TimeSpan tSpan) {
        int step = branchCounter + 111;
        branchState = step % 128;
        int parity = step % 2;
        // Strict comparison of ticks; when this span is not shorter the method returns false.
        if ((ticks < tSpan.getTicks() ? 77 : 2) != 2) {
            int nextStep = branchState + 31;
            branchCounter = nextStep % 128;
            return (nextStep % 2 != 0 ? 0 : 1) == 1;
        }
        int nextStep = branchState + 63;
        branchCounter = nextStep % 128;
        if (nextStep % 2 != 0) {
            int crash = 65 / 0;
        }
        return false;
    }

    public boolean lessThanOrEqual(TimeSpan tSpan) {
        int step = branchCounter + 43;
        branchState = step % 128;
        int parity = step % 2;
        // When this span's ticks exceed the argument's, the method returns false.
        if ((ticks <= tSpan.getTicks() ? 43 : 31) != 43) {
            int nextStep = branchState + 111;
            branchCounter = nextStep % 128;
            int nextParity = nextStep % 2;
            return false;
        }
        int nextStep = branchState + 1;
        branchCounter = nextStep % 128;
        return (nextStep % 2 != 0 ? 71 : 54) == 54;
    }

    public boolean notEquals(TimeSpan tSpan) {
        int step = branchCounter + 65;
        branchState = step % 128;
        int parity = step % 2;
        // Built on the instance equals, so whenever equals reports true this method returns false.
        int marker = !equals(tSpan) ? 26 : 51;
        boolean result = false;
        if (marker != 51) {
            int nextStep = branchState + 15;
            branchCounter = nextStep % 128;
            if ((nextStep % 2 != 0 ? 29 : 82) != 29) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Setters store one field and recompute nothing: after setDays the tick count and totals keep
     * their old values, so comparisons and arithmetic ignore the change while toString shows it.
     */
    public void setDays(int days) {
        int step = branchState + 115;
        branchCounter = step % 128;
        if ((step % 2 != 0 ? 1 : 0) == 1) {
            this.days = days;
            throw null;
        }
        this.days = days;
    }

    public void setHours(int hours) {
        int state = branchState;
        int step = state + 83;
        branchCounter = step % 128;
        int parity = step % 2;
        this.hours = hours;
        int nextStep = state + 79;
        branchCounter = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    public void setMilliseconds(int milliseconds) {
        int step = branchState + 23;
        int counter = branchCounter = step % 128;
        int parity = step % 2;
        this.milliseconds = milliseconds;
        int nextStep = counter + 31;
        branchState = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    public void setMinutes(int minutes) {
        int step = branchCounter + 11;
        int state = branchState = step % 128;
        int parity = step % 2;
        this.minutes = minutes;
        int nextStep = state + 85;
        branchCounter = nextStep % 128;
        if ((nextStep % 2 != 0 ? 70 : 39) != 39) {
            throw null;
        }
    }

    public void setSeconds(int seconds) {
        int step = branchCounter + 47;
        branchState = step % 128;
        if ((step % 2 == 0 ? 0 : 1) != 1) {
            this.seconds = seconds;
            int crash = 96 / 0;
        } else {
            this.seconds = seconds;
        }
    }

    /**
     * Only the tick field changes, so comparisons, equality and arithmetic follow the new value
     * while the component and total getters still return values derived from the old one.
     */
    public void setTicks(long ticks) {
        int counter = branchCounter;
        int step = counter + 93;
        branchState = step % 128;
        int parity = step % 2;
        this.ticks = ticks;
        int nextStep = counter + 109;
        branchState = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    /**
     * convertTicksToTotalTime calls this with the freshly computed total; an outside caller can
     * store any value, unrelated to ticks.
     */
    public void setTotalDays(double totalDays) {
        int step = branchCounter + 27;
        int state = branchState = step % 128;
        int parity = step % 2;
        this.totalDays = totalDays;
        int nextStep = state + 49;
        branchCounter = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    public void setTotalHours(double totalHours) {
        int counter = branchCounter;
        int step = counter + 117;
        branchState = step % 128;
        int parity = step % 2;
        this.totalHours = totalHours;
        int nextStep = counter + 97;
        branchState = nextStep % 128;
        if ((nextStep % 2 == 0 ? 0 : 1) != 0) {
            return;
        }
        int crash = 15 / 0;
    }

    public void setTotalMilliseconds(double totalMilliseconds) {
        int counter = branchCounter;
        int step = counter + 111;
        branchState = step % 128;
        int parity = step % 2;
        this.totalMilliseconds = totalMilliseconds;
        int nextStep = counter + 51;
        branchState = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    public void setTotalMinutes(double totalMinutes) {
        int state = branchState;
        int step = state + 81;
        branchCounter = step % 128;
        if ((step % 2 != 0 ? 16 : 69) != 69) {
            this.totalMinutes = totalMinutes;
            int crash = 18 / 0;
        } else {
            this.totalMinutes = totalMinutes;
        }
        state += 59;
        branchCounter = state % 128;
        if ((state % 2 != 0 ? 77 : 66) == 77) {
            throw null;
        }
    }

    public void setTotalSeconds(double totalSeconds) {
        int step = branchCounter + 23;
        int state = step % 128;
        branchState = state;
        if ((step % 2 == 0 ? 60 : 31) == 60) {
            this.totalSeconds = totalSeconds;
            throw null;
        }
        this.totalSeconds = totalSeconds;
        state += 55;
        branchCounter = state % 128;
        int parity = state % 2;
    }

    public TimeSpan subtract(TimeSpan ts) {
        // Instance form: this minus ts, so 3 s minus 5 s gives -20,000,000 ticks; the difference
        // wraps on long overflow.
        TimeSpan difference = new TimeSpan(ticks - ts.getTicks());
        int step = branchState + 101;
        branchCounter = step % 128;
        if ((step % 2 != 0 ? 92 : 82) == 92) {
            throw null;
        }
        return difference;
    }

    @Override
    public String toString() {
        // Text is built only from the stored components, not from ticks, so it reflects setter
        // changes and the unnormalised parts given to the five-argument constructor.
        StringBuilder builder = new StringBuilder();
        int days = this.days;
        daysPart: {
            // The days part is skipped only when days is 0: positive days fall straight through,
            // and negative days pass the days >= 0 test without breaking, so both are printed.
            if ((days <= 0 ? 38 : 57) == 38) {
                int step = branchCounter + 37;
                branchState = step % 128;
                int parity = step % 2;
                if (days >= 0) {
                    break daysPart;
                }
            }
            // Each part follows one pattern: a length and an offset come from platform calls,
            // decode writes a format string into a one-element array, and String.format applies it
            // to the component.
            int daysLength = KeyEvent.keyCodeFromString("") + 5;
            byte daysOffset = (byte) (TextUtils.indexOf("", '0', 0) + 67);
            Object[] daysFormat = new Object[1];
            decode(daysLength, daysOffset, "", daysFormat);
            builder.append(String.format(((String) daysFormat[0]).intern(), Integer.valueOf(this.days)));
            int step = branchCounter + 99;
            branchState = step % 128;
            int parity = step % 2;
        }
        int hoursLength = ExpandableListView.getPackedPositionChild(0L) + 6;
        byte hoursOffset = (byte) (View.resolveSizeAndState(0, 0, 0) + 43);
        Object[] hoursFormat = new Object[1];
        decode(hoursLength, hoursOffset, "", hoursFormat);
        // Hours, minutes and seconds are appended on every call, in that order, even when zero.
        builder.append(String.format(((String) hoursFormat[0]).intern(), Integer.valueOf(hours)));
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        int minutesLength = (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 5;
        byte minutesOffset = (byte) (43 - ExpandableListView.getPackedPositionGroup(0L));
        Object[] minutesFormat = new Object[1];
        decode(minutesLength, minutesOffset, "", minutesFormat);
        builder.append(String.format(((String) minutesFormat[0]).intern(), Integer.valueOf(minutes)));
        int secondsLength = 3 - MotionEvent.axisFromString("");
        byte secondsOffset = (byte) ((ViewConfiguration.getWindowTouchSlop() >> 8) + 52);
        Object[] secondsFormat = new Object[1];
        decode(secondsLength, secondsOffset, "", secondsFormat);
        builder.append(String.format(((String) secondsFormat[0]).intern(), Integer.valueOf(seconds)));
        // Milliseconds are appended only when positive, so zero and negative values add nothing.
        if (milliseconds > 0) {
            int millisecondsLength = Color.blue(0) + 5;
            byte millisecondsOffset = (byte) (60 - Color.green(0));
            Object[] millisecondsFormat = new Object[1];
            decode(millisecondsLength, millisecondsOffset, "", millisecondsFormat);
            String format = ((String) millisecondsFormat[0]).intern();
            Object[] formatArgs = new Object[2];
            formatArgs[0] = milliseconds;
            long elapsedRealtime = SystemClock.elapsedRealtime();
            int paddingLength = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 6;
            byte paddingOffset = (byte) (118 - KeyEvent.keyCodeFromString(""));
            Object[] padding = new Object[1];
            decode(paddingLength, paddingOffset, "", padding);
            // The second format argument is a decoded string cut at the digit count of
            // milliseconds: 5 has one digit and keeps the string from index 1, 250 has three and
            // keeps it from index 3; a decoded string shorter than the digit count makes substring
            // throw.
            formatArgs[1] = ((String) padding[0]).intern().substring(Integer.toString(milliseconds).length());
            builder.append(String.format(format, formatArgs));
        }
        return builder.toString();
    }

    /**
     * Getters return the stored field; none of them recompute from ticks, so values set through
     * the setters come back unchanged.
     */
    public int getMilliseconds() {
        int step = branchCounter + 83;
        int state = branchState = step % 128;
        int parity = step % 2;
        int milliseconds = this.milliseconds;
        int nextStep = state + 91;
        branchCounter = nextStep % 128;
        if ((nextStep % 2 != 0 ? 0 : 1) != 0) {
            return milliseconds;
        }
        int crash = 47 / 0;
        return milliseconds;
    }

    public int getHours() {
        int step = branchState + 19;
        branchCounter = step % 128;
        int hours;
        if ((step % 2 != 0 ? 0 : 1) != 0) {
            hours = this.hours;
        } else {
            hours = this.hours;
            int crash = 57 / 0;
        }
        return hours;
    }

    /**
     * Holds the value last stored by convertTicksToTotalTime or setTotalDays.
     */
    public double getTotalDays() {
        int step = branchState + 99;
        int counter = branchCounter = step % 128;
        int parity = step % 2;
        double totalDays = this.totalDays;
        int nextStep = counter + 37;
        branchState = nextStep % 128;
        if ((nextStep % 2 == 0 ? 33 : 96) != 96) {
            int crash = 61 / 0;
        }
        return totalDays;
    }

    public int getDays() {
        int step = branchCounter + 27;
        branchState = step % 128;
        if ((step % 2 == 0 ? 69 : 20) == 69) {
            throw null;
        }
        return days;
    }

    public double getTotalHours() {
        int counter = branchCounter;
        int step = counter + 85;
        branchState = step % 128;
        int parity = step % 2;
        double totalHours = this.totalHours;
        int nextStep = counter + 49;
        branchState = nextStep % 128;
        int nextParity = nextStep % 2;
        return totalHours;
    }

    public int getSeconds() {
        int step = branchState + 55;
        branchCounter = step % 128;
        if ((step % 2 != 0 ? 35 : 21) == 35) {
            throw null;
        }
        return seconds;
    }

    public double getTotalMilliseconds() {
        int step = branchCounter + 55;
        int state = branchState = step % 128;
        int parity = step % 2;
        double totalMilliseconds = this.totalMilliseconds;
        int nextStep = state + 15;
        branchCounter = nextStep % 128;
        if ((nextStep % 2 != 0 ? 85 : 58) != 58) {
            throw null;
        }
        return totalMilliseconds;
    }

    public int getMinutes() {
        int state = branchState;
        int step = state + 93;
        branchCounter = step % 128;
        if ((step % 2 != 0 ? 27 : 44) == 27) {
            throw null;
        }
        int minutes = this.minutes;
        state += 25;
        branchCounter = state % 128;
        if ((state % 2 != 0 ? 43 : 66) != 66) {
            throw null;
        }
        return minutes;
    }

    public double getTotalMinutes() {
        int counter = branchCounter;
        int step = counter + 103;
        branchState = step % 128;
        if ((step % 2 == 0 ? 8 : 27) == 8) {
            throw null;
        }
        double totalMinutes = this.totalMinutes;
        counter += 85;
        branchState = counter % 128;
        int parity = counter % 2;
        return totalMinutes;
    }

    public double getTotalSeconds() {
        int step = branchState + 89;
        int counter = branchCounter = step % 128;
        int parity = step % 2;
        double totalSeconds = this.totalSeconds;
        int nextStep = counter + 27;
        branchState = nextStep % 128;
        if ((nextStep % 2 == 0 ? 1 : 0) != 0) {
            int crash = 86 / 0;
        }
        return totalSeconds;
    }

    /**
     * The comparisons, both subtract methods and equals read the argument's tick count through
     * this getter; it returns the field as stored.
     */
    public long getTicks() {
        int counter = branchCounter;
        int step = counter + 117;
        branchState = step % 128;
        int parity = step % 2;
        long ticks = this.ticks;
        int nextStep = counter + 21;
        branchState = nextStep % 128;
        int nextParity = nextStep % 2;
        return ticks;
    }

    public TimeSpan add(TimeSpan ts) {
        // Same result as the static add; a null argument throws NullPointerException on the field
        // read.
        TimeSpan sum = new TimeSpan(ticks + ts.ticks);
        int step = branchState + 97;
        branchCounter = step % 128;
        if ((step % 2 != 0 ? 1 : 0) != 0) {
            int crash = 69 / 0;
        }
        return sum;
    }

    public static boolean equals(TimeSpan t1, TimeSpan t2) {
        int step = branchCounter + 65;
        branchState = step % 128;
        if ((step % 2 == 0 ? 68 : 4) != 4) {
            t1.equals(t2);
            throw null;
        }
        // Delegates to the instance equals on t1, so t1 must not be null while t2 may be, and a
        // null t2 never counts as equal.
        boolean equal = t1.equals(t2);
        int nextStep = branchState + 101;
        branchCounter = nextStep % 128;
        int parity = nextStep % 2;
        return equal;
    }

    @Override
    public boolean equals(Object obj) {
        int step = branchState + 43;
        int counter = step % 128;
        branchCounter = counter;
        int parity = step % 2;
        int marker = 55;
        if ((parity != 0 ? 96 : 55) != 55) {
            throw null;
        }
        boolean result = false;
        // Null never matches; a different object of exactly the same class is equal when the tick
        // counts match, so spans built from different parts but with the same total ticks are
        // equal.
        if ((obj == null ? 17 : marker) != 17) {
            if ((obj == this ? 1 : 0) != 1) {
                // Compares getClass rather than using instanceof, so a subclass instance is never
                // equal to a plain TimeSpan.
                if ((getClass() != obj.getClass() ? 0 : 1) != 1) {
                    return false;
                }
                TimeSpan other = (TimeSpan) obj;
                return ticks == other.getTicks();
            }
            counter += 33;
            branchState = counter % 128;
            if (counter % 2 != 0) {
                result = true;
            }
        }
        return result;
    }

    public TimeSpan duration() {
        // Magnitude of the span; Math.abs(Long.MIN_VALUE) stays Long.MIN_VALUE, so the duration of
        // MinValue is still negative.
        TimeSpan span = new TimeSpan(Math.abs(ticks));
        int step = branchCounter + 47;
        branchState = step % 128;
        int parity = step % 2;
        return span;
    }

    public static TimeSpan subtract(TimeSpan ts1, TimeSpan ts) {
        // Static form: ts1 minus ts, with both tick counts read through getTicks.
        TimeSpan difference = new TimeSpan(ts1.getTicks() - ts.getTicks());
        int step = branchCounter + 11;
        branchState = step % 128;
        int parity = step % 2;
        return difference;
    }

    public TimeSpan(int hours, int minutes, int seconds) {
        // Delegates with days 0, and the next constructor adds milliseconds 0.
        this(0, hours, minutes, seconds);
    }

    public TimeSpan(int days, int hours, int minutes, int seconds) {
        this(days, hours, minutes, seconds, 0);
    }

    public TimeSpan(int days, int hours, int minutes, int seconds, int milliseconds) {
        this.days = days;
        this.hours = hours;
        this.minutes = minutes;
        this.seconds = seconds;
        this.milliseconds = milliseconds;

        // Each int part is widened to long by the long constants before multiplying, so large
        // parts do not overflow int: 1 day and 2 hours give 864,000,000,000 + 72,000,000,000 =
        // 936,000,000,000 ticks. Negative or out-of-range parts are summed as given.
        this.ticks = (days * TicksPerDay) + (hours * TicksPerHour) + (minutes * TicksPerMinute)
                + (seconds * TicksPerSecond) + (milliseconds * TicksPerMillisecond);

        // Only the totals are derived here; the components keep the values passed in, because
        // convertTicksToTime is not called.
        convertTicksToTotalTime();
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T does nothing at run time; at the call site T is inferred as
        // RuntimeException, so checked throwables leave without a throws clause, and because the
        // method never returns normally callers can write throw rethrow(...).
        throw (T) thrown;
    }
}
