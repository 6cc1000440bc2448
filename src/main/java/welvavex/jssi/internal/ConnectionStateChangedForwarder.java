/*
 * Forwards connection-state changes from the communicator to one proxy listener, translating each
 * ConnectionState into its proxy counterpart through SerialCommunicatorAdapter.stateMap. When the
 * proxy call throws, the exception is logged and not passed on. The log tag and message prefix are
 * produced at runtime by decryptText. decryptText builds text character by character through
 * reflectively loaded helpers, whose Method objects are cached in ReflectionCache.methodCache. The
 * static counters are shared by all instances and by both methods, and every update keeps them
 * within 0..127 through % 128.
 */
package welvavex.jssi.internal;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.connection.ConnectionStateChangedEvent;
import welvavex.jssi.connection.IConnectionStateChangedListener;
import welvavex.jssi.driver.proxydriver.wrapped.IConnectionStateChangedListenerProxy;
import welvavex.jssi.util.Log;

final class ConnectionStateChangedForwarder implements IConnectionStateChangedListener {
    private static int cursorA;
    private static int guardCounter = 1;
    private static int stateCounter;
    private static int cursorB = 1;
    /**
     * Passed unchanged as the second int argument to the per-character helper in decryptText.
     */
    private static int seedValue = 1519537994;
    private SerialConnectionListenerMapping adapter;
    /**
     * The receiver of every translated state change; each callback goes to this single proxy.
     */
    private IConnectionStateChangedListenerProxy proxy;

    ConnectionStateChangedForwarder(SerialConnectionListenerMapping adapter, IConnectionStateChangedListenerProxy proxy) {
        this.adapter = adapter;
        this.proxy = proxy;
    }

    @Override
    public final void connectionStateChanged(ConnectionStateChangedEvent event) {
        int zero = 0;
        try {
            // Translates the state through the five-entry stateMap; any Exception from the lookup
            // or from the proxy lands in the catch below.
            this.proxy.onConnectionStateChanged(SerialCommunicatorAdapter.stateMap.mapKeyToValue(event.getConnectionState()));
        } catch (Exception e) {
            // The failure is logged and not rethrown, so it does not reach whoever called
            // connectionStateChanged; the tag and the prefix each come back through a one-element
            // out array.
            int tagLength = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 31;
            int tagRotation = 4 - TextUtils.lastIndexOf("", '0');
            int tagOffset = KeyEvent.getDeadChar(0, 0) + 219;
            Object[] tagOut = new Object[1];
            decryptText(tagLength, "", tagRotation, true, tagOffset, tagOut);
            String tag = ((String) tagOut[0]).intern();
            StringBuilder builder = new StringBuilder();
            int messageLength = (ViewConfiguration.getLongPressTimeout() >> 16) + 53;
            int messageRotation = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 53;
            int messageOffset = Color.blue(0) + 218;
            Object[] messageOut = new Object[1];
            decryptText(messageLength, "", messageRotation, true, messageOffset, messageOut);
            // The message is the decoded prefix followed by e.getMessage(); when that is null,
            // only the prefix is logged, so the text never contains the word null.
            Log.e(tag, builder.append(((String) messageOut[0]).intern()).append(e.getMessage() != null ? e.getMessage() : "")
                    .toString());
            int counter = cursorB + 35;
            stateCounter = counter % 128;
            int parity = counter % 2;
            return;
        }
        int counter = stateCounter + 65;
        cursorB = counter % 128;
        if ((counter % 2 != 0 ? 1 : zero) != 1) {
            throw null;
        }
    }

