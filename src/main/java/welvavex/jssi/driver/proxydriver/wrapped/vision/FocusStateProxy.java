/*
 * Defines two fixed enumeration-like instances, FS_Idle and FS_Focusing, each pairing a name with
 * an integer value, plus lookup from an integer back to an instance. The names are produced during
 * class initialization by decode, which walks its input one character at a time. For each
 * character it steps a DecodeState through methods fetched by reflection, which are cached in the
 * shared ReflectionCache.methodCache. Values come from the static swigNext counter, so instances
 * receive them in construction order. swigToEnum first tries a direct index into swigValues, then
 * a linear scan, and otherwise throws IllegalArgumentException with a decoded message.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.DecodeState;

/**
 * Instances are immutable once built; identity comparison works for the two shared constants
 * because no other path creates instances outside this class.
 */
public final class FocusStateProxy {
    /**
     * Bookkeeping counters shared by decode; each update stores a value reduced modulo 128, so
     * they stay within 0 to 127.
     */
    private static int decodeCounterA;
    private static int decodeCounterB = 1;
    /**
     * Key material set by initKeys and folded into every character decode produces.
     */
    private static char keyChar;
    private static int keyInt;
    private static long keyLong;
    /**
     * Bookkeeping counters shared by the static initializer, swigToEnum, swigValue and toString,
     * also reduced modulo 128 on each update.
     */
    private static int flowCounterA = 1;
    public static final FocusStateProxy FS_Idle;
    public static final FocusStateProxy FS_Focusing;
    /**
     * Ordered so that each element's swigValue equals its index, which lets swigToEnum return on
     * its fast path.
     */
    private static FocusStateProxy[] swigValues;
    /**
     * Next value handed out by the single-argument constructor; starts at the default 0 before the
     * initializer runs.
     */
    private static int swigNext;
    private static int flowCounterB;
    private final String swigName;
    private final int swigValue;

