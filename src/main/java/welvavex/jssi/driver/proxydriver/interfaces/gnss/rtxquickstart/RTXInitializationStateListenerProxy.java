/*
 * Wraps an application RTX initialization state listener so the driver proxy can call it, and
 * turns each driver-side update back into the public state type before handing it on. Each proxy
 * is built by RTXInitializationStateListenerProxyMap and keeps that map in order to reach the
 * owning SsiRTXQuickStart. Delivery holds that owner's stateListenerAdapter as a lock, so proxies
 * sharing one owner deliver one update at a time. If the application listener throws an Exception,
 * it is logged rather than passed back to the driver. The log tag and message prefix come from
 * decryptString, which builds text one character at a time using helper methods found by
 * reflection and cached in ReflectionCache.methodCache.
 */
package welvavex.jssi.driver.proxydriver.interfaces.gnss.rtxquickstart;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.driver.proxydriver.wrapped.gnss.IRTXInitializationStateListenerProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.RTXInitializationStateUpdateProxy;
import welvavex.jssi.interfaces.gnss.rtxquickstart.IRTXInitializationStateListener;
import welvavex.jssi.interfaces.gnss.rtxquickstart.RTXInitializationStateUpdate;
import welvavex.jssi.internal.CipherState;
import welvavex.jssi.util.Log;

final class RTXInitializationStateListenerProxy extends IRTXInitializationStateListenerProxy {
    /**
     * Together with branchCounter, this counter is rewritten modulo 128 in decryptString, and its
     * parity picks branches there; neither value appears in the decoded text.
     */
    private static int branchSeed;
    private static int branchCounter = 1;
    /**
     * This key and the two below are each XORed with the same long constant and then mixed into
     * every decoded character.
     */
    private static long longKey = -2358001828149100395L;
    private static int intKey = -1653374827;
    private static char charKey = '\u9bcc';
    /**
     * This is the map that created this proxy; only its outer field is used, to get the lock held
     * during delivery.
     */
    private RTXInitializationStateListenerProxyMap adapter;
    /**
     * If this listener is null, onRTXInitializationStateUpdate drops updates without taking the
     * lock.
     */
    private IRTXInitializationStateListener listener;

