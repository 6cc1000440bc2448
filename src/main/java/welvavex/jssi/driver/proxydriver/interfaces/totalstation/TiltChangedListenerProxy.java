/*
 * Wraps one public ITiltChangedListener as a wrapped ITiltChangedListenerProxy so the wrapped tilt
 * can call it. tiltChanged turns the incoming LevelTiltProxy into a LevelTilt through
 * SsiTilt.stateMapping and calls the listener. The call is made while holding the lock of the
 * owning SsiTilt's tiltChangedListeners map. An exception from the listener is caught and logged
 * under a tag and message prefix that decodeChars rebuilds from encodedChars. decodeChars does
 * that through static methods found by reflection and kept in ReflectionCache.
 * TiltChangedListenerProxyMap.createProxy creates the instances.
 */
package welvavex.jssi.driver.proxydriver.interfaces.totalstation;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITiltChangedListenerProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.LevelTiltProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.TiltChangedEventProxy;
import welvavex.jssi.interfaces.totalstation.tilt.ITiltChangedListener;
import welvavex.jssi.interfaces.totalstation.tilt.LevelTilt;
import welvavex.jssi.interfaces.totalstation.tilt.TiltChangedEvent;
import welvavex.jssi.internal.CharDecodeState;
import welvavex.jssi.util.Log;

