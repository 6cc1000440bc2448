/*
 * Defines two enum-like constants, each pairing a name with an int value, and maps int values from
 * native code back to those constants through swigToEnum. The static initializer loads the key
 * fields first, then builds each constant's name with decodeString. decodeString walks the encoded
 * chars through helper methods that are found by reflection and cached in
 * ReflectionCache.methodCache. Auto-numbered constructors draw values from the shared counter
 * swigNext, so construction order fixes each constant's value.
 */
package welvavex.jssi.driver.proxydriver.wrapped.scanner;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.DecoderState;

public final class ScanManageTypeProxy {

    /**
     * The three key fields are set by initKeys, and decodeString XORs each with the same 64-bit
     * mask before it mixes into a decoded char.
     */
    private static char keyChar;
    private static long keyLong;
    private static int keyInt;

    public static final ScanManageTypeProxy ScanManageType_InternalStorage;
    public static final ScanManageTypeProxy ScanManageType_ExternalStorage;

    /**
     * Ordered so that, for the constants built here, the array position equals swigValue, which
     * lets swigToEnum index it directly.
     */
    private static ScanManageTypeProxy[] swigValues;
    /**
     * Next value handed out by the one-argument constructor; the other constructors move it to one
     * past their explicit value.
     */
    private static int swigNext;
    private final int swigValue;
    private final String swigName;

    static {
        // Must run before any decodeString call, since decoding reads keyChar, keyLong and keyInt.
        initKeys();

        char internalSeed = (char) (TextUtils.indexOf("", "", 0) + 15489);
        int internalOffset = -1 - TextUtils.lastIndexOf("", '0', 0);
        Object[] internalName = new Object[1];
        decodeString(internalSeed, "", internalOffset, "", "", internalName);
        // First auto-numbered constant, so it takes swigValue 0 from swigNext.
        ScanManageType_InternalStorage = new ScanManageTypeProxy(((String) internalName[0]).intern());

        float minVolume = AudioTrack.getMinVolume();
        // The seed subtracts the sign of the minimum volume: -1, 0 or 1 for a negative, zero or
        // positive value.
        char externalSeed = (char) (59098 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1));
        int externalOffset = Drawable.resolveOpacity(0, 0);
        Object[] externalName = new Object[1];
        decodeString(externalSeed, "", externalOffset, "", "", externalName);
        // Second auto-numbered constant, taking swigValue 1.
        ScanManageType_ExternalStorage = new ScanManageTypeProxy(((String) externalName[0]).intern());

