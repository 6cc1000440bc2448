/*
 * Wraps one public ITiltStateChangedListener as a wrapped ITiltStateChangedListenerProxy. When the
 * wrapped side reports a new TiltStateProxy, tiltStateChanged converts it through
 * SsiTilt.stateMapping and calls the listener. The call is made while holding the owning SsiTilt's
 * tiltStateChangedListeners map. A listener exception is logged with a tag and message rebuilt by
 * decodeString. decodeString maps a character table through reflective static methods, decodes the
 * source two characters at a time by row/column positions in that table, then applies a final XOR
 * pass.
 */
package welvavex.jssi.driver.proxydriver.interfaces.totalstation;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITiltStateChangedListenerProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.TiltStateChangedEventProxy;
import welvavex.jssi.interfaces.totalstation.tilt.ITiltStateChangedListener;
import welvavex.jssi.interfaces.totalstation.tilt.TiltState;
import welvavex.jssi.interfaces.totalstation.tilt.TiltStateChangedEvent;
import welvavex.jssi.internal.PairDecodeState;
import welvavex.jssi.util.Log;

final class TiltStateChangedListenerProxy
        extends ITiltStateChangedListenerProxy {
    /**
     * Parity counters; in decodeString, decodeStateA decides which branch the closing XOR loop
     * takes, and the pair steps update it.
     */
    private static int decodeStateA;
    private static int decodeStateB = 1;
    /**
     * Character table that decodeString maps entry by entry before indexing it as rows of `width`
     * columns.
     */
    private static char[] encodedChars = {};
    /**
     * Passed through the same one-character method as the table entries; the result is the table's
     * row width.
     */
    private static char fallbackChar = '\u8874';
    /**
     * Holds the map, not the SsiTilt; the SsiTilt and its lock are reached through tilt.tilt.
     */
    private TiltStateChangedListenerProxyMap tilt;
    private ITiltStateChangedListener realListener;

    /**
     * Created only by TiltStateChangedListenerProxyMap.createProxy, which passes itself as `tilt`.
     */
    TiltStateChangedListenerProxy(TiltStateChangedListenerProxyMap tilt, ITiltStateChangedListener listener) {
        super();
        this.tilt = tilt;
        realListener = listener;
    }

    // Restores an obfuscated string of the given length from the encoded source into result[0].
    private static void decodeString(int length, byte key, String source, Object[] result) {
        // Each reflective step sets `failure` and leaves the labelled block, so one error stops
        // decoding and is rethrown after it.
        try {
            int counter = decodeStateA + 19;
            decodeStateB = counter % 128;
            int parity = counter % 2;
            // A null source stays null here instead of becoming an empty array.
            char[] cipher = (char[]) (source != null ? source.toCharArray() : source);
            PairDecodeState state = new PairDecodeState();
            char[] table = encodedChars;
            Throwable failure;
            decoding: {
                // Maps every table entry into a fresh array; encodedChars itself is never changed,
                // so each call starts again from the same table.
                if ((table != null ? 1 : 0) != 0) {
                    int tableLength = table.length;
                    char[] mappedTable = new char[tableLength];
                    for (int i = 0; i < tableLength; i++) {
                        char entry = table[i];
                        char mappedEntry;
                        try {
                            Object[] args = {(int) entry};
                            Map cache = ReflectionCache.methodCache;
                            Object method = cache.get(1994102592);
                            if (method == null) {
                                int classId = 3755 - (ViewConfiguration.getScrollBarSize() >> 8);
                                char classKey = (char) (View.resolveSizeAndState(0, 0, 0) + 60747);
                                float maxVolume = AudioTrack.getMaxVolume();
                                method = ((Class) ReflectionCache.loadClass(classId, classKey,
                                        65 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)))
                                        .getMethod("", int.class);
                                cache.put(1994102592, method);
                            }
                            mappedEntry = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break decoding;
                        }
                        mappedTable[i] = mappedEntry;
                    }
                    table = mappedTable;
                }
                // The width is derived at the start of every call, through the method cached under
                // 1994102592.
                char seed = fallbackChar;
                char width;
                try {
                    Object[] args = {(int) seed};
                    Map cache = ReflectionCache.methodCache;
                    Object method = cache.get(1994102592);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(3754 - MotionEvent.axisFromString(""),
                                (char) ((android.os.Process.myPid() >> 22) + 60747),
                                (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 64)).getMethod("", int.class);
                        cache.put(1994102592, method);
                    }
                    width = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break decoding;
                }
                // Each output slot is filled either by the odd-length tail, by a pair step, or not
                // at all when pairLimit stops short.
                char[] output = new char[length];
                int pairLimit;
                // Odd lengths leave the last character outside the pairs and shift it by key
                // alone, e.g. length 7 gives pairLimit 6 and output[6] = cipher[6] - key.
                if (length % 2 != 0) {
                    int oddCounter = decodeStateB + 51;
                    decodeStateA = oddCounter % 128;
                    int oddParity = oddCounter % 2;
                    pairLimit = length - 1;
                    output[pairLimit] = (char) (cipher[pairLimit] - key);
                } else {
                    pairLimit = length;
                }
                // With a length of 0 or 1, pairLimit is 0 and no pair is decoded.
                if (pairLimit > 1) {
                    state.index = 0;
                    while (true) {
                        int index = state.index;
                        // The 1/0 ternary is a plain bounds test; the loop ends when the index
                        // reaches pairLimit.
                        if ((index < pairLimit ? 1 : 0) == 0) {
                            break;
                        }
                        char first = cipher[index];
                        state.first = first;
                        char second = cipher[index + 1];
                        state.second = second;
                        // Identical pairs skip the table entirely; only differing pairs are
                        // located in the table.
                        if ((first == second ? 0 : 1) != 0) {
                            Map cache;
                            int lookup;
                            try {
                                // The 13-argument call gets state and width in a fixed interleaved
                                // order that must match the parameter types built below.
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
                                cache = ReflectionCache.methodCache;
                                Object method = cache.get(-1004823240);
                                if (method == null) {
                                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                    Class decoderClass = (Class) ReflectionCache.loadClass(9325
                                            - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1),
                                            (char) (-1 - TextUtils.lastIndexOf("", '0')), 66 - Color.red(0));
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
                                    method = decoderClass.getMethod("", parameterTypes);
                                    cache.put(-1004823240, method);
                                }
                                lookup = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decoding;
                            }
                            // The row and column fields of state are assigned in this method only
                            // by the same-row shift; otherwise their values are whatever state
                            // holds after the reflective calls.
                            int secondColumn = state.secondColumn;
                            // The 86/38 ternary just tests whether lookup equals secondColumn.
                            if ((lookup == secondColumn ? 86 : 38) != 38) {
                                int columnCounter = decodeStateB + 29;
                                decodeStateA = columnCounter % 128;
                                int columnParity = columnCounter % 2;
                                int firstIndex;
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
                                    Object method = cache.get(-1349374861);
                                    if (method == null) {
                                        Class decoderClass = (Class) ReflectionCache.loadClass((ViewConfiguration.getWindowTouchSlop()
                                                >> 8) + 9738, (char) (ViewConfiguration.getLongPressTimeout() >> 16),
                                                View.resolveSize(0, 0) + 39);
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
                                        method = decoderClass.getMethod("", parameterTypes);
                                        cache.put(-1349374861, method);
                                    }
                                    firstIndex = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable thrown) {
                                    failure = thrown;
                                    break decoding;
                                }
                                // Row-major indexing: with width 5, row 2 and column 3 give 2*5+3
                                // = 13.
                                int secondIndex = state.secondRow * width + state.secondColumn;
                                int outputIndex = state.index;
                                output[outputIndex] = table[firstIndex];
                                output[outputIndex + 1] = table[secondIndex];
                            } else {
                                int firstRow = state.firstRow;
                                int secondRow = state.secondRow;
                                // Same row: both columns move one to the left, wrapping around,
                                // e.g. with width 5 column 0 becomes (0+5-1)%5 = 4 and column 3
                                // becomes 2.
                                if (firstRow == secondRow) {
                                    int firstColumn = state.firstColumn = (state.firstColumn
                                            + width - 1) % width;
                                    // Both shifted columns are written back into state, not kept
                                    // only in locals.
                                    int shiftedSecondColumn = state.secondColumn = (secondColumn
                                            + width - 1) % width;
                                    int outputIndex = state.index;
                                    output[outputIndex] = table[firstRow * width + firstColumn];
                                    output[outputIndex + 1] = table[secondRow * width + shiftedSecondColumn];
                                    int rowCounter = decodeStateB + 59;
                                    decodeStateA = rowCounter % 128;
                                    int rowParity = rowCounter % 2;
                                } else {
                                    // Different rows: the columns are swapped, e.g. width 5, rows
                                    // 1 and 2, columns 0 and 3 give table[1*5+3] = table[8] and
                                    // table[2*5+0] = table[10].
                                    int secondIndex = secondRow * width + state.firstColumn;
                                    int outputIndex = state.index;
                                    output[outputIndex] = table[firstRow * width + secondColumn];
                                    output[outputIndex + 1] = table[secondIndex];
                                }
                            }
                        } else {
                            // Both characters are shifted by key, e.g. 100 and 100 with key 3 give
                            // 97 and 97.
                            output[index] = (char) (first - key);
                            // This increment is local only; the pair still advances through
                            // state.index below.
                            index++;
                            output[index] = (char) (second - key);
                            int plainCounter = decodeStateB + 81;
                            decodeStateA = plainCounter % 128;
                            int plainParity = plainCounter % 2;
                        }
                        // Every branch advances by exactly one pair.
                        state.index += 2;
                    }
                }
                int position = 0;
                while (position < length) {
                    // decodeStateA does not change inside this loop, so every step takes the same
                    // branch. With decodeStateA at 0 the counter is 13, which is odd, so each
                    // character is XORed in turn. An even counter XORs only positions 0, 109, 218
                    // and so on.
                    int xorCounter = decodeStateA + 13;
                    decodeStateB = xorCounter % 128;
                    if ((xorCounter % 2 == 0 ? 0 : 1) != 0) {
                        output[position] ^= 0x359a;
                        position++;
                        continue;
                    }
                    output[position] ^= 0x2bc0;
                    position += 109;
                }
                // Output slots that no step filled stay as the char value 0.
                result[0] = new String(output);
                return;
            }
            // Prefers the cause so that an InvocationTargetException from Method.invoke reports
            // the target's own exception.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void tiltStateChanged(TiltStateChangedEventProxy event) {
        // The event source is this proxy, and the state arrives already translated into the public
        // enum.
        TiltState state = SsiTilt.stateMapping.mapValueToKey(event.getTiltState());
        TiltStateChangedEvent tiltStateChangedEvent = new TiltStateChangedEvent(this, state);

        // Locks the same map object for every state proxy of one SsiTilt, so its listeners are
        // never called concurrently.
        synchronized(tilt.tilt.tiltStateChangedListeners) {
            try
            {
                realListener.tiltStateChanged(tiltStateChangedEvent);
            }
            catch(Exception ex)
            {
                // Tag length and key are computed inline and passed to decodeString with an empty
                // source.
                int tagLength = Color.alpha(0) + 30;
                byte tagKey = (byte) ((ViewConfiguration.getScrollDefaultDelay() >> 16) + 95);
                Object[] tag = new Object[1];
                decodeString(tagLength, tagKey, "",
                        tag);
                String logTag = ((String) tag[0]).intern();
                StringBuilder builder = new StringBuilder();
                // Message prefix parameters, computed the same way as the tag's and decoded into
                // message[0].
                int messageLength = 42 - Color.green(0);
                byte messageKey = (byte) (43 - MotionEvent.axisFromString(""));
                Object[] message = new Object[1];
                decodeString(messageLength, messageKey,
                        "",
                        message);
                // The decoded prefix is followed by the exception text, with nothing appended when
                // getMessage returns null.
                Log.e(logTag, builder.append(((String) message[0]).intern()).append(ex.getMessage() == null ? "" : ex.getMessage())
                        .toString());
            }
        }
    }

    /**
     * Erasure turns the cast into a no-op, so checked throwables pass through undeclared.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
