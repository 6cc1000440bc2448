/*
 * Adapts a client IStreamingStateChangedListener to the proxy-side streaming listener. Each proxy
 * event's state is mapped back to a StreamingState through a MappingTable read by reflection,
 * wrapped in a StreamingStateChangedEvent, and delivered while holding the lock of the bubble that
 * owns the registrar. Exceptions from the client listener are logged, with tag and message text
 * built by the private decode routine. Mapping failures are not caught and reach the caller.
 * decode uses the same ReflectionCache.methodCache keys as the electronic-bubble state wrapper, so
 * the two share cached methods.
 */
package welvavex.jssi.driver.proxydriver.interfaces.gnss.electronicbubble;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.driver.proxydriver.wrapped.IStreamingStateChangedListenerProxy;
import welvavex.jssi.driver.proxydriver.wrapped.StreamingStateChangedEventProxy;
import welvavex.jssi.interfaces.IStreamingStateChangedListener;
import welvavex.jssi.interfaces.MappingTable;
import welvavex.jssi.interfaces.StreamingState;
import welvavex.jssi.interfaces.StreamingStateChangedEvent;
import welvavex.jssi.internal.PairCipherState;
import welvavex.jssi.util.Log;

final class StreamingStateListenerWrapper extends IStreamingStateChangedListenerProxy {
    /**
     * Rewritten throughout decode as (other + constant) % 128. Their parity selects branches in
     * the table loop and in the equal-pair case, so decode's path depends on earlier calls.
     */
    private static int decodeCounter;
    private static int decodeStep = 1;
    /**
     * Source chars for the lookup table, converted into a new array on each decode call. The field
     * is never reassigned.
     */
    private static char[] keyTable = {};
    /**
     * Converted by the same reflected method into tableSize, the row width of the table.
     */
    private static char encodedTableSize = '\u8874';
    /**
     * Read in streamingStateChanged to reach the owning bubble's lock; this works because
     * StreamingStateRegistrar.bubble is package-visible.
     */
    private StreamingStateRegistrar registrar;
    /**
     * The client listener that receives each translated event.
     */
    private IStreamingStateChangedListener listener;

    StreamingStateListenerWrapper(StreamingStateRegistrar streamingStateRegistrar, IStreamingStateChangedListener iStreamingStateChangedListener) {
        this.registrar = streamingStateRegistrar;
        this.listener = iStreamingStateChangedListener;
    }