    RTXInitializationStateListenerProxy(RTXInitializationStateListenerProxyMap adapter, IRTXInitializationStateListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    /**
     * Decodes an obfuscated string and stores the result in out[0].
     */
    private static void decryptString(char keyMask, String encrypted, int shift, String table, String key, Object[] out) {
        try {
            int seed = branchSeed;
            int mixed = seed + 123;
            branchCounter = mixed % 128;
            int parity = mixed % 2;
            char[] keyChars;
            // When key or table is null the local array stays null, and the length read further
            // down throws a NullPointerException, which the outer catch rethrows.
            if (key != null) {
                seed += 61;
                branchCounter = seed % 128;
                if (seed % 2 == 0) {
                    key.toCharArray();
                    throw null;
                }
                keyChars = key.toCharArray();
            } else {
                keyChars = null;
            }
            char[] tableChars;
            if (table == null) {
                tableChars = null;
            } else {
                int probe = branchCounter + 109;
                branchSeed = probe % 128;
                if (probe % 2 != 0) {
                    table.toCharArray();
                    throw null;
                }
                tableChars = table.toCharArray();
            }
            char[] encryptedChars;
            if (encrypted == null) {
                encryptedChars = null;
            } else {
                int probe = branchSeed + 53;
                branchCounter = probe % 128;
                if (probe % 2 == 0) {
                    encryptedChars = encrypted.toCharArray();
                    int unused = 23 / 0;
                } else {
                    encryptedChars = encrypted.toCharArray();
                }
            }
            // The CipherState carries the loop index and the current keystream character between
            // this loop and the reflective helpers.
            CipherState state = new CipherState();
            int keyLength = keyChars.length;
            char[] keyCopy = new char[keyLength];
            int tableLength = tableChars.length;
            char[] tableCopy = new char[tableLength];
            System.arraycopy(keyChars, 0, keyCopy, 0, keyLength);
            System.arraycopy(tableChars, 0, tableCopy, 0, tableLength);
            // The caller's mask changes only the first key character and the shift changes only
            // the third table character, so the table must hold at least three characters and the
            // key at least one.
            keyCopy[0] ^= keyMask;
            tableCopy[2] += (char) shift;
            int encryptedLength = encryptedChars.length;
            char[] decoded = new char[encryptedLength];
            state.index = 0;
            // The loop writes one output character per pass, so decoded[i] depends on
            // encryptedChars[i] and on the key and table state left by earlier passes.
            while (state.index < encryptedLength) {
                int probe = branchCounter + 61;
                branchSeed = probe % 128;
                int probeParity = probe % 2;
                Throwable failure;
                // A failure in any of the three reflective calls leaves this block through
                // failure, and the code after it rethrows that failure instead of decoding
                // further.
                step: {
                    Map cache;
                    int first;
                    int second;
                    try {
                        // Each helper is looked up only once under a fixed integer key in the
                        // shared cache, so later passes and later calls reuse the same Method.
                        cache = ReflectionCache.methodCache;
                        Object method = cache.get(1092375487);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(5759 - TextUtils.getCapsMode("", 0, 0),
                                    (char) Gravity.getAbsoluteGravity(0, 0), 64 - TextUtils.lastIndexOf("", '0', 0, 0)))
                                    .getMethod("", Object.class);
                            cache.put(1092375487, method);
                        }
                        // The first helper's result indexes tableCopy, and the second helper's
                        // result indexes keyCopy; both must fall inside those arrays.
                        first = (Integer) ((Method) method).invoke(null, new Object[] {state});
                        Object secondMethod = cache.get(1804710405);
                        if (secondMethod == null) {
                            secondMethod = ((Class) ReflectionCache.loadClass(3949
                                    - (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                                    (char) (-1 - ExpandableListView.getPackedPositionChild(0L)),
                                    (ViewConfiguration.getJumpTapTimeout() >> 16) + 64)).getMethod("", Object.class);
                            cache.put(1804710405, secondMethod);
                        }
                        second = (Integer) ((Method) secondMethod).invoke(null, new Object[] {state});
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break step;
                    }
                    // The key character used here cycles with the index modulo 4, so once the
                    // index reaches 4 the key needs at least four characters.
                    int scaled = keyCopy[state.index % 4] * 32718;
                    char tableChar = tableCopy[first];
                    try {
                        Object method = cache.get(-1996314309);
                        if (method == null) {
                            int classId = 4533 - Color.argb(0, 0, 0, 0);
                            char classMask = (char) Drawable.resolveOpacity(0, 0);
                            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            Class resolved = (Class) ReflectionCache.loadClass(classId, classMask,
                                    (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) + 64);
                            method = resolved.getMethod("", new Class[] {Object.class, int.class, int.class});
                            cache.put(-1996314309, method);
                        }
                        ((Method) method).invoke(null, new Object[] {state, scaled, (int) tableChar});
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break step;
                    }
                    int scaledSecond = keyCopy[second] * 32718;
                    char secondTableChar = tableCopy[first];
                    char mixedChar;
                    try {
                        Object method = cache.get(-168199822);
                        if (method == null) {
                            Class resolved = (Class) ReflectionCache.loadClass(Drawable.resolveOpacity(0, 0) + 493,
                                    (char) (5643 - (ViewConfiguration.getMinimumFlingVelocity() >> 16)),
                                    (ViewConfiguration.getLongPressTimeout() >> 16) + 65);
                            method = resolved.getMethod("", new Class[] {int.class, int.class});
                            cache.put(-168199822, method);
                        }
                        mixedChar = (Character) ((Method) method).invoke(null, new Object[] {scaledSecond, (int) secondTableChar});
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break step;
                    }
                    // Writing the mixed value back changes tableCopy for later passes, so the
                    // output for a character depends on every character before it.
                    tableCopy[second] = mixedChar;
                    // The keystream character from state also replaces keyCopy[second], so the key
                    // changes as decoding goes on.
                    char current = keyCopy[second] = state.current;
                    int index = state.index;
                    // The narrowing casts keep only the low 16 bits of the long and int XOR terms,
                    // so each result fits in a char.
                    decoded[index] = (char) (int) (current ^ encryptedChars[index]
                            ^ (longKey ^ 0xdf46b1d49d738095L) ^ (int) (intKey ^ 0xdf46b1d49d738095L)
                            ^ (char) (int) (charKey ^ 0xdf46b1d49d738095L));
                    // The index is advanced here instead of in a for header because the helpers
                    // read it through state.
                    state.index = index + 1;
                    continue;
                }
                // Reflective calls wrap the helper's own exception as the cause, so the cause is
                // thrown when present and the raw failure otherwise.
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            }
            out[0] = new String(decoded);
        } catch (Throwable thrown) {
            // Rethrowing through sneakyThrow passes the original throwable on unwrapped, even
            // though this method declares no checked exceptions.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void onRTXInitializationStateUpdate(final RTXInitializationStateUpdateProxy rtxInitializationStateUpdateProxy) {
        // A proxy made for a null listener ignores every update.
        if (listener == null) {
            return;
        }
        // All proxies from one RTXInitializationStateListenerProxyMap share this lock, so one slow
        // listener holds up updates to the others.
        synchronized (adapter.outer.stateListenerAdapter) {
            try {
                // The driver state is mapped through stateMapping.mapValueToKey, and each update
                // is sent as a new RTXInitializationStateUpdate.
                listener.onRTXInitializationStateUpdate(new RTXInitializationStateUpdate(SsiRTXQuickStart.stateMapping.mapValueToKey(rtxInitializationStateUpdateProxy.getState())));
            } catch (Exception e) {
                // Only Exception is caught, so an Error thrown by the listener still reaches the
                // driver.
                char tagMask = (char) ((byte) KeyEvent.getModifierMetaStateMask() + 1);
                int tagShift = KeyEvent.keyCodeFromString("");
                Object[] tagOut = new Object[1];
                decryptString(tagMask, "", tagShift, "\0\0\0\0", "", tagOut);
                // Interning makes repeated log calls reuse one String instance for the tag.
                String tag = ((String) tagOut[0]).intern();
                StringBuilder builder = new StringBuilder();
                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                char prefixMask = (char) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 1);
                int prefixShift = ViewConfiguration.getScrollBarSize() >> 8;
                Object[] prefixOut = new Object[1];
                decryptString(prefixMask, "", prefixShift, "\0\0\0\0", "", prefixOut);
                // A null exception message becomes an empty string so the log text never contains
                // the word null.
                Log.e(tag, builder.append(((String) prefixOut[0]).intern())
                        .append(e.getMessage() == null ? "" : e.getMessage()).toString());
            }
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of type erasure this cast is not checked at run time, and the RuntimeException
        // return type only lets callers write throw in front of the call.
        throw (T) thrown;
    }
}
