/*
 * Wraps an application IRawMessageListener in an IRawMessageListenerProxy so that the driver can
 * pass raw message updates to it. Each update is forwarded while holding a lock on the wrapped
 * listener. Any Exception the listener throws is caught and logged, so it does not reach the
 * caller. The log tag and message prefix are built at run time by the private decode routine. It
 * runs a pair substitution over a character table, using static methods found by reflection and
 * cached in ReflectionCache.methodCache, and it rethrows any failure unchecked through
 * sneakyThrow.
 */
package welvavex.jssi.driver.proxydriver.interfaces.diagnostics;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.driver.proxydriver.wrapped.IRawMessageListenerProxy;
import welvavex.jssi.interfaces.diagnostics.IRawMessageListener;
import welvavex.jssi.internal.CipherState;
import welvavex.jssi.util.Log;

final class RawMessageListenerProxy extends IRawMessageListenerProxy {
    private static int branchCounter;
    private static int branchToggle = 1;
    /**
     * Source table for decode. Before use, each entry is passed through a reflected method, so
     * this array is never changed and only the mapped copy is read.
     */
    private static char[] cipherTable = {};
    /**
     * Passed through the same reflected method to get keyValue, which decode uses as the row width
     * of the table: index = row * keyValue + column.
     */
    private static char cipherKey = '\u8874';
    /**
     * The map that created this proxy.
     */
    private RawMessageListenerProxyMap handler;
    /**
     * The wrapped application listener; it also serves as the lock in onRawMessageUpdate.
     */
    private IRawMessageListener listener;

    RawMessageListenerProxy(RawMessageListenerProxyMap handler, IRawMessageListener listener) {
        this.handler = handler;
        this.listener = listener;
    }

