/*
 * Defines an SsiException subtype that records two flags, whether data is slow and whether it is
 * out of sync, which only the constructor assigns and the two getters read. The exception message
 * is built inside the constructor's super call: buildMessage derives arguments from Android
 * platform calls and passes them to decode, which fills a one-slot result array. decode reads the
 * static byte table backwards and builds each character from the one before it, using helper
 * methods looked up by reflection and cached in ReflectionCache.methodCache. Static counters are
 * shared by all instances and advanced by decode and by both getters.
 */
package welvavex.jssi.interfaces;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.DecoderState;

public class USBConnectionException extends SsiException {

    private static final long serialVersionUID = 1L;

    /**
     * decodeCounter and decodeState are only ever assigned values modulo 128 inside decode, so
     * each stays in 0 to 127 and is shared by every call.
     */
    private static int decodeCounter;
    private static int decodeState = 1;
    /**
     * Passed as the third argument to helper x when decode produces the first character.
     */
    private static int seedKey = 60532268;
    private static short[] encodedChars;
    /**
     * Both getters assign this and accessState modulo 128, so they stay in 0 to 127 and carry
     * state from one getter call to the next, across all instances.
     */
    private static int accessCounter;
    /**
     * Passed with lengthArg to helper u to get the length, and also XORed with the long constant
     * as an additive term in the table-based length.
     */
    private static int lengthKey = 109426765;
    private static int accessState = 1;
    /**
     * Passed with offset to helper u to get the table position, and XORed into the start index of
     * the backward read.
     */
    private static int indexKey = 2027859087;
    /**
     * Byte table read by decode; each entry is XORed with a fixed long constant and narrowed
     * before use, and entries are consumed from the start index downward.
     */
    private static byte[] encodedBytes = {69, -67, -78, 67, -88, -74, -69, 5, -21, -76, -65, -82, 74, -73, -84, -75,
            -76, 65, 120, -9, -92, 87};
    private boolean isDataOutOfSync;
    private boolean isDataSlow;

    /**
     * The message is computed by buildMessage before the flags are stored, because the super call
     * must come first; the second super argument is fixed at -1.
     */
    public USBConnectionException(boolean isDataSlow, boolean isDataOutOfSync) {
        super(buildMessage(), -1);
        this.isDataSlow = isDataSlow;
        this.isDataOutOfSync = isDataOutOfSync;
    }

