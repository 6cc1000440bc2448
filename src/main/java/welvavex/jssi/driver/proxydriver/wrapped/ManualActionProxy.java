/*
 * Defines a fixed set of six manual-action constants, each carrying a name and an int code, in the
 * form of a typed enum class. The static initializer first fills keyTable. It then builds each
 * constant's name with decodeString, creates the constants in a fixed order so their codes count
 * up from swigNext, and collects them in swigValues. swigToEnum maps a code back to its constant,
 * and swigValue and toString read the code and name back out. decodeString turns pairs of key
 * words into chars through a 16-round block routine whose key schedule is derived from keyTable
 * via reflected helper methods. The static counters shift and lastShift are shared and updated by
 * several methods in passing.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.BlueBottleCallbacksHandler;

/**
 * Every constructor is private and the class is final, so the six constants built in the static
 * block are the only instances.
 */
public final class ManualActionProxy
{
    /**
     * Assigned once in the static block; each uses the auto-numbering constructor, so in
     * declaration order their codes are 0 through 5.
     */
    public static final ManualActionProxy
            MA_AimToTarget,
            MA_Rotate3D,
            MA_Rotate,
            MA_MeasureLoop,
            MA_ChangePosition,
            MA_AdjustFocus;

    /**
     * Finds the constant for a code, first by using the code as an index into swigValues and then
     * by a full scan. For example, swigToEnum(3) finds values[3].swigValue == 3 and returns
     * MA_MeasureLoop at once. A code that matches nothing, such as 6 or -1, falls through both
     * lookups and raises IllegalArgumentException.
     */
    public static ManualActionProxy swigToEnum(int swigValue) {
        int previousShift = shift;
        int next = previousShift + 47;
        lastShift = next % 128;
        int parity = next % 2;
        ManualActionProxy[] values = swigValues;
        if (swigValue < values.length) {
            previousShift += 99;
            lastShift = previousShift % 128;
            if (previousShift % 2 != 0) {
                throw null;
            }
            // The index path is only taken when the code is non-negative and the element at that
            // position really carries that code.
            if (swigValue >= 0 && values[swigValue].swigValue == swigValue) {
                return values[swigValue];
            }
        }
        // The scan covers constants whose code differs from their array position, which the
        // explicit-value and aliasing constructors can produce.
        for (int i = 0; i < swigValues.length; i++) {
            if (swigValues[i].swigValue == swigValue) {
                return swigValues[i];
            }
        }
        // The error text is a decoded prefix, then the class (appended through its toString), then
        // a decoded suffix, then the rejected code.
        StringBuilder sb = new StringBuilder();
        int[] prefixKey = {-381587730, 1328966370, -294416898, 572651031};
        // prefixKey has 4 words, so decodeString yields 8 chars, and prefixLength sets how many of
        // them are kept.
        int prefixLength = (android.os.Process.myTid() >> 22) + 8;
        Object[] prefix = new Object[1];
        decodeString(prefixKey, prefixLength, prefix);
        StringBuilder message = sb.append(((String) prefix[0]).intern()).append(ManualActionProxy.class);
        int[] suffixKey = {173672575, -556800976, -158395185, 163712769, -1027435020, 638484339};
        // suffixKey has 6 words, giving 12 chars, of which suffixLength are kept.
        int suffixLength = 12 - (KeyEvent.getMaxKeyCode() >> 16);
        Object[] suffix = new Object[1];
        decodeString(suffixKey, suffixLength, suffix);
        String text = message.append(((String) suffix[0]).intern()).append(swigValue).toString();
        throw new IllegalArgumentException(text);
    }

    /**
     * Returns the int code fixed at construction; the counter updates around it do not change the
     * value read from the field.
     */
    public final int swigValue() {
        int previousShift = lastShift;
        int next = previousShift + 99;
        shift = next % 128;
        int parity = next % 2;
        int value = this.swigValue;
        int check = previousShift + 29;
        shift = check % 128;
        if (check % 2 == 0) {
            throw null;
        }
        return value;
    }

