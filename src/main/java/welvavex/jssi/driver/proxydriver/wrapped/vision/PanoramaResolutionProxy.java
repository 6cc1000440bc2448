/*
 * Defines three constants (Coarse, Medium, Fine), each pairing a name with an integer value, and
 * maps integers back to constants through swigToEnum. The static block calls initCipher first,
 * then builds each constant's name by calling decrypt with a length and a byte offset, and finally
 * stores the constants in swigValues in value order. decrypt passes the table and key characters
 * through a reflectively loaded method, maps character pairs through a grid that is key characters
 * wide, and XORs every result with a fixed mask. The counter fields are shared static state that
 * most methods update, and some branches depend on their values.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.CipherState;

public final class PanoramaResolutionProxy {
    /**
     * Lookup array for swigToEnum; its fast path relies on the constant at index i having value i.
     */
    private static PanoramaResolutionProxy[] swigValues;
    /**
     * Value the name-only constructor gives to the next constant, post-incremented there; it
     * starts at 0 and is reset to 0 at the end of the static block.
     */
    private static int swigNext;
    public static final PanoramaResolutionProxy PanoramaResolution_Coarse;
    private static int cipherCounterA;
    private static int cipherCounterB = 1;
    /**
     * Grid of characters read in rows of cipherKey entries; decrypt builds a translated local copy
     * on each call and leaves this field unchanged.
     */
    private static char[] cipherTable;
    /**
     * Grid width, translated by the same reflective method before decrypt uses it.
     */
    private static char cipherKey;
    private static int stateIndex2;
    private static int stateIndexB = 1;
    private final String swigName;
    public static final PanoramaResolutionProxy PanoramaResolution_Medium;
    public static final PanoramaResolutionProxy PanoramaResolution_Fine;
    private final int swigValue;

    // Decodes an obfuscated string and stores it in result[0].
    private static void decrypt(int length, byte offset, String input, Object[] result) {
        try {
            // The counter updates in this method change only the shared static counters; the
            // produced text never depends on them.
            int counter = cipherCounterA + 39;
            cipherCounterB = counter % 128;

            // With a null input, chars stays null, so any later character access fails, and that
            // failure is rethrown by the outer catch.
            char[] chars = input != null ? input.toCharArray() : null;
            CipherState state = new CipherState();
            char[] table = PanoramaResolutionProxy.cipherTable;
            // A null table skips translation and stays null; otherwise each entry goes through the
            // reflective method to build a same-length working grid.
            if (table != null) {
                counter = cipherCounterB + 85;
                cipherCounterA = counter % 128;

                int tableLength = table.length;
                char[] decodedTable = new char[tableLength];
                for (int i = 0; i < tableLength; i++) {
                    char decoded;
                    try {
                        Object[] arguments = {(int) table[i]};
                        Map cache = ReflectionCache.methodCache;
                        // The Method is resolved once and kept in the shared cache under this key,
                        // which the key translation below also uses, so whichever path runs first
                        // stores the Method and the other reuses it.
                        Object method = cache.get(1994102592);
                        if (method == null) {
                            int classId = 3755 - View.combineMeasuredStates(0, 0);
                            long uptimeMillis = SystemClock.uptimeMillis();
                            method = ((Class) ReflectionCache.loadClass(classId,
                                    (char) (60748 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)),
                                    64 - View.resolveSizeAndState(0, 0, 0))).getMethod("", int.class);
                            cache.put(1994102592, method);
                        }
                        decoded = (Character) ((Method) method).invoke(null, arguments);
                    } catch (Throwable e) {
                        // Reflective invoke wraps exceptions thrown by the target, so the cause is
                        // rethrown when present so that callers see the original exception.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    decodedTable[i] = decoded;
                }

                table = decodedTable;
            }

            char key;
            try {
                Object[] arguments = {(int) PanoramaResolutionProxy.cipherKey};
                Map cache = ReflectionCache.methodCache;
                Object method = cache.get(1994102592);
                if (method == null) {
                    int classId = android.os.Process.getGidForName("") + 3756;
                    char classKey = (char) (60747 - Color.green(0));
                    double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                    method = ((Class) ReflectionCache.loadClass(classId, classKey,
                            64 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1))).getMethod("", int.class);
                    cache.put(1994102592, method);
                }
                key = (Character) ((Method) method).invoke(null, arguments);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }

            // An odd length leaves the last character unpaired, and it is only shifted down by
            // offset; for example, length 5 gives pairsLength 4, output[4] = chars[4] - offset,
            // and indices 0 to 3 go through pair handling.
            char[] output = new char[length];
            int pairsLength;
            if (length % 2 != 0) {
                pairsLength = length - 1;
                output[pairsLength] = (char) (chars[pairsLength] - offset);
            } else {
                pairsLength = length;
            }

            // state.index is the cursor, advancing two characters per step, and state also carries
            // the pair's characters, rows and columns to and from the reflective helpers.
            if (pairsLength > 1) {
                state.index = 0;
                while (true) {
                    int index = state.index;
                    if (index >= pairsLength) {
                        break;
                    }

                    char first = chars[index];
                    state.firstChar = first;
                    char second = chars[index + 1];
                    state.secondChar = second;
                    // A pair of identical characters bypasses the grid, and both characters are
                    // just shifted down by offset.
                    if (first == second) {
                        output[index] = (char) (first - offset);
                        index++;
                        output[index] = (char) (second - offset);
                    } else {
                        Map cache;
                        int column;
                        try {
                            // The helper receives state and the key and returns a column; the rows
                            // and columns read from state below are the values present after this
                            // call.
                            Object[] arguments = {state, state, (int) key, state, state, (int) key, state, state,
                                    (int) key, state, state, (int) key, state};
                            cache = ReflectionCache.methodCache;
                            Object method = cache.get(-1004823240);
                            if (method == null) {
                                int classId = 9324 - View.getDefaultSize(0, 0);
                                long uptimeMillis = SystemClock.uptimeMillis();
                                Class target = (Class) ReflectionCache.loadClass(classId,
                                        (char) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) - 1),
                                        Color.alpha(0) + 66);
                                Class[] types = {Object.class, Object.class, int.class, Object.class, Object.class,
                                        int.class, Object.class, Object.class, int.class, Object.class, Object.class,
                                        int.class, Object.class};
                                method = target.getMethod("", types);
                                cache.put(-1004823240, method);
                            }
                            column = (Integer) ((Method) method).invoke(null, arguments);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }

                        int secondColumn = state.secondColumn;
                        // Three cases follow: different columns on the same row, different columns
                        // on different rows, or the same column.
                        if (column != secondColumn) {
                            int firstRow = state.firstRow;
                            int secondRow = state.secondRow;
                            if (firstRow == secondRow) {
                                counter = cipherCounterB + 99;
                                cipherCounterA = counter % 128;
                                // On a shared row, each column steps one place left with
                                // wraparound; for example, with key 5, column 0 becomes (0 + 5 -
                                // 1) % 5 = 4 and column 3 becomes 2.
                                int firstColumn = state.firstColumn = (state.firstColumn + key - 1) % key;
                                int shiftedSecondColumn = state.secondColumn = (secondColumn + key - 1) % key;
                                int position = state.index;
                                output[position] = table[firstRow * key + firstColumn];
                                output[position + 1] = table[secondRow * key + shiftedSecondColumn];
                            } else {
                                // With different rows and columns, each character takes the
                                // other's column on its own row; for example, with key 5, rows 1
                                // and 3 and columns 2 and 4 give table[1*5+4] = table[9] and
                                // table[3*5+2] = table[17].
                                int secondPosition = secondRow * key + state.firstColumn;
                                int position = state.index;
                                output[position] = table[firstRow * key + secondColumn];
                                output[position + 1] = table[secondPosition];
                            }
                        } else {
                            counter = cipherCounterA + 25;
                            cipherCounterB = counter % 128;

                            int tableIndex;
                            try {
                                Object[] arguments = {state, state, (int) key, (int) key, state, state, (int) key,
                                        (int) key, state, (int) key, state};
                                // Reuses the cache map fetched in the earlier try; the first
                                // character's table index comes from this second helper, while the
                                // second character's index is computed directly from state.
                                Object method = cache.get(-1349374861);
                                if (method == null) {
                                    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                    Class target = (Class) ReflectionCache.loadClass((elapsedRealtimeNanos < 0L
                                            ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 9737,
                                            (char) TextUtils.indexOf("", "", 0, 0),
                                            38 - ImageFormat.getBitsPerPixel(0));
                                    Class[] types = {Object.class, Object.class, int.class, int.class, Object.class,
                                            Object.class, int.class, int.class, Object.class, int.class, Object.class};
                                    method = target.getMethod("", types);
                                    cache.put(-1349374861, method);
                                }
                                tableIndex = (Integer) ((Method) method).invoke(null, arguments);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }

                            int secondPosition = state.secondRow * key + state.secondColumn;
                            int position = state.index;
                            output[position] = table[tableIndex];
                            output[position + 1] = table[secondPosition];
                        }
                    }

                    // Moves past the pair just written, so the loop ends once index reaches
                    // pairsLength.
                    state.index += 2;
                }
            }

            // XORs every output character, including an unpaired last one, with the same 16-bit
            // mask; a zero length produces an empty string.
            for (int i = 0; i < length; i++) {
                output[i] ^= 0x359A;
            }
            result[0] = new String(output);
        } catch (Throwable thrown) {
            // Any failure, including reflective lookup errors, leaves through sneakyThrow
            // unwrapped, so the method declares no checked exceptions.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Tries a direct index first, then a linear scan by value, and otherwise throws; for example,
     * swigToEnum(1) returns Medium from swigValues[1], while -3 fails the range check and falls
     * through to the scan.
     */
    public static PanoramaResolutionProxy swigToEnum(int swigValue) {
        int counter = stateIndexB + 53;
        int next = counter % 128;
        stateIndex2 = next;
        PanoramaResolutionProxy[] values = PanoramaResolutionProxy.swigValues;
        // An index that is in range is still checked against the stored value, because aliases
        // made by the other constructors can break the index-equals-value layout.
        if (swigValue < values.length) {
            next += 69;
            stateIndexB = next % 128;
            if (swigValue >= 0) {
                PanoramaResolutionProxy proxy = values[swigValue];
                if (proxy.swigValue == swigValue) {
                    return proxy;
                }
            }
        }

        for (int i = 0; i < PanoramaResolutionProxy.swigValues.length; i++) {
            counter = stateIndex2 + 83;
            stateIndexB = counter % 128;
            if (counter % 2 == 0) {
                throw null;
            }

            PanoramaResolutionProxy proxy = PanoramaResolutionProxy.swigValues[i];
            if (proxy.swigValue == swigValue) {
                return proxy;
            }
        }

        // If no constant matches, the message is a decoded prefix, then the class, then a decoded
        // suffix, then the requested value.
        StringBuilder builder = new StringBuilder();
        int prefixLength = 8 - TextUtils.indexOf("", "", 0);
        byte prefixOffset = (byte) (100 - View.getDefaultSize(0, 0));
        Object[] prefix = new Object[1];
        decrypt(prefixLength, prefixOffset, "", prefix);
        builder.append(((String) prefix[0]).intern()).append(PanoramaResolutionProxy.class);
        int suffixLength = (ViewConfiguration.getPressedStateDuration() >> 16) + 12;
        byte suffixOffset = (byte) (KeyEvent.getDeadChar(0, 0) + 66);
        Object[] suffix = new Object[1];
        decrypt(suffixLength, suffixOffset, "", suffix);
        throw new IllegalArgumentException(builder.append(((String) suffix[0]).intern()).append(swigValue).toString());
    }

    /**
     * Must run before any decrypt call, and the static block calls it first.
     */
    static void initCipher() {
        PanoramaResolutionProxy.cipherTable = new char[]{};
        PanoramaResolutionProxy.cipherKey = 34932;
    }

    /**
     * Returns the value fixed at construction; the surrounding arithmetic also updates
     * stateIndex2.
     */
    public final int swigValue() {
        int v1 = PanoramaResolutionProxy.stateIndexB;
        int v2 = v1 + 73;
        PanoramaResolutionProxy.stateIndex2 = v2 % 128;
        v2 %= 2;
        int v0 = this.swigValue;
        int v3 = v1 + 63;
        PanoramaResolutionProxy.stateIndex2 = v3 % 128;
        if (v3 % 2 != 0) {
            throw null;
        }
        return v0;
    }

    @Override
    public final String toString() {
        // Both branches return the name fixed at construction, and the counter arithmetic updates
        // stateIndexB.
        String v0;
        int v1 = PanoramaResolutionProxy.stateIndex2 + 29;
        PanoramaResolutionProxy.stateIndexB = v1 % 128;
        if (v1 % 2 != 0) {
            v0 = this.swigName;
        } else {
            v0 = this.swigName;
            int ignored = 77 / 0;
        }

        return v0;
    }

    /**
     * Takes swigNext and then increments it, so the three constants created in sequence from a
     * starting value of 0 get 0, 1 and 2, which match their positions in swigValues.
     */
    private PanoramaResolutionProxy(String swigName) {
        this.swigName = swigName;
        this.swigValue = PanoramaResolutionProxy.swigNext++;
    }

    /**
     * Sets an explicit value, and later name-only constructions continue from swigValue + 1.
     */
    private PanoramaResolutionProxy(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        PanoramaResolutionProxy.swigNext = swigValue + 1;
    }

    /**
     * Copies another constant's value, making an alias, and numbering then continues after that
     * value.
     */
    private PanoramaResolutionProxy(String swigName, PanoramaResolutionProxy proxy) {
        this.swigName = swigName;
        this.swigValue = proxy.swigValue;
        PanoramaResolutionProxy.swigNext = this.swigValue + 1;
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type variable is unchecked and erased, so the throwable propagates
        // unchanged; the RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

    static {
        // Sets cipherTable and cipherKey before the three decrypt calls below, each of which
        // writes its name into slot 0 of a one-element array.
        PanoramaResolutionProxy.initCipher();
        int coarseLength = 25 - View.MeasureSpec.getSize(0);
        float pointLength = PointF.length(0.0F, 0.0F);
        byte coarseOffset = (byte) ((pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 109);
        Object[] coarse = new Object[1];
        decrypt(coarseLength, coarseOffset, "", coarse);
        PanoramaResolution_Coarse = new PanoramaResolutionProxy(((String) coarse[0]).intern());
        int mediumLength = Color.blue(0) + 25;
        byte mediumOffset = (byte) (99 - (ViewConfiguration.getEdgeSlop() >> 16));
        Object[] medium = new Object[1];
        decrypt(mediumLength, mediumOffset, "", medium);
        PanoramaResolution_Medium = new PanoramaResolutionProxy(((String) medium[0]).intern());
        int fineLength = 23 - Color.red(0);
        byte fineOffset = (byte) (KeyEvent.getDeadChar(0, 0) + 33);
        Object[] fine = new Object[1];
        decrypt(fineLength, fineOffset, "", fine);
        PanoramaResolution_Fine = new PanoramaResolutionProxy(((String) fine[0]).intern());
        // Order matters here, because swigToEnum's fast path expects index i to hold the constant
        // whose value is i.
        PanoramaResolutionProxy.swigValues = new PanoramaResolutionProxy[]{PanoramaResolutionProxy.PanoramaResolution_Coarse, PanoramaResolutionProxy.PanoramaResolution_Medium, PanoramaResolutionProxy.PanoramaResolution_Fine};
        // Resets the counter after the three name-only constructions have consumed 0 to 2.
        PanoramaResolutionProxy.swigNext = 0;
        int v1 = PanoramaResolutionProxy.stateIndexB + 71;
        PanoramaResolutionProxy.stateIndex2 = v1 % 128;
        if (v1 % 2 != 0) {
            throw null;
        }
    }
}
