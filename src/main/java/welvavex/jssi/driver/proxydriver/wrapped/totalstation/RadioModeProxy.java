/*
 * Defines a two-member enumeration, RM_Single and RM_Base, in which each constant carries a name
 * and an int ordinal. swigToEnum maps an int back to its constant, and swigValue and toString read
 * the two fields. The constant names and the error message text are stored as int arrays and
 * turned into strings by decode, which runs a 16-round Feistel-style block routine over round keys
 * derived from cipherKey. Several steps of that routine are static methods loaded by reflection
 * and kept in ReflectionCache.methodCache. Static counters are stepped modulo 128 in decode and in
 * the public methods, and their parity chooses between branches.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.BlueBottleCallbacksHandler;

/**
 * Every constructor is private, and the static initializer builds exactly two instances.
 */
public final class RadioModeProxy {
    /**
     * decode keeps decodeFlow and decodeSeed in 0..127. Each step adds a constant to one of them
     * and stores the sum mod 128 in the other, and the parity of that sum picks a branch.
     */
    private static int decodeFlow;
    private static int decodeSeed = 1;
    /**
     * Holds the eighteen key words set by initCipherKey. decode reads this field afresh on every
     * call, so it must be set before the first decode.
     */
    private static int[] cipherKey;
    /**
     * enumFlow and enumSeed play the same counter role for the enum methods that decodeFlow and
     * decodeSeed play for decode.
     */
    private static int enumFlow;
    public static final RadioModeProxy RM_Single;
    public static final RadioModeProxy RM_Base;
    /**
     * Lookup table indexed by ordinal, used by swigToEnum's fast path.
     */
    private static RadioModeProxy[] swigValues;
    /**
     * Next ordinal handed out by the one-argument constructor.
     */
    private static int swigNext;
    private static int enumSeed;
    private final String swigName;
    private final int swigValue;