    /**
     * Returns the decoded name given at construction, so printing a constant shows that name
     * rather than a field name.
     */
    @Override
    public final String toString() {
        int next = shift + 31;
        int current = lastShift = next % 128;
        int parity = next % 2;
        String name = this.swigName;
        int following = current + 107;
        shift = following % 128;
        int followingParity = following % 2;
        return name;
    }

    /**
     * Takes the next automatic code and advances the counter. For example, with swigNext at 0 this
     * constant gets code 0 and swigNext becomes 1.
     */
    private ManualActionProxy(String swigName) {
        this.swigName = swigName;
        this.swigValue = swigNext;
        swigNext++;
    }

    /**
     * Uses an explicit code and restarts auto-numbering just after it. For example, code 10 makes
     * the next auto-numbered constant get 11.
     */
    private ManualActionProxy(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = swigValue + 1;
    }

    /**
     * Gives this constant the same code as an existing one, and auto-numbering continues after
     * that shared code.
     */
    private ManualActionProxy(String swigName, ManualActionProxy proxy) {
        this.swigName = swigName;
        this.swigValue = proxy.swigValue;
        swigNext = this.swigValue + 1;
    }

    private final String swigName;
    private final int swigValue;
    /**
     * Lookup table in creation order, used by swigToEnum; it is filled only at the end of the
     * static block.
     */
    private static ManualActionProxy[] swigValues;
    /**
     * Next automatic code, read and advanced by the constructors during class initialization and
     * reset to 0 afterwards.
     */
    private static int swigNext;
    /**
     * Schedule source for decodeString, which reads entries 0 to 17, so the table must hold at
     * least 18 words.
     */
    private static int[] keyTable;
    /**
     * Counters that decodeString updates while it runs.
     */
    private static int decodeLastShift;
    private static int decodeShift = 1;
    private static int lastShift;
    private static int shift;

