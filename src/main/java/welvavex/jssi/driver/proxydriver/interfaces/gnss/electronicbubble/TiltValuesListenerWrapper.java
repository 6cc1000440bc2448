/*
 * Adapts a client ITiltValuesListener to the proxy-side tilt listener. Each proxy update's x and y
 * are copied into a new TiltValues and delivered as a TiltValuesUpdateEvent whose source is this
 * wrapper. Exceptions from the listener are logged and not rethrown; the tag and message come from
 * the private decode routine. decode produces one output char per input char, drives helper
 * methods found by reflection and cached in ReflectionCache.methodCache, and works on copies of
 * its key and table strings.
 */
package welvavex.jssi.driver.proxydriver.interfaces.gnss.electronicbubble;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.driver.proxydriver.wrapped.gnss.ITiltValuesListenerProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.TiltValuesUpdateProxy;
import welvavex.jssi.interfaces.gnss.electronicbubble.ITiltValuesListener;
import welvavex.jssi.interfaces.gnss.electronicbubble.TiltValues;
import welvavex.jssi.interfaces.gnss.electronicbubble.TiltValuesUpdateEvent;
import welvavex.jssi.internal.StreamCipherState;
import welvavex.jssi.util.Log;

final class TiltValuesListenerWrapper extends ITiltValuesListenerProxy {
    private static int decodeCounter;
    private static int decodeStep = 1;
    /**
     * keyMask, keySeed and keyChar are each XORed with the same 64-bit constant inside decode
     * before they enter the output arithmetic.
     */
    private static int keyMask = -1653374827;
    private static int updateCounter;
    private static long keySeed = -2358001828149100395L;
    private static int updateState = 1;
    private static char keyChar = '\u58d3';
    private TiltValuesListenerRegistrar registrar;
    private ITiltValuesListener listener;

    TiltValuesListenerWrapper(TiltValuesListenerRegistrar tiltValuesListenerRegistrar, ITiltValuesListener iTiltValuesListener) {
        this.registrar = tiltValuesListenerRegistrar;
        this.listener = iTiltValuesListener;
    }

