/*
 * Wraps one client ITurnToStateChangedListener as a proxy listener that the wrapped servo can
 * call. For each event it maps the proxy state through SsiServo.turnToStateMap, builds a
 * TurnToStateChangedEvent, and delivers it while holding the lock on the owning servo's
 * listenerBridge, so deliveries from all of that servo's listener proxies are serialized. An
 * Exception thrown by the client listener is caught and logged with Log.e, using tag and prefix
 * text produced by decode, so it does not reach the wrapped servo.
 */
package welvavex.jssi.driver.proxydriver.interfaces.totalstation.servo;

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

import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITurnToStateChangedListenerProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.TurnToStateChangedEventProxy;
import welvavex.jssi.interfaces.totalstation.servo.ITurnToStateChangedListener;
import welvavex.jssi.interfaces.totalstation.servo.TurnToState;
import welvavex.jssi.interfaces.totalstation.servo.TurnToStateChangedEvent;
import welvavex.jssi.internal.DecoderState;
import welvavex.jssi.util.Log;

/**
 * Forwards turn-to state changes from the wrapped servo to a client listener.
 */
final class TurnToStateChangedListenerProxy
        extends ITurnToStateChangedListenerProxy {
    /**
     * Initializes a new TurnToStateChangedListenerProxy.
     */
    TurnToStateChangedListenerProxy(TurnToStateChangedListenerProxyMap _this, ITurnToStateChangedListener listener) {
        // _this links back to the map so the event handler can reach its servo's listenerBridge
        // for locking.
        this._this = _this;
        this.listener = listener;
    }

    /**
     * Decodes an encoded message text into {@code result[0]}.
     */
    private static void decode(String encoded, int seed, Object[] result) {
        char[] chars = encoded != null ? encoded.toCharArray() : null;
        DecoderState state = new DecoderState();
        // prepare builds the working array from the key and seed; the loop starts at 4 and the
        // result drops the first four entries, so those slots are read through index % 4 but never
        // output.
        char[] decoded = DecoderState.prepare(decodeKey ^ 0x9b272eb4b192eaf7L, chars, seed);
        state.index = 4;
        while (state.index < decoded.length) {
            int index = state.index;
            // offset is the position within the output text: the index minus the four leading
            // slots.
            int offset = state.offset = index - 4;
            long mixed = decoded[index] ^ decoded[index % 4];
            long position = offset;
            long key = decodeKey;
            Map methodCache;
            char value;
            try {
                methodCache = ReflectionCache.methodCache;
                Object method = methodCache.get(-906446429);
                if (method == null) {
                    Class methodClass = (Class) ReflectionCache.loadClass(TextUtils.getCapsMode("", 0, 0) + 1030,
                            (char) KeyEvent.getDeadChar(0, 0), (KeyEvent.getMaxKeyCode() >> 16) + 77);
                    method = methodClass.getMethod("", long.class, long.class, long.class);
                    methodCache.put(-906446429, method);
                }
                // The result of this call replaces the current character.
                value = (Character) ((Method) method).invoke(null, mixed, position, key);
            } catch (Throwable e) {
                throw rethrowCause(e);
            }
            decoded[index] = value;
            try {
                // This call receives state twice, and the loop has no increment of its own, so the
                // loop ends only if this call advances state.index.
                Object method = methodCache.get(669862682);
                if (method == null) {
                    method = ((Class) ReflectionCache.loadClass(8994 - View.combineMeasuredStates(0, 0),
                            (char) Color.argb(0, 0, 0, 0), 66 - ExpandableListView.getPackedPositionGroup(0L)))
                            .getMethod("", Object.class, Object.class);
                    methodCache.put(669862682, method);
                }
                ((Method) method).invoke(null, state, state);
            } catch (Throwable e) {
                throw rethrowCause(e);
            }
        }
        // The output length is the prepared array length minus the four leading slots.
        result[0] = new String(decoded, 4, decoded.length - 4);
    }

    @Override
    public final void turnToStateChanged(TurnToStateChangedEventProxy proxy) {
        // The state is mapped before the lock is taken, so only the listener call is serialized.
        TurnToState s = SsiServo.turnToStateMap.mapValueToKey(proxy.getTurnToState());
        TurnToStateChangedEvent bottomEvent = new TurnToStateChangedEvent(s);
        synchronized (_this.servo.listenerBridge) {
            try {
                // Runs on the calling thread while it holds the listenerBridge lock.
                listener.turnToStateChanged(bottomEvent);
            } catch (Exception t) {
                // Only Exception is caught, so Errors still propagate; an exception with a null
                // message appends an empty string.
                float minVolume = AudioTrack.getMinVolume();
                int tagSeed = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 1;
                Object[] tag = new Object[1];
                decode("", tagSeed, tag);
                String tagText = ((String) tag[0]).intern();
                StringBuilder builder = new StringBuilder();
                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                int messageSeed = globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1;
                Object[] prefix = new Object[1];
                decode("", messageSeed, prefix);
                Log.e(tagText, builder.append(((String) prefix[0]).intern()).append(t.getMessage() == null ? "" : t.getMessage())
                        .toString());
            }
        }
    }

    /**
     * Rethrows the cause of a failed reflective call, or the failure itself when it has no cause.
     */
    private static RuntimeException rethrowCause(Throwable thrown) {
        // Unwraps the cause of a reflective failure so the original exception propagates.
        Throwable cause = thrown.getCause();
        return sneakyThrow(cause != null ? cause : thrown);
    }

    /**
     * The unchecked cast is erased, so checked exceptions pass without a throws clause.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Key value that decode combines with the seed and mixes into every character it produces.
     */
    private static long decodeKey = -1424920235139699174L;
    /**
     * Owning map; gives access to the servo whose listenerBridge is the delivery lock.
     */
    private TurnToStateChangedListenerProxyMap _this;
    /**
     * Client listener that receives each translated event.
     */
    private ITurnToStateChangedListener listener;
}
