/*
 * Forwards NMEA sentences from the proxy layer to a public listener. onNmeaOutput reads the text
 * from the NmeaOutputProxy and passes it to the wrapped INmeaOutputListener. If that throws an
 * Exception, the failure is logged with Log.e and does not propagate. The log tag and message
 * prefix are built at that point by decodeMessage from the static key tables. decodeMessage
 * resolves its helpers reflectively and keeps them in the shared ReflectionCache.methodCache, so
 * later failures reuse them.
 */
package welvavex.jssi.driver.proxydriver.interfaces.gnss.nmeaoutput;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.driver.proxydriver.wrapped.gnss.INmeaOutputListenerProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.NmeaOutputProxy;
import welvavex.jssi.interfaces.gnss.nmeaoutput.INmeaOutputListener;
import welvavex.jssi.internal.DecodeState;
import welvavex.jssi.util.Log;

/**
 * Proxy-side listener that forwards each NMEA output from the proxy to one public
 * INmeaOutputListener. NmeaOutputListenerProxyMap.createProxy creates one per registered listener.
 */
final class NmeaOutputListenerProxy extends INmeaOutputListenerProxy {
    private static int indexA;
    private static int indexB = 1;
    private static short[] shortKeys;
    private static int seedA = 109426691;
    private static int seedB = 78994992;
    private static int counter = 1;
    private static int baseCounter;
    private static int intSeed = -1744371717;
    /**
     * Encoded table read by decodeMessage. Entries are XORed with the fixed long mask and
     * truncated to a byte before use, and the character loop reads them from state.keyIndex
     * downward.
     */
    private static byte[] byteKeys = {-107, 84, 92, 80, 123, -73, 96, 78, 92, 68, 84, 99, 112, -83, 86, 88, 81, 86, 127,
            71, 81, 77, 118, 88, -95, -116, -99, 74, -105, 68, 73, 70, -87, -79, 7, -21, -74, -111, 78, -108, 116, -14,
            79, -107, 75, -109, 67, 78, -65, -8, -99, 71, -100, -99, 106, -78, -100, -104, -67, 71};
    private NmeaOutputListenerProxyMap outer;
    /**
     * Receives the text of every output passed to onNmeaOutput; it is set once by the constructor
     * and not reassigned in this class.
     */
    private INmeaOutputListener listener;

    NmeaOutputListenerProxy(NmeaOutputListenerProxyMap outer, INmeaOutputListener listener) {
        super();
        this.outer = outer;
        this.listener = listener;
    }

