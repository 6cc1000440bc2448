/*
 * Wraps a public turning-state listener so it can be registered with the proxy joystick. On each
 * proxy event it maps the state through SsiJoystick.turningStateMap and forwards a new
 * TurningStateChangedEvent whose source is this wrapper. An Exception thrown by the listener is
 * caught and logged with a runtime-decoded tag and message, so it never reaches the proxy side
 * that raised the event.
 */
package welvavex.jssi.driver.proxydriver.interfaces.totalstation;

import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITurningStateChangedListenerProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.TurningStateChangedEventProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.TurningStateProxy;
import welvavex.jssi.interfaces.totalstation.joystick.ITurningStateChangedListener;
import welvavex.jssi.interfaces.totalstation.joystick.TurningStateChangedEvent;
import welvavex.jssi.internal.DecodeState;
import welvavex.jssi.util.Log;

final class TurningStateChangedListenerProxy extends ITurningStateChangedListenerProxy {
    private TurningStateChangedListenerProxyMap outer;
    private welvavex.jssi.interfaces.totalstation.joystick.ITurningStateChangedListener listener;

    TurningStateChangedListenerProxy(TurningStateChangedListenerProxyMap outer, welvavex.jssi.interfaces.totalstation.joystick.ITurningStateChangedListener listener) {
        this.outer = outer;
        this.listener = listener;
    }

    @Override
    public final void onTurningStateChanged(TurningStateChangedEventProxy event) {
        TurningStateProxy state = event.getTurningState();
        // The event source is this wrapper object, not the joystick.
        TurningStateChangedEvent newEvent = new TurningStateChangedEvent(this, SsiJoystick.turningStateMap.mapValueToKey(state));
        try {
            listener.onTurningStateChanged(newEvent);
        } catch (Exception ex) {
            Object[] tag = new Object[1];
            decodeString("", 60793, tag);
            String tagText = ((String) tag[0]).intern();
            StringBuilder builder = new StringBuilder();
            Object[] message = new Object[1];
            decodeString("", 56489, message);
            // A null exception message is logged as an empty string instead of the text "null".
            Log.e(tagText, builder.append(((String) message[0]).intern()).append(ex.getMessage() == null ? "" : ex.getMessage()).toString());
        }
    }

    /**
     * The XOR of this key and a fixed constant forms the mask applied to every decoded value.
     */
    private static long keyLong = -5515113828314054568L;

    // Decodes a protected string char by char; the result is stored in resultArr[0].
    private static void decodeString(String str, int seed, Object[] resultArr) {
        char[] input = str != null ? str.toCharArray() : null;
        DecodeState state = new DecodeState();
        state.seed = seed;
        int length = input.length;
        long[] decoded = new long[length];
        state.index = 0;
        try {
            while (state.index < input.length) {
                int index = state.index;
                long value = (Long) SsiJoystick.decoderMethod(384477832, 6467, (char) 0, 65,
                        int.class, Object.class, Object.class)
                        .invoke(null, (int) input[index], state, state);
                decoded[index] = value ^ (keyLong ^ 0x2bd551ec2c2ad9a1L);
                SsiJoystick.decoderMethod(775407261, 6403, (char) 45469, 64, Object.class, Object.class)
                        .invoke(null, state, state);
            }

            char[] result = new char[length];
            // The index is reset so the second pass walks the input again from the start.
            state.index = 0;
            while (state.index < input.length) {
                // The cast to char keeps only the low 16 bits of each decoded value.
                result[state.index] = (char) decoded[state.index];
                SsiJoystick.decoderMethod(775407261, 6403, (char) 45469, 64, Object.class, Object.class)
                        .invoke(null, state, state);
            }

            resultArr[0] = new String(result);
        } catch (Throwable e) {
            throw SsiJoystick.rethrowCause(e);
        }
    }
}
