/*
 * Bridges driver streaming-state events to one public IStreamingStateChangedListener. Each event's
 * state is mapped back to a StreamingState through a MappingTable read reflectively, wrapped in a
 * StreamingStateChangedEvent and delivered while the owner's listener map is held as a lock. An
 * exception from the listener is caught and logged rather than passed back to the driver. The
 * private decrypt routine produces the log tag and message prefix by combining key, table and data
 * arrays through helper methods that ReflectionCache loads and memoises.
 */
package welvavex.jssi.driver.proxydriver.interfaces.gnss.positioning;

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
import welvavex.jssi.internal.DecryptionState;
import welvavex.jssi.util.Log;

/**
 * One instance exists per wrapped listener, made by StreamingStateListenerProxyMap.createProxy.
 */
final class StreamingStateListenerProxy extends IStreamingStateChangedListenerProxy {
    /**
     * Gives access to parent.owner.streamingStateListeners, the lock held during delivery.
     */
    private StreamingStateListenerProxyMap parent;
    private IStreamingStateChangedListener listener;
    /**
     * Static counters rewritten on each decrypt call, always modulo 128. Starting from stateSeed
     * 1, stateIndex becomes 60 and stateSeed then becomes 75.
     */
    private static int stateSeed = 1;
    private static int stateIndex = 0;
    /**
     * Each of these three values is XORed with the same 64-bit mask and folded into every output
     * char that decrypt produces.
     */
    private static char keyChar = 6378;
    private static int keyInt = -1653374827;
    private static long keyLong = -2358001828149100395L;

    StreamingStateListenerProxy(StreamingStateListenerProxyMap parent, IStreamingStateChangedListener listener) {
        this.parent = parent;
        this.listener = listener;
    }

