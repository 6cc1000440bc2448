/*
 * Adapts a driver-side target-changed callback to an application listener. Each incoming
 * TargetChangedEventProxy is converted to an ITarget and wrapped in a TargetChangedEvent whose
 * source is this adapter. The event is then handed to the wrapped listener while the owning
 * targets object's lock is held. An Exception thrown by the listener is caught and logged, with
 * tag and message text produced at run time by decode. Decode builds its characters one at a time
 * through reflectively loaded helpers that are cached in the shared ReflectionCache.methodCache
 * map.
 */
package welvavex.jssi.driver.proxydriver.interfaces.totalstation.targets;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITargetChangedListenerProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.TargetChangedEventProxy;
import welvavex.jssi.interfaces.totalstation.targets.ITarget;
import welvavex.jssi.interfaces.totalstation.targets.ITargetChangedListener;
import welvavex.jssi.interfaces.totalstation.targets.TargetChangedEvent;
import welvavex.jssi.internal.DecodeState;
import welvavex.jssi.util.Log;

final class SsiTargets$4$2 extends ITargetChangedListenerProxy {
    /**
     * Step counters shared by every call of decode; each update stores a value modulo 128, so both
     * stay in 0..127.
     */
    private static int stepCount;
    private static int stepState = 1;
    /**
     * Passed unchanged as the second int argument to the per-character helper.
     */
    private static int decodeKey = 1519538049;
    private ITargetChangedListener listener;
    private SsiTargets$4 owner;

    SsiTargets$4$2(SsiTargets$4 ssiTargets4, ITargetChangedListener iTargetChangedListener) {
        this.owner = ssiTargets4;
        this.listener = iTargetChangedListener;
    }

