/*
 * Adapts firmware-update progress callbacks to an IProgressListener: onFirmwareUpdateProgress
 * passes the percent to the wrapped listener, and if that listener throws, it logs the failure so
 * the exception does not reach the caller. The log tag and message prefix are stored as packed int
 * arrays. decode turns them into text with a keyed 16-round block transform. That transform is
 * built from the shared cipherKey table and helper methods looked up by reflection and cached in
 * ReflectionCache.methodCache. Failures inside those reflective calls are unwrapped and rethrown
 * unchecked through sneakyThrow.
 */
package welvavex.jssi.driver.proxydriver.interfaces.firmwareupdate;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.driver.proxydriver.wrapped.IFirmwareUpdateProgressListenerProxy;
import welvavex.jssi.interfaces.firmwareupdate.IProgressListener;
import welvavex.jssi.internal.BlueBottleCallbacksHandler;
import welvavex.jssi.util.Log;

final class ProgressListenerProxy extends IFirmwareUpdateProgressListenerProxy {
    private static int decodeBase;
    private static int decodeCounter = 1;
    private static int entryCounter = 1;
    private static int exitCounter;
    /** Subkeys of the string cipher. */
    private static int[] cipherKey = new int[18];
    /** Listener adapter that created this proxy. */
    private ProgressListenerProxyMap outer;
    /** the listener implementation. */
    private IProgressListener listener;

    /**
     * Neither argument is checked for null; with a null listener, every progress event ends in the
     * logged-error path, because the NullPointerException is caught there.
     */
    ProgressListenerProxy(final ProgressListenerProxyMap parent, final IProgressListener listener) {
        super();
        outer = parent;
        this.listener = listener;
    }

