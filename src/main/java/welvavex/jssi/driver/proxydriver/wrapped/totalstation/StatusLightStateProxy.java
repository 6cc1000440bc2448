/*
 * Builds seven status-light state instances in the static initializer. Each instance gets its name
 * from decodeName and a sequential swigValue, and swigToEnum maps an integer back to its instance.
 * decodeName maps the keyChars table and keyChar through a reflected helper cached in
 * ReflectionCache.methodCache. It then walks its input two characters at a time, using one
 * PairCipherState as scratch state shared with further reflected helpers, and finally xors every
 * character with a fixed mask. The static counters tickA, tickB, tickCounter and slot are
 * rewritten modulo 128 as methods run. Some paths throw a NullPointerException depending on a
 * counter's parity. Instances never change after construction; only static fields do.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.PairCipherState;

public final class StatusLightStateProxy {
    public static final StatusLightStateProxy Fast;
    public static final StatusLightStateProxy FastIfLocked;
    public static final StatusLightStateProxy Off;
    public static final StatusLightStateProxy OnIfUnLocked;
    public static final StatusLightStateProxy OnIfLocked;
    public static final StatusLightStateProxy On;
    public static final StatusLightStateProxy Slow;

    /**
     * Key character passed through the same reflected mapping as keyChars. The mapped result
     * becomes width, the row length used to turn a row and column into a table index.
     */
    private static char keyChar;
    private static int slot;
    private static int tickCounter;
    private static int tickA;
    /**
     * Set to an empty array by initKeys, so the mapping loop in decodeName runs zero times and the
     * table stays empty.
     */
    private static char[] keyChars;
    private static int tickB = 1;
    /**
     * Sequential value taken from swigNext at construction: Off 0, On 1, Slow 2, Fast 3,
     * FastIfLocked 4, OnIfLocked 5, OnIfUnLocked 6, following the order of the static initializer.
     */
    private final int swigValue;
    private final String swigName;
    /**
     * Next value handed out by the one-argument constructor. The other two constructors set it to
     * one past the value they store.
     */
    private static int swigNext;
    /**
     * Listed in construction order, so swigValues[i].swigValue equals i. swigToEnum's direct-index
     * path depends on this.
     */
    private static StatusLightStateProxy[] swigValues;

    static {
        tickCounter = 1;
        // Must run before the first decodeName call, because decodeName reads keyChars and
        // keyChar.
        initKeys();
        // Each name is produced by decodeName and interned, and construction order alone fixes
        // each constant's swigValue. Reordering these lines would change the integers exchanged
        // with native code.
        Off = new StatusLightStateProxy(((String) decodeName(TextUtils.lastIndexOf("", '0', 0, 0) + 4, (byte) (113 - Color.green(0)), "", new Object[1])[0]).intern());
        On = new StatusLightStateProxy(((String) decodeName(Gravity.getAbsoluteGravity(0, 0) + 2, (byte) (83 - (byte) KeyEvent.getModifierMetaStateMask()), "", new Object[1])[0]).intern());
        Slow = new StatusLightStateProxy(((String) decodeName(4 - Long.signum(ExpandableListView.getPackedPositionForGroup(0)), (byte) (113 - TextUtils.indexOf("", '0', 0)), "", new Object[1])[0]).intern());
        Fast = new StatusLightStateProxy(((String) decodeName(4 - (android.os.Process.myPid() >> 22), (byte) (TextUtils.indexOf("", "", 0, 0) + 17), "", new Object[1])[0]).intern());
        FastIfLocked = new StatusLightStateProxy(((String) decodeName(KeyEvent.getDeadChar(0, 0) + 12, (byte) (TextUtils.indexOf("", '0', 0, 0) + 45), "", new Object[1])[0]).intern());
        OnIfLocked = new StatusLightStateProxy(((String) decodeName(10 - View.MeasureSpec.makeMeasureSpec(0, 0), (byte) (7 - Long.signum(ExpandableListView.getPackedPositionForGroup(0))), "", new Object[1])[0]).intern());
        OnIfUnLocked = new StatusLightStateProxy(((String) decodeName(-16777204 - Color.rgb(0, 0, 0), (byte) (103 - Long.signum(SystemClock.elapsedRealtime())), "", new Object[1])[0]).intern());
        swigValues = new StatusLightStateProxy[]{StatusLightStateProxy.Off, StatusLightStateProxy.On, StatusLightStateProxy.Slow, StatusLightStateProxy.Fast, StatusLightStateProxy.FastIfLocked, StatusLightStateProxy.OnIfLocked, StatusLightStateProxy.OnIfUnLocked};
        // Resets the counter to 0 once all seven constants hold values 0 to 6.
        StatusLightStateProxy.swigNext = 0;
        // slot is still at its default 0 here, so v1 is 59. tickCounter becomes 59, and since 59
        // is odd, class initialization finishes without the throw below.
        int v1 = 59 + StatusLightStateProxy.slot;
        StatusLightStateProxy.tickCounter = v1 % 128;
        if (v1 % 2 == 0) {
            throw null;
        }
    }

    /**
     * Takes the current swigNext and then increments it, so successive calls yield consecutive
     * values.
     */
    private StatusLightStateProxy(String swigName) {
        this.swigName = swigName;
        swigValue = swigNext++;
    }

    /**
     * Stores an explicit value, and any later one-argument construction continues from swigValue +
     * 1.
     */
    private StatusLightStateProxy(final String swigName, final int swigValue) {
        super();
        this.swigName = swigName;
        this.swigValue = swigValue;
        StatusLightStateProxy.swigNext = swigValue + 1;
    }

    /**
     * Reuses another instance's value under a new name; such an alias compares equal by value in
     * swigToEnum's checks.
     */
    private StatusLightStateProxy(String swigName, StatusLightStateProxy proxy) {
        this.swigName = swigName;
        swigValue = proxy.swigValue;
        swigNext = swigValue + 1;
    }

    static void initKeys() {
        StatusLightStateProxy.keyChars = new char[]{};
        StatusLightStateProxy.keyChar = '\u8874';
    }

    /**
     * Decodes an obfuscated name: the key table is mapped through reflected helpers, then each
     * character pair is substituted by its positions in that table and finally xor-masked.
     */
    private static Object[] decodeName(int length, byte shift, String encoded, Object[] result) {
        // Any Throwable, including checked exceptions unwrapped from reflective calls, is caught
        // at the bottom and rethrown unchanged through sneakyThrow.
        try {
            char[] input = encoded != null ? encoded.toCharArray() : null;
            PairCipherState state = new PairCipherState();
            char[] table = keyChars;
            // A null table skips the mapping step entirely and leaves table null.
            if (table != null) {
                int tableLength = table.length;
                char[] mapped = new char[tableLength];
                int i = 0;
                while (i < tableLength) {
                    char c = table[i];
                    char mappedChar;
                    try {
                        Object[] args = {(int) c};
                        Map methods = ReflectionCache.methodCache;
                        // The same cache key 1994102592 is used again for keyChar below, so
                        // whichever lookup runs first stores the method that the other reuses.
                        Object method = methods.get(1994102592);
                        if (method == null) {
                            long uptimeMillis = SystemClock.uptimeMillis();
                            float pointLength = PointF.length(0.0F, 0.0F);
                            float maxVolume = AudioTrack.getMaxVolume();
                            // The helper class comes from ReflectionCache.loadClass with computed
                            // arguments. The method is found by an int parameter and invoked
                            // statically with a null receiver.
                            method = ((Class) ReflectionCache.loadClass(Long.signum(uptimeMillis) + 3754,
                                    (char) (60747 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1)),
                                    65 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)))
                                    .getMethod("", int.class);
                            methods.put(1994102592, method);
                        }
                        mappedChar = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        // Reflection wraps a helper's exception in InvocationTargetException, so
                        // the cause is rethrown when present so that callers see the helper's own
                        // exception.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    mapped[i] = mappedChar;
                    i++;
                    // Counter bookkeeping only; the values written here never affect the output
                    // characters.
                    int tick = tickB + 103;
                    tickA = tick % 128;
                }
                // Later lookups index into the mapped copy, not into keyChars itself.
                table = mapped;
            }

            char currentKey = keyChar;
            char width;
            try {
                Object[] args = {(int) currentKey};
                Map methods = ReflectionCache.methodCache;
                Object method = methods.get(1994102592);
                if (method == null) {
                    int classId = Color.red(0) + 3755;
                    char classKey = (char) (AndroidCharacter.getMirror('0') + 60699);
                    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                    method = ((Class) ReflectionCache.loadClass(classId, classKey,
                            65 - Long.signum(elapsedRealtimeNanos)))
                            .getMethod("", int.class);
                    methods.put(1994102592, method);
                }
                // width is the row length for the table. An index is row * width + column, so
                // width 5 with row 1 and column 2 gives index 7.
                width = (Character) ((Method) method).invoke(null, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }

            // The output size comes from the length parameter, not from the encoded string, and
            // input is read at indexes below length.
            char[] output = new char[length];
            int pairLength;
            // With an odd length the last character is handled alone by subtracting shift. For
            // example, length 5 gives pairLength 4, and output[4] = input[4] - shift.
            if (length % 2 != 0) {
                int tick = tickB + 121;
                tickA = tick % 128;
                pairLength = length - 1;
                output[pairLength] = (char) (input[pairLength] - shift);
            } else {
                pairLength = length;
            }

            // A length of 0 or 1 leaves pairLength below 2, so no pairs are processed.
            if (pairLength > 1) {
                state.index = 0;
                while (true) {
                    int index = state.index;
                    if (index >= pairLength) {
                        break;
                    }
                    int tick = tickB + 109;
                    tickA = tick % 128;
                    char first = input[index];
                    state.firstChar = first;
                    char second = input[index + 1];
                    state.secondChar = second;
                    // Two equal characters are only shifted down by shift, with no table lookup.
                    if (first == second) {
                        output[index] = (char) (first - shift);
                        output[index + 1] = (char) (second - shift);
                    } else {
                        Map methods;
                        int lookupColumn;
                        try {
                            // The helper receives the shared state and width, and its result is
                            // compared with state.secondColumn. The branches after it read the row
                            // and column fields from state.
                            Object[] args = {state, state, (int) width, state, state, (int) width, state, state,
                                    (int) width, state, state, (int) width, state};
                            methods = ReflectionCache.methodCache;
                            Object method = methods.get(-1004823240);
                            if (method == null) {
                                int classId = 9324 - (android.os.Process.myTid() >> 22);
                                long elapsedRealtime = SystemClock.elapsedRealtime();
                                Class helperClass = (Class) ReflectionCache.loadClass(classId,
                                        (char) (Long.signum(elapsedRealtime) - 1),
                                        66 - (ViewConfiguration.getScrollBarFadeDuration() >> 16));
                                method = helperClass.getMethod("", Object.class, Object.class, int.class,
                                        Object.class, Object.class, int.class, Object.class, Object.class,
                                        int.class, Object.class, Object.class, int.class, Object.class);
                                methods.put(-1004823240, method);
                            }
                            lookupColumn = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }

                        int secondColumn = state.secondColumn;
                        // Three cases follow: matching column, matching row, and neither, where
                        // the pair forms a rectangle whose columns are swapped.
                        if (lookupColumn == secondColumn) {
                            int firstIndex;
                            try {
                                Object[] args = {state, state, (int) width, (int) width, state, state, (int) width,
                                        (int) width, state, (int) width, state};
                                Object method = methods.get(-1349374861);
                                if (method == null) {
                                    Class helperClass = (Class) ReflectionCache.loadClass(
                                            (android.os.Process.myPid() >> 22) + 9738,
                                            (char) KeyEvent.getDeadChar(0, 0),
                                            ExpandableListView.getPackedPositionChild(0L) + 40);
                                    method = helperClass.getMethod("", Object.class, Object.class, int.class,
                                            int.class, Object.class, Object.class, int.class, int.class,
                                            Object.class, int.class, Object.class);
                                    methods.put(-1349374861, method);
                                }
                                firstIndex = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            // In the same-column case the second index comes straight from state.
                            // For example, width 5, secondRow 2 and secondColumn 1 give 11.
                            int secondIndex = state.secondRow * width + state.secondColumn;
                            int pairIndex = state.index;
                            output[pairIndex] = table[firstIndex];
                            output[pairIndex + 1] = table[secondIndex];
                        } else {
                            int firstRow = state.firstRow;
                            int secondRow = state.secondRow;
                            if (firstRow == secondRow) {
                                int rowTick = tickA + 55;
                                tickB = rowTick % 128;
                                // Same row: each column moves left by one with wraparound. With
                                // width 5, column 0 becomes (0 + 5 - 1) % 5 = 4, and column 3
                                // becomes 2. The new columns are also written back into state.
                                int firstColumn = state.firstColumn = (state.firstColumn + width - 1) % width;
                                int shiftedSecondColumn = state.secondColumn = (secondColumn + width - 1) % width;
                                int pairIndex = state.index;
                                output[pairIndex] = table[firstRow * width + firstColumn];
                                output[pairIndex + 1] = table[secondRow * width + shiftedSecondColumn];
                            } else {
                                // Different row and column: the first character takes (firstRow,
                                // secondColumn) and the second takes (secondRow, firstColumn).
                                int secondIndex = secondRow * width + state.firstColumn;
                                int pairIndex = state.index;
                                output[pairIndex] = table[firstRow * width + secondColumn];
                                output[pairIndex + 1] = table[secondIndex];
                            }
                        }
                    }
                    // Advances past both characters of the pair. The loop ends once index reaches
                    // pairLength.
                    state.index += 2;
                }
            }

            // Applied to every character, including an odd trailing one handled before the pair
            // loop.
            for (int i = 0; i < length; i++) {
                output[i] ^= 0x359a;
            }

            // Writes into slot 0 of the caller's array and returns that same array; each caller
            // passes a fresh new Object[1].
            result[0] = new String(output);
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Looks up the instance whose swigValue matches. It tries a direct index first, then a linear
     * scan, and otherwise throws IllegalArgumentException. For example, 3 reads values[3], which
     * is Fast with value 3, and returns it. A negative value skips the direct path, matches
     * nothing in the scan, and reaches the exception.
     */
    public static StatusLightStateProxy swigToEnum(int swigValue) {
        StatusLightStateProxy[] values = StatusLightStateProxy.swigValues;
        if (swigValue < values.length) {
            int tick = StatusLightStateProxy.tickCounter + 55;
            int nextSlot = tick % 128;
            StatusLightStateProxy.slot = nextSlot;
            // Throws a NullPointerException when tickCounter + 55 is odd. After class
            // initialization tickCounter is 59, giving 114, which is even.
            if (tick % 2 != 0) {
                throw null;
            }

            if (swigValue >= 0) {
                StatusLightStateProxy proxy = values[swigValue];
                // The value check keeps the direct path correct even if the array order and the
                // stored values ever differ.
                if (proxy.swigValue == swigValue) {
                    nextSlot += 83;
                    StatusLightStateProxy.tickCounter = nextSlot % 128;
                    if (nextSlot % 2 == 0) {
                        throw null;
                    }
                    return proxy;
                }
            }
        }

        int index = 0;
        // Fallback scan compares each element's value and returns the first match.
        while (index < StatusLightStateProxy.swigValues.length) {
            int tick = StatusLightStateProxy.tickCounter + 97;
            StatusLightStateProxy.slot = tick % 128;
            if (tick % 2 != 0) {
                throw null;
            }

            StatusLightStateProxy proxy = StatusLightStateProxy.swigValues[index];
            if (proxy.swigValue == swigValue) {
                return proxy;
            }

            ++index;
        }

        // The message joins a decoded prefix, the class, a decoded separator and the rejected
        // value.
        StringBuilder builder = new StringBuilder();
        builder.append(((String) decodeName((ViewConfiguration.getScrollBarSize() >> 8) + 8, (byte) (100 - ExpandableListView.getPackedPositionChild(0L)), "", new Object[1])[0]).intern());
        builder.append(StatusLightStateProxy.class);
        builder.append(((String) decodeName(12 - View.MeasureSpec.makeMeasureSpec(0, 0), (byte) (TextUtils.indexOf("", "") + 42), "", new Object[1])[0]).intern());
        builder.append(swigValue);
        throw new IllegalArgumentException(builder.toString());
    }

    /**
     * Returns the stored value unchanged; only tickCounter changes as a side effect.
     */
    public final int swigValue() {
        int currentSlot = StatusLightStateProxy.slot;
        StatusLightStateProxy.tickCounter = (currentSlot + 27) % 128;
        int swigValue = this.swigValue;
        StatusLightStateProxy.tickCounter = (currentSlot + 43) % 128;
        return swigValue;
    }

    /**
     * Returns the name decoded at construction; only slot changes as a side effect.
     */
    @Override
    public final String toString() {
        int currentTick = StatusLightStateProxy.tickCounter;
        StatusLightStateProxy.slot = (currentTick + 17) % 128;
        String swigName = this.swigName;
        StatusLightStateProxy.slot = (currentTick + 119) % 128;
        return swigName;
    }

    /**
     * The cast to T is unchecked and erased, so any Throwable escapes without a throws clause. The
     * RuntimeException return type lets callers write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