    // Decodes the encoded exception message and stores it in result[0]
    private static void decode(short charOffset, int offset, byte xorMask, int lookupArg, int lengthArg, Object[] result) {
        // Any Throwable raised inside, checked or not, ends up in rethrow so it can leave decode
        // without a throws clause.
        try {
            DecoderState state = new DecoderState();
            StringBuilder builder = new StringBuilder();
            int lengthKey = USBConnectionException.lengthKey;
            Throwable error;
            decoding: {
                int length;
                int unset;
                try {
                    Object[] args = new Object[2];
                    args[1] = lengthKey;
                    args[0] = lengthArg;
                    Map methodCache = ReflectionCache.methodCache;
                    // Methods are cached under fixed int keys, so getMethod runs only when a key
                    // is absent; the table-position lookup uses the same key, so whichever lookup
                    // runs first supplies the Method for both.
                    Object method = methodCache.get(-574321499);
                    if (method == null) {
                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                        Class loaded = (Class) ReflectionCache.loadClass((packedPositionForChild < 0L ? -1
                                : packedPositionForChild == 0L ? 0 : 1) + 431,
                                (char) (ViewConfiguration.getTapTimeout() >> 16),
                                TextUtils.lastIndexOf("", '0', 0, 0) + 64);
                        Class[] paramTypes = new Class[2];
                        paramTypes[1] = paramTypes[0] = int.class;
                        method = loaded.getMethod("u", paramTypes);
                        methodCache.put(-574321499, method);
                    }
                    // Helper u, called with lengthArg and lengthKey, returns the character count;
                    // a result of -1 selects the table-based path below.
                    length = (Integer) ((Method) method).invoke(null, args);
                    unset = length == -1 ? 1 : 0;
                } catch (Throwable caught) {
                    error = caught;
                    // break decoding skips the assignment to result[0] and jumps to the error
                    // handling after the labeled block.
                    break decoding;
                }
                int fromTable;
                if (unset != 1) {
                    fromTable = 0;
                } else {
                    fromTable = 1;
                }
                if (fromTable != 0) {
                    int counter = decodeState + 73;
                    int counterMod = counter % 128;
                    decodeCounter = counterMod;
                    int parity = counter % 2;
                    byte[] bytes = USBConnectionException.encodedBytes;
                    if (bytes != null) {
                        counterMod += 103;
                        decodeState = counterMod % 128;
                        int count;
                        byte[] decoded;
                        // Both branches allocate an array of the input's length, so the counter
                        // test does not change what is built.
                        if ((counterMod % 2 == 0 ? 84 : 34) != 84) {
                            count = bytes.length;
                            decoded = new byte[count];
                        } else {
                            count = bytes.length;
                            decoded = new byte[count];
                        }
                        // Runs each table entry through helper w and collects the results in a new
                        // array of the same length.
                        for (int index = 0; index < count; index++) {
                            byte value = bytes[index];
                            byte decodedByte;
                            try {
                                Object[] args = {(int) value};
                                Map methodCache = ReflectionCache.methodCache;
                                Object method = methodCache.get(1580686614);
                                if (method == null) {
                                    method = ((Class) ReflectionCache.loadClass(KeyEvent.normalizeMetaState(0) + 5566,
                                            (char) (ViewConfiguration.getScrollBarSize() >> 8),
                                            65 - View.MeasureSpec.getSize(0))).getMethod("w", int.class);
                                    methodCache.put(1580686614, method);
                                }
                                decodedByte = (Byte) ((Method) method).invoke(null, args);
                            } catch (Throwable caught) {
                                error = caught;
                                break decoding;
                            }
                            decoded[index] = decodedByte;
                        }
                        bytes = decoded;
                    }
                    if (bytes != null) {
                        byte[] source = USBConnectionException.encodedBytes;
                        int indexKey = USBConnectionException.indexKey;
                        int tableIndex;
                        try {
                            Object[] args = new Object[2];
                            args[1] = indexKey;
                            args[0] = offset;
                            Map methodCache = ReflectionCache.methodCache;
                            Object method = methodCache.get(-574321499);
                            if (method == null) {
                                Class loaded = (Class) ReflectionCache.loadClass(430 - Color.green(0),
                                        (char) Color.argb(0, 0, 0, 0), TextUtils.indexOf("", "") + 63);
                                Class[] paramTypes = new Class[2];
                                paramTypes[1] = paramTypes[0] = int.class;
                                method = loaded.getMethod("u", paramTypes);
                                methodCache.put(-574321499, method);
                            }
                            // Helper u with offset and indexKey gives the table position whose
                            // entry, XORed and narrowed, plus the XORed lengthKey, becomes the
                            // length; the final byte cast keeps it within -128 to 127.
                            tableIndex = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable caught) {
                            error = caught;
                            break decoding;
                        }
                        length = (byte) ((byte) (int) (source[tableIndex] ^ 0x6f5138890685b842L)
                                + (int) (USBConnectionException.lengthKey ^ 0x6f5138890685b842L));
                    } else {
                        length = (short) ((short) (int) (encodedChars[offset
                                + (int) (USBConnectionException.indexKey ^ 0x6f5138890685b842L)]
                                ^ 0x6f5138890685b842L)
                                + (int) (USBConnectionException.lengthKey ^ 0x6f5138890685b842L));
                    }
                }
                // A length of zero or less appends nothing, so result[0] becomes the empty string.
                if (length > 0) {
                    // Start of the backward read; the loop below decrements state.index once for
                    // each character after the first.
                    int startIndex = offset + length - 2 + (int) (USBConnectionException.indexKey ^ 0x6f5138890685b842L);
                    int adjust;
                    // With fromTable set, adjust is 1, otherwise 0, so the table path starts one
                    // entry higher.
                    if ((fromTable != 0 ? 0 : 1) != 0) {
                        adjust = 0;
                    } else {
                        int counter = decodeCounter + 125;
                        int counterMod = decodeState = counter % 128;
                        int parity = counter % 2;
                        int nextCounter = counterMod + 125;
                        decodeCounter = nextCounter % 128;
                        int nextParity = nextCounter % 2;
                        adjust = 1;
                    }
                    state.index = startIndex + adjust;
                    int seed = seedKey;
                    Object appendTarget;
                    try {
                        Object[] args = new Object[4];
                        args[3] = builder;
                        args[2] = seed;
                        args[1] = lookupArg;
                        args[0] = state;
                        Map methodCache = ReflectionCache.methodCache;
                        Object method = methodCache.get(-406894043);
                        if (method == null) {
                            Class loaded = (Class) ReflectionCache.loadClass(6789
                                    - (ViewConfiguration.getTouchSlop() >> 8),
                                    (char) (54522 - android.os.Process.getGidForName("")),
                                    65 - Drawable.resolveOpacity(0, 0));
                            Class[] paramTypes = new Class[4];
                            paramTypes[0] = Object.class;
                            paramTypes[2] = paramTypes[1] = int.class;
                            paramTypes[3] = Object.class;
                            method = loaded.getMethod("x", paramTypes);
                            methodCache.put(-406894043, method);
                        }
                        // Helper x receives the state, lookupArg, seedKey and builder, and returns
                        // the builder to append to; the first character is then read from
                        // state.current.
                        appendTarget = ((Method) method).invoke(null, args);
                    } catch (Throwable caught) {
                        error = caught;
                        break decoding;
                    }
                    ((StringBuilder) appendTarget).append(state.current);
                    // previous must hold the last character because each following one is stored
                    // as a difference from it.
                    state.previous = state.current;
                    byte[] bytes = USBConnectionException.encodedBytes;
                    if ((bytes != null ? 50 : 61) != 61) {
                        int counter = decodeCounter + 87;
                        decodeState = counter % 128;
                        int count;
                        byte[] decoded;
                        if ((counter % 2 == 0 ? 1 : 0) != 1) {
                            count = bytes.length;
                            decoded = new byte[count];
                        } else {
                            count = bytes.length;
                            decoded = new byte[count];
                        }
                        for (int index = 0; index < count; index++) {
                            decoded[index] = (byte) (int) (bytes[index] ^ 0x6f5138890685b842L);
                        }
                        bytes = decoded;
                    }
                    int useBytes = bytes != null ? 1 : 0;
                    state.position = 1;
                    // Appends positions 1 to length - 1, so together with the first character the
                    // text has exactly length characters.
                    while (state.position < length) {
                        int counter = decodeState + 91;
                        decodeCounter = counter % 128;
                        int parity = counter % 2;
                        if (useBytes != 0) {
                            byte value = (byte) (int) (USBConnectionException.encodedBytes[state.index--]
                                    ^ 0x6f5138890685b842L);
                            // Each character is the previous one plus ((entry + charOffset) XOR
                            // xorMask), wrapped to 16 bits by the char cast; for example previous
                            // 65, entry 3, charOffset 9 and xorMask 0 give 65 + 12 = 77.
                            state.current = (char) (state.previous + ((byte) (value + charOffset) ^ xorMask));
                        } else {
                            short shortValue = (short) (int) (encodedChars[state.index--] ^ 0x6f5138890685b842L);
                            state.current = (char) (state.previous + ((short) (shortValue + charOffset) ^ xorMask));
                        }
                        builder.append(state.current);
                        state.previous = state.current;
                        state.position++;
                        int nextCounter = decodeCounter + 47;
                        decodeState = nextCounter % 128;
                        int nextParity = nextCounter % 2;
                    }
                }
                result[0] = builder.toString();
                return;
            }
            // Method.invoke wraps a helper's failure in InvocationTargetException, so its cause,
            // when present, is thrown instead of the wrapper; lookup errors without a cause are
            // thrown as they are.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Each call derives the five decode arguments from Android platform calls and the thread CPU
     * clock, decodes into a fresh array and returns the interned string, so equal messages share
     * one String instance.
     */
    private static String buildMessage() {
        short charOffset = (short)((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 9);
        int offset = -2119898318 - TextUtils.indexOf((CharSequence)"", (char)48, 0, 0);
        byte xorMask = (byte)View.combineMeasuredStates(0, 0);
        long threadTime = SystemClock.currentThreadTimeMillis();
        // The three-way comparison yields -1, 0 or 1; any thread time above -1 gives 1, so 1 is
        // subtracted.
        int lookupArg = -85859864 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1);
        float scrollFriction = ViewConfiguration.getScrollFriction();
        // The sign of the scroll friction minus 17; a positive friction gives 1 - 17 = -16.
        int lengthArg = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 17;
        Object[] result = new Object[1];
        USBConnectionException.decode(charOffset, offset, xorMask, lookupArg, lengthArg, result);
        // The cast relies on decode storing a String in slot 0, which it does on every normal
        // return.
        return ((String)result[0]).intern();
    }

    /**
     * Returns the flag stored by the constructor; the counter updates before and after it do not
     * change the value returned.
     */
    public boolean getIsDataOutOfSync() {
        int counter = accessState + 33;
        int counterMod = accessCounter = counter % 128;
        int parity = counter % 2;
        boolean isDataOutOfSync = this.isDataOutOfSync;
        int nextCounter = counterMod + 81;
        accessState = nextCounter % 128;
        int nextParity = nextCounter % 2;
        return isDataOutOfSync;
    }

    public boolean getIsDataSlow() {
        int counter = accessCounter;
        int nextCounter = counter + 95;
        accessState = nextCounter % 128;
        // throw null raises a NullPointerException when nextCounter is even, and the second check
        // does the same when counter is even, so the outcome depends on the shared counters; with
        // accessCounter at 1, 1 + 95 = 96 is even and the call throws.
        if ((nextCounter % 2 == 0 ? 1 : 0) == 1) {
            throw null;
        }
        boolean isDataSlow = this.isDataSlow;
        counter += 115;
        accessState = counter % 128;
        if ((counter % 2 == 0 ? 52 : 72) == 52) {
            throw null;
        }
        return isDataSlow;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so any Throwable, checked or not, propagates
        // undeclared; the RuntimeException return type lets callers write throw rethrow(x) so the
        // compiler sees that path end.
        throw (T) thrown;
    }
}
