/*
 * Defines a closed set of two enum-style constants, each pairing a name with an integer value, and
 * maps integers back to constants. The static initializer first calls initTables to set the
 * character table and seed, then builds each constant's name through decode, which hands its
 * result back in a one-element array, so initTables must run before any decode call. decode turns
 * a character string into text two characters at a time against a square table, using methods
 * fetched by reflection and cached in ReflectionCache.methodCache, and rethrows any failure
 * unchecked. Static counters kept modulo 128 are rewritten by the accessors, the lookup, the
 * static initializer and decode, so they share that state.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.CipherState;

/**
 * Instances are created only by the private constructors inside the static initializer, so the set
 * of constants is fixed once the class is loaded.
 */
public final class WelvavexMultiTrackCheckIdModeProxy {

    private final String swigName;
    private final int swigValue;
    /**
     * Value the next auto-numbered constant receives; every constructor leaves it one past the
     * value it just assigned.
     */
    private static int swigNext = 0;
    private static int state;
    /**
     * Lookup array for swigToEnum, filled in order of value so that each constant's index equals
     * its swigValue.
     */
    private static WelvavexMultiTrackCheckIdModeProxy[] swigValues;
    private static int lastState = 1;
    /**
     * Square grid of characters read row by row; decode indexes it as row * gridSize + column.
     */
    private static char[] table;
    /**
     * Passed through the reflected per-character method in decode to produce the grid width.
     */
    private static char seed;
    private static int nextState = 1;
    private static int nextIndex;
    public static final WelvavexMultiTrackCheckIdModeProxy TMTCIM_Active;
    public static final WelvavexMultiTrackCheckIdModeProxy TMTCIM_SemiActive;

    /**
     * Returns the integer fixed at construction; it also advances the shared nextState counter.
     */
    public final int swigValue() {
        int step = nextIndex + 31;
        nextState = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        return this.swigValue;
    }

    /**
     * Returns the name given at construction, updating nextState and nextIndex along the way.
     */
    @Override
    public final String toString() {
        int step = nextIndex + 73;
        nextState = step % 128;
        String str = this.swigName;
        int nextStep = nextState + 11;
        nextIndex = nextStep % 128;
        if (nextStep % 2 != 0) {
            throw null;
        }
        return str;
    }