    static {
        // Must run before any decode call, because decode reads keyLong, keyInt and keyChar for
        // every output character.
        initKeys();
        float complexToFloat = TypedValue.complexToFloat(0);
        // The key character is the sign of a platform result, mapped to 1, 0 or -1 and cast to
        // char.
        char idleKey = (char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
        int idleOffset = -940764248 - View.MeasureSpec.makeMeasureSpec(0, 0);
        Object[] idleResult;
        Object[] idleOut = idleResult = new Object[1];
        decode(idleKey, "", idleOffset, "\0\0\0\0", "", idleResult);
        // Built first, so the post-increment in the constructor gives it value 0; interning makes
        // the name share the pooled string instance.
        FS_Idle = new FocusStateProxy(((String) idleOut[0]).intern());
        char focusingKey = (char) TextUtils.indexOf("", "");
        float length = PointF.length(0.0F, 0.0F);
        int focusingOffset = 762049807 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
        Object[] focusingResult;
        Object[] focusingOut = focusingResult = new Object[1];
        decode(focusingKey, "", focusingOffset, "\0\0\0\0",
                "", focusingResult);
        // Built second and receives value 1, leaving swigNext at 2 until the reset below.
        FS_Focusing = new FocusStateProxy(((String) focusingOut[0]).intern());
        swigValues = new FocusStateProxy[]{FS_Idle, FS_Focusing};
        // Resets the counter after both constants exist; the two-argument constructors set it
        // explicitly when used.
        swigNext = 0;
        int counter = flowCounterA + 31;
        flowCounterB = counter % 128;
        if ((counter % 2 != 0 ? 12 : 89) == 12) {
            throw null;
        }
    }

    /**
     * Takes the current swigNext and advances it, so values follow construction order.
     */
    private FocusStateProxy(String swigName) {
        this.swigName = swigName;
        swigValue = swigNext++;
    }

    // Decodes an encoded string literal and stores the result in out[0].
    private static void decode(char xorKey, String input, int tableOffset, String tableText, String keyText, Object[] out) {
        // Every throwable raised inside, including failures from the reflective calls, leaves
        // through rethrow without a checked declaration.
        try {
            Object keySource;
            if (keyText != null) {
                int counter = decodeCounterB + 125;
                decodeCounterA = counter % 128;
                int parity = counter % 2;
                keySource = keyText.toCharArray();
                int nextCounter = decodeCounterA + 13;
                decodeCounterB = nextCounter % 128;
                int nextParity = nextCounter % 2;
            } else {
                keySource = keyText;
            }
            // keyText becomes the working key; a null keyText stays null and fails when its length
            // is read below.
            char[] key = (char[]) keySource;
            Object tableSource;
            if ((tableText != null ? 65 : 33) != 65) {
                tableSource = tableText;
            } else {
                int counter = decodeCounterB + 15;
                decodeCounterA = counter % 128;
                if ((counter % 2 != 0 ? 0 : 1) != 1) {
                    tableText.toCharArray();
                    throw null;
                }
                tableSource = tableText.toCharArray();
            }
            char[] table = (char[]) tableSource;
            // A null input stays null and fails when its length is read; an empty input produces
            // an empty result immediately.
            char[] inputChars = (char[]) (input != null ? input.toCharArray() : input);
            DecodeState state = new DecodeState();
            int keyLength = key.length;
            char[] keyCopy = new char[keyLength];
            int tableLength = table.length;
            char[] tableCopy = new char[tableLength];
            System.arraycopy(key, 0, keyCopy, 0, keyLength);
            System.arraycopy(table, 0, tableCopy, 0, tableLength);
            // Mutations go to the copies: the first key char is XORed with xorKey and the third
            // table char shifted by tableOffset, so the key needs at least one char and the table
            // at least three.
            keyCopy[0] ^= xorKey;
            tableCopy[2] += (char) tableOffset;
            int inputLength = inputChars.length;
            char[] output = new char[inputLength];
            state.position = 0;
            Throwable failure;
            while (true) {
                // Loop ends once every input position has produced a character; the output array
                // then becomes the result in out[0].
                if ((state.position < inputLength ? 70 : 19) != 70) {
                    out[0] = new String(output);
                    return;
                }
                int counter = decodeCounterB + 89;
                decodeCounterA = counter % 128;
                int parity = counter % 2;
                Map methodCache;
                int tableIndex;
                int keyIndex;
                try {
                    Object[] tableIndexArgs = {state};
                    methodCache = ReflectionCache.methodCache;
                    // Each reflective method is resolved once under its integer id and stored in
                    // the shared cache; later characters and later decode calls reuse the cached
                    // Method.
                    Object tableIndexMethod = methodCache.get(1092375487);
                    if (tableIndexMethod == null) {
                        int classId = (ViewConfiguration.getFadingEdgeLength() >> 16) + 5759;
                        char classKey = (char) (ViewConfiguration.getEdgeSlop() >> 16);
                        float complexToFloat = TypedValue.complexToFloat(0);
                        tableIndexMethod = ((Class) ReflectionCache.loadClass(classId, classKey,
                                (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 65))
                                .getMethod("", Object.class);
                        methodCache.put(1092375487, tableIndexMethod);
                    }
                    // Both indices are computed from the current DecodeState and later select
                    // entries in tableCopy and keyCopy.
                    tableIndex = (Integer) ((Method) tableIndexMethod).invoke(null, tableIndexArgs);
                    Object[] keyIndexArgs = {state};
                    Object keyIndexMethod = methodCache.get(1804710405);
                    if (keyIndexMethod == null) {
                        keyIndexMethod = ((Class) ReflectionCache.loadClass(3949
                                - ExpandableListView.getPackedPositionType(0L),
                                (char) (TextUtils.indexOf("", '0', 0) + 1), View.MeasureSpec.makeMeasureSpec(0, 0) + 64))
                                .getMethod("", Object.class);
                        methodCache.put(1804710405, keyIndexMethod);
                    }
                    keyIndex = (Integer) ((Method) keyIndexMethod).invoke(null, keyIndexArgs);
                } catch (Throwable thrown) {
                    // Failure is kept and the loop exits so the error handling after the loop can
                    // unwrap it.
                    failure = thrown;
                    break;
                }
                // The key is read cyclically by position modulo 4, so it needs at least four
                // characters; position 5 reads keyCopy[1].
                int keyProduct = keyCopy[state.position % 4] * 32718;
                char tableChar = tableCopy[tableIndex];
                try {
                    Object[] stepArgs = new Object[3];
                    stepArgs[2] = (int) tableChar;
                    stepArgs[1] = keyProduct;
                    stepArgs[0] = state;
                    Object stepMethod = methodCache.get(-1996314309);
                    if (stepMethod == null) {
                        Class stepClass = (Class) ReflectionCache.loadClass(TextUtils.getTrimmedLength("") + 4533,
                                (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                                KeyEvent.keyCodeFromString("") + 64);
                        Class[] parameterTypes = new Class[3];
                        parameterTypes[0] = Object.class;
                        parameterTypes[2] = parameterTypes[1] = int.class;
                        stepMethod = stepClass.getMethod("", parameterTypes);
                        methodCache.put(-1996314309, stepMethod);
                    }
                    ((Method) stepMethod).invoke(null, stepArgs);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break;
                }
                int mixProduct = keyCopy[keyIndex] * 32718;
                char mixChar = tableCopy[tableIndex];
                char mixedValue;
                try {
                    Object[] mixArgs = new Object[2];
                    mixArgs[1] = (int) mixChar;
                    mixArgs[0] = mixProduct;
                    Object mixMethod = methodCache.get(-168199822);
                    if (mixMethod == null) {
                        Class mixClass = (Class) ReflectionCache.loadClass((ViewConfiguration.getEdgeSlop() >> 16) + 493,
                                (char) (View.MeasureSpec.getSize(0) + 5643), 65 - Color.alpha(0));
                        Class[] parameterTypes = new Class[2];
                        parameterTypes[1] = parameterTypes[0] = int.class;
                        mixMethod = mixClass.getMethod("", parameterTypes);
                        methodCache.put(-168199822, mixMethod);
                    }
                    mixedValue = (Character) ((Method) mixMethod).invoke(null, mixArgs);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break;
                }
                // Writing the mixed table char and the state value back means every character
                // changes the key and table seen by the next one.
                tableCopy[keyIndex] = mixedValue;
                char stateChar = keyCopy[keyIndex] = state.value;
                int position = state.position;
                // The output char is state value XOR input char XOR three terms derived from the
                // static keys; the final cast keeps only the low 16 bits.
                output[position] = (char) (int) (stateChar ^ inputChars[position] ^ (keyLong ^ 0xdf46b1d49d738095L)
                        ^ (int) (keyInt ^ 0xdf46b1d49d738095L)
                        ^ (char) (int) (keyChar ^ 0xdf46b1d49d738095L));
                state.position = position + 1;
            }
            // Method.invoke wraps exceptions from the invoked code in InvocationTargetException,
            // so the cause is thrown when present to surface the original error.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Supplies the key fields decode combines into each output character; the static initializer
     * calls it before decoding.
     */
    static void initKeys() {
        keyLong = -2358001828149100395L;
        keyInt = -770855384;
        keyChar = '\u8095';
    }

    public static FocusStateProxy swigToEnum(int i) {
        FocusStateProxy[] values = FocusStateProxy.swigValues;
        // Fast path: for i = 1 the element at index 1 is FS_Focusing, whose value is 1, so it
        // returns at once; negative or too-large i skips to the scan.
        if (i < values.length && (i >= 0 ? 34 : 11) == 34) {
            FocusStateProxy proxy = values[i];
            if ((proxy.swigValue == i ? 55 : 93) != 93) {
                return proxy;
            }
        }
        int counter = flowCounterA + 7;
        flowCounterB = counter % 128;
        int parity = counter % 2;
        int index = 0;
        // Linear scan covers any array whose values do not match their positions; the first
        // element with an equal value wins.
        while (true) {
            FocusStateProxy[] allValues = FocusStateProxy.swigValues;
            if ((index < allValues.length ? 1 : 0) != 1) {
                break;
            }
            int loopCounter = flowCounterB + 49;
            int loopState = loopCounter % 128;
            flowCounterA = loopState;
            int loopParity = loopCounter % 2;
            FocusStateProxy proxy = allValues[index];
            if ((proxy.swigValue == i ? 1 : 0) == 1) {
                loopState += 99;
                flowCounterB = loopState % 128;
                int foundParity = loopState % 2;
                return proxy;
            }
            index++;
        }
        // Reached only when no element has value i; the message joins a decoded prefix, the class,
        // a decoded suffix and i, so i = 5 ends the message with 5.
        StringBuilder builder = new StringBuilder();
        char prefixKey = (char) ((byte) KeyEvent.getModifierMetaStateMask() + 1);
        int offsetAfter = TextUtils.getOffsetAfter("", 0);
        Object[] prefixResult;
        Object[] prefixOut = prefixResult = new Object[1];
        decode(prefixKey, "", offsetAfter, "\0\0\0\0", "",
                prefixResult);
        StringBuilder messageBuilder = builder.append(((String) prefixOut[0]).intern()).append(FocusStateProxy.class);
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        char suffixKey = (char) (1 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1));
        int suffixOffset = TextUtils.lastIndexOf("", '0') + 1;
        Object[] suffixResult;
        Object[] suffixOut = suffixResult = new Object[1];
        decode(suffixKey, "", suffixOffset, "\0\0\0\0",
                "", suffixResult);
        String s = messageBuilder.append(((String) suffixOut[0]).intern()).append(i).toString();
        throw new IllegalArgumentException(s);
    }

    public final int swigValue() {
        int counter = flowCounterB + 99;
        flowCounterA = counter % 128;
        if ((counter % 2 == 0 ? 1 : 0) == 1) {
            throw null;
        }
        // Returns the number assigned at construction, the same number swigToEnum matches against.
        return swigValue;
    }

    @Override
    public final String toString() {
        int currentCounter = FocusStateProxy.flowCounterA;
        int counter = currentCounter + 117;
        flowCounterB = counter % 128;
        int parity = counter % 2;
        String swigName = this.swigName;
        int nextCounter = currentCounter + 79;
        flowCounterB = nextCounter % 128;
        if ((nextCounter % 2 != 0 ? 92 : 84) != 84) {
            int unused = 39 / 0;
        }
        // The name is the decoded, interned string given at construction.
        return swigName;
    }

    /**
     * Sets the value explicitly and moves the counter one past it, so value 7 makes the next
     * auto-numbered instance get 8.
     */
    private FocusStateProxy(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = swigValue + 1;
    }

    /**
     * Copies another instance's value, so two instances can share a number; swigToEnum then
     * returns whichever it meets first.
     */
    private FocusStateProxy(String swigName, FocusStateProxy proxy) {
        this.swigName = swigName;
        swigValue = proxy.swigValue;
        swigNext = swigValue + 1;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