    // Decodes an obfuscated string through reflectively loaded helpers and stores it in out[0].
    private static void decryptText(int length, String encoded, int rotation, boolean reverse, int offset, Object[] out) {
        try {
            Object source;
            // A non-null string is turned into a char array for indexed reads; it must hold at
            // least length chars, or indexing fails below.
            if ((encoded != null ? 31 : 57) != 57) {
                int counter = guardCounter + 19;
                cursorA = counter % 128;
                if ((counter % 2 != 0 ? 0 : 1) != 1) {
                    source = encoded.toCharArray();
                    int failure = 12 / 0;
                } else {
                    source = encoded.toCharArray();
                }
            } else {
                source = encoded;
            }
            char[] encodedChars = (char[]) source;
            CipherState state = new CipherState();
            // The output buffer has exactly length chars; each pass writes the char at
            // state.position, and the finished buffer becomes the String placed in out[0].
            char[] result = new char[length];
            state.position = 0;
            Throwable error;
            // Each pass handles the character at state.position; the loop never increments the
            // position itself, so progress depends on the helper that receives the shared
            // CipherState at the end of each pass.
            decode: while (true) {
                int index = state.position;
                // Once every index has been filled, the finishing steps run: rotation when it is
                // positive, reversal when requested, then publication in out[0].
                if ((index < length ? 0 : 1) == 1) {
                    if (rotation > 0) {
                        int counter = cursorA + 11;
                        guardCounter = counter % 128;
                        int parity = counter % 2;
                        state.rotation = rotation;
                        char[] copy = new char[length];
                        System.arraycopy(result, 0, copy, 0, length);
                        int tail = state.rotation;
                        // Rotates left by rotation places, moving the first rotation chars to the
                        // end; e.g. with length 5 and rotation 2, abcde becomes cdeab. A rotation
                        // larger than length makes arraycopy throw IndexOutOfBoundsException.
                        System.arraycopy(copy, 0, result, length - tail, tail);
                        int head = state.rotation;
                        System.arraycopy(copy, head, result, 0, length - head);
                    }
                    if (reverse) {
                        int counter = guardCounter + 93;
                        cursorA = counter % 128;
                        char[] reversed;
                        if ((counter % 2 != 0 ? 21 : 82) != 21) {
                            reversed = new char[length];
                            state.position = 0;
                        } else {
                            reversed = new char[length];
                            state.position = 1;
                        }
                        while (true) {
                            int position = state.position;
                            if (position >= length) {
                                result = reversed;
                                break;
                            }
                            // Fills from the end backward, so position 0 receives the last char;
                            // as in the main loop, the position advances only through the helper
                            // call below.
                            reversed[position] = result[length - position - 1];
                            try {
                                Object[] args = {state, state};
                                Map methodCache = ReflectionCache.methodCache;
                                Object method = methodCache.get(1110071387);
                                if (method == null) {
                                    method = ((Class) ReflectionCache.loadClass(4985
                                            - View.resolveSizeAndState(0, 0, 0),
                                            (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                                            63 - (android.os.Process.getThreadPriority(0) + 20 >> 6)))
                                            .getMethod("", Object.class, Object.class);
                                    methodCache.put(1110071387, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                error = e;
                                break decode;
                            }
                        }
                    }
                    // The caller reads the decoded text from out[0]; nothing is returned directly.
                    out[0] = new String(result);
                    return;
                }
                int counter = cursorA + 85;
                guardCounter = counter % 128;
                int parity = counter % 2;
                // First stage per char: the encoded char plus offset, narrowed to char so the sum
                // wraps modulo 65536; the encoded char is also recorded in state.currentChar.
                char shifted = result[index] = (char) (offset + (state.currentChar = encodedChars[index]));
                int seed = seedValue;
                Map methodCache;
                char transformed;
                try {
                    Object[] args = new Object[2];
                    args[1] = seed;
                    args[0] = (int) shifted;
                    methodCache = ReflectionCache.methodCache;
                    // The per-character helper is resolved once and cached under a fixed key in
                    // the shared methodCache; later passes and calls reuse the cached Method.
                    Object method = methodCache.get(-365151711);
                    if (method == null) {
                        Class helperClass = (Class) ReflectionCache.loadClass((ViewConfiguration.getPressedStateDuration()
                                >> 16) + 3626, (char) ((ViewConfiguration.getLongPressTimeout() >> 16) + 3094),
                                Color.rgb(0, 0, 0) + 16777280);
                        Class[] parameterTypes = new Class[2];
                        parameterTypes[1] = parameterTypes[0] = int.class;
                        method = helperClass.getMethod("", parameterTypes);
                        methodCache.put(-365151711, method);
                    }
                    // Second stage: the helper maps the shifted code and seedValue to the final
                    // char, which replaces the first-stage value written above.
                    transformed = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    error = e;
                    break;
                }
                result[index] = transformed;
                try {
                    Object[] args = {state, state};
                    // Reuses the cache reference fetched earlier in this pass; the reversal loop
                    // looks up the same key.
                    Object method = methodCache.get(1110071387);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(View.resolveSizeAndState(0,
                                0, 0) + 4985, (char) TextUtils.getOffsetBefore("", 0),
                                63 - TextUtils.getTrimmedLength(""))).getMethod("", Object.class, Object.class);
                        methodCache.put(1110071387, method);
                    }
                    ((Method) method).invoke(null, args);
                    continue;
                } catch (Throwable e) {
                    error = e;
                }
                break;
            }
            // Any Throwable ends decoding; Method.invoke wraps a helper's own exception in
            // InvocationTargetException, so the underlying cause is thrown whenever there is one.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Throws the given Throwable as it is, without a throws clause: the cast to T is unchecked and
     * erased, and the RuntimeException return type lets callers write throw rethrow(...) to end
     * the method.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