    /**
     * Finds the constant whose swigValue equals the argument: it tries the array slot at that
     * index first, then scans every entry, and finally throws IllegalArgumentException. With the
     * constants holding 0 and 1, an input of 1 finds TMTCIM_SemiActive in the direct slot
     * values[1], while an input of 5 fails the bounds check, matches nothing in the scan and
     * throws.
     */
    public static WelvavexMultiTrackCheckIdModeProxy swigToEnum(int swigValue) {
        WelvavexMultiTrackCheckIdModeProxy[] values = swigValues;
        lookup: {
            // Values at or beyond the array length, and negative ones checked below, leave the
            // labelled block and fall through to the scan instead of indexing the array.
            if (swigValue < values.length) {
                int index = nextIndex;
                int step = index + 69;
                nextState = step % 128;
                if (step % 2 != 0) {
                    if (swigValue < 0) {
                        break lookup;
                    }
                } else {
                    int trap = 32 / 0;
                    if (swigValue < 0) {
                        break lookup;
                    }
                }
                index += 43;
                nextState = index % 128;
                if (index % 2 == 0) {
                    throw null;
                }
                WelvavexMultiTrackCheckIdModeProxy proxy = values[swigValue];
                // The slot is used only when its value matches, since a constant built with an
                // explicit value need not sit at its own index.
                if (proxy.swigValue == swigValue) {
                    return proxy;
                }
            }
        }
        // Linear scan for constants whose values differ from their positions; it rereads
        // swigValues on each pass.
        for (int k = 0; k < swigValues.length; k++) {
            WelvavexMultiTrackCheckIdModeProxy[] current = swigValues;
            int step = nextState + 83;
            nextIndex = step % 128;
            if (step % 2 != 0) {
                int value = current[k].swigValue;
                int trap = 77 / 0;
                if (value == swigValue) {
                    return current[k];
                }
            } else if (current[k].swigValue == swigValue) {
                return current[k];
            }
        }
        // No constant matched, so the message is built from the decoded prefix, the class, the
        // decoded suffix and the rejected value.
        StringBuilder builder = new StringBuilder();
        int prefixLength = View.MeasureSpec.getSize(0) + 8;
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        byte prefixKey = (byte) (76 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1));
        Object[] prefix = new Object[1];
        decode(prefixLength, prefixKey, "", prefix);
        builder.append(((String) prefix[0]).intern()).append(WelvavexMultiTrackCheckIdModeProxy.class);
        int suffixLength = View.MeasureSpec.getMode(0) + 12;
        byte suffixKey = (byte) (KeyEvent.normalizeMetaState(0) + 99);
        Object[] suffix = new Object[1];
        decode(suffixLength, suffixKey, "", suffix);
        String message = builder.append(((String) suffix[0]).intern()).append(swigValue).toString();
        throw new IllegalArgumentException(message);
    }

    /**
     * Auto-numbered constructor: it takes the current swigNext and then advances it, so
     * consecutive calls yield consecutive values.
     */
    private WelvavexMultiTrackCheckIdModeProxy(String swigName) {
        this.swigName = swigName;
        this.swigValue = swigNext++;
    }

    /**
     * Explicit-value constructor; auto-numbered constants built after it continue from swigValue +
     * 1, so a value of 7 makes the next one 8.
     */
    private WelvavexMultiTrackCheckIdModeProxy(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = swigValue + 1;
    }

    /**
     * Alias constructor: it copies another constant's value, so two names share one number, and
     * numbering resumes after that value.
     */
    private WelvavexMultiTrackCheckIdModeProxy(String swigName, WelvavexMultiTrackCheckIdModeProxy swigEnum) {
        this.swigName = swigName;
        this.swigValue = swigEnum.swigValue;
        swigNext = this.swigValue + 1;
    }

    static {
        // Must come first, because decode reads table and seed, which stay unset until initTables
        // assigns them.
        initTables();
        int activeLength = 12 - TextUtils.lastIndexOf("", '0');
        long uptimeMillis = SystemClock.uptimeMillis();
        byte activeKey = (byte) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 109);
        Object[] active = new Object[1];
        decode(activeLength, activeKey, "", active);
        // Built with the auto-numbered constructor while swigNext still holds 0 from its field
        // initializer, so TMTCIM_Active gets 0 and TMTCIM_SemiActive, built next, gets 1.
        TMTCIM_Active = new WelvavexMultiTrackCheckIdModeProxy(((String) active[0]).intern());
        float scrollFriction = ViewConfiguration.getScrollFriction();
        int semiActiveLength = 18 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
        byte semiActiveKey = (byte) (69 - (ViewConfiguration.getMaximumFlingVelocity() >> 16));
        Object[] semiActive = new Object[1];
        decode(semiActiveLength, semiActiveKey, "", semiActive);
        TMTCIM_SemiActive = new WelvavexMultiTrackCheckIdModeProxy(((String) semiActive[0]).intern());
        // The array order matches the assigned values, which is what lets swigToEnum's direct slot
        // lookup succeed.
        swigValues = new WelvavexMultiTrackCheckIdModeProxy[]{TMTCIM_Active, TMTCIM_SemiActive};
        // Resets the counter once both constants have taken their values.
        swigNext = 0;
        nextIndex = (nextState + 3) % 128;
    }

    /**
     * Assigns the grid contents and the seed character that decode later turns into the grid
     * width.
     */
    static void initTables() {
        table = new char[]{};
        seed = '\u8874';
    }

    // Decodes seedSetup pairwise through a square character table and stores the result in out[0].
    private static void decode(int i, byte b, String seedSetup, Object[] out) {
        try {
            lastState = (state + 115) % 128;
            char[] input = seedSetup != null ? seedSetup.toCharArray() : null;
            CipherState cipher = new CipherState();
            char[] table = WelvavexMultiTrackCheckIdModeProxy.table;
            Throwable failure;
            decoding: {
                // When a table exists, each of its characters is first mapped through the
                // reflected int-to-char method to give the grid actually used; only the local
                // reference is replaced, and the static field keeps the unmapped characters.
                if (table != null) {
                    lastState = (state + 25) % 128;
                    int length = table.length;
                    char[] converted = new char[length];
                    for (int k = 0; k < length; k++) {
                        char tableChar = table[k];
                        char mapped;
                        try {
                            Object[] args = {(int) tableChar};
                            Map methods = ReflectionCache.methodCache;
                            Object method = methods.get(1994102592);
                            // The Method is looked up once and stored under its key in the shared
                            // cache, so later characters and later decode calls reuse it.
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass((ViewConfiguration.getLongPressTimeout()
                                        >> 16) + 3755, (char) (60747 - (ViewConfiguration.getFadingEdgeLength() >> 16)),
                                        Color.argb(0, 0, 0, 0) + 64)).getMethod("", int.class);
                                methods.put(1994102592, method);
                            }
                            mapped = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decoding;
                        }
                        converted[k] = mapped;
                    }
                    table = converted;
                }
                // The same cached method turns the seed into the grid width, which serves below as
                // both the row length and the modulus.
                char seedChar = seed;
                char gridSize;
                try {
                    Object[] args = {(int) seedChar};
                    Map methods = ReflectionCache.methodCache;
                    Object method = methods.get(1994102592);
                    if (method == null) {
                        int classId = TextUtils.indexOf("", "", 0, 0) + 3755;
                        char classKey = (char) (60795 - AndroidCharacter.getMirror('0'));
                        float complexToFloat = TypedValue.complexToFloat(0);
                        method = ((Class) ReflectionCache.loadClass(classId, classKey,
                                (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 64))
                                .getMethod("", int.class);
                        methods.put(1994102592, method);
                    }
                    gridSize = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    failure = e;
                    break decoding;
                }
                char[] result = new char[i];
                int pairLimit;
                // Pairs cover an even count: with i = 7 they span indices 0 to 5, and the
                // character at index 6 is shifted down by b on its own.
                if (i % 2 == 0) {
                    pairLimit = i;
                } else {
                    pairLimit = i - 1;
                    result[pairLimit] = (char) (input[pairLimit] - b);
                }
                if (pairLimit > 1) {
                    cipher.index = 0;
                    while (true) {
                        int index = cipher.index;
                        if (index >= pairLimit) {
                            break;
                        }
                        char first = input[index];
                        cipher.firstChar = first;
                        char second = input[index + 1];
                        cipher.secondChar = second;
                        // Two identical characters form no rectangle in the grid, so each is
                        // shifted by b directly instead.
                        if (first == second) {
                            int step = state + 53;
                            lastState = step % 128;
                            if (step % 2 == 0) {
                                result[index] = (char) (first + b);
                                result[index >> 0] = (char) (second << b);
                            } else {
                                result[index] = (char) (first - b);
                                index++;
                                result[index] = (char) (second - b);
                            }
                        } else {
                            Map methods;
                            int firstColumn;
                            try {
                                // The reflected call receives the shared CipherState and the grid
                                // width and returns the first character's column. The rows and
                                // second column used below are read from the state object after
                                // the call.
                                Object[] args = {cipher, cipher, (int) gridSize, cipher, cipher, (int) gridSize,
                                        cipher, cipher, (int) gridSize, cipher, cipher, (int) gridSize, cipher};
                                methods = ReflectionCache.methodCache;
                                Object method = methods.get(-1004823240);
                                if (method == null) {
                                    Class owner = (Class) ReflectionCache.loadClass(9324
                                            - (android.os.Process.myPid() >> 22), (char) Color.red(0),
                                            (ViewConfiguration.getScrollBarSize() >> 8) + 66);
                                    Class[] parameterTypes = {Object.class, Object.class, int.class, Object.class,
                                            Object.class, int.class, Object.class, Object.class, int.class,
                                            Object.class, Object.class, int.class, Object.class};
                                    method = owner.getMethod("", parameterTypes);
                                    methods.put(-1004823240, method);
                                }
                                firstColumn = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break decoding;
                            }
                            int secondColumn = cipher.secondColumn;
                            if (firstColumn != secondColumn) {
                                int firstRow = cipher.firstRow;
                                int secondRow = cipher.secondRow;
                                if (firstRow != secondRow) {
                                    // Different row and column: take the opposite corners of the rectangle.
                                    int secondPosition = secondRow * gridSize + cipher.firstColumn;
                                    int position = cipher.index;
                                    // With gridSize 5, the first character at row 1 and the second
                                    // at row 3 with column 2 in the state, and the second column
                                    // 4, the outputs are table[9] (row 1, column 4) and table[17]
                                    // (row 3, column 2).
                                    result[position] = table[firstRow * gridSize + secondColumn];
                                    result[position + 1] = table[secondPosition];
                                } else {
                                    // Same row: shift both columns one step back.
                                    int shiftedFirst = cipher.firstColumn = (cipher.firstColumn
                                            + gridSize - 1) % gridSize;
                                    // Adding gridSize - 1 before the modulo wraps column 0 to the
                                    // last column: with gridSize 5, column 0 becomes 4 and column
                                    // 3 becomes 2. The shifted columns are also written back into
                                    // the state.
                                    int shiftedSecond = cipher.secondColumn = (secondColumn
                                            + gridSize - 1) % gridSize;
                                    int position = cipher.index;
                                    result[position] = table[firstRow * gridSize + shiftedFirst];
                                    result[position + 1] = table[secondRow * gridSize + shiftedSecond];
                                    state = (lastState + 99) % 128;
                                }
                            } else {
                                // Same column: a second reflected call yields the grid index of
                                // the first output, while the second output comes straight from
                                // the second character's stored row and column.
                                lastState = (state + 11) % 128;
                                int firstPosition;
                                try {
                                    Object[] args = {cipher, cipher, (int) gridSize, (int) gridSize, cipher, cipher,
                                            (int) gridSize, (int) gridSize, cipher, (int) gridSize, cipher};
                                    Object method = methods.get(-1349374861);
                                    if (method == null) {
                                        int classId = 9738 - (ViewConfiguration.getFadingEdgeLength() >> 16);
                                        float maxVolume = AudioTrack.getMaxVolume();
                                        Class owner = (Class) ReflectionCache.loadClass(classId,
                                                (char) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 1),
                                                (byte) KeyEvent.getModifierMetaStateMask() + 40);
                                        Class[] parameterTypes = {Object.class, Object.class, int.class, int.class,
                                                Object.class, Object.class, int.class, int.class, Object.class,
                                                int.class, Object.class};
                                        method = owner.getMethod("", parameterTypes);
                                        methods.put(-1349374861, method);
                                    }
                                    firstPosition = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable e) {
                                    failure = e;
                                    break decoding;
                                }
                                int secondPosition = cipher.secondRow * gridSize + cipher.secondColumn;
                                int position = cipher.index;
                                result[position] = table[firstPosition];
                                result[position + 1] = table[secondPosition];
                            }
                        }
                        // Advances to the next pair. The loop ends once the index reaches
                        // pairLimit, so an unpaired last character is never read here.
                        cipher.index += 2;
                    }
                }
                // Every output character, paired or not, is XORed with the same fixed mask before
                // the string is built.
                for (int k = 0; k < i; k++) {
                    lastState = (state + 43) % 128;
                    result[k] ^= 0x359a;
                }
                // The result goes out through out[0] because the method itself returns nothing.
                out[0] = new String(result);
                return;
            }
            // Reached only by a break out of decoding after a reflected call failed; the wrapped
            // cause of an invocation failure is thrown in preference to the wrapper itself.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            // Every throwable, checked ones included, leaves decode unchecked, so callers such as
            // the static initializer declare nothing.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