    static {
        enumSeed = 1;
        // Must precede both decode calls below, since decode builds its round keys from cipherKey.
        initCipherKey();
        int[] encodedSingle = {605273440, 1132134648, -1338327313, 483440063, -1678055432, -37693940};
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        // The length is 10 minus the sign of the time since boot. With positive uptime that gives
        // 9, within the 12 chars that 6 ints decode to.
        int singleLength = 10 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1);
        Object[] singleName = new Object[1];
        decode(encodedSingle, singleLength, singleName);
        // Because swigNext starts at 0, RM_Single gets ordinal 0 and RM_Base gets ordinal 1.
        RM_Single = new RadioModeProxy(((String) singleName[0]).intern());
        int[] encodedBase = {256319608, 1573864442, 260048910, -2030908383};
        // Any delay below 65536 shifts to 0, giving a length of 7 out of the 8 chars that 4 ints
        // decode to.
        int baseLength = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 7;
        Object[] baseName = new Object[1];
        decode(encodedBase, baseLength, baseName);
        RM_Base = new RadioModeProxy(((String) baseName[0]).intern());
        // The array order matches the ordinals, so swigValues[i].swigValue == i, which
        // swigToEnum's fast path depends on.
        swigValues = new RadioModeProxy[]{RM_Single, RM_Base};
        swigNext = 0;
        int flow = enumFlow + 5;
        enumSeed = flow % 128;
        if ((flow % 2 != 0 ? 1 : 0) != 1) {
            throw null;
        }
    }

    private RadioModeProxy(String swigName) {
        this.swigName = swigName;
        swigValue = swigNext++;
    }

    // Decodes the block-encoded string in encoded and stores its first length chars in result[0].
    private static void decode(int[] encoded, int length, Object[] result) {
        try {
            BlueBottleCallbacksHandler handler = new BlueBottleCallbacksHandler();
            char[] block = new char[4];
            char[] output = new char[encoded.length * 2];
            // The key is first mapped word by word through the reflective method D. Only the
            // length of that mapped copy is used later.
            int[] key = cipherKey;
            Throwable error;
            keyPreparation: {
                if (key != null) {
                    int keyLength = key.length;
                    int[] mappedKey = new int[keyLength];
                    for (int i = 0; i < keyLength; i++) {
                        int flow = decodeSeed + 53;
                        decodeFlow = flow % 128;
                        // Both branches of this parity test map key[i] through D the same way.
                        // They differ only in the platform calls that feed loadClass.
                        if (flow % 2 != 0) {
                            int word = key[i];
                            int mappedWord;
                            try {
                                Object[] args = {word};
                                Map methodCache = ReflectionCache.methodCache;
                                // Looks up D(int) under cache id 1603977580. On a miss, it loads
                                // the class through ReflectionCache.loadClass and stores the
                                // method, so later words and later decode calls skip the load.
                                Object method = methodCache.get(1603977580);
                                if (method == null) {
                                    int classId = Color.red(0) + 756;
                                    char classKey = (char) View.MeasureSpec.getSize(0);
                                    float minVolume = AudioTrack.getMinVolume();
                                    method = ((Class) ReflectionCache.loadClass(classId, classKey,
                                            69 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1)))
                                            .getMethod("D", int.class);
                                    methodCache.put(1603977580, method);
                                }
                                mappedWord = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                // Any failure, including an InvocationTargetException from invoke,
                                // is kept in error, and control leaves keyPreparation for the
                                // rethrow near the end.
                                error = e;
                                break keyPreparation;
                            }
                            mappedKey[i] = mappedWord;
                        } else {
                            int word = key[i];
                            int mappedWord;
                            try {
                                Object[] args = {word};
                                Map methodCache = ReflectionCache.methodCache;
                                Object method = methodCache.get(1603977580);
                                if (method == null) {
                                    method = ((Class) ReflectionCache.loadClass((KeyEvent.getMaxKeyCode() >> 16) + 756,
                                            (char) View.resolveSizeAndState(0, 0, 0),
                                            68 - (byte) KeyEvent.getModifierMetaStateMask())).getMethod("D", int.class);
                                    methodCache.put(1603977580, method);
                                }
                                mappedWord = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                error = e;
                                break keyPreparation;
                            }
                            mappedKey[i] = mappedWord;
                        }
                    }
                    key = mappedKey;
                }
                int keyLength = key.length;
                int[] roundKey = new int[keyLength];
                // cipherKey is mapped through D a second time, and this copy supplies the actual
                // round keys.
                int[] sourceKey = cipherKey;
                if (sourceKey != null) {
                    int sourceLength = sourceKey.length;
                    int[] mappedSource = new int[sourceLength];
                    for (int i = 0; i < sourceLength; i++) {
                        int word = sourceKey[i];
                        int mappedWord;
                        try {
                            Object[] args = {word};
                            Map methodCache = ReflectionCache.methodCache;
                            Object method = methodCache.get(1603977580);
                            if (method == null) {
                                int classId = MotionEvent.axisFromString("") + 757;
                                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                method = ((Class) ReflectionCache.loadClass(classId,
                                        (char) (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1),
                                        (ViewConfiguration.getScrollBarSize() >> 8) + 69)).getMethod("D", int.class);
                                methodCache.put(1603977580, method);
                            }
                            mappedWord = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            error = e;
                            break keyPreparation;
                        }
                        mappedSource[i] = mappedWord;
                    }
                    sourceKey = mappedSource;
                }
                // roundKey ends up holding D of each cipherKey word. All 18 entries are needed,
                // because indices 16 and 17 are read after the rounds.
                System.arraycopy(sourceKey, 0, roundKey, 0, keyLength);
                // handler.position counts the int words consumed so far.
                handler.position = 0;
                blocks: while (true) {
                    int position = handler.position;
                    // Each pass reads two ints as one 64-bit block, including encoded[position +
                    // 1]. Every array passed in here therefore has an even length: 6, 4, 4 and 6.
                    if ((position < encoded.length ? 93 : 85) != 85) {
                        int flow = decodeFlow + 19;
                        decodeSeed = flow % 128;
                        int parity = flow % 2;
                        int firstWord = encoded[position];
                        char c0 = block[0] = (char) (firstWord >> 16);
                        char c1 = block[1] = (char) firstWord;
                        char c2 = block[2] = (char) (encoded[position + 1] >> 16);
                        position++;
                        char c3 = block[3] = (char) encoded[position];
                        // Recombining the four 16-bit halves gives back the two original ints as
                        // left and right.
                        handler.left = (c0 << 16) + c1;
                        handler.right = (c2 << 16) + c3;
                        // Within each block, roundKey is passed through permuteKeys once before
                        // the rounds and once after them.
                        BlueBottleCallbacksHandler.permuteKeys(roundKey);
                        int round = 0;
                        // Each round XORs left with roundKey[round], passes the result through
                        // roundFunction, and calls the cached static method A with the handler and
                        // that value. A's result becomes the new right, and the old right becomes
                        // left.
                        while (round < 16) {
                            int roundFlow = decodeSeed + 75;
                            decodeFlow = roundFlow % 128;
                            // The parity of the shared counter selects between two copies of the
                            // round step, and both use the method cached under id 615075933.
                            if ((roundFlow % 2 != 0 ? 79 : 66) != 66) {
                                int mixed = BlueBottleCallbacksHandler.roundFunction(handler.left ^= roundKey[round]);
                                int next;
                                try {
                                    Object[] args = new Object[4];
                                    args[3] = handler;
                                    args[2] = handler;
                                    args[1] = mixed;
                                    args[0] = handler;
                                    Map methodCache = ReflectionCache.methodCache;
                                    Object method = methodCache.get(615075933);
                                    if (method == null) {
                                        int classId = 4839 - AndroidCharacter.getMirror('0');
                                        float scrollFriction = ViewConfiguration.getScrollFriction();
                                        method = ((Class) ReflectionCache.loadClass(classId,
                                                (char) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)
                                                - 1), ImageFormat.getBitsPerPixel(0) + 65))
                                                .getMethod("A", Object.class, int.class, Object.class, Object.class);
                                        methodCache.put(615075933, method);
                                    }
                                    next = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable e) {
                                    error = e;
                                    break blocks;
                                }
                                handler.left = handler.right;
                                handler.right = next;
                                round += 126;
                                continue;
                            }
                            int mixed = BlueBottleCallbacksHandler.roundFunction(handler.left ^= roundKey[round]);
                            int next;
                            try {
                                Object[] args = new Object[4];
                                args[3] = handler;
                                args[2] = handler;
                                args[1] = mixed;
                                args[0] = handler;
                                Map methodCache = ReflectionCache.methodCache;
                                Object method = methodCache.get(615075933);
                                if (method == null) {
                                    method = ((Class) ReflectionCache.loadClass(TextUtils.getTrimmedLength("") + 4791,
                                            (char) Color.green(0), 63 - android.os.Process.getGidForName("")))
                                            .getMethod("A", Object.class, int.class, Object.class, Object.class);
                                    methodCache.put(615075933, method);
                                }
                                next = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                error = e;
                                break blocks;
                            }
                            handler.left = handler.right;
                            handler.right = next;
                            round++;
                        }
                        int left = handler.left;
                        int right = handler.right;
                        // After the rounds, the halves are crossed back and combined with the last
                        // two keys: the new right is left ^ roundKey[16], and the new left is
                        // right ^ roundKey[17].
                        int newRight = left ^ roundKey[16];
                        handler.right = newRight;
                        int newLeft = right ^ roundKey[17];
                        handler.left = newLeft;
                        block[0] = (char) (newLeft >>> 16);
                        block[1] = (char) newLeft;
                        block[2] = (char) (newRight >>> 16);
                        block[3] = (char) newRight;
                        BlueBottleCallbacksHandler.permuteKeys(roundKey);
                        int offset = handler.position;
                        // Each int word yields two chars, so the block starting at word p fills
                        // output[2p..2p+3]. For example, p = 2 writes chars 4 to 7.
                        output[offset * 2] = block[0];
                        output[offset * 2 + 1] = block[1];
                        output[offset * 2 + 2] = block[2];
                        output[offset * 2 + 3] = block[3];
                        // Within this method, only the F call can change handler.position between
                        // passes. The loop ends only once position reaches encoded.length.
                        try {
                            Object[] args = {handler, handler};
                            Map methodCache = ReflectionCache.methodCache;
                            Object method = methodCache.get(-118325448);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass((ViewConfiguration.getWindowTouchSlop()
                                        >> 8) + 825, (char) (ViewConfiguration.getScrollBarSize() >> 8),
                                        TextUtils.getCapsMode("", 0, 0) + 68))
                                        .getMethod("F", Object.class, Object.class);
                                methodCache.put(-118325448, method);
                            }
                            ((Method) method).invoke(null, args);
                            continue;
                        } catch (Throwable e) {
                            error = e;
                            break;
                        }
                    }
                    // Reached once every word is consumed. output holds two chars per int and only
                    // the first length are kept, so length must not exceed 2 * encoded.length. For
                    // example, RM_Single keeps 9 of 12 chars.
                    result[0] = new String(output, 0, length);
                    return;
                }
            }
            // Reflective calls wrap what they throw, so the cause is rethrown when present, and
            // otherwise the captured throwable itself.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable thrown) {
            // Everything, including the rethrow above, goes through sneakyThrow, so decode
            // declares no checked exceptions.
            throw sneakyThrow(thrown);
        }
    }

    static void initCipherKey() {
        // decode maps these 18 words through D to form the round keys at indices 0 to 17.
        cipherKey = new int[]{945247533, -650064208, -384432767, 886262857, 559523866, -144763418, -1082849896,
                -888231935, 1586299290, -668555487, 387685262, -1272998949, -933271364, -317910068, -504834319,
                1611523421, 865361316, 801948533};
    }

    /**
     * When swigValue is a valid index and the constant there carries that ordinal, it is returned
     * directly. For example, swigToEnum(1) returns RM_Base this way, while a negative value skips
     * straight to the scan.
     */
    public static RadioModeProxy swigToEnum(int swigValue) {
        int seed = RadioModeProxy.enumSeed;
        int flow = seed + 89;
        enumFlow = flow % 128;
        int parity = flow % 2;
        RadioModeProxy[] swigValues = RadioModeProxy.swigValues;
        if (swigValue < swigValues.length) {
            int check = seed + 79;
            enumFlow = check % 128;
            if (check % 2 != 0) {
                throw null;
            }
            if (swigValue >= 0) {
                RadioModeProxy proxy = swigValues[swigValue];
                if ((proxy.swigValue == swigValue ? 1 : 0) == 1) {
                    seed += 17;
                    enumFlow = seed % 128;
                    int exitParity = seed % 2;
                    return proxy;
                }
            }
        }
        // The linear scan compares every constant's ordinal, which still works when the table
        // order and the ordinals differ.
        int index = 0;
        while (true) {
            RadioModeProxy[] values = RadioModeProxy.swigValues;
            if ((index < values.length ? 81 : 30) == 30) {
                break;
            }
            RadioModeProxy proxy = values[index];
            if (proxy.swigValue == swigValue) {
                int found = enumFlow + 91;
                RadioModeProxy.enumSeed = found % 128;
                if (found % 2 == 0) {
                    int unused = 18 / 0;
                }
                return proxy;
            }
            index++;
        }
        // With no match, the message is built from a decoded prefix, the class, a decoded suffix
        // and the rejected value. For example, swigToEnum(5) ends here with an
        // IllegalArgumentException.
        StringBuilder builder = new StringBuilder();
        int[] encodedPrefix = {1050099192, -72852395, 1442103012, -1611951285};
        // The prefix and suffix lengths come from platform calls and must stay within the 8 and 12
        // chars their arrays decode to.
        int prefixLength = 8 - KeyEvent.getDeadChar(0, 0);
        Object[] prefix = new Object[1];
        decode(encodedPrefix, prefixLength, prefix);
        StringBuilder withClass = builder.append(((String) prefix[0]).intern()).append(RadioModeProxy.class);
        int[] encodedSuffix = {-1001221063, 366561480, -1637890150, -1164111572, 467423682, 979459994};
        int suffixLength = 11 - ExpandableListView.getPackedPositionChild(0L);
        Object[] suffix = new Object[1];
        decode(encodedSuffix, suffixLength, suffix);
        String message = withClass.append(((String) suffix[0]).intern()).append(swigValue).toString();
        throw new IllegalArgumentException(message);
    }

    /**
     * The counter updates here touch only enumSeed and enumFlow, never the returned ordinal.
     */
    public final int swigValue() {
        int flow = enumSeed + 91;
        int seed = flow % 128;
        enumFlow = seed;
        if ((flow % 2 != 0 ? 58 : 53) != 53) {
            throw null;
        }
        int swigValue = this.swigValue;
        seed += 39;
        enumSeed = seed % 128;
        int parity = seed % 2;
        return swigValue;
    }

    @Override
    public final String toString() {
        int flow = enumSeed + 65;
        enumFlow = flow % 128;
        if ((flow % 2 != 0 ? 18 : 87) != 87) {
            throw null;
        }
        return swigName;
    }

    /**
     * Sets an explicit ordinal and moves swigNext past it, so a later one-argument constructor
     * continues from there; a value of 5 makes the next ordinal 6.
     */
    private RadioModeProxy(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = swigValue + 1;
    }

    /**
     * Copies another constant's ordinal. swigToEnum then returns whichever constant with that
     * ordinal comes first in swigValues.
     */
    private RadioModeProxy(String swigName, RadioModeProxy proxy) {
        this.swigName = swigName;
        swigValue = proxy.swigValue;
        swigNext = swigValue + 1;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so it performs no check. The RuntimeException return
        // type lets callers write throw sneakyThrow(...), although the method never returns
        // normally.
        throw (T) thrown;
    }
}