    // Decodes an obfuscated string and stores it in out[0].
    private static void decode(char seedChar, String encoded, int shift, String table, String key, Object[] out) {
        // Converts the inputs to char arrays, alters copies of the key and table, then emits one
        // output char per encoded char in a loop indexed by StreamCipherState.index. Checked
        // throwables leave unchanged through rethrow.
        try {
            char[] keyChars = key != null ? key.toCharArray() : null;
            char[] tableChars;
            if (table != null) {
                int step = decodeStep + 45;
                decodeCounter = step % 128;
                int parity = step % 2;
                tableChars = table.toCharArray();
            } else {
                tableChars = null;
            }
            char[] encodedChars;
            if (encoded == null) {
                encodedChars = null;
            } else {
                int step = decodeStep + 113;
                decodeCounter = step % 128;
                if (step % 2 != 0) {
                    encoded.toCharArray();
                    throw null;
                }
                encodedChars = encoded.toCharArray();
            }
            StreamCipherState state = new StreamCipherState();
            // key, table and encoded must be non-null, because their lengths are read
            // unconditionally.
            int keyLength = keyChars.length;
            char[] keyCopy = new char[keyLength];
            int tableLength = tableChars.length;
            char[] tableCopy = new char[tableLength];
            // Copies leave the caller's strings untouched. The loop writes into both copies, so
            // each call starts from the original contents.
            System.arraycopy(keyChars, 0, keyCopy, 0, keyLength);
            System.arraycopy(tableChars, 0, tableCopy, 0, tableLength);
            // The seed goes into the first key char and shift into the third table char, so key
            // needs at least one char and table at least three. A non-empty encoded also needs
            // four key chars for index % 4.
            keyCopy[0] ^= seedChar;
            tableCopy[2] += (char) shift;
            int length = encodedChars.length;
            char[] decoded = new char[length];
            state.index = 0;
            while (state.index < length) {
                Map methodCache;
                int firstIndex;
                int secondIndex;
                try {
                    // Two helpers, each given only state, return firstIndex into the table copy
                    // and secondIndex into the key copy for this step.
                    Object[] firstArgs = {state};
                    methodCache = ReflectionCache.methodCache;
                    Object firstMethod = methodCache.get(1092375487);
                    if (firstMethod == null) {
                        int classId = TextUtils.indexOf("", "") + 5759;
                        char classKey = (char) (ViewConfiguration.getWindowTouchSlop() >> 8);
                        long keyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        firstMethod = ((Class) ReflectionCache.loadClass(classId, classKey,
                                66 - (keyTimeout < 0L ? -1 : keyTimeout == 0L ? 0 : 1))).getMethod("", Object.class);
                        methodCache.put(1092375487, firstMethod);
                    }
                    firstIndex = (Integer) ((Method) firstMethod).invoke(null, firstArgs);
                    Object[] secondArgs = {state};
                    Object secondMethod = methodCache.get(1804710405);
                    if (secondMethod == null) {
                        secondMethod = ((Class) ReflectionCache.loadClass(3949 - (ViewConfiguration.getFadingEdgeLength() >> 16),
                                (char) (ViewConfiguration.getTapTimeout() >> 16),
                                63 - TextUtils.lastIndexOf("", '0', 0))).getMethod("", Object.class);
                        methodCache.put(1804710405, secondMethod);
                    }
                    secondIndex = (Integer) ((Method) secondMethod).invoke(null, secondArgs);
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
                // The key char is chosen cyclically, e.g. index 6 reads keyCopy[2]. A helper then
                // gets state, this product and a table char; its return value is unused, and
                // state.keyChar is read after it.
                int product = keyCopy[state.index % 4] * 32718;
                char tableChar = tableCopy[firstIndex];
                try {
                    Object[] args = {state, product, (int) tableChar};
                    Object method = methodCache.get(-1996314309);
                    if (method == null) {
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        Class cls = (Class) ReflectionCache.loadClass(4534
                                - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                                (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                                ImageFormat.getBitsPerPixel(0) + 65);
                        method = cls.getMethod("", Object.class, int.class, int.class);
                        methodCache.put(-1996314309, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
                // A second helper mixes keyCopy[secondIndex] * 32718 with the table char, and its
                // result overwrites tableCopy[secondIndex]. The table therefore changes as
                // decoding runs, and each step depends on the ones before it.
                int secondProduct = keyCopy[secondIndex] * 32718;
                char secondTableChar = tableCopy[firstIndex];
                char mixedChar;
                try {
                    Object[] args = {secondProduct, (int) secondTableChar};
                    Object method = methodCache.get(-168199822);
                    if (method == null) {
                        int classId = 492 - TextUtils.lastIndexOf("", '0', 0, 0);
                        char classKey = (char) (-16771573 - Color.rgb(0, 0, 0));
                        double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        Class cls = (Class) ReflectionCache.loadClass(classId, classKey,
                                (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) + 65);
                        method = cls.getMethod("", int.class, int.class);
                        methodCache.put(-168199822, method);
                    }
                    mixedChar = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
                tableCopy[secondIndex] = mixedChar;
                // state.keyChar is written back into the key copy and also used as this step's
                // mixing char.
                char stateChar = keyCopy[secondIndex] = state.keyChar;
                int index = state.index;
                // The output char is stateChar XOR the encoded char XOR the three unmasked
                // constants; the final char cast keeps the low 16 bits.
                long mixed = stateChar ^ encodedChars[index] ^ (keySeed ^ 0xdf46b1d49d738095L);
                decoded[index] = (char) (int) ((int) (keyMask ^ 0xdf46b1d49d738095L) ^ mixed
                        ^ (char) (int) (keyChar ^ 0xdf46b1d49d738095L));
                // Indexes run 0 to length - 1, one output char each.
                state.index = index + 1;
            }
            out[0] = new String(decoded);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * TiltValues is built before the try, so a failure reading the proxy's tilt values goes to the
     * caller instead of the log.
     */
    @Override // welvavex.jssi.driver.proxydriver.wrapped.gnss.ITiltValuesListenerProxy
    public final void onTiltValuesUpdate(TiltValuesUpdateProxy tiltValuesUpdateProxy) {
        TiltValues tiltValues = new TiltValues(tiltValuesUpdateProxy.getTiltValues().getX(), tiltValuesUpdateProxy.getTiltValues().getY());
        try {
            this.listener.onTiltValuesUpdate(new TiltValuesUpdateEvent(this, tiltValues));
        } catch (Exception e) {
            // Log text is decoded afresh on each failure: one decode call for the tag and one for
            // the message, each with its own seed and shift.
            long keyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            char tagSeed = (char) ((keyTimeout < 0L ? -1 : keyTimeout == 0L ? 0 : 1) - 1);
            int tagShift = ViewConfiguration.getTapTimeout() >> 16;
            Object[] tagResult = new Object[1];
            decode(tagSeed, "", tagShift, "\0\0\0\0", "", tagResult);
            String tag = ((String) tagResult[0]).intern();
            StringBuilder sb = new StringBuilder();
            long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
            char messageSeed = (char) ((packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 1);
            float complexValue = TypedValue.complexToFloat(0);
            int messageShift = complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1;
            Object[] messageResult = new Object[1];
            decode(messageSeed, "", messageShift, "\0\0\0\0", "", messageResult);
            // A null exception message adds nothing to the logged line.
            Log.e(tag, sb.append(((String) messageResult[0]).intern())
                    .append(e.getMessage() == null ? "" : e.getMessage()).toString());
            return;
        }
        int counter = updateCounter + 125;
        updateState = counter % 128;
        int parity = counter % 2;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure makes the cast unchecked, so thrown leaves unchanged; the return type lets
        // callers write throw rethrow(th).
        throw (T) thrown;
    }
}