    // Decodes an encoded string: shifts each char, then rotates and optionally reverses the result.
    private static void decode(int length, String encoded, int rotation, boolean reverse, int shift, Object[] out) {
        try {
            int entryStep = stepCount + 89;
            stepState = entryStep % 128;
            if (entryStep % 2 == 0) {
                throw null;
            }
            // A null encoded leaves source null, so any nonzero length fails at the first read;
            // otherwise encoded must hold at least length chars, because position i reads
            // source[i].
            char[] source = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
            DecodeState state = new DecodeState();
            char[] result = new char[length];
            // The loop never increments index itself; it moves only through the reflective helper
            // invoked with state as both arguments.
            state.index = 0;
            Throwable failure;
            decoding: while (true) {
                int position = state.index;
                // Once index reaches length, all characters are produced, so rotation and then
                // reversal are applied before publishing.
                if ((position < length ? 0 : 1) != 0) {
                    if ((rotation > 0 ? 44 : 32) != 32) {
                        int rotateStep = stepCount + 29;
                        stepState = rotateStep % 128;
                        int rotateParity = rotateStep % 2;
                        // Left rotation by offset, which must not exceed length or arraycopy
                        // throws; for example "abcde" with offset 2 moves "ab" to the end and
                        // "cde" to the front, giving "cdeab".
                        state.offset = rotation;
                        char[] copy = new char[length];
                        System.arraycopy(result, 0, copy, 0, length);
                        int tail = state.offset;
                        System.arraycopy(copy, 0, result, length - tail, tail);
                        int head = state.offset;
                        System.arraycopy(copy, head, result, 0, length - head);
                    }
                    // Reversal runs after rotation, so "cdeab" becomes "baedc".
                    if (reverse) {
                        char[] reversed = new char[length];
                        state.index = 0;
                        while (true) {
                            int reverseIndex = state.index;
                            if (reverseIndex >= length) {
                                result = reversed;
                                break;
                            }
                            reversed[reverseIndex] = result[length - reverseIndex - 1];
                            try {
                                Object[] args = {state, state};
                                Map cache = ReflectionCache.methodCache;
                                // The helper is looked up under a fixed key, loaded only on a miss
                                // and then stored, so later calls and the character loop reuse the
                                // same Method.
                                Object advance = cache.get(1110071387);
                                if (advance == null) {
                                    advance = ((Class) ReflectionCache.loadClass(5033 - AndroidCharacter.getMirror('0'),
                                            (char) View.resolveSize(0, 0), AndroidCharacter.getMirror('0') + 15))
                                            .getMethod("", Object.class, Object.class);
                                    cache.put(1110071387, advance);
                                }
                                ((Method) advance).invoke(null, args);
                            } catch (Throwable thrown) {
                                // The labeled break leaves both loops and reaches the rethrow path
                                // after the outer loop.
                                failure = thrown;
                                break decoding;
                            }
                        }
                    }
                    // Callers read out[0] and cast it to String, so this is the only result
                    // channel.
                    out[0] = new String(result);
                    return;
                }
                int charStep = stepCount + 51;
                stepState = charStep % 128;
                int charParity = charStep % 2;
                // The cast truncates to 16 bits; for example shift 291 plus source char 'A' (65)
                // gives 356.
                char shifted = result[position] = (char) (shift + (state.current = source[position]));
                int key = decodeKey;
                Map methodCache;
                char decoded;
                try {
                    Object[] args = new Object[2];
                    args[1] = key;
                    args[0] = (int) shifted;
                    methodCache = ReflectionCache.methodCache;
                    Object method = methodCache.get(-365151711);
                    if (method == null) {
                        Class helperClass = (Class) ReflectionCache.loadClass(3626 - (android.os.Process.myPid() >> 22),
                                (char) (3093 - TextUtils.indexOf("", '0', 0)), 64 - (android.os.Process.myPid() >> 22));
                        Class[] parameterTypes = new Class[2];
                        parameterTypes[1] = parameterTypes[0] = int.class;
                        method = helperClass.getMethod("", parameterTypes);
                        methodCache.put(-365151711, method);
                    }
                    // The helper takes the shifted value and decodeKey as two ints and returns a
                    // Character that replaces the shifted char at this position.
                    decoded = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break;
                }
                result[position] = decoded;
                try {
                    Object[] args = {state, state};
                    Object advance = methodCache.get(1110071387);
                    if (advance == null) {
                        int classId = 4985 - View.resolveSizeAndState(0, 0, 0);
                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                        advance = ((Class) ReflectionCache.loadClass(classId,
                                (char) (1 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1)),
                                63 - Color.green(0))).getMethod("", Object.class, Object.class);
                        methodCache.put(1110071387, advance);
                    }
                    ((Method) advance).invoke(null, args);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break;
                }
                // The counters are updated crosswise: stepCount is set from stepState here, while
                // stepState is set from stepCount above.
                int nextStep = stepState + 11;
                stepCount = nextStep % 128;
                int nextParity = nextStep % 2;
            }
            // Reflective invoke wraps helper failures, so the cause is rethrown when present,
            // letting callers see the helper's own exception.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable error) {
            // decode declares no checked exceptions, so every throwable, checked or not, leaves
            // through sneakyThrow unchanged.
            throw sneakyThrow(error);
        }
    }

    @Override
    public final void targetChanged(TargetChangedEventProxy targetChangedEventProxy) {
        // The driver's target is converted before the event is built, so the listener only sees
        // the public ITarget type.
        ITarget target = SsiTargets.toTarget(targetChangedEventProxy.getTarget());
        // The event's source is this adapter, not the driver proxy that raised the callback.
        TargetChangedEvent targetChangedEvent = new TargetChangedEvent(this, target);
        // Holding the targets lock keeps delivery from overlapping other code that synchronizes on
        // the same lock object.
        synchronized (this.owner.targets.lock) {
            try {
                this.listener.targetChanged(targetChangedEvent);
            } catch (Exception e) {
                // Only Exception is caught; an Error from the listener still escapes the
                // synchronized block, releasing the lock.
                int tagLength = (ViewConfiguration.getJumpTapTimeout() >> 16) + 27;
                int tagRotation = 5 - TextUtils.getOffsetBefore("", 0);
                int tagShift = KeyEvent.getDeadChar(0, 0) + 291;
                Object[] tagOut = new Object[1];
                // The tag is decoded without reversal and interned, so repeated failures share one
                // String instance.
                decode(tagLength, "", tagRotation, false, tagShift, tagOut);
                String tag = ((String) tagOut[0]).intern();
                StringBuilder builder = new StringBuilder();
                int messageLength = KeyEvent.normalizeMetaState(0) + 39;
                int messageRotation = (ViewConfiguration.getTapTimeout() >> 16) + 24;
                int messageShift = 287 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                Object[] messageOut = new Object[1];
                decode(messageLength, "", messageRotation, true, messageShift, messageOut);
                // A null exception message is replaced by an empty string, so the log line never
                // ends in the text "null".
                Log.e(tag, builder.append(((String) messageOut[0]).intern()).append(e.getMessage() == null ? "" : e.getMessage())
                        .toString());
            }
        }
    }

    /**
     * The unchecked cast to T is erased, so the original throwable is rethrown as is; the method
     * never returns, and its return type only lets callers write throw sneakyThrow(e).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