    /**
     * Deciphers an obfuscated string stored as packed characters.
     */
    private static String decode(final int[] data, final int length) {
        // Each pair of ints in data is one 64-bit block that yields four chars, so 18 ints give 36
        // chars. The length argument must not exceed data.length * 2, or the String constructor
        // throws.
        try {
            BlueBottleCallbacksHandler state = new BlueBottleCallbacksHandler();
            char[] block = new char[4];
            char[] chars = new char[data.length * 2];
            // Each subkey is passed through the static int method D, which is loaded once and then
            // reused from the cache under a fixed id. A null cipherKey would fail later at
            // key.length.
            int[] key = cipherKey;
            if (key != null) {
                int[] mapped = new int[key.length];
                for (int index = 0; index < key.length; index++) {
                    Map methodCache = ReflectionCache.methodCache;
                    Object method = methodCache.get(1603977580);
                    if (method == null) {
                        int classId = 804 - AndroidCharacter.getMirror('0');
                        char classSeed = (char) (ViewConfiguration.getJumpTapTimeout() >> 16);
                        float complexToFloat = TypedValue.complexToFloat(0);
                        method = ((Class<?>) ReflectionCache.loadClass(classId, classSeed,
                                (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 69))
                                .getMethod("D", int.class);
                        methodCache.put(1603977580, method);
                    }
                    mapped[index] = (Integer) ((Method) method).invoke(null, new Object[] {key[index]});
                }
                key = mapped;
            }
            int[] roundKeys = new int[key.length];
            // This repeats the same mapping of cipherKey, so roundKeys starts as a second mapped
            // copy with the same length as key, which the arraycopy relies on.
            int[] source = cipherKey;
            if (source != null) {
                int[] mapped = new int[source.length];
                for (int index = 0; index < source.length; index++) {
                    Map methodCache = ReflectionCache.methodCache;
                    Object method = methodCache.get(1603977580);
                    if (method == null) {
                        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                        method = ((Class<?>) ReflectionCache.loadClass(Long.signum(packedPositionForGroup) + 756,
                                (char) TextUtils.indexOf("", "", 0), 68 - ImageFormat.getBitsPerPixel(0)))
                                .getMethod("D", int.class);
                        methodCache.put(1603977580, method);
                    }
                    mapped[index] = (Integer) ((Method) method).invoke(null, new Object[] {source[index]});
                }
                source = mapped;
            }
            System.arraycopy(source, 0, roundKeys, 0, key.length);
            state.index = 0;
            // This method never changes state.index; it can move only through the reflective calls
            // that receive state, and offset = index * 2 assumes it counts ints, two per block.
            while (state.index < data.length) {
                int counter = decodeBase + 25;
                decodeCounter = counter % 128;
                int position = state.index;
                int first = data[position];
                // Each int carries two chars, high half first, and the two ints become the left
                // and right 32-bit halves.
                char c0 = block[0] = (char) (first >> 16);
                char c1 = block[1] = (char) first;
                char c2 = block[2] = (char) (data[position + 1] >> 16);
                char c3 = block[3] = (char) data[position + 1];
                state.left = (c0 << 16) + c1;
                state.right = (c2 << 16) + c3;
                // permuteKeys is applied to roundKeys once before the rounds and once after them
                // for every block.
                BlueBottleCallbacksHandler.permuteKeys(roundKeys);
                // Each round XORs the left half with its subkey and mixes it; method A then
                // produces the new right half from the state and the mixed value, while the old
                // right half becomes the left.
                for (int round = 0; round < 16; round++) {
                    int mixed = BlueBottleCallbacksHandler.roundFunction(state.left ^= roundKeys[round]);
                    Object[] arguments = {state, mixed, state, state};
                    Map methodCache = ReflectionCache.methodCache;
                    Object method = methodCache.get(615075933);
                    if (method == null) {
                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                        method = ((Class<?>) ReflectionCache.loadClass(4790 - Long.signum(packedPositionForChild),
                                (char) (Color.rgb(0, 0, 0) + 16777216), View.MeasureSpec.getMode(0) + 64))
                                .getMethod("A", Object.class, int.class, Object.class, Object.class);
                        methodCache.put(615075933, method);
                    }
                    int result = (Integer) ((Method) method).invoke(null, arguments);
                    state.left = state.right;
                    state.right = result;
                }
                int left = state.left;
                int right = state.right;
                // After the last round the halves are swapped back and combined with subkeys 16
                // and 17, so cipherKey needs at least 18 entries.
                int newRight = left ^ roundKeys[16];
                state.right = newRight;
                int newLeft = right ^ roundKeys[17];
                state.left = newLeft;
                // Unsigned shifts split each half back into two chars without sign bits leaking
                // into the high char.
                block[0] = (char) (newLeft >>> 16);
                block[1] = (char) newLeft;
                block[2] = (char) (newRight >>> 16);
                block[3] = (char) newRight;
                BlueBottleCallbacksHandler.permuteKeys(roundKeys);
                int offset = state.index * 2;
                chars[offset] = block[0];
                chars[offset + 1] = block[1];
                chars[offset + 2] = block[2];
                chars[offset + 3] = block[3];
                Map methodCache = ReflectionCache.methodCache;
                Object method = methodCache.get(-118325448);
                if (method == null) {
                    int classId = 824 - TextUtils.indexOf("", '0', 0, 0);
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    method = ((Class<?>) ReflectionCache.loadClass(classId,
                            (char) (1 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)),
                            68 - (ViewConfiguration.getKeyRepeatTimeout() >> 16)))
                            .getMethod("F", Object.class, Object.class);
                    methodCache.put(-118325448, method);
                }
                ((Method) method).invoke(null, state, state);
                int nextCounter = decodeBase + 123;
                decodeCounter = nextCounter % 128;
            }
            // Chars past length are dropped, so padding in the last block never shows up in the
            // result.
            return new String(chars, 0, length);
        } catch (Throwable thrown) {
            // Method.invoke wraps errors in InvocationTargetException, so its cause is rethrown to
            // surface the original exception; errors thrown directly here have no cause and are
            // rethrown as they are.
            Throwable cause = thrown.getCause();
            throw sneakyThrow(cause != null ? cause : thrown);
        }
    }

    @Override
    public final void onFirmwareUpdateProgress(final int percent) {
        int counter = entryCounter + 105;
        exitCounter = counter % 128;
        try {
            // Any Exception from the listener is caught here, so one failing listener does not
            // break the caller that reports progress.
            listener.onProgress(percent);
        } catch (Exception e) {
            // The tag and prefix are decoded on every failure and interned.
            String tag = decode(new int[] {1031055518, -25777195, -363044451, -1919461990, -11111443, -1881219790,
                    307996832, -844644106, -919071820, -1295181174, -892110850, -1331060901, -914064353, 758713925,
                    -1280862181, -1615569914, -1291623656, -1139348322},
                    (ViewConfiguration.getPressedStateDuration() >> 16) + 36).intern();
            String prefix = decode(new int[] {2052726518, 1518541156, 1650023180, -966454779, 1259042951, 1604393760,
                    -1299855498, -1049915653, 962215158, -253996885, -1490667198, -671261053, -1370129351,
                    1729240091, 1648936496, 59366783, 658049415, 1245202438},
                    33 - TextUtils.lastIndexOf("", '0', 0)).intern();
            // When the exception has no message, only the prefix is logged.
            Log.e(tag, prefix + (e.getMessage() != null ? e.getMessage() : ""));
            int next = exitCounter + 31;
            entryCounter = next % 128;
            if (next % 2 == 0) {
                int trap = 60 / 0;
            }
        }
    }

    /**
     * The unchecked cast to T is erased, which lets any Throwable, checked or not, be thrown
     * without being declared. The RuntimeException return type only lets callers write throw,
     * since the method never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