final class TiltChangedListenerProxy
        extends ITiltChangedListenerProxy {
    private static int decodeStateA;
    private static int decodeStateB = 1;
    private static char[] encodedChars = {};
    /**
     * Passed as the third argument of the per-character decoding call, together with the position
     * and the seed.
     */
    private static long key = -4532327977788345156L;
    /**
     * Owning map; its `tilt` field leads to the SsiTilt whose listener map serves as the delivery
     * lock.
     */
    private TiltChangedListenerProxyMap outer;
    private ITiltChangedListener listener;

    /**
     * One instance per registered listener; the map keeps the pairing between the public listener
     * and this wrapper.
     */
    TiltChangedListenerProxy(TiltChangedListenerProxyMap outer, ITiltChangedListener listener) {
        super();
        this.outer = outer;
        this.listener = listener;
    }

    // Restores an obfuscated string of the given length from encodedChars into result[0].
    private static void decodeChars(char seed, int length, int offset, Object[] result) {
        // Each reflective step stores its exception in `failure` and breaks out of the loop, so
        // one error stops decoding and is rethrown once at the end.
        try {
            // state.index is the loop position; nothing in this method increments it, and each
            // step instead passes state to the method cached under 483003341.
            CharDecodeState state = new CharDecodeState();
            long[] decoded = new long[length];
            state.index = 0;
            Throwable failure;
            while (true) {
                int index = state.index;
                if (index < length) {
                    // Characters are read from offset+index, so offset plus length must stay
                    // within encodedChars.
                    char encoded = encodedChars[offset + index];
                    Map cache;
                    long mapped;
                    try {
                        Object[] args = {(int) encoded};
                        // Each Method is resolved once by class id and stored in the shared
                        // methodCache under a fixed integer key; later calls reuse the cached
                        // Method.
                        cache = ReflectionCache.methodCache;
                        Object method = cache.get(880731127);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(Color.rgb(0, 0, 0) + 16782522,
                                    (char) (36835 - MotionEvent.axisFromString("")),
                                    65 - TextUtils.indexOf("", "", 0, 0))).getMethod("", int.class);
                            cache.put(880731127, method);
                        }
                        // Static invocation with a null receiver; the boxed Long result is unboxed
                        // for the second stage.
                        mapped = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break;
                    }
                    long position = state.index;
                    long decodeKey = key;
                    long value;
                    try {
                        // Argument order matches the parameter types below: three longs (mapped
                        // value, position, key) followed by the int seed.
                        Object[] args = new Object[4];
                        args[3] = (int) seed;
                        args[2] = decodeKey;
                        args[1] = position;
                        args[0] = mapped;
                        Object method = cache.get(724185825);
                        if (method == null) {
                            Class decoderClass = (Class) ReflectionCache.loadClass(7825
                                    - (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                                    (char) (ViewConfiguration.getKeyRepeatDelay() >> 16), 65 - View.resolveSize(0, 0));
                            Class[] parameterTypes = new Class[4];
                            Class<Long> longType = long.class;
                            parameterTypes[0] = longType;
                            parameterTypes[1] = longType;
                            parameterTypes[2] = longType;
                            parameterTypes[3] = int.class;
                            method = decoderClass.getMethod("", parameterTypes);
                            cache.put(724185825, method);
                        }
                        value = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break;
                    }
                    // Indexed by the local copy of state.index taken at the top of this pass,
                    // before the advancing call runs.
                    decoded[index] = value;
                    try {
                        Object[] args = {state, state};
                        Object method = cache.get(483003341);
                        if (method == null) {
                            int classId = 6532 - Color.red(0);
                            char classKey = (char) (View.MeasureSpec.makeMeasureSpec(0, 0) + 32525);
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            method = ((Class) ReflectionCache.loadClass(classId, classKey,
                                    (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 63))
                                    .getMethod("", Object.class, Object.class);
                            cache.put(483003341, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break;
                    }
                    // The counter update writes only decodeStateB; nothing in `decoded` or the
                    // returned string depends on it.
                    int counter = decodeStateA + 15;
                    decodeStateB = counter % 128;
                    int parity = counter % 2;
                    continue;
                }
                // Second pass: index reset to zero so the same advancing call can walk `decoded`
                // again.
                char[] chars = new char[length];
                state.index = 0;
                while (true) {
                    int charIndex = state.index;
                    // The 6/36 ternary is just a comparison: once charIndex reaches length, the
                    // string is stored in result[0] and the method returns.
                    if ((charIndex < length ? 6 : 36) != 6) {
                        result[0] = new String(chars);
                        return;
                    }
                    // Narrowing a long to char keeps only its low 16 bits.
                    chars[charIndex] = (char) (int) decoded[charIndex];
                    try {
                        Object[] args = {state, state};
                        Map cache = ReflectionCache.methodCache;
                        Object method = cache.get(483003341);
                        if (method == null) {
                            int classId = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 6532;
                            float complexToFloat = TypedValue.complexToFloat(0);
                            method = ((Class) ReflectionCache.loadClass(classId,
                                    (char) ((complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 32525),
                                    Color.red(0) + 64)).getMethod("", Object.class, Object.class);
                            cache.put(483003341, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break;
                    }
                    int counter = decodeStateA + 1;
                    decodeStateB = counter % 128;
                    int parity = counter % 2;
                }
                break;
            }
            // Method.invoke wraps a target's exception in InvocationTargetException, so the cause
            // is preferred to surface the original error.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            // Rethrows any Throwable, checked or not, without this method declaring it.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void tiltChanged(TiltChangedEventProxy event) {
        // The event is converted fully before locking, so only the listener call itself runs under
        // the lock.
        final LevelTiltProxy levelTiltProxy = event.getTilt();
        LevelTilt levelTilt = new LevelTilt(SsiTilt.stateMapping.mapValueToKey(levelTiltProxy.getTiltState()), levelTiltProxy.getTrunnion(), levelTiltProxy.getSighting());
        // The event source is this proxy, not the SsiTilt.
        TiltChangedEvent tiltChangedEvent = new TiltChangedEvent(this, levelTilt);

        // Every tilt-changed proxy of the same SsiTilt locks this one map, so deliveries to its
        // listeners never overlap, and other code locking the map waits while a listener runs.
        synchronized(outer.tilt.tiltChangedListeners) {
            try
            {
                listener.tiltChanged(tiltChangedEvent);
            }
            catch(Exception ex)
            {
                // Seed, length and offset for the log tag are computed inline and handed to
                // decodeChars, which fills tag[0].
                char tagSeed = (char) ((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 47606);
                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                int tagLength = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 24;
                int tagOffset = View.MeasureSpec.getMode(0);
                Object[] tag = new Object[1];
                decodeChars(tagSeed, tagLength, tagOffset, tag);
                // Interning makes repeated failures reuse one String instance for the tag.
                String logTag = ((String) tag[0]).intern();
                StringBuilder builder = new StringBuilder();
                char messageSeed = (char) (31876 - TextUtils.indexOf("", ""));
                float pointLength = PointF.length(0.0F, 0.0F);
                int messageLength = (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 37;
                long elapsedCpuTime1 = android.os.Process.getElapsedCpuTime();
                int messageOffset = 26 - (elapsedCpuTime1 < 0L ? -1 : elapsedCpuTime1 == 0L ? 0 : 1);
                Object[] message = new Object[1];
                decodeChars(messageSeed, messageLength, messageOffset, message);
                // The logged text is the decoded prefix followed by the exception message, or by
                // nothing when the message is null.
                Log.e(logTag, builder.append(((String) message[0]).intern()).append(ex.getMessage() == null ? "" : ex.getMessage())
                        .toString());
            }
        }
    }

    /**
     * The unchecked cast to T is erased at run time, so any Throwable escapes undeclared; the
     * RuntimeException return type only lets callers write `throw sneakyThrow(...)`.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