    // Decodes an obfuscated string into result[0].
    private static void decrypt(char key, String intvalue2, int value2, String intvalue1, String value1, Object[] result) {
        // value1 supplies the key chars, intvalue1 the table chars and intvalue2 the data chars.
        // The output has exactly as many chars as the data and is stored in result[0].
        try {
            int counter = stateSeed + 59;
            stateIndex = counter % 128;
            // A null argument leaves its array null, so the later length read throws
            // NullPointerException; the outer catch rethrows it unchecked.
            char[] valueChars = value1 != null ? value1.toCharArray() : null;
            char[] tableChars;
            if (intvalue1 != null) {
                int next = stateIndex + 15;
                stateSeed = next % 128;
                if (next % 2 == 0) {
                    intvalue1.toCharArray();
                    throw null;
                }
                tableChars = intvalue1.toCharArray();
            } else {
                tableChars = null;
            }
            char[] dataChars = intvalue2 != null ? intvalue2.toCharArray() : null;
            DecryptionState state = new DecryptionState();
            int keyLength = valueChars.length;
            char[] keyChunk = new char[keyLength];
            int tableLength = tableChars.length;
            char[] l2 = new char[tableLength];
            System.arraycopy(valueChars, 0, keyChunk, 0, keyLength);
            System.arraycopy(tableChars, 0, l2, 0, tableLength);
            // The first key char must exist and the table needs at least three chars, or these
            // writes throw ArrayIndexOutOfBoundsException.
            keyChunk[0] ^= key;
            l2[2] += (char) value2;
            int dataLength = dataChars.length;
            char[] resultChunk = new char[dataLength];
            state.index = 0;
            Throwable error;
            // Each pass produces one output char at state.index and then advances the index by
            // one. Once the index reaches the data length, the finished string is stored.
            while (true) {
                if (state.index >= dataLength) {
                    result[0] = new String(resultChunk);
                    return;
                }
                Map cache;
                int tableIndex;
                int keyIndex;
                try {
                    Object[] args = {state};
                    cache = ReflectionCache.methodCache;
                    // Each of the two helpers takes the state and returns an index, the first into
                    // the table copy and the second into the key copy. Every helper method is
                    // memoised in the shared cache under its own integer key.
                    Object method = cache.get(1092375487);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(5759
                                - (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                                (char) (48 - AndroidCharacter.getMirror('0')),
                                65 - (ViewConfiguration.getKeyRepeatTimeout() >> 16))).getMethod("", Object.class);
                        cache.put(1092375487, method);
                    }
                    tableIndex = (Integer) ((Method) method).invoke(null, args);
                    Object[] args2 = {state};
                    Object method2 = cache.get(1804710405);
                    if (method2 == null) {
                        method2 = ((Class) ReflectionCache.loadClass(TextUtils.indexOf("", "") + 3949,
                                (char) (ViewConfiguration.getDoubleTapTimeout() >> 16),
                                64 - View.MeasureSpec.getSize(0))).getMethod("", Object.class);
                        cache.put(1804710405, method2);
                    }
                    keyIndex = (Integer) ((Method) method2).invoke(null, args2);
                } catch (Throwable e) {
                    error = e;
                    break;
                }
                // Cycles through the first four key chars, so index 5 reads keyChunk[1]. The key
                // therefore needs at least four chars once the data is long enough.
                int scrambled = keyChunk[state.index % 4] * 32718;
                char tableChar = l2[tableIndex];
                try {
                    Object[] args = {state, scrambled, (int) tableChar};
                    Object method = cache.get(-1996314309);
                    if (method == null) {
                        Class type = (Class) ReflectionCache.loadClass(4533
                                - (ViewConfiguration.getScrollDefaultDelay() >> 16),
                                (char) View.combineMeasuredStates(0, 0),
                                (ViewConfiguration.getScrollBarSize() >> 8) + 64);
                        method = type.getMethod("", Object.class, int.class, int.class);
                        cache.put(-1996314309, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    error = e;
                    break;
                }
                int scrambled2 = keyChunk[keyIndex] * 32718;
                char tableChar2 = l2[tableIndex];
                char mixed;
                try {
                    Object[] args = {scrambled2, (int) tableChar2};
                    Object method = cache.get(-168199822);
                    if (method == null) {
                        Class type = (Class) ReflectionCache.loadClass((ViewConfiguration.getFadingEdgeLength()
                                >> 16) + 493, (char) (5642 - android.os.Process.getGidForName("")),
                                65 - (android.os.Process.myPid() >> 22));
                        method = type.getMethod("", int.class, int.class);
                        cache.put(-168199822, method);
                    }
                    mixed = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    error = e;
                    break;
                }
                // Writes the helper's char back into the table, so later passes see the updated
                // table.
                l2[keyIndex] = mixed;
                // Replaces the key entry with state.current, the value used for this output char.
                char stateChar = keyChunk[keyIndex] = state.current;
                int index = state.index;
                // Output char = state char XOR data char XOR each masked static key, truncated to
                // 16 bits.
                resultChunk[index] = (char) (int) (stateChar ^ dataChars[index] ^ (keyLong ^ 0xdf46b1d49d738095L)
                        ^ (int) (keyInt ^ 0xdf46b1d49d738095L)
                        ^ (char) (int) (keyChar ^ 0xdf46b1d49d738095L));
                state.index = index + 1;
            }
            // Method.invoke wraps a helper's exception in an InvocationTargetException, which is
            // unwrapped one level before rethrowing.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void streamingStateChanged(StreamingStateChangedEventProxy state) throws IllegalAccessException,
            NoSuchFieldException {
        // Maps the driver's state back through a MappingTable held in a static field of a
        // reflectively loaded class. Reflective failures surface as the declared exceptions.
        int first = 65 - KeyEvent.getDeadChar(0, 0);
        int keyCode = KeyEvent.keyCodeFromString("");
        long elapsedRealtime = SystemClock.elapsedRealtime();
        StreamingState newState = (StreamingState) ((MappingTable) ((Class) ReflectionCache.loadClass(first, keyCode,
                (char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 28284)))
                .getField("").get(null)).mapValueToKey(state.getStreamingState());
        StreamingStateChangedEvent event = new StreamingStateChangedEvent(newState);
        // Every proxy of the same owner takes this same lock, so its listeners are never called at
        // the same time from here.
        synchronized (this.parent.owner.streamingStateListeners) {
            try {
                this.listener.streamingStateChanged(event);
            } catch (Exception e) {
                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                char tagKey = (char) (1 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1));
                int tagOffset = Color.blue(0) + 344056463;
                Object[] result = new Object[1];
                decrypt(tagKey, "",
                        tagOffset, "\0\0\0\0", "", result);
                // The tag and message prefix are both produced by decrypt and interned.
                String str = ((String) result[0]).intern();
                StringBuilder builder = new StringBuilder();
                char prefixKey = (char) ExpandableListView.getPackedPositionType(0L);
                int prefixOffset = -1379297372 + (android.os.Process.getThreadPriority(0) + 20 >> 6);
                Object[] result2 = new Object[1];
                decrypt(prefixKey, "",
                        prefixOffset, "\0\0\0\0", "", result2);
                String message = e.getMessage();
                // A null message is replaced by an empty string, so the log never contains the
                // text "null".
                Log.e(str, builder.append(((String) result2[0]).intern())
                        .append(message == null ? "" : message).toString());
            }
        }
    }

    /**
     * Rethrows any throwable unchanged, including checked ones, because the cast to T is erased.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