    // Key words used by decodeString.
    static void initKeyTable()
    {
        // The 18 words cover the 16 round keys plus the two final words, entries 16 and 17, that
        // decodeString XORs into each block.
        keyTable = new int[] {
                -789885552,
                478057541,
                1247903288,
                316050161,
                1848695474,
                -2105769659,
                361308616,
                -1819136301,
                1169820742,
                -1455672064,
                -967176361,
                1473838238,
                -1056384622,
                1844602445,
                -1364207413,
                -1047231072,
                -224508432,
                83402442 };
    }
    /**
     * The order matters here: keyTable must be filled before any decodeString call, because
     * decodeString derives its schedule from it.
     */
    static
    {
        shift = 1;
        initKeyTable();
        int aimToTargetKey[] = new int[] {
                1070893654,
                45441237,
                -698325269,
                -1764212780,
                -1159923427,
                1121970174,
                -963802442,
                -2119763179 };
        // aimToTargetKey has 8 words, so decodeString produces 16 chars, and the computed length
        // chooses how many form the name.
        int aimToTargetLength = 14 - View.getDefaultSize(0, 0);
        Object[] aimToTargetName = new Object[1];
        decodeString(aimToTargetKey, aimToTargetLength, aimToTargetName);
        MA_AimToTarget = new ManualActionProxy(((String) aimToTargetName[0]).intern());
        int rotate3DKey[] = new int[] {
                -1186310235,
                43332998,
                -1305041571,
                -1446469938,
                -1740237588,
                -1621942140 };
        // rotate3DKey has 6 words, giving 12 decoded chars to trim.
        int rotate3DLength = 10 - TextUtils.indexOf("", '0', 0);
        Object[] rotate3DName = new Object[1];
        decodeString(rotate3DKey, rotate3DLength, rotate3DName);
        MA_Rotate3D = new ManualActionProxy(((String) rotate3DName[0]).intern());
        int rotateKey[] = new int[] {
                -1186310235,
                43332998,
                -1305041571,
                -1446469938,
                -208576758,
                139479437 };
        // rotateKey also has 6 words, giving 12 decoded chars to trim.
        int rotateLength = (ViewConfiguration.getJumpTapTimeout() >> 16) + 9;
        Object[] rotateName = new Object[1];
        decodeString(rotateKey, rotateLength, rotateName);
        MA_Rotate = new ManualActionProxy(((String) rotateName[0]).intern());
        int measureLoopKey[] = new int[] {
                -964670695,
                -1770177126,
                -281384646,
                2124546272,
                -1308227169,
                -919888972,
                -1975190930,
                -962527446 };
        // measureLoopKey has 8 words, giving 16 decoded chars to trim.
        int measureLoopLength = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 14;
        Object[] measureLoopName = new Object[1];
        decodeString(measureLoopKey, measureLoopLength, measureLoopName);
        MA_MeasureLoop = new ManualActionProxy(((String) measureLoopName[0]).intern());
        int changePositionKey[] = new int[] {
                496979469,
                583772913,
                -337957993,
                1465387402,
                -1207967811,
                -1338789287,
                -600508621,
                474439437,
                1260719468,
                -2051725451 };
        // changePositionKey has 10 words, giving 20 decoded chars to trim.
        int changePositionLength = 17 - TextUtils.indexOf("", "", 0);
        Object[] changePositionName = new Object[1];
        decodeString(changePositionKey, changePositionLength, changePositionName);
        MA_ChangePosition = new ManualActionProxy(((String) changePositionName[0]).intern());
        int adjustFocusKey[] = new int[] {
                1070893654,
                45441237,
                1260475064,
                429768351,
                196431981,
                -1521088885,
                -498182541,
                444009943 };
        // adjustFocusKey has 8 words, giving 16 decoded chars to trim.
        int adjustFocusLength = 13 - TextUtils.lastIndexOf("", '0');
        Object[] adjustFocusName = new Object[1];
        decodeString(adjustFocusKey, adjustFocusLength, adjustFocusName);
        MA_AdjustFocus = new ManualActionProxy(((String) adjustFocusName[0]).intern());
        // The array keeps creation order, so each element's index equals its code, which lets the
        // swigToEnum index path hit for all six.
        swigValues = new ManualActionProxy[] { MA_AimToTarget, MA_Rotate3D, MA_Rotate, MA_MeasureLoop, MA_ChangePosition, MA_AdjustFocus };
        // Resets the auto-numbering counter once all constants exist.
        swigNext = 0;
        int next = lastShift + 11;
        shift = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }

