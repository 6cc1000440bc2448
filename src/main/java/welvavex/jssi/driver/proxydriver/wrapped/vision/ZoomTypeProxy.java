/*
 * Defines a two-constant enumeration in the SWIG style, where each constant pairs a name string
 * with an integer value. The static initializer loads key words, decodes both constant names with
 * decryptToString and then lists the constants in swigValues in value order. swigToEnum maps an
 * integer back to its constant, and swigValue and toString expose the two fields. The constructors
 * share swigNext to hand out values in order, and every method also advances a set of static
 * counters kept modulo 128.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.BlueBottleCallbacksHandler;

public final class ZoomTypeProxy {
    /**
     * decryptCounter and decryptState are rewritten modulo 128 at several points inside
     * decryptToString, and each derives from the other's current value.
     */
    private static int decryptCounter;
    private static int decryptState = 1;
    /**
     * Filled by initKeys. decryptToString reads these words on every call, so they must be set
     * before any string is decoded.
     */
    private static int[] keyWords;
    /**
     * opCounter and nextIndex are updated modulo 128 on entry to the static initializer and to
     * each public method.
     */
    private static int opCounter;
    public static final ZoomTypeProxy ZT_Incremental;
    public static final ZoomTypeProxy ZT_Variable;
    /**
     * Holds the constants in the order they were built, so for the sequential constructor a
     * constant's index equals its swigValue.
     */
    private static ZoomTypeProxy[] swigValues;
    /**
     * The next value the single-argument constructor hands out. The other constructors move it to
     * one past the value they set.
     */
    private static int swigNext;
    private final String swigName;
    private final int swigValue;
    private static int nextIndex;

    static {
        opCounter = 1;
        // This must run before the two decryptToString calls below, because those calls read
        // keyWords.
        initKeys();
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        // The length depends only on the sign of the zoom timeout. A positive timeout gives 15 - 1
        // = 14 chars, and a zero timeout gives 15. The 8 input ints fill a 16-char buffer, so
        // either length is a prefix of it.
        int incrementalLength = 15 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
        Object[] incrementalOut = new Object[1];
        decryptToString(new int[]{-1392885527, 875534755, -1164511247, -2002191014, 201153401, 1794957795, -2029666987, 1427012745}, incrementalLength, incrementalOut);
        // ZT_Incremental is built first and therefore takes swigValue 0, and ZT_Variable takes 1.
        ZT_Incremental = new ZoomTypeProxy(((String) incrementalOut[0]).intern());
        // For any maximum cache size below 2^24 the shift gives 0, so the length is 11. That is
        // taken from the 12-char buffer that the 6 input ints produce.
        int variableLength = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 11;
        Object[] variableOut = new Object[1];
        decryptToString(new int[]{-1762094398, 2087936743, -1305830598, -774472659, 1221658626, -466754958}, variableLength, variableOut);
        ZT_Variable = new ZoomTypeProxy(((String) variableOut[0]).intern());

        // The array order matches the values 0 and 1, which lets swigToEnum find a constant by
        // direct index.
        swigValues = new ZoomTypeProxy[]{ZT_Incremental, ZT_Variable};

        // This resets the counter after both constants exist, so any later sequential construction
        // would start again at 0.
        swigNext = 0;
        int counter = opCounter + 7;
        nextIndex = counter % 128;
        if (counter % 2 != 0) {
            int unused = 38 / 0;
        }
    }

    private ZoomTypeProxy(String swigName) {
        this.swigName = swigName;
        // The post-increment gives this instance the current counter and moves the counter on by
        // one.
        swigValue = swigNext++;
    }

    /**
     * Decodes an encrypted block sequence into a string of the given length and stores it in {@code out[0]}.
     */
    private static void decryptToString(int[] data, int length, Object[] out) {
        // Every failure, whether reflective or from the decoding steps, ends in the outer catch
        // and is rethrown unchecked through sneakyThrow.
        try {
            BlueBottleCallbacksHandler state = new BlueBottleCallbacksHandler();
            char[] block = new char[4];
            // Each input int yields two 16-bit chars. Two consecutive ints form one 64-bit block
            // of four chars.
            char[] chars = new char[data.length * 2];
            int[] keys = keyWords;
            Throwable error;
            decrypt: {
                // These decoded words are used below only for their count, which sets the size of
                // roundKeys.
                if (keys != null) {
                    int keyCount = keys.length;
                    int[] decodedKeys = new int[keyCount];
                    for (int index = 0; index < keyCount; index++) {
                        int word = keys[index];
                        int decoded;
                        try {
                            Object[] args = {word};
                            Map cache = ReflectionCache.methodCache;
                            // The reflected method is cached in the shared ReflectionCache map
                            // under a fixed integer key, so it is looked up once and then reused
                            // by all later calls.
                            Object method = cache.get(1603977580);
                            if (method == null) {
                                float complexToFloat = TypedValue.complexToFloat(0);
                                method = ((Class) ReflectionCache.loadClass(756
                                        - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                                        (char) KeyEvent.getDeadChar(0, 0),
                                        69 - ExpandableListView.getPackedPositionType(0L))).getMethod("D", int.class);
                                cache.put(1603977580, method);
                            }
                            decoded = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            // Leaving the labelled block carries the failure to the unwrapping
                            // code after the loops.
                            error = thrown;
                            break decrypt;
                        }
                        decodedKeys[index] = decoded;
                    }
                    int counter = decryptCounter + 89;
                    decryptState = counter % 128;
                    int parity = counter % 2;
                    keys = decodedKeys;
                }
                // With the 18 words from initKeys this gives 18 round keys. Indices 0 to 15 feed
                // the 16 rounds, and 16 and 17 are applied after them.
                int keyLength = keys.length;
                int[] roundKeys = new int[keyLength];
                int[] sourceKeys = keyWords;
                if (sourceKeys != null) {
                    int counter = decryptState + 99;
                    decryptCounter = counter % 128;
                    int parity = counter % 2;
                    int sourceCount = sourceKeys.length;
                    int[] decodedKeys = new int[sourceCount];
                    for (int index = 0; index < sourceCount; index++) {
                        int word = sourceKeys[index];
                        int decoded;
                        try {
                            Object[] args = {word};
                            Map cache = ReflectionCache.methodCache;
                            Object method = cache.get(1603977580);
                            if (method == null) {
                                int classId = TextUtils.indexOf("", '0', 0) + 757;
                                float scrollFriction = ViewConfiguration.getScrollFriction();
                                method = ((Class) ReflectionCache.loadClass(classId,
                                        (char) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 1),
                                        TextUtils.getOffsetAfter("", 0) + 69)).getMethod("D", int.class);
                                cache.put(1603977580, method);
                            }
                            decoded = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            error = thrown;
                            break decrypt;
                        }
                        decodedKeys[index] = decoded;
                    }
                    int counterAfter = decryptCounter + 51;
                    decryptState = counterAfter % 128;
                    int parityAfter = counterAfter % 2;
                    sourceKeys = decodedKeys;
                }
                // roundKeys is the array that permuteKeys rearranges, so the key order changes as
                // blocks are processed.
                System.arraycopy(sourceKeys, 0, roundKeys, 0, keyLength);
                // Within this method the block index is written only here. The loop's progress
                // relies on the calls that receive state to advance it.
                state.blockIndex = 0;

                blocks: while (true) {
                    int blockIndex = state.blockIndex;
                    if (blockIndex >= data.length) {
                        // The buffer is cut to the requested length. For example, 8 ints give 16
                        // chars, and a length of 14 drops the last two.
                        out[0] = new String(chars, 0, length);
                        return;
                    }
                    int counter = decryptState + 43;
                    decryptCounter = counter % 128;
                    int parity = counter % 2;
                    int first = data[blockIndex];
                    // The arithmetic shift followed by the char cast keeps the upper 16 bits of
                    // the int, and the plain cast keeps the lower 16 bits.
                    char high0 = block[0] = (char) (first >> 16);
                    char low0 = block[1] = (char) first;
                    char high1 = block[2] = (char) (data[blockIndex + 1] >> 16);
                    blockIndex++;
                    char low1 = block[3] = (char) data[blockIndex];
                    // Because char is unsigned, adding the low half never borrows from the high
                    // half. For example, 0x12345678 splits into 0x1234 and 0x5678 and is rebuilt
                    // exactly.
                    state.left = (high0 << 16) + low0;
                    state.right = (high1 << 16) + low1;
                    BlueBottleCallbacksHandler.permuteKeys(roundKeys);

                    // This is a Feistel-style loop. The left half is XORed with the round key and
                    // mixed by roundFunction, then the reflected A method turns the mixed value
                    // and state into the new right half while the old right half moves to the
                    // left.
                    for (int round = 0; round < 16; round++) {
                        int mixed = BlueBottleCallbacksHandler.roundFunction(state.left ^= roundKeys[round]);
                        int result;
                        try {
                            Object[] args = new Object[4];
                            args[3] = state;
                            args[2] = state;
                            args[1] = mixed;
                            args[0] = state;
                            Map cache = ReflectionCache.methodCache;
                            Object method = cache.get(615075933);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass(4791
                                        - (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                                        (char) (-1 - TextUtils.indexOf("", '0', 0)),
                                        64 - TextUtils.getCapsMode("", 0, 0)))
                                        .getMethod("A", Object.class, int.class, Object.class, Object.class);
                                cache.put(615075933, method);
                            }
                            result = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            error = thrown;
                            break blocks;
                        }
                        state.left = state.right;
                        state.right = result;
                    }
                    int left = state.left;
                    int right = state.right;
                    // After the rounds the halves trade places once more and are XORed with the
                    // two remaining keys, 16 and 17.
                    int newRight = left ^ roundKeys[16];
                    state.right = newRight;
                    int newLeft = right ^ roundKeys[17];
                    state.left = newLeft;
                    // Unlike the >> used on input, >>> is used here, but the char cast keeps only
                    // 16 bits, so both shifts yield the same upper half.
                    block[0] = (char) (newLeft >>> 16);
                    block[1] = (char) newLeft;
                    block[2] = (char) (newRight >>> 16);
                    block[3] = (char) newRight;
                    BlueBottleCallbacksHandler.permuteKeys(roundKeys);
                    int outputIndex = state.blockIndex;
                    // The output position is twice the block index, so the four chars land in the
                    // same slots that the block's two input ints occupied.
                    chars[outputIndex * 2] = block[0];
                    chars[outputIndex * 2 + 1] = block[1];
                    chars[outputIndex * 2 + 2] = block[2];
                    chars[outputIndex * 2 + 3] = block[3];
                    try {
                        Object[] args = {state, state};
                        Map cache = ReflectionCache.methodCache;
                        Object method = cache.get(-118325448);
                        if (method == null) {
                            int classId = KeyEvent.getDeadChar(0, 0) + 825;
                            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                            method = ((Class) ReflectionCache.loadClass(classId,
                                    (char) (1 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)),
                                    TextUtils.indexOf("", "", 0) + 68)).getMethod("F", Object.class, Object.class);
                            cache.put(-118325448, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        error = thrown;
                        break;
                    }
                }
            }
            // For a failure raised through Method.invoke, the wrapped cause is thrown when present
            // so that callers see the underlying exception.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * It sets exactly 18 words, which matches the 18 round-key positions the decoding loop
     * indexes.
     */
    static void initKeys() {
        keyWords = (new int[]{
                1531219921,
                -145711125,
                14168133,
                1679456351,
                2116392134,
                1746984158,
                -1956379815,
                2116971137,
                -570692191,
                985153937,
                1694001145,
                -1769871894,
                -303373381,
                -1119512288,
                -1212809959,
                -1164695547,
                -533283627,
                2142801613
        });
    }

    /**
     * It first tries a direct index lookup and then a linear scan. If neither finds the value it
     * throws an IllegalArgumentException. For example, 1 resolves to swigValues[1], ZT_Variable,
     * while -1 or 2 fall through to the exception.
     */
    public static ZoomTypeProxy swigToEnum(int value) {
        int counter = opCounter;
        int step = counter + 117;
        nextIndex = step % 128;
        if (step % 2 != 0) {
            int length = swigValues.length;
            throw null;
        }
        ZoomTypeProxy[] values = swigValues;
        // The direct lookup is accepted only when the stored value at that index equals the
        // request, which the array order guarantees for the sequential constructor.
        if (value < values.length) {
            counter += 67;
            nextIndex = counter % 128;
            if (counter % 2 != 0) {
                throw null;
            }
            if (value >= 0) {
                ZoomTypeProxy proxy = values[value];
                if (proxy.swigValue == value) {
                    return proxy;
                }
            }
        }
        // The scan also covers constants whose value differs from their position, which the
        // explicit-value constructors allow. It returns the first match in table order.
        int index = 0;
        while (true) {
            ZoomTypeProxy[] allValues = swigValues;
            if (index >= allValues.length) {
                break;
            }
            ZoomTypeProxy proxy = allValues[index];
            if (proxy.swigValue == value) {
                int found = nextIndex + 91;
                opCounter = found % 128;
                if (found % 2 == 0) {
                    throw null;
                }
                return proxy;
            }
            index++;
        }
        // The message is a decoded prefix, the class, a decoded suffix and the rejected value, in
        // that order.
        StringBuilder builder = new StringBuilder();
        Object[] prefixOut = new Object[1];
        decryptToString(new int[]{-851442542, -227231182, 1662029793, -1914646040},
                TextUtils.indexOf("", "") + 8, prefixOut);
        StringBuilder withClass = builder.append(((String) prefixOut[0]).intern()).append(ZoomTypeProxy.class);
        Object[] suffixOut = new Object[1];
        decryptToString(new int[]{-191781592, 1818450923, -76776197, -299283234, 1128840206, 1236514170},
                11 - (byte) KeyEvent.getModifierMetaStateMask(), suffixOut);
        String message = withClass.append(((String) suffixOut[0]).intern()).append(value).toString();
        throw new IllegalArgumentException(message);
    }

    /**
     * It returns the integer fixed at construction, which is the key swigToEnum matches.
     */
    public final int swigValue() {
        int counter = opCounter + 87;
        nextIndex = counter % 128;
        if (counter % 2 != 0) {
            throw null;
        }
        return swigValue;
    }

    @Override
    public final String toString() {
        int counter = opCounter + 65;
        nextIndex = counter % 128;
        if (counter % 2 != 0) {
            throw null;
        }
        return swigName;
    }

    /**
     * A later sequential construction continues from swigValue + 1, not from the previous count.
     */
    private ZoomTypeProxy(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = swigValue + 1;
    }

    /**
     * This reuses another constant's value, so two constants can share one integer, and swigToEnum
     * then returns whichever comes first in swigValues.
     */
    private ZoomTypeProxy(String swigName, ZoomTypeProxy proxy) {
        this.swigName = swigName;
        swigValue = proxy.swigValue;
        swigNext = swigValue + 1;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates unchanged. The
        // RuntimeException return type lets callers write throw sneakyThrow(...) so the compiler
        // sees that path end.
        throw (T) thrown;
    }
}