    // Decodes an obfuscated string of the given length and stores it in out[0].
    private static void decode(int length, byte shift, String encoded, Object[] out) {
        // Follows the same stages as the electronic-bubble wrapper's decode: convert keyTable and
        // encodedTableSize through the cached char converter, decode encoded two chars at a time,
        // then XOR every char with a constant. Checked throwables leave unchanged through rethrow.
        try {
            char[] encodedChars = encoded != null ? encoded.toCharArray() : null;
            PairCipherState state = new PairCipherState();
            char[] table = keyTable;
            if (table != null) {
                int tableLength = table.length;
                char[] decodedTable = new char[tableLength];
                int i = 0;
                // Both branches pass table[i] to the converter cached under 1994102592; the parity
                // of decodeStep + 33 chooses the branch.
                while (i < tableLength) {
                    int step = decodeStep + 33;
                    decodeCounter = step % 128;
                    if (step % 2 != 0) {
                        char tableChar = table[i];
                        char value;
                        try {
                            Object[] args = {(int) tableChar};
                            Map methodCache = ReflectionCache.methodCache;
                            Object method = methodCache.get(1994102592);
                            if (method == null) {
                                int classId = 3755 - Color.blue(0);
                                char classKey = (char) (KeyEvent.keyCodeFromString("") + 60747);
                                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                method = ((Class) ReflectionCache.loadClass(classId, classKey,
                                        65 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1)))
                                        .getMethod("", int.class);
                                methodCache.put(1994102592, method);
                            }
                            // Null target: the reflected converter is static.
                            value = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable th) {
                            // Surfaces the target's own exception instead of
                            // InvocationTargetException; the wrapper is rethrown only when it has
                            // no cause.
                            Throwable cause = th.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th;
                        }
                        decodedTable[i] = value;
                        i *= 1;
                        continue;
                    }
                    char tableChar = table[i];
                    char value;
                    try {
                        Object[] args = {(int) tableChar};
                        Map methodCache = ReflectionCache.methodCache;
                        Object method = methodCache.get(1994102592);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(3755 - Color.green(0),
                                    (char) (ExpandableListView.getPackedPositionChild(0L) + 60748),
                                    64 - KeyEvent.normalizeMetaState(0))).getMethod("", int.class);
                            methodCache.put(1994102592, method);
                        }
                        value = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    decodedTable[i] = value;
                    i++;
                }
                // Later stages read only this converted copy.
                table = decodedTable;
            }
            // The row width comes from the same converter applied to encodedTableSize.
            char sizeKey = encodedTableSize;
            char tableSize;
            try {
                Object[] args = {(int) sizeKey};
                Map methodCache = ReflectionCache.methodCache;
                Object method = methodCache.get(1994102592);
                if (method == null) {
                    method = ((Class) ReflectionCache.loadClass(3755 - Color.green(0),
                            (char) (60747 - TextUtils.getOffsetAfter("", 0)),
                            (ViewConfiguration.getKeyRepeatDelay() >> 16) + 64)).getMethod("", int.class);
                    methodCache.put(1994102592, method);
                }
                tableSize = (Character) ((Method) method).invoke(null, args);
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            // An odd length leaves a trailing char decoded alone by subtracting shift, e.g. length
            // 5 gives pairLength 4 and decoded[4] = encodedChars[4] - shift.
            char[] decoded = new char[length];
            int pairLength;
            if (length % 2 != 0) {
                pairLength = length - 1;
                decoded[pairLength] = (char) (encodedChars[pairLength] - shift);
                int step = decodeStep + 43;
                decodeCounter = step % 128;
                int parity = step % 2;
            } else {
                pairLength = length;
            }
            // state.position drives the pair loop and is also passed to the reflected helpers, so
            // it starts at 0 and steps by two.
            if (pairLength > 1) {
                int step = decodeStep + 7;
                decodeCounter = step % 128;
                int parity = step % 2;
                state.position = 0;
                while (true) {
                    int position = state.position;
                    if (position >= pairLength) {
                        break;
                    }
                    char first = encodedChars[position];
                    state.firstChar = first;
                    char second = encodedChars[position + 1];
                    state.secondChar = second;
                    // Equal chars bypass the table. The parity of decodeCounter + 47 picks the
                    // branch; the odd branch subtracts shift from both chars.
                    if (first == second) {
                        int branch = decodeCounter + 47;
                        decodeStep = branch % 128;
                        if (branch % 2 == 0) {
                            decoded[position] = (char) (first - shift);
                            decoded[position << 1] = (char) (second * shift);
                        } else {
                            decoded[position] = (char) (first - shift);
                            position++;
                            decoded[position] = (char) (second - shift);
                        }
                    } else {
                        Map methodCache;
                        int column;
                        try {
                            // The helper cached under -1004823240 gets state and tableSize; its
                            // int result, compared with state.secondColumn read afterwards, picks
                            // the case.
                            Object[] args = {state, state, (int) tableSize, state, state, (int) tableSize, state,
                                    state, (int) tableSize, state, state, (int) tableSize, state};
                            methodCache = ReflectionCache.methodCache;
                            Object method = methodCache.get(-1004823240);
                            if (method == null) {
                                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                Class cls = (Class) ReflectionCache.loadClass(9325
                                        - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
                                        (char) (ViewConfiguration.getEdgeSlop() >> 16),
                                        android.os.Process.getGidForName("") + 67);
                                Class[] parameterTypes = {Object.class, Object.class, int.class, Object.class,
                                        Object.class, int.class, Object.class, Object.class, int.class, Object.class,
                                        Object.class, int.class, Object.class};
                                method = cls.getMethod("", parameterTypes);
                                methodCache.put(-1004823240, method);
                            }
                            column = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable th) {
                            Throwable cause = th.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th;
                        }
                        int secondColumn = state.secondColumn;
                        // These cases are tested in the opposite order from the electronic-bubble
                        // wrapper, with the same work per case: same row shifts left, different
                        // rows swap columns, and equal columns ask a second helper.
                        if (column != secondColumn) {
                            int firstRow = state.firstRow;
                            int secondRow = state.secondRow;
                            if (firstRow == secondRow) {
                                // Left shift with wrap-around, written back to state: width 6,
                                // column 0 gives (0 + 6 - 1) % 6 = 5.
                                int firstColumn = state.firstColumn = (state.firstColumn + tableSize - 1) % tableSize;
                                int shiftedSecondColumn = state.secondColumn = (secondColumn + tableSize - 1) % tableSize;
                                int target = state.position;
                                decoded[target] = table[firstRow * tableSize + firstColumn];
                                decoded[target + 1] = table[secondRow * tableSize + shiftedSecondColumn];
                            } else {
                                // Each char reads its own row at the other char's column: width 6,
                                // (row 0, column 2) and (row 4, column 5) read cells 0 * 6 + 5 = 5
                                // and 4 * 6 + 2 = 26.
                                int secondCell = secondRow * tableSize + state.firstColumn;
                                int target = state.position;
                                decoded[target] = table[firstRow * tableSize + secondColumn];
                                decoded[target + 1] = table[secondCell];
                            }
                        } else {
                            // The helper cached under -1349374861 supplies the first cell; the
                            // second is computed from state as secondRow * tableSize +
                            // secondColumn.
                            int firstCell;
                            try {
                                Object[] args = {state, state, (int) tableSize, (int) tableSize, state, state,
                                        (int) tableSize, (int) tableSize, state, (int) tableSize, state};
                                Object method = methodCache.get(-1349374861);
                                if (method == null) {
                                    Class cls = (Class) ReflectionCache.loadClass((ViewConfiguration.getDoubleTapTimeout()
                                            >> 16) + 9738, (char) (TextUtils.lastIndexOf("", '0', 0) + 1),
                                            View.resolveSize(0, 0) + 39);
                                    Class[] parameterTypes = {Object.class, Object.class, int.class, int.class,
                                            Object.class, Object.class, int.class, int.class, Object.class, int.class,
                                            Object.class};
                                    method = cls.getMethod("", parameterTypes);
                                    methodCache.put(-1349374861, method);
                                }
                                firstCell = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable th) {
                                Throwable cause = th.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw th;
                            }
                            int secondCell = state.secondRow * tableSize + state.secondColumn;
                            int target = state.position;
                            decoded[target] = table[firstCell];
                            decoded[target + 1] = table[secondCell];
                        }
                    }
                    // pairLength is even, so stepping by two ends exactly on it.
                    state.position += 2;
                }
            }
            int step = decodeCounter + 61;
            decodeStep = step % 128;
            int parity = step % 2;
            // Unlike the electronic-bubble wrapper, this pass has one branch and XORs every index,
            // including the trailing odd char.
            for (int i = 0; i < length; i++) {
                int innerStep = decodeStep + 103;
                decodeCounter = innerStep % 128;
                int innerParity = innerStep % 2;
                decoded[i] ^= 0x359a;
            }
            // Returned through the caller's one-element array, since the method is void.
            out[0] = new String(decoded);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * The reflective field read and the mapping run outside the try, so their checked exceptions
     * are declared and go to the caller, not the listener.
     */
    @Override // welvavex.jssi.driver.proxydriver.wrapped.IStreamingStateChangedListenerProxy
    public final void streamingStateChanged(StreamingStateChangedEventProxy streamingStateChangedEventProxy) throws IllegalAccessException, NoSuchFieldException {
        StreamingState streamingState = (StreamingState) ((MappingTable) ((Class) ReflectionCache.loadClass(View.MeasureSpec.getMode(0)
                + 65, AndroidCharacter.getMirror('0') - 48, (char) (View.MeasureSpec.getMode(0) + 28285)))
                .getField("").get(null)).mapValueToKey(streamingStateChangedEventProxy.getStreamingState());
        // This event is built from the state alone, with no source object, unlike the bubble and
        // tilt events.
        StreamingStateChangedEvent streamingStateChangedEvent = new StreamingStateChangedEvent(streamingState);
        // Delivery holds registrar.bubble.lock, so it cannot overlap other code synchronized on
        // that object; a slow listener holds the lock for as long as it runs.
        synchronized (this.registrar.bubble.lock) {
            try {
                this.listener.streamingStateChanged(streamingStateChangedEvent);
            } catch (Exception e) {
                // Tag and message are decoded afresh on every failure and interned. A null
                // exception message adds nothing.
                int tagLength = 35 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
                byte tagShift = (byte) ((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 124);
                Object[] tagResult = new Object[1];
                decode(tagLength, tagShift, "", tagResult);
                String tag = ((String) tagResult[0]).intern();
                StringBuilder sb = new StringBuilder();
                int messageLength = 47 - (ViewConfiguration.getWindowTouchSlop() >> 8);
                byte messageShift = (byte) ((KeyEvent.getMaxKeyCode() >> 16) + 109);
                Object[] messageResult = new Object[1];
                decode(messageLength, messageShift, "", messageResult);
                Log.e(tag, sb.append(((String) messageResult[0]).intern())
                        .append(e.getMessage() == null ? "" : e.getMessage()).toString());
            }
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure makes the cast unchecked at runtime, so thrown leaves unchanged; the return type
        // lets callers write throw rethrow(th).
        throw (T) thrown;
    }
}