    // Decodes the encoded words in key into a string of resultLength chars stored in out[0].
    private static void decodeString(int[] key, int resultLength, Object[] out) {
        try {
            // The handler object holds the block state shared with the reflected helpers:
            // blockIndex, left and right.
            BlueBottleCallbacksHandler blueBottleCallbacksHandler = new BlueBottleCallbacksHandler();
            char[] block = new char[4];
            // Two chars come out of each key word, so the buffer holds key.length * 2 chars before
            // trimming to resultLength.
            char[] result = new char[key.length * 2];
            // First pass: each keyTable word is passed through the reflected static method D into
            // a fresh copy, so keyTable itself is left unchanged.
            int[] transposedKey = keyTable;
            Throwable error;
            prepare: {
                if (transposedKey != null) {
                    int length = transposedKey.length;
                    int[] transposedKeyClone = new int[length];
                    for (int i = 0; i < length; i++) {
                        int value = transposedKey[i];
                        int decoded;
                        try {
                            Object[] args = {value};
                            Map methodCache = ReflectionCache.methodCache;
                            // The Method object is looked up once and then reused from
                            // ReflectionCache.methodCache under a fixed int key.
                            Object method = methodCache.get(1603977580);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass(755 - ImageFormat.getBitsPerPixel(0),
                                        (char) View.MeasureSpec.getSize(0), View.resolveSizeAndState(0, 0, 0) + 69))
                                        .getMethod("D", int.class);
                                methodCache.put(1603977580, method);
                            }
                            decoded = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            error = e;
                            // Any failure in a reflected call is stored and jumps out of prepare,
                            // to the cause-unwrapping code at its end.
                            break prepare;
                        }
                        transposedKeyClone[i] = decoded;
                    }
                    transposedKey = transposedKeyClone;
                }
                // The schedule is sized from the transformed table, which has the same length as
                // keyTable.
                int keyLength = transposedKey.length;
                int[] keySchedule = new int[keyLength];
                // Second pass over keyTable through the same method D, filling transposedKeyClone3
                // according to the counter parity on each step.
                int[] transposedKeyClone2 = keyTable;
                if (transposedKeyClone2 != null) {
                    int length2 = transposedKeyClone2.length;
                    int[] transposedKeyClone3 = new int[length2];
                    int next = decodeLastShift + 29;
                    decodeShift = next % 128;
                    int parity = next % 2;
                    int i = 0;
                    while (i < length2) {
                        int branch = decodeLastShift + 59;
                        decodeShift = branch % 128;
                        if (branch % 2 == 0) {
                            int value = transposedKeyClone2[i];
                            int decoded;
                            try {
                                Object[] args = {value};
                                Map methodCache = ReflectionCache.methodCache;
                                Object method = methodCache.get(1603977580);
                                if (method == null) {
                                    method = ((Class) ReflectionCache.loadClass(Color.alpha(0) + 756,
                                            (char) TextUtils.getTrimmedLength(""),
                                            ExpandableListView.getPackedPositionChild(0L) + 70))
                                            .getMethod("D", int.class);
                                    methodCache.put(1603977580, method);
                                }
                                decoded = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                error = e;
                                break prepare;
                            }
                            transposedKeyClone3[i] = decoded;
                            i >>= 1;
                        } else {
                            int value = transposedKeyClone2[i];
                            int decoded;
                            try {
                                Object[] args = {value};
                                Map methodCache = ReflectionCache.methodCache;
                                Object method = methodCache.get(1603977580);
                                if (method == null) {
                                    int classId = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 756;
                                    float complexToFloat = TypedValue.complexToFloat(0);
                                    method = ((Class) ReflectionCache.loadClass(classId,
                                            (char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                                            TextUtils.indexOf("", '0', 0, 0) + 70)).getMethod("D", int.class);
                                    methodCache.put(1603977580, method);
                                }
                                decoded = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                error = e;
                                break prepare;
                            }
                            transposedKeyClone3[i] = decoded;
                            i++;
                        }
                    }
                    transposedKeyClone2 = transposedKeyClone3;
                }
                // Copies the derived words into keySchedule, which the block loop then permutes
                // and reads.
                System.arraycopy(transposedKeyClone2, 0, keySchedule, 0, keyLength);
                // blockIndex counts key words consumed, and the loop below ends once it reaches
                // key.length.
                blueBottleCallbacksHandler.blockIndex = 0;
                blocks: while (true) {
                    int index = blueBottleCallbacksHandler.blockIndex;
                    if (index < key.length) {
                        int next = decodeShift + 19;
                        decodeLastShift = next % 128;
                        int parity = next % 2;
                        // Each block reads key[index] and key[index + 1], split into four 16-bit
                        // chars and then joined again as two 32-bit halves.
                        int word = key[index];
                        char high = block[0] = (char) (word >> 16);
                        char low = block[1] = (char) word;
                        char nextHigh = block[2] = (char) (key[index + 1] >> 16);
                        index++;
                        char nextLow = block[3] = (char) key[index];
                        blueBottleCallbacksHandler.left = (high << 16) + low;
                        blueBottleCallbacksHandler.right = (nextHigh << 16) + nextLow;
                        // The schedule is permuted before each block's rounds and again after
                        // them, so the state carried to the next block depends on how many blocks
                        // came before.
                        BlueBottleCallbacksHandler.permuteKeys(keySchedule);
                        // Each of the 16 rounds XORs left with keySchedule[round], mixes it
                        // through roundFunction, combines it via the reflected method A, and then
                        // swaps the halves: the old right becomes left and A's result becomes
                        // right.
                        for (int round = 0; round < 16; round++) {
                            int mixed = BlueBottleCallbacksHandler.roundFunction(blueBottleCallbacksHandler.left ^= keySchedule[round]);
                            int roundResult;
                            try {
                                Object[] args = new Object[4];
                                args[3] = blueBottleCallbacksHandler;
                                args[2] = blueBottleCallbacksHandler;
                                args[1] = mixed;
                                args[0] = blueBottleCallbacksHandler;
                                Map methodCache = ReflectionCache.methodCache;
                                Object method = methodCache.get(615075933);
                                if (method == null) {
                                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                    method = ((Class) ReflectionCache.loadClass((globalActionKeyTimeout < 0L ? -1
                                            : globalActionKeyTimeout == 0L ? 0 : 1) + 4790,
                                            (char) TextUtils.getOffsetAfter("", 0), 64 - TextUtils.indexOf("", "", 0)))
                                            .getMethod("A", Object.class, int.class, Object.class, Object.class);
                                    methodCache.put(615075933, method);
                                }
                                // Reflection boxes the int result, so it is unboxed here; a
                                // failure breaks out of the block loop into the error path.
                                roundResult = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                error = e;
                                break blocks;
                            }
                            blueBottleCallbacksHandler.left = blueBottleCallbacksHandler.right;
                            blueBottleCallbacksHandler.right = roundResult;
                        }
                        // The halves are swapped once more and masked with schedule entries 16 and
                        // 17, which is why keySchedule needs 18 words.
                        int left = blueBottleCallbacksHandler.left;
                        int right = blueBottleCallbacksHandler.right;
                        int newRight = left ^ keySchedule[16];
                        blueBottleCallbacksHandler.right = newRight;
                        int newLeft = right ^ keySchedule[17];
                        blueBottleCallbacksHandler.left = newLeft;
                        block[0] = (char) (newLeft >>> 16);
                        block[1] = (char) newLeft;
                        block[2] = (char) (newRight >>> 16);
                        block[3] = (char) newRight;
                        BlueBottleCallbacksHandler.permuteKeys(keySchedule);
                        // Four chars are written starting at blockIndex * 2, matching two chars
                        // per key word. For example, blockIndex 2 fills result[4] through
                        // result[7].
                        int outIndex = blueBottleCallbacksHandler.blockIndex;
                        result[outIndex * 2] = block[0];
                        result[outIndex * 2 + 1] = block[1];
                        result[outIndex * 2 + 2] = block[2];
                        result[outIndex * 2 + 3] = block[3];
                        // The reflected method F receives the handler, and the loop then continues
                        // with the next block; its outcome decides when blockIndex reaches
                        // key.length.
                        try {
                            Object[] args = {blueBottleCallbacksHandler, blueBottleCallbacksHandler};
                            Map methodCache = ReflectionCache.methodCache;
                            Object method = methodCache.get(-118325448);
                            if (method == null) {
                                int classId = 824 - TextUtils.indexOf("", '0', 0);
                                long uptimeMillis = SystemClock.uptimeMillis();
                                method = ((Class) ReflectionCache.loadClass(classId,
                                        (char) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) - 1),
                                        (ViewConfiguration.getDoubleTapTimeout() >> 16) + 68))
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
                    // Keeps only the first resultLength chars, dropping the rest of the decoded
                    // buffer.
                    out[0] = new String(result, 0, resultLength);
                    return;
                }
            }
            // Reflective calls wrap thrown exceptions, so the inner cause is rethrown when there
            // is one, and the throwable itself otherwise.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable thrown) {
            // Every throwable leaves through rethrow, so decodeString needs no throws clause.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