        swigValues = new ScanManageTypeProxy[]{ScanManageType_InternalStorage, ScanManageType_ExternalStorage};
        // Resets the counter once both constants have taken their values.
        swigNext = 0;
    }

    private ScanManageTypeProxy(String swigName) {
        this.swigName = swigName;
        // Post-increment: the instance gets the current counter, and the next instance gets one
        // more.
        this.swigValue = swigNext++;

    }

    private ScanManageTypeProxy(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        // Continues numbering after an explicit value, e.g. value 5 makes the next auto-numbered
        // instance 6.
        swigNext = swigValue + 1;
    }

    private ScanManageTypeProxy(String swigName, ScanManageTypeProxy swigEnum) {
        this.swigName = swigName;
        // Copies the value of an existing constant, so two names can carry the same number.
        this.swigValue = swigEnum.swigValue;
        swigNext = this.swigValue + 1;
    }

    // Decodes an encoded string into out[0]; the mixing steps are looked up reflectively and cached.
    private static void decodeString(char xorSeed, String encoded, int addSeed, String tableText, String keyText,
            Object[] out) {
        try {
            char[] key = keyText != null ? keyText.toCharArray() : null;
            char[] table = tableText != null ? tableText.toCharArray() : null;
            char[] data = encoded != null ? encoded.toCharArray() : null;

            DecoderState state = new DecoderState();
            // Works on copies, so the seed tweaks below leave the arrays taken from the arguments
            // unchanged; key text needs at least four chars because keyCopy is read at state.index
            // % 4, and table text needs at least three for index 2.
            char[] keyCopy = new char[key.length];
            char[] tableCopy = new char[table.length];
            System.arraycopy(key, 0, keyCopy, 0, key.length);
            System.arraycopy(table, 0, tableCopy, 0, table.length);
            keyCopy[0] ^= xorSeed;
            tableCopy[2] += (char) addSeed;

            char[] result = new char[data.length];
            // state carries the loop index and the current char between the reflected helpers,
            // which receive it as an argument.
            state.index = 0;
            while (state.index < data.length) {
                try {
                    Map methodCache = ReflectionCache.methodCache;

                    // Each helper method is resolved once, stored in the shared cache under a
                    // fixed int key, and reused for later chars and later calls.
                    Object tableIndexMethod = methodCache.get(1092375487);
                    if (tableIndexMethod == null) {
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        tableIndexMethod = ((Class) ReflectionCache.loadClass(5760
                                - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
                                (char) (ViewConfiguration.getLongPressTimeout() >> 16),
                                (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 65))
                                .getMethod("", Object.class);
                        methodCache.put(1092375487, tableIndexMethod);
                    }
                    int tableIndex = (Integer) ((Method) tableIndexMethod).invoke(null, new Object[]{state});

                    Object keyIndexMethod = methodCache.get(1804710405);
                    if (keyIndexMethod == null) {
                        keyIndexMethod = ((Class) ReflectionCache.loadClass(3949 - Gravity.getAbsoluteGravity(0, 0),
                                (char) KeyEvent.getDeadChar(0, 0),
                                ExpandableListView.getPackedPositionChild(0L) + 65)).getMethod("", Object.class);
                        methodCache.put(1804710405, keyIndexMethod);
                    }
                    int keyIndex = (Integer) ((Method) keyIndexMethod).invoke(null, new Object[]{state});

                    // The step helper receives the key char at state.index % 4, scaled by 32718,
                    // together with the table char chosen by tableIndex.
                    int keyMix = keyCopy[state.index % 4] * 32718;
                    char tableChar = tableCopy[tableIndex];
                    Object stepMethod = methodCache.get(-1996314309);
                    if (stepMethod == null) {
                        Class stepClass = (Class) ReflectionCache.loadClass(TextUtils.lastIndexOf("", '0') + 4534,
                                (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                                63 - TextUtils.indexOf("", '0', 0));
                        stepMethod = stepClass.getMethod("", Object.class, int.class, int.class);
                        methodCache.put(-1996314309, stepMethod);
                    }
                    ((Method) stepMethod).invoke(null, state, keyMix, (int) tableChar);

                    int swapMix = keyCopy[keyIndex] * 32718;
                    char swapChar = tableCopy[tableIndex];
                    Object swapMethod = methodCache.get(-168199822);
                    if (swapMethod == null) {
                        Class swapClass = (Class) ReflectionCache.loadClass(493 - Color.green(0),
                                (char) (5643 - (ViewConfiguration.getScrollBarSize() >> 8)),
                                (ViewConfiguration.getEdgeSlop() >> 16) + 65);
                        swapMethod = swapClass.getMethod("", int.class, int.class);
                        methodCache.put(-168199822, swapMethod);
                    }
                    char swapped = (Character) ((Method) swapMethod).invoke(null, swapMix, (int) swapChar);

                    // Writes the helper's result into the table, and state.current into the key,
                    // at keyIndex, so later chars are mixed with the updated arrays.
                    tableCopy[keyIndex] = swapped;
                    char current = keyCopy[keyIndex] = state.current;
                    int index = state.index;
                    // Each output char is the input char XORed with state.current and with the
                    // three key fields, each unmasked by the same 64-bit constant.
                    long mixed = current ^ data[index] ^ (keyLong ^ 0xdf46b1d49d738095L);
                    result[index] = (char) (int) ((int) (keyInt ^ 0xdf46b1d49d738095L)
                            ^ mixed ^ (char) (int) (keyChar ^ 0xdf46b1d49d738095L));
                    // Advancing the index here keeps the loop bounded by data.length.
                    state.index = index + 1;
                } catch (Throwable e) {
                    // Reflective calls wrap a helper's exception in InvocationTargetException;
                    // rethrowing its cause surfaces the helper's own exception instead.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
            out[0] = new String(result);
        } catch (Throwable thrown) {
            // Rethrows any Throwable unchanged, checked or not, without declaring it.
            throw rethrowUnchecked(thrown);
        }
    }

    public static ScanManageTypeProxy swigToEnum(int swigValue) {
        // Fast path: when the value equals its array slot, it returns without a scan, e.g.
        // swigToEnum(1) gives ScanManageType_ExternalStorage.
        if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue) {
            return swigValues[swigValue];
        } else {
            // Fallback linear scan finds constants whose value does not match their slot.
            for (int i = 0; i < swigValues.length; ++i) {
                if (swigValues[i].swigValue == swigValue) {
                    return swigValues[i];
                }
            }

            // No match, e.g. swigToEnum(5): the message is built from a decoded prefix, this
            // class, a decoded suffix and the value, then IllegalArgumentException is thrown.
            long elapsedRealtime = SystemClock.elapsedRealtime();
            Object[] prefix = new Object[1];
            decodeString((char) (1 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)), "",
                    ViewConfiguration.getWindowTouchSlop() >> 8, "", "", prefix);
            StringBuilder message = new StringBuilder().append(((String) prefix[0]).intern())
                    .append(ScanManageTypeProxy.class);
            Object[] suffix = new Object[1];
            decodeString((char) (android.os.Process.myTid() >> 22), "",
                    ViewConfiguration.getFadingEdgeLength() >> 16, "", "", suffix);
            message.append(((String) suffix[0]).intern()).append(swigValue);
            throw new IllegalArgumentException(message.toString());
        }
    }

    /**
     * Package-private and called from the static initializer before the constants are built; the
     * values only take effect after decodeString XORs them with its mask.
     */
    static void initKeys() {
        keyLong = 1262389630680666219L;
        keyInt = -1653374827;
        keyChar = '\u8095';
    }

    public final int swigValue() {
        return this.swigValue;
    }

    @Override
    public final String toString() {
        // Returns the decoded name, which was interned when the constant was built.
        return this.swigName;
    }

    // Lets a checked Throwable pass out of a method that declares none.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Because T is erased, the cast is not checked at runtime and the original Throwable is
        // thrown as is; the RuntimeException return type lets callers write throw
        // rethrowUnchecked(...) to end a code path.
        throw (T) thrown;
    }
}