    // Decodes an encrypted string; the result is stored in onelementarray[0].
    private static void decodeMessage(short registerkey, int packedwithorigsize, byte modifiedbool, int modkey, int origsizewithabs, Object[] onelementarray) {
        try {
            DecodeState state = new DecodeState();
            StringBuilder stringbuilder = new StringBuilder();
            // The reflective u method gets origsizewithabs and seedA first. Its result is used as
            // the character count unless it is -1, which selects the table path below.
            int seed = seedA;
            Throwable error;
            decoding: {
                int count;
                int choice;
                try {
                    Object[] args = new Object[2];
                    args[1] = seed;
                    args[0] = origsizewithabs;
                    Map cache = ReflectionCache.methodCache;
                    Object method = cache.get(-574321499);
                    if (method == null) {
                        int classId = (ViewConfiguration.getJumpTapTimeout() >> 16) + 430;
                        char classKey = (char) (KeyEvent.getMaxKeyCode() >> 16);
                        long realtime = SystemClock.elapsedRealtime();
                        Class type = (Class) ReflectionCache.loadClass(classId, classKey,
                                (realtime < 0L ? -1 : realtime == 0L ? 0 : 1) + 62);
                        Class[] types = new Class[2];
                        types[1] = types[0] = int.class;
                        method = type.getMethod("u", types);
                        cache.put(-574321499, method);
                    }
                    count = (Integer) ((Method) method).invoke(null, args);
                    // Example: a result of -1 gives choice 18, so usesBytes becomes 1 and count is
                    // recomputed from the tables. Any other result gives 88 and keeps the returned
                    // count.
                    choice = count == -1 ? 18 : 88;
                } catch (Throwable e) {
                    error = e;
                    break decoding;
                }
                int usesBytes;
                if (choice != 88) {
                    int next = indexA + 55;
                    indexB = next % 128;
                    int parity = next % 2;
                    usesBytes = 1;
                } else {
                    usesBytes = 0;
                }
                // Only the table path recomputes count. The loop passes each byte of byteKeys
                // through the reflective w method into a fresh array. The length read later
                // indexes byteKeys directly, not that array.
                if ((usesBytes != 0 ? 21 : 80) != 80) {
                    byte[] data = NmeaOutputListenerProxy.byteKeys;
                    if (data != null) {
                        int length = data.length;
                        byte[] decoded = new byte[length];
                        for (int k = 0; (k < length ? 15 : 47) != 47; k++) {
                            byte value = data[k];
                            byte decodedValue;
                            try {
                                Object[] args = {(int) value};
                                Map cache = ReflectionCache.methodCache;
                                Object method = cache.get(1580686614);
                                if (method == null) {
                                    int classId = 5566 - TextUtils.indexOf("", "");
                                    long packed = ExpandableListView.getPackedPositionForChild(0, 0);
                                    method = ((Class) ReflectionCache.loadClass(classId,
                                            (char) ((packed < 0L ? -1
                                            : packed == 0L ? 0 : 1) + 1),
                                            65 - View.getDefaultSize(0, 0))).getMethod("w", int.class);
                                    cache.put(1580686614, method);
                                }
                                decodedValue = (Byte) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                error = e;
                                break decoding;
                            }
                            decoded[k] = decodedValue;
                        }
                        data = decoded;
                    }
                    // data is null only when byteKeys is null, in which case the length comes from
                    // shortKeys instead.
                    if (data != null) {
                        int next = indexB + 103;
                        indexA = next % 128;
                        int parity = next % 2;
                        byte[] source = NmeaOutputListenerProxy.byteKeys;
                        int seedValue = seedB;
                        int index;
                        try {
                            Object[] args = new Object[2];
                            args[1] = seedValue;
                            args[0] = packedwithorigsize;
                            Map cache = ReflectionCache.methodCache;
                            Object method = cache.get(-574321499);
                            if (method == null) {
                                int classId = TextUtils.indexOf("", '0', 0) + 431;
                                char classKey = (char) (ExpandableListView.getPackedPositionChild(0L) + 1);
                                float maxVolume = AudioTrack.getMaxVolume();
                                Class type = (Class) ReflectionCache.loadClass(classId, classKey,
                                        (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 62);
                                Class[] types = new Class[2];
                                types[1] = types[0] = int.class;
                                method = type.getMethod("u", types);
                                cache.put(-574321499, method);
                            }
                            // The reflective u method, given packedwithorigsize and seedB, picks
                            // which entry of byteKeys holds the length.
                            index = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            error = e;
                            break decoding;
                        }
                        // The entry is unmasked with the long XOR and truncated to a byte, then
                        // offset by the masked seedA. The outer byte cast keeps count in
                        // -128..127.
                        count = (byte) ((byte) (int) (source[index] ^ 0x6f5138890685b842L)
                                + (int) (seedA ^ 0x6f5138890685b842L));
                    } else {
                        count = (short) ((short) (int) (shortKeys[packedwithorigsize
                                + (int) (seedB ^ 0x6f5138890685b842L)] ^ 0x6f5138890685b842L)
                                + (int) (seedA ^ 0x6f5138890685b842L));
                    }
                }
                // A count of zero or less skips character building, so the stored result is the
                // empty string.
                if ((count > 0 ? 91 : 40) == 91) {
                    // The start index depends on packedwithorigsize, count and the masked seedB,
                    // plus one more on the table path. Characters are then read from this index
                    // downward.
                    state.keyIndex = packedwithorigsize + count - 2 + (int) (seedB ^ 0x6f5138890685b842L)
                            + (usesBytes != 0 ? 1 : 0);
                    int seedValue = NmeaOutputListenerProxy.intSeed;
                    Object result;
                    try {
                        // The reflective x method receives state, modkey, intSeed and the builder
                        // and returns the builder. Whatever it leaves in state.current is appended
                        // as the first character and becomes the predecessor for the loop.
                        Object[] args = new Object[4];
                        args[3] = stringbuilder;
                        args[2] = seedValue;
                        args[1] = modkey;
                        args[0] = state;
                        Map cache = ReflectionCache.methodCache;
                        Object method = cache.get(-406894043);
                        if (method == null) {
                            long cpuTime = android.os.Process.getElapsedCpuTime();
                            long packed = ExpandableListView.getPackedPositionForChild(0, 0);
                            Class type = (Class) ReflectionCache.loadClass(6790
                                    - (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1),
                                    (char) (54522
                                    - (packed < 0L ? -1 : packed == 0L ? 0 : 1)),
                                    65 - (ViewConfiguration.getScrollDefaultDelay() >> 16));
                            Class[] types = new Class[4];
                            types[0] = Object.class;
                            types[2] = types[1] = int.class;
                            types[3] = Object.class;
                            method = type.getMethod("x", types);
                            cache.put(-406894043, method);
                        }
                        result = ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        error = e;
                        break decoding;
                    }
                    ((StringBuilder) result).append(state.current);
                    state.previous = state.current;
                    // This masked copy only decides which table the loop reads. The loop itself
                    // reads byteKeys again and applies the mask per entry.
                    byte[] data = NmeaOutputListenerProxy.byteKeys;
                    if (data != null) {
                        int next = indexB + 37;
                        indexA = next % 128;
                        int parity = next % 2;
                        int length = data.length;
                        byte[] decoded = new byte[length];
                        for (int k = 0; (k < length ? 24 : 33) == 24; k++) {
                            decoded[k] = (byte) (int) (data[k] ^ 0x6f5138890685b842L);
                        }
                        data = decoded;
                    }
                    int usesData = data != null ? 1 : 0;
                    // Position starts at 1 because the first character is already appended, so the
                    // loop adds count - 1 characters, for example two more for count 3.
                    state.position = 1;
                    while (state.position < count) {
                        int base = indexA;
                        int next = base + 115;
                        indexB = next % 128;
                        if ((next % 2 == 0 ? 76 : 2) != 2) {
                            throw null;
                        }
                        if (usesData != 0) {
                            byte encoded = (byte) (int) (NmeaOutputListenerProxy.byteKeys[state.keyIndex--]
                                    ^ 0x6f5138890685b842L);
                            // Each character is the previous one plus the table entry after adding
                            // registerkey and XORing with modifiedbool. Every character therefore
                            // depends on the one before it.
                            state.current = (char) (state.previous + ((byte) (encoded + registerkey) ^ modifiedbool));
                        } else {
                            short encodedShort = (short) (int) (shortKeys[state.keyIndex--] ^ 0x6f5138890685b842L);
                            state.current = (char) (state.previous + ((short) (encodedShort + registerkey) ^ modifiedbool));
                            base += 41;
                            indexB = base % 128;
                            int parity = base % 2;
                        }
                        stringbuilder.append(state.current);
                        state.previous = state.current;
                        state.position++;
                    }
                }
                onelementarray[0] = stringbuilder.toString();
                return;
            }
            // Reflective invocation wraps failures in InvocationTargetException. The cause is
            // thrown in preference so callers see the underlying exception.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The text from getOutput reaches the listener unchanged. An Exception from either call is
     * caught and logged here, while an Error still propagates to the proxy's caller.
     */
    @Override
    public final void onNmeaOutput(NmeaOutputProxy proxy) {
        int next = baseCounter + 79;
        counter = next % 128;
        int parity = next % 2;
        try {
            String output = proxy.getOutput();
            listener.onNmeaOuput(output);
            return;
        } catch (Exception e) {
            // The tag and prefix are built only on this failure path, by two decodeMessage calls
            // whose arguments come from platform calls. Each result is interned.
            Throwable failure = e;
            long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
            short tagKey = (short) ((zoomTimeout < 0L ? -1 : zoomTimeout == 0L ? 0 : 1) + 105);
            long cpuTime = android.os.Process.getElapsedCpuTime();
            int tagOffset = -36759153 - (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1);
            byte tagMask = (byte) ((ViewConfiguration.getDoubleTapTimeout() >> 16) - 127);
            int tagSalt = 1635563664 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
            float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            int tagLength = -66 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1);
            Object[] tagOut;
            Object[] tagResult = tagOut = new Object[1];
            decodeMessage(tagKey, tagOffset, tagMask, tagSalt, tagLength, tagOut);
            String tag = ((String) tagResult[0]).intern();
            StringBuilder builder = new StringBuilder();
            short prefixKey = (short) ((ViewConfiguration.getScrollDefaultDelay() >> 16) + 15);
            int prefixOffset = ExpandableListView.getPackedPositionType(0L) - 36759130;
            float distance = PointF.length(0.0F, 0.0F);
            byte prefixMask = (byte) ((distance > 0.0F ? 1 : distance == 0.0F ? 0 : -1) + 17);
            String message = "";
            int prefixSalt = MotionEvent.axisFromString("") + 1635563665;
            int prefixLength = -67 - ExpandableListView.getPackedPositionChild(0L);
            Object[] prefixOut;
            Object[] prefixResult = prefixOut = new Object[1];
            decodeMessage(prefixKey, prefixOffset, prefixMask, prefixSalt, prefixLength, prefixOut);
            // toString never returns null, so this branch always runs and message is set to
            // failure.getMessage().
            if (builder.append(((String) prefixResult[0]).intern()).append(failure.getMessage()).toString() != null) {
                message = failure.getMessage();
                int after = baseCounter + 3;
                counter = after % 128;
                int afterParity = after % 2;
            }
            Log.e(tag, message);
            return;
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked throwable pass without a throws clause. Callers write
        // throw rethrow(...) so the statement ends control flow, although this line always throws.
        throw (T) thrown;
    }
}
