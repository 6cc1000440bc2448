/*
 * Defines four fixed laser-state constants, each pairing a display name with an int code, and
 * converts between codes and constants. The static block first fills the cipher keys through
 * initKeys, then decodes each constant's name with decodeString and builds the constants one after
 * another, so the auto-numbering constructor hands out codes 0 to 3 in that order. The swigValues
 * array keeps the constants in the same order, and swigToEnum maps a code back through it.
 * decodeString looks up its per-round helpers through ReflectionCache and passes every failure on
 * unchecked through rethrowUnchecked.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.DecodeCursor;

public final class GreenHighPowerLaserStateProxy {
    // Opaque counters that are updated alongside the real logic.
    private static int rotationSlot;
    private static int rotationCounter = 1;
    /**
     * Cipher keys read on every decodeString round; only initKeys sets them, so the static block
     * must call it before the first decode.
     */
    private static char keyFour;
    private static char keyOne;
    private static int opCounter = 1;
    private static char keyThree;
    private static char keyTwo;
    public static final GreenHighPowerLaserStateProxy GPLS_Ok;
    public static final GreenHighPowerLaserStateProxy GPLS_Overheat;
    public static final GreenHighPowerLaserStateProxy GPLS_OverheatShutdown;
    public static final GreenHighPowerLaserStateProxy GPLS_Service;
    /**
     * Constants in code order; swigToEnum expects index i to hold the constant whose code is i and
     * falls back to a scan otherwise.
     */
    private static GreenHighPowerLaserStateProxy[] swigValues;
    private static int swigNext;
    private static int opSlot;
    /**
     * Name returned by toString, decoded once when the class loads.
     */
    private final String swigName;
    /**
     * Code returned by swigValue and matched by swigToEnum.
     */
    private final int swigValue;

    static {
        initKeys();
        // Each name's length is computed at run time and passed to decodeString, which keeps only
        // that many leading decoded chars.
        int okLength = 6 - (byte) KeyEvent.getModifierMetaStateMask();
        Object[] okName = new Object[1];
        decodeString("", okLength, okName);
        // intern() makes the name the pooled canonical instance; the name-only constructor takes
        // the next code from swigNext, so the order of these constructions fixes each constant's
        // code.
        GPLS_Ok = new GreenHighPowerLaserStateProxy(((String) okName[0]).intern());
        int overheatLength = TextUtils.getOffsetBefore("", 0) + 13;
        Object[] overheatName = new Object[1];
        decodeString("", overheatLength, overheatName);
        GPLS_Overheat = new GreenHighPowerLaserStateProxy(((String) overheatName[0]).intern());
        int shutdownLength = 20 - TextUtils.indexOf("", '0');
        Object[] shutdownName = new Object[1];
        decodeString("", shutdownLength, shutdownName);
        GPLS_OverheatShutdown = new GreenHighPowerLaserStateProxy(((String) shutdownName[0]).intern());
        int serviceLength = 12 - KeyEvent.getDeadChar(0, 0);
        Object[] serviceName = new Object[1];
        decodeString("", serviceLength, serviceName);
        GPLS_Service = new GreenHighPowerLaserStateProxy(((String) serviceName[0]).intern());
        // Array order must match construction order for the direct index lookup in swigToEnum to
        // hit.
        swigValues = new GreenHighPowerLaserStateProxy[]{GPLS_Ok, GPLS_Overheat, GPLS_OverheatShutdown, GPLS_Service};
        swigNext = 0;
        int counter = opCounter + 29;
        opSlot = counter % 128;
        int parity = counter % 2;
    }

    /**
     * Returns the stored code; the counter updates around it do not change the result.
     */
    public final int swigValue() {
        int slot = GreenHighPowerLaserStateProxy.opSlot;
        int counter = slot + 61;
        opCounter = counter % 128;
        int parity = counter % 2;
        int value = this.swigValue;
        int nextCounter = slot + 103;
        opCounter = nextCounter % 128;
        int nextParity = nextCounter % 2;
        return value;
    }

    @Override
    public final String toString() {
        int counter = opCounter + 37;
        opSlot = counter % 128;
        if (counter % 2 != 0) {
            throw null;
        }
        return this.swigName;
    }

    /**
     * Maps a code back to its constant. For example, 2 passes the bounds check and swigValues[2]
     * carries code 2, so it is returned at once. A value such as 7 fails the bounds check, the
     * scan finds no match, and an IllegalArgumentException is thrown.
     */
    public static GreenHighPowerLaserStateProxy swigToEnum(int swigValue) {
        int counter = opCounter + 29;
        opSlot = counter % 128;
        int parity = counter % 2;
        GreenHighPowerLaserStateProxy[] values = GreenHighPowerLaserStateProxy.swigValues;
        // The bounds check keeps negative or too-large codes from indexing past the array; they go
        // straight to the scan.
        if (swigValue < values.length && swigValue >= 0) {
            GreenHighPowerLaserStateProxy proxy = values[swigValue];
            if (proxy.swigValue == swigValue) {
                return proxy;
            }
        }
        // Linear scan for a code that is stored at a different index than its own value.
        for (int index = 0; index < swigValues.length; index++) {
            int loopCounter = opSlot + 11;
            opCounter = loopCounter % 128;
            if (loopCounter % 2 == 0) {
                int value = swigValues[index].swigValue;
                throw null;
            }
            GreenHighPowerLaserStateProxy proxy = swigValues[index];
            if (proxy.swigValue == swigValue) {
                return proxy;
            }
        }
        // The message is built from a decoded prefix, the class object, a decoded infix and then
        // the rejected code.
        StringBuilder stringBuilder = new StringBuilder();
        int prefixLength = 8 - KeyEvent.keyCodeFromString("");
        Object[] prefix = new Object[1];
        decodeString("", prefixLength, prefix);
        StringBuilder stringBuilder1 = stringBuilder.append(((String) prefix[0]).intern()).append(GreenHighPowerLaserStateProxy.class);
        int infixLength = TextUtils.getOffsetAfter("", 0) + 12;
        Object[] infix = new Object[1];
        decodeString("", infixLength, infix);
        String message = stringBuilder1.append(((String) infix[0]).intern()).append(swigValue).toString();
        throw new IllegalArgumentException(message);
    }

    /**
     * Auto-numbering: takes the current swigNext, then increments it.
     */
    private GreenHighPowerLaserStateProxy(String swigName) {
        this.swigName = swigName;
        this.swigValue = swigNext++;
    }

    /**
     * Explicit code; any later auto-numbered construction continues from swigValue + 1.
     */
    private GreenHighPowerLaserStateProxy(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = swigValue + 1;
    }

    /**
     * Copies another constant's code, so two constants can share a value; swigNext moves past it
     * just as in the explicit-code constructor.
     */
    private GreenHighPowerLaserStateProxy(String swigName, GreenHighPowerLaserStateProxy proxy) {
        this.swigName = swigName;
        this.swigValue = proxy.swigValue;
        swigNext = this.swigValue + 1;
    }

    /**
     * The keys are mixed into each decode round: keyThree and keyOne are XORed with a long and cut
     * down to char, while keyFour and keyTwo go to the helper unchanged.
     */
    static void initKeys() {
        keyOne = '\udb61';
        keyTwo = '\udde2';
        keyThree = '\ubbf2';
        keyFour = '\ub0eb';
    }

    // Decodes an obfuscated string block by block; each cipher round runs through a reflectively resolved helper.
    private static void decodeString(String encoded, int length, Object[] out) {
        try {
            Object chars;
            // A null input skips toCharArray and is passed straight to the cast.
            if (encoded != null) {
                int counter = rotationCounter + 65;
                rotationSlot = counter % 128;
                if (counter % 2 != 0) {
                    encoded.toCharArray();
                    throw null;
                }
                chars = encoded.toCharArray();
            } else {
                chars = encoded;
            }
            char[] source = (char[]) chars;
            // cursor.position is the offset of the current two-char block; the decoded output has
            // the same length as the input.
            DecodeCursor cursor = new DecodeCursor();
            char[] decoded = new char[source.length];
            cursor.position = 0;
            char[] block = new char[2];
            // Each pass reads source[position] and source[position + 1], so the input is consumed
            // in pairs.
            while (cursor.position < source.length) {
                int position = cursor.position;
                block[0] = source[position];
                block[1] = source[position + 1];
                // sum starts at a fixed value and drops by a fixed step after each of the 16
                // rounds, and it feeds into both halves of the block.
                int sum = 58224;
                for (int round = 0; round < 16; round++) {
                    int roundCounter = rotationCounter + 119;
                    rotationSlot = roundCounter % 128;
                    int roundParity = roundCounter % 2;
                    char high = block[1];
                    char low = block[0];
                    // Mixes the low char with sum and a key; the helper then combines high, mixed,
                    // shifted and keyFour into the new value for block[1].
                    int mixed = low + sum ^ (low << 4) + (char) (int) (keyThree ^ 0x87e609499c6fcf0eL);
                    int shifted = low >>> 5;
                    char key = keyFour;
                    char next;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) key;
                        args[2] = shifted;
                        args[1] = mixed;
                        args[0] = (int) high;
                        Map methodCache = ReflectionCache.methodCache;
                        // The helper method is looked up once and stored in the shared methodCache
                        // under a fixed key, and later rounds and decodes reuse it.
                        Object method = methodCache.get(-935634262);
                        if (method == null) {
                            Class helperClass = (Class) ReflectionCache.loadClass(TextUtils.indexOf("", '0', 0) + 3885,
                                    (char) (View.MeasureSpec.getSize(0) + 43135),
                                    64 - TextUtils.lastIndexOf("", '0'));
                            Class[] parameterTypes = new Class[4];
                            Class<Integer> intType = int.class;
                            parameterTypes[0] = intType;
                            parameterTypes[1] = intType;
                            parameterTypes[2] = intType;
                            parameterTypes[3] = intType;
                            method = helperClass.getMethod("", parameterTypes);
                            methodCache.put(-935634262, method);
                        }
                        // Static call with a null receiver; the helper returns a boxed char.
                        next = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        // Reflection wraps the helper's exception, and rethrowing the cause lets
                        // callers see the helper's own exception instead of the wrapper.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    block[1] = next;
                    char first = block[0];
                    // The second half of the round mixes the freshly updated block[1], so the two
                    // halves must run in this order.
                    int mixedNext = next + sum ^ (next << 4) + (char) (int) (keyOne ^ 0x87e609499c6fcf0eL);
                    int shiftedNext = next >>> 5;
                    char keyNext = keyTwo;
                    char updated;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) keyNext;
                        args[2] = shiftedNext;
                        args[1] = mixedNext;
                        args[0] = (int) first;
                        Map methodCache = ReflectionCache.methodCache;
                        Object method = methodCache.get(-935634262);
                        if (method == null) {
                            Class helperClass = (Class) ReflectionCache.loadClass(Color.alpha(0) + 3884,
                                    (char) (43134 - TextUtils.lastIndexOf("", '0', 0, 0)),
                                    (ViewConfiguration.getKeyRepeatDelay() >> 16) + 65);
                            Class[] parameterTypes = new Class[4];
                            Class<Integer> intType = int.class;
                            parameterTypes[0] = intType;
                            parameterTypes[1] = intType;
                            parameterTypes[2] = intType;
                            parameterTypes[3] = intType;
                            method = helperClass.getMethod("", parameterTypes);
                            methodCache.put(-935634262, method);
                        }
                        updated = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    block[0] = updated;
                    sum -= 40503;
                }
                int index = cursor.position;
                // The decoded pair is written at the same offset it was read from, which keeps the
                // output aligned with the input.
                decoded[index] = block[0];
                decoded[index + 1] = block[1];
                try {
                    // Nothing else in this loop changes cursor.position, so this call, which gets
                    // the cursor in both slots, is what must move it to the next block.
                    Object[] args = {cursor, cursor};
                    Map methodCache = ReflectionCache.methodCache;
                    Object method = methodCache.get(-484885272);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(ExpandableListView.getPackedPositionGroup(0L)
                                + 8472, (char) (48655 - TextUtils.lastIndexOf("", '0')),
                                65 - (ViewConfiguration.getJumpTapTimeout() >> 16)))
                                .getMethod("", Object.class, Object.class);
                        methodCache.put(-484885272, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int advanceCounter = rotationCounter + 39;
                rotationSlot = advanceCounter % 128;
                int advanceParity = advanceCounter % 2;
            }
            // Keeps only the first length chars of the decoded buffer; the result goes out through
            // out[0] because the method returns nothing.
            out[0] = new String(decoded, 0, length);
        } catch (Throwable thrown) {
            // Any failure, checked or unchecked, leaves the method unchanged through
            // rethrowUnchecked.
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * The unchecked cast to T lets a checked Throwable be thrown without a throws clause. The
     * RuntimeException return type lets callers write throw, so the compiler treats that path as
     * ended.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