    // Decodes an encoded string with a pair-substitution table; the result is stored in out[0]
    private static void decode(int length, byte shift, String encoded, Object[] out) {
        try {
            // A null encoded string leaves input null.
            char[] input = encoded != null ? encoded.toCharArray() : null;
            CipherState state = new CipherState();
            char[] table = RawMessageListenerProxy.cipherTable;
            Throwable error;
            decoding: {
                // The 65/86 test is true exactly when table is non-null. Each entry is then
                // replaced by the Character that a reflected static int-taking method returns,
                // giving a new working array.
                if ((table != null ? 65 : 86) != 86) {
                    int tableLength = table.length;
                    char[] decodedTable = new char[tableLength];
                    for (int index = 0; index < tableLength; index++) {
                        char entry = table[index];
                        char mapped;
                        try {
                            Object[] arguments = {(int) entry};
                            Map cache = ReflectionCache.methodCache;
                            // The Method is looked up once and then cached under this integer key.
                            // The key mapping below uses the same key, so whichever lookup runs
                            // first supplies the Method for both.
                            Object method = cache.get(1994102592);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass(3755
                                        - (ViewConfiguration.getJumpTapTimeout() >> 16),
                                        (char) (View.MeasureSpec.getMode(0) + 60747),
                                        64 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)))
                                        .getMethod("", int.class);
                                cache.put(1994102592, method);
                            }
                            // The null receiver means a static method. A throw here leaves the
                            // decoding block and goes to the rethrow path after it.
                            mapped = (Character) ((Method) method).invoke(null, arguments);
                        } catch (Throwable thrown) {
                            error = thrown;
                            // Breaking out of the labelled block skips all result building, so
                            // out[0] is never set on failure.
                            break decoding;
                        }
                        decodedTable[index] = mapped;
                    }
                    table = decodedTable;
                }
                char key = RawMessageListenerProxy.cipherKey;
                char keyValue;
                try {
                    Object[] arguments = {(int) key};
                    Map cache = ReflectionCache.methodCache;
                    Object method = cache.get(1994102592);
                    if (method == null) {
                        int classId = 3755 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                        char classKey = (char) (View.MeasureSpec.getSize(0) + 60747);
                        float minVolume = AudioTrack.getMinVolume();
                        method = ((Class) ReflectionCache.loadClass(classId, classKey,
                                64 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1))).getMethod("", int.class);
                        cache.put(1994102592, method);
                    }
                    keyValue = (Character) ((Method) method).invoke(null, arguments);
                } catch (Throwable thrown) {
                    error = thrown;
                    break decoding;
                }
                char[] result = new char[length];
                int pairedLength;
                // With an odd length the last character has no partner and is only shifted. For
                // length 5, pairedLength is 4 and result[4] = input[4] - shift, while indices 0 to
                // 3 are decoded as two pairs.
                if (length % 2 != 0) {
                    pairedLength = length - 1;
                    result[pairedLength] = (char) (input[pairedLength] - shift);
                } else {
                    pairedLength = length;
                }
                // True only when pairedLength > 1, so a length of 0 or 1 skips the pair loop.
                if ((pairedLength > 1 ? 0 : 1) != 1) {
                    int entryCounter = branchCounter + 107;
                    branchToggle = entryCounter % 128;
                    int entryParity = entryCounter % 2;
                    // state.index is the shared cursor through the input. The reflected calls
                    // receive state, and each pass ends by moving it on by 2.
                    state.index = 0;
                    while (true) {
                        int position = state.index;
                        if (position >= pairedLength) {
                            break;
                        }
                        char first = input[position];
                        state.firstChar = first;
                        char second = input[position + 1];
                        state.secondChar = second;
                        // A pair of equal characters is not looked up in the table; each one is
                        // just lowered by shift.
                        if (first == second) {
                            result[position] = (char) (first - shift);
                            position++;
                            result[position] = (char) (second - shift);
                        } else {
                            Map cache;
                            int lookupColumn;
                            try {
                                // State and keyValue are placed in the same positions as the types
                                // in parameterTypes below. The two arrays must keep the same
                                // order, or getMethod cannot find the method or invoke rejects the
                                // arguments.
                                Object[] arguments = new Object[13];
                                arguments[12] = state;
                                arguments[11] = (int) keyValue;
                                arguments[10] = state;
                                arguments[9] = state;
                                arguments[8] = (int) keyValue;
                                arguments[7] = state;
                                arguments[6] = state;
                                arguments[5] = (int) keyValue;
                                arguments[4] = state;
                                arguments[3] = state;
                                arguments[2] = (int) keyValue;
                                arguments[1] = state;
                                arguments[0] = state;
                                cache = ReflectionCache.methodCache;
                                Object method = cache.get(-1004823240);
                                if (method == null) {
                                    Class lookupClass = (Class) ReflectionCache.loadClass(9323
                                            - (byte) KeyEvent.getModifierMetaStateMask(),
                                            (char) (ViewConfiguration.getWindowTouchSlop() >> 8),
                                            66 - ExpandableListView.getPackedPositionGroup(0L));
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
                                    method = lookupClass.getMethod("", parameterTypes);
                                    cache.put(-1004823240, method);
                                }
                                lookupColumn = (Integer) ((Method) method).invoke(null, arguments);
                            } catch (Throwable thrown) {
                                error = thrown;
                                break decoding;
                            }
                            // The row and column fields are read from state after the reflected
                            // call that was given state.
                            int secondColumn = state.secondColumn;
                            // True when lookupColumn differs from secondColumn. Otherwise the
                            // column branch further down runs.
                            if ((lookupColumn == secondColumn ? 66 : 90) != 66) {
                                int firstRow = state.firstRow;
                                int secondRow = state.secondRow;
                                // When both characters share a row, each column moves one to the
                                // left, wrapping around, and is stored back into state. With
                                // keyValue 5, column 0 becomes (0+5-1)%5 = 4 and column 3 becomes
                                // 2.
                                if (firstRow == secondRow) {
                                    int firstColumn = state.firstColumn = (state.firstColumn
                                            + keyValue - 1) % keyValue;
                                    int shiftedSecondColumn = state.secondColumn = (secondColumn
                                            + keyValue - 1) % keyValue;
                                    int target = state.index;
                                    result[target] = table[firstRow * keyValue + firstColumn];
                                    result[target + 1] = table[secondRow * keyValue + shiftedSecondColumn];
                                } else {
                                    // When rows differ, the columns are swapped. With keyValue 5,
                                    // a first character at (1,2) and a second at (3,0) give
                                    // table[1*5+0] = table[5] and table[3*5+2] = table[17].
                                    int secondIndex = secondRow * keyValue + state.firstColumn;
                                    int target = state.index;
                                    result[target] = table[firstRow * keyValue + secondColumn];
                                    result[target + 1] = table[secondIndex];
                                    int rectangleCounter = branchCounter + 101;
                                    branchToggle = rectangleCounter % 128;
                                    int rectangleParity = rectangleCounter % 2;
                                }
                            } else {
                                int columnCounter = branchCounter + 95;
                                branchToggle = columnCounter % 128;
                                int columnParity = columnCounter % 2;
                                // In this branch the first character's table index comes from an
                                // eleven-argument reflected call. The second character is read
                                // straight from state.secondRow and state.secondColumn.
                                int tableIndex;
                                try {
                                    // The argument order must match the parameterTypes array
                                    // below, as in the thirteen-argument call.
                                    Object[] arguments = new Object[11];
                                    arguments[10] = state;
                                    arguments[9] = (int) keyValue;
                                    arguments[8] = state;
                                    arguments[7] = (int) keyValue;
                                    arguments[6] = (int) keyValue;
                                    arguments[5] = state;
                                    arguments[4] = state;
                                    arguments[3] = (int) keyValue;
                                    arguments[2] = (int) keyValue;
                                    arguments[1] = state;
                                    arguments[0] = state;
                                    Object method = cache.get(-1349374861);
                                    if (method == null) {
                                        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                        Class lookupClass = (Class) ReflectionCache.loadClass(9738
                                                - (packedPositionForGroup < 0L ? -1
                                                : packedPositionForGroup == 0L ? 0 : 1),
                                                (char) (-1 - TextUtils.indexOf("", '0', 0, 0)),
                                                ExpandableListView.getPackedPositionType(0L) + 39);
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
                                        method = lookupClass.getMethod("", parameterTypes);
                                        cache.put(-1349374861, method);
                                    }
                                    tableIndex = (Integer) ((Method) method).invoke(null, arguments);
                                } catch (Throwable thrown) {
                                    error = thrown;
                                    break decoding;
                                }
                                int secondIndex = state.secondRow * keyValue + state.secondColumn;
                                int target = state.index;
                                result[target] = table[tableIndex];
                                result[target + 1] = table[secondIndex];
                                int exitCounter = branchToggle + 35;
                                branchCounter = exitCounter % 128;
                                int exitParity = exitCounter % 2;
                            }
                        }
                        // Each branch fills result[index] and result[index + 1], so the cursor
                        // moves by a whole pair.
                        state.index += 2;
                    }
                }
                // The condition equals index < length. Every character, including an odd trailing
                // one, is XORed with the same constant.
                for (int index = 0; (index < length ? 0 : 1) != 1; index++) {
                    result[index] ^= 0x359a;
                }
                // The method returns void, so the caller takes the decoded string from out[0].
                out[0] = new String(result);
                return;
            }
            // Reached only through break decoding. Method.invoke wraps a thrown exception in
            // InvocationTargetException, so the cause is rethrown when present and the wrapper
            // otherwise.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable thrown) {
            // Lets checked throwables leave decode without a throws clause.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void onRawMessageUpdate(int messageLength, byte[] buffer) {
        // Locking on the wrapped listener means no two threads run its callback at once through
        // any proxy that wraps the same object.
        synchronized (listener) {
            try {
                listener.onRawMessageUpdate(messageLength, buffer);
            } catch (Exception e) {
                int tagLength = View.combineMeasuredStates(0, 0) + 24;
                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                byte tagShift = (byte) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 97);
                Object[] tagOut = new Object[1];
                decode(tagLength, tagShift, "",
                        tagOut);
                // The tag and the message prefix are each decoded with a length and shift computed
                // from platform values, and both are interned.
                String tag = ((String) tagOut[0]).intern();
                StringBuilder builder = new StringBuilder();
                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                int messageLengthValue = (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 35;
                byte messageShift = (byte) (Color.red(0) + 39);
                Object[] messageOut = new Object[1];
                decode(messageLengthValue, messageShift,
                        "",
                        messageOut);
                // A null exception message is replaced with an empty string, so the log line never
                // ends in the text "null".
                Log.e(tag, builder.append(((String) messageOut[0]).intern()).append(e.getMessage() == null ? "" : e.getMessage())
                        .toString());
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
