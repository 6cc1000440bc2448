/*
 * Defines two named integer constants, PST_Speed and PST_Quality, as instances of a final class,
 * and maps integers back to them. The static block first fills the decoding state with initCipher.
 * It then builds each constant's name through decode, which looks up helper methods by reflection,
 * caches them in ReflectionCache.methodCache, and reverses and shifts a code sequence through a
 * character table. Values come from a shared swigNext counter, so construction order fixes each
 * number. swigValues keeps the constants in that order for swigToEnum, and several methods also
 * step static counters modulo 128.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.DecodeCursor;

public final class PathStrategyTypeProxy {
    /**
     * decodeCounter and decodeCounterMirror are rewritten by decode as a sum taken modulo 128, so
     * each new value lies in 0 to 127 while the inputs stay non-negative.
     */
    private static int decodeCounter;
    private static int decodeCounterMirror = 1;
    private static boolean decodeFromChars;
    private static int cipherKey;
    /**
     * flowCounter and flowCounterMirror are stepped the same way by the static block, swigValue,
     * toString and swigToEnum, each time reduced modulo 128.
     */
    private static int flowCounter;
    private static boolean decodeFromBytes;
    /**
     * cipherTable supplies the characters decode indexes into; cipherKey is transformed by a
     * reflected method and the result is subtracted from each looked-up character.
     */
    private static char[] cipherTable;
    private static int flowCounterMirror;

    /**
     * swigName is the text toString returns; swigValue is the integer swigValue() returns and
     * swigToEnum matches against.
     */
    private final String swigName;
    private final int swigValue;

    /**
     * Holds the constants in construction order, so for these two the array index equals the value
     * and swigToEnum can try a direct lookup first.
     */
    private static PathStrategyTypeProxy[] swigValues;
    /**
     * Next value handed out by the single-argument constructor; the other constructors set it to
     * one past the value they store.
     */
    private static int swigNext;

    public static final PathStrategyTypeProxy PST_Speed;
    public static final PathStrategyTypeProxy PST_Quality;

    static {
        flowCounterMirror = 1;
        // Runs before any decode call because decode reads cipherTable, cipherKey and both flags.
        initCipher();
        float minVolume = AudioTrack.getMinVolume();
        // The nested conditional yields the sign of the minimum volume, so a minimum of 0.0 gives
        // 0 and an offset of 127.
        int speedOffset = 127 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
        Object[] speedName = new Object[1];
        decode(null, null, "", speedOffset, speedName);
        // The single-argument constructor takes swigNext, so PST_Speed gets 0 and PST_Quality,
        // built next, gets 1.
        PST_Speed = new PathStrategyTypeProxy(((String) speedName[0]).intern());

        // Color.green(0) extracts the green byte of 0, which is 0, so this offset is also 127.
        int qualityOffset = 127 - Color.green(0);
        Object[] qualityName = new Object[1];
        decode(null, null, "", qualityOffset, qualityName);
        PST_Quality = new PathStrategyTypeProxy(((String) qualityName[0]).intern());

        swigValues = new PathStrategyTypeProxy[]{
                PST_Speed,
                PST_Quality};
        // Reset to 0 after both constants have taken their values, so a later single-argument
        // construction would start again at 0.
        swigNext = 0;
        int step = flowCounter + 31;
        flowCounterMirror = step % 128;
        int parity = step % 2;
    }

    /**
     * Reads the stored value, stepping the flow counters modulo 128 as it goes.
     */
    public final int swigValue() {
        int step = flowCounter + 119;
        int next = step % 128;
        flowCounterMirror = next;
        int parity = step % 2;
        int zero = 0;
        if ((parity == 0 ? 0 : 1) != 1) {
            throw null;
        }
        int swigValue = this.swigValue;
        next += 67;
        flowCounter = next % 128;
        if ((next % 2 != 0 ? 1 : zero) == 1) {
            throw null;
        }
        return swigValue;
    }

    @Override
    public final String toString() {
        int counter = flowCounter;
        int step = counter + 117;
        flowCounterMirror = step % 128;
        int parity = step % 2;
        String swigName = this.swigName;
        int nextStep = counter + 33;
        flowCounterMirror = nextStep % 128;
        if ((nextStep % 2 == 0 ? 1 : 90) == 1) {
            throw null;
        }
        return swigName;
    }

    /**
     * Maps an integer back to its constant: first by direct index into swigValues, then by
     * scanning, and otherwise by throwing IllegalArgumentException.
     */
    public static PathStrategyTypeProxy swigToEnum(int i) {
        PathStrategyTypeProxy[] pathStrategyTypeProxyArr = swigValues;
        // The direct lookup returns only when the element at index i also holds value i; for
        // example, swigToEnum(1) finds PST_Quality here.
        if (i < pathStrategyTypeProxyArr.length && (i >= 0 ? 1 : 0) == 1) {
            int counter = flowCounterMirror;
            int step = counter + 55;
            flowCounter = step % 128;
            int parity = step % 2;
            PathStrategyTypeProxy proxy = pathStrategyTypeProxyArr[i];
            if (proxy.swigValue == i) {
                counter += 77;
                flowCounter = counter % 128;
                if (counter % 2 != 0) {
                    throw null;
                }
                return proxy;
            }
        }
        // The linear scan covers values that do not match their array position; with two
        // constants, swigToEnum(5) checks both and falls through to the exception.
        int i3 = 0;
        while (true) {
            PathStrategyTypeProxy[] pathStrategyTypeProxyArr2 = swigValues;
            if (i3 >= pathStrategyTypeProxyArr2.length) {
                break;
            }
            PathStrategyTypeProxy proxy = pathStrategyTypeProxyArr2[i3];
            if ((proxy.swigValue == i ? 50 : 34) != 34) {
                int i4 = flowCounterMirror + 123;
                flowCounter = i4 % 128;
                int parity = i4 % 2;
                return proxy;
            }
            i3++;
        }
        // The message is a decoded prefix, then the class, then a decoded separator, then the
        // rejected integer.
        StringBuilder sb = new StringBuilder();
        // Any pressed-state duration below 65536 shifts to 0, giving offset 127;
        // View.resolveSize(0, 0) below returns 0 for the same result.
        int prefixOffset = 127 - (ViewConfiguration.getPressedStateDuration() >> 16);
        Object[] prefix = new Object[1];
        decode(null, null, "", prefixOffset, prefix);
        StringBuilder withClass = sb.append(((String) prefix[0]).intern()).append(PathStrategyTypeProxy.class);

        int separatorOffset = 127 - View.resolveSize(0, 0);
        Object[] separator = new Object[1];
        decode(null, null, "", separatorOffset, separator);
        String message = withClass.append(((String) separator[0]).intern()).append(i).toString();
        throw new IllegalArgumentException(message);
    }

    /**
     * Stores an explicit value and moves swigNext to one past it, so a following single-argument
     * construction continues from there.
     */
    private PathStrategyTypeProxy(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = swigValue + 1;
    }

    /**
     * Copies another constant's value, giving a second name for the same integer; swigToEnum
     * returns whichever of the two comes first in swigValues.
     */
    private PathStrategyTypeProxy(String swigName, PathStrategyTypeProxy swigEnum) {
        this.swigName = swigName;
        this.swigValue = swigEnum.swigValue;
        swigNext = this.swigValue + 1;
    }

    /**
     * Uses swigNext and then increments it, so values follow construction order.
     */
    private PathStrategyTypeProxy(String swigName) {
        this.swigName = swigName;
        this.swigValue = swigNext++;
    }

    /**
     * Fills the decode state; with both flags true, decode takes the byte branch, which returns
     * before the char branch is reached.
     */
    static void initCipher() {
        cipherTable = new char[]{};
        cipherKey = -888642312;
        decodeFromChars = true;
        decodeFromBytes = true;
    }

    // Decodes an obfuscated string constant and stores it in result[0].
    private static void decode(String chars, int[] codes, String text, int offset, Object[] result) {
        // Any throwable raised inside, including a reflected method's unwrapped cause, is rethrown
        // unchanged through sneakyThrow, so callers see no checked exception.
        try {
            Object source = text;
            int counter = decodeCounter;
            int step = counter + 33;
            decodeCounterMirror = step % 128;
            int parity = step % 2;
            // When text is non-null it is replaced by its bytes, which are the codes the byte
            // branch reads; chars becomes a char array for the char branch.
            if ((text != null ? 0 : 1) == 0) {
                counter += 7;
                decodeCounterMirror = counter % 128;
                int parity2 = counter % 2;
                source = text.getBytes("");
            }
            byte[] bytes = (byte[]) source;
            char[] charArray = (char[]) (chars != null ? chars.toCharArray() : chars);
            DecodeCursor cursor = new DecodeCursor();
            char[] table = cipherTable;
            Throwable failure;
            failed: {
                // A non-null table is copied into a new array with each character passed through a
                // reflected method, so cipherTable itself is left unchanged; a failing call jumps
                // to the failure handling below.
                if ((table != null ? 1 : 0) != 0) {
                    int length = table.length;
                    char[] mapped = new char[length];
                    for (int index = 0; index < length; index++) {
                        char c = table[index];
                        char charValue;
                        try {
                            Object[] args = {(int) c};
                            Map methods = ReflectionCache.methodCache;
                            // The Method object is cached under a fixed integer key in
                            // ReflectionCache.methodCache, so the class load and getMethod lookup
                            // happen once per key.
                            Object method = methods.get(139180330);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass(5695 - View.MeasureSpec.getMode(0),
                                        (char) (TextUtils.indexOf("", "", 0) + 43621),
                                        64 - View.MeasureSpec.makeMeasureSpec(0, 0))).getMethod("", int.class);
                                methods.put(139180330, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            failure = error;
                            break failed;
                        }
                        mapped[index] = charValue;
                    }
                    table = mapped;
                }
                // The key is likewise transformed by a cached reflected method, and keyValue is
                // subtracted from every output character.
                int key = cipherKey;
                int keyValue;
                try {
                    Object[] args = {key};
                    Map methods = ReflectionCache.methodCache;
                    Object method = methods.get(1155818758);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(View.getDefaultSize(0, 0) + 9830,
                                (char) (MotionEvent.axisFromString("") + 16921), Color.rgb(0, 0, 0) + 16777277))
                                .getMethod("", int.class);
                        methods.put(1155818758, method);
                    }
                    keyValue = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable error) {
                    failure = error;
                    break failed;
                }
                if (decodeFromBytes) {
                    // cursor.length is set to the input length and cursor.index to 0; the loop
                    // ends once the index reaches the length.
                    char[] decoded = new char[cursor.length = bytes.length];
                    cursor.index = 0;
                    int step3 = decodeCounterMirror + 85;
                    decodeCounter = step3 % 128;
                    int parity3 = step3 % 2;
                    while (true) {
                        int index = cursor.index;
                        int end = cursor.length;
                        if (index >= end) {
                            result[0] = new String(decoded);
                            return;
                        }
                        end--;
                        // Reads the codes in reverse: with three bytes, index 0 reads bytes[2] and
                        // index 1 reads bytes[1]. Each code plus offset selects a table entry, and
                        // keyValue is subtracted from that entry.
                        decoded[index] = (char) (table[bytes[end - index] + offset] - keyValue);
                        try {
                            // No other statement in this loop changes cursor.index, so this
                            // reflected call, given the cursor as both arguments, is what moves
                            // the loop forward.
                            Object[] args = {cursor, cursor};
                            Map methods = ReflectionCache.methodCache;
                            Object method = methods.get(-1965497101);
                            if (method == null) {
                                int classId = 1270 - Drawable.resolveOpacity(0, 0);
                                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                method = ((Class) ReflectionCache.loadClass(classId,
                                        (char) (1
                                        - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)),
                                        92 - TextUtils.indexOf("", "", 0, 0)))
                                        .getMethod("", Object.class, Object.class);
                                methods.put(-1965497101, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            failure = error;
                            break failed;
                        }
                    }
                }
                // The char branch works like the byte branch but subtracts offset from each code
                // instead of adding it.
                if (decodeFromChars) {
                    char[] decoded = new char[cursor.length = charArray.length];
                    cursor.index = 0;
                    while (true) {
                        int index = cursor.index;
                        int end = cursor.length;
                        if (index >= end) {
                            break;
                        }
                        end--;
                        decoded[index] = (char) (table[charArray[end - index] - offset] - keyValue);
                        try {
                            Object[] args = {cursor, cursor};
                            Map methods = ReflectionCache.methodCache;
                            Object method = methods.get(-1965497101);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass(1270 - TextUtils.indexOf("", ""),
                                        (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                                        (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 92))
                                        .getMethod("", Object.class, Object.class);
                                methods.put(-1965497101, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            failure = error;
                            break failed;
                        }
                        int step4 = decodeCounter + 63;
                        decodeCounterMirror = step4 % 128;
                        int parity4 = step4 % 2;
                    }
                    result[0] = new String(decoded);
                    return;
                }
                // The final branch reads the int codes array, again in reverse with offset
                // subtracted, and advances the index itself rather than through reflection.
                char[] decoded = new char[cursor.length = codes.length];
                cursor.index = 0;
                while (true) {
                    int index = cursor.index;
                    int end = cursor.length;
                    if ((index < end ? 1 : 0) == 0) {
                        break;
                    }
                    int step5 = decodeCounterMirror + 113;
                    decodeCounter = step5 % 128;
                    int parity5 = step5 % 2;
                    end--;
                    decoded[index] = (char) (table[codes[end - index] - offset] - keyValue);
                    index++;
                    cursor.index = index;
                }
                result[0] = new String(decoded);
                return;
            }
            // Reflection wraps exceptions thrown by the invoked method, so the cause is rethrown
            // when present and the caught throwable otherwise.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generics are erased, so the cast does nothing at run time and the original throwable
        // propagates; the RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
