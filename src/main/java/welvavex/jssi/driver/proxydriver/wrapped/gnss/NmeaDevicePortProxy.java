/*
 * Defines seven fixed enum-like constants, each pairing a name with an int ordinal in creation
 * order, and maps an int back to its constant. The static initializer sets the key, then decodes
 * each name through decodeString before building its constant. decodeString asks
 * BlockDecodeState.prepare for a char buffer whose first four chars are used as a repeating mask.
 * Every later char is XORed with one of those four, passed to a reflectively loaded routine
 * together with its payload offset and the key, and replaced by that routine's result. The first
 * four chars are then dropped. swigValues holds the constants in ordinal order for swigToEnum.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.BlockDecodeState;

/**
 * Seven constants with ordinals 0 to 6, assigned in the order the static initializer creates them.
 */
public final class NmeaDevicePortProxy {
    public static final NmeaDevicePortProxy Nmea_SerialOne;
    public static final NmeaDevicePortProxy Nmea_SerialTwo;
    public static final NmeaDevicePortProxy Nmea_UsbSerial;
    public static final NmeaDevicePortProxy Nmea_BluetoothOne;
    public static final NmeaDevicePortProxy Nmea_BluetoothTwo;
    public static final NmeaDevicePortProxy Nmea_BluetoothThree;
    public static final NmeaDevicePortProxy Nmea_Controller;
    private static int phase;

    private static int cycleA;
    private static int cycleB;

    private final String swigName;
    private final int swigValue;
    private static int phase1;
    private static NmeaDevicePortProxy[] swigValues;
    private static int swigNext;
    /**
     * Read by decodeString both for the mask passed to prepare and for each per-char call, so it
     * must be set before the first name is decoded.
     */
    private static long key;

    static {
        cycleB = 1;
        phase1 = 1;
        // Has to come before the decodeString calls below, which all read key.
        initKey();
        Object[] objArr = new Object[1];
        decodeString("", KeyEvent.getMaxKeyCode() >> 16, objArr);
        Nmea_SerialOne = new NmeaDevicePortProxy(((String) objArr[0]).intern());
        Object[] objArr1 = new Object[1];
        decodeString("", Color.blue(0), objArr1);
        Nmea_SerialTwo = new NmeaDevicePortProxy(((String) objArr1[0]).intern());
        Object[] objArr2 = new Object[1];
        decodeString("", View.resolveSizeAndState(0, 0, 0), objArr2);
        Nmea_UsbSerial = new NmeaDevicePortProxy(((String) objArr2[0]).intern());
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        Object[] objArr3 = new Object[1];
        // The thread's CPU time in milliseconds is never below zero, so the ternary yields 1 and
        // the seed becomes 0.
        decodeString("", 1 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1), objArr3);
        Nmea_BluetoothOne = new NmeaDevicePortProxy(((String) objArr3[0]).intern());
        Object[] objArr4 = new Object[1];
        decodeString("", ExpandableListView.getPackedPositionGroup(0L), objArr4);
        Nmea_BluetoothTwo = new NmeaDevicePortProxy(((String) objArr4[0]).intern());
        Object[] objArr5 = new Object[1];
        decodeString("", ViewConfiguration.getScrollDefaultDelay() >> 16, objArr5);
        Nmea_BluetoothThree = new NmeaDevicePortProxy(((String) objArr5[0]).intern());
        Object[] objArr6 = new Object[1];
        decodeString("", android.os.Process.myTid() >> 22, objArr6);
        Nmea_Controller = new NmeaDevicePortProxy(((String) objArr6[0]).intern());
        // The array order matches ordinals 0 to 6, which the direct-index path in swigToEnum
        // depends on.
        swigValues = new NmeaDevicePortProxy[]{Nmea_SerialOne, Nmea_SerialTwo, Nmea_UsbSerial, Nmea_BluetoothOne, Nmea_BluetoothTwo, Nmea_BluetoothThree, Nmea_Controller};
        swigNext = 0;
        // phase still holds its int default of 0, so i5 is 55, phase1 becomes 55 and the even
        // check is false.
        int i5 = phase + 55;
        phase1 = i5 % 128;
        if (i5 % 2 == 0) {
            throw null;
        }
    }

    /**
     * Assigns the current swigNext as the ordinal and increments it, so ordinals follow
     * construction order.
     */
    private NmeaDevicePortProxy(String swigName) {
        this.swigName = swigName;
        this.swigValue = swigNext;
        swigNext += 1;
    }

    // Decodes an encoded string through reflectively loaded routines; the result is stored in objArr[0].
    private static void decodeString(String str, int i, Object[] objArr) {
        try {
            int i2 = cycleA + 5;
            cycleB = i2 % 128;
            if (i2 % 2 == 0) {
                throw null;
            }
            char[] toCharArray;
            if (str == null) {
                toCharArray = null;
            } else {
                toCharArray = str.toCharArray();
                int i3 = cycleB + 101;
                cycleA = i3 % 128;
                int i4 = i3 % 2;
            }
            // Holds the read position and the payload offset; the same object is given as both
            // arguments to the advancing routine.
            BlockDecodeState state = new BlockDecodeState();
            // prepare returns the buffer that is decoded in place; slots 0 to 3 serve as the mask
            // for all the slots after them.
            char[] decoded = BlockDecodeState.prepare(key ^ 0x9b272eb4b192eaf7L, toCharArray, i);
            // Decoding starts after the four mask slots.
            state.position = 4;
            while (true) {
                int i5 = state.position;
                // Only the reflective call changes state.position inside this loop, so the loop
                // ends once that call moves it to the buffer length.
                if (i5 >= decoded.length) {
                    break;
                }
                i2 = cycleA + 9;
                cycleB = i2 % 128;
                i2 %= 2;
                // Offset within the payload: position 4 gives offset 0, and position 9 gives
                // offset 5.
                state.offset = i5 - 4;
                // position mod 4 chooses the mask slot: position 6 uses slot 2, and position 9
                // uses slot 1.
                long j = (long) (decoded[i5] ^ decoded[i5 % 4]);
                long j2 = (long) state.offset;
                long j3 = key;
                char charValue;
                try {
                    Map cache = ReflectionCache.methodCache;
                    // The Method is cached under a fixed int key, so the class load and the lookup
                    // happen only when it is absent from the map.
                    Object method = cache.get(-906446429);
                    if (method == null) {
                        Class loaded = (Class) ReflectionCache.loadClass(View.MeasureSpec.getSize(0) + 1030,
                                (char) View.getDefaultSize(0, 0),
                                77 - ExpandableListView.getPackedPositionGroup(0L));
                        method = loaded.getMethod("", long.class, long.class, long.class);
                        cache.put(-906446429, method);
                    }
                    // The three values are passed as boxed longs to a static method, and the
                    // Character it returns is unboxed.
                    charValue = (Character) ((Method) method).invoke(null, new Object[]{Long.valueOf(j), Long.valueOf(j2), Long.valueOf(j3)});
                } catch (Throwable th) {
                    // Rethrows the cause of a reflection wrapper so the routine's own exception
                    // surfaces; a throwable without a cause is rethrown unchanged.
                    Throwable cause = th.getCause();
                    if (cause == null) {
                        throw th;
                    }
                    throw cause;
                }
                // The write lands at position 4 or later, so the mask slots that position mod 4
                // reads are never overwritten.
                decoded[i5] = charValue;
                try {
                    Map cache = ReflectionCache.methodCache;
                    Object method = cache.get(669862682);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(8994
                                - (ViewConfiguration.getScrollBarSize() >> 8), (char) Color.green(0),
                                65 - (byte) KeyEvent.getModifierMetaStateMask()))
                                .getMethod("", Object.class, Object.class);
                        cache.put(669862682, method);
                    }
                    ((Method) method).invoke(null, new Object[]{state, state});
                } catch (Throwable th2) {
                    Throwable cause2 = th2.getCause();
                    if (cause2 == null) {
                        throw th2;
                    }
                    throw cause2;
                }
            }
            // Skips the four mask chars; a buffer of exactly four chars yields an empty string.
            objArr[0] = new String(decoded, 4, decoded.length - 4);
        } catch (Throwable thrown) {
            // Rethrows checked exceptions from reflection unchanged, through the generic unchecked
            // throw.
            throw rethrowUnchecked(thrown);
        }
    }

    static void initKey() {
        key = 1308020302487616041L;
    }

    /**
     * Tries the direct index when i is in range and the constant there has ordinal i, then scans
     * all seven constants. If neither matches, it throws IllegalArgumentException with the class
     * and i. For example, 2 returns Nmea_UsbSerial directly, while -1 skips the index test, fails
     * the scan and throws.
     */
    public static NmeaDevicePortProxy swigToEnum(int i) {
        if (i < swigValues.length && i >= 0) {
            int i2 = phase + 75;
            phase1 = i2 % 128;
            if (i2 % 2 == 0) {
                int swigValue = swigValues[i].swigValue;
                int i3 = 31 / 0;
                if (swigValue == i) {
                    return swigValues[i];
                }
            } else if (swigValues[i].swigValue == i) {
                return swigValues[i];
            }
        }
        int i2 = phase + 53;
        phase1 = i2 % 128;
        int i4 = i2 % 2;
        // Linear fallback for constants whose position in swigValues differs from their ordinal.
        for (int i3 = 0; i3 < swigValues.length; i3++) {
            if (swigValues[i3].swigValue == i) {
                return swigValues[i3];
            }
        }
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        Object[] objArr = new Object[1];
        // The seed is the sign of a packed list position, reduced to -1, 0 or 1; the second
        // message part below is computed the same way.
        decodeString("", packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1, objArr);
        String prefix = ((String) objArr[0]).intern();
        long packedPositionForGroup1 = ExpandableListView.getPackedPositionForGroup(0);
        Object[] objArr1 = new Object[1];
        decodeString("", packedPositionForGroup1 < 0L ? -1 : packedPositionForGroup1 == 0L ? 0 : 1, objArr1);
        throw new IllegalArgumentException(prefix + NmeaDevicePortProxy.class + ((String) objArr1[0]).intern() + i);
    }

    /**
     * Returns the ordinal stored at construction; the parity of the counter chooses between
     * returning it and throwing.
     */
    public final int swigValue() {
        int i = phase1 + 105;
        phase = i % 128;
        char c = i % 2 != 0 ? (char) 21 : '\b';
        int i2 = this.swigValue;
        if (c != 21) {
            return i2;
        }
        throw null;
    }

    @Override
    public final String toString() {
        int i = phase + 39;
        phase1 = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
        String str = this.swigName;
        int i2 = phase1 + 75;
        phase = i2 % 128;
        i2 %= 2;
        return str;
    }

    /**
     * Uses the given ordinal and sets swigNext one past it, so a following one-argument constant
     * continues the sequence.
     */
    private NmeaDevicePortProxy(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = swigValue + 1;
    }

    /**
     * Shares swigEnum's ordinal; a lookup by that ordinal returns whichever of the two is listed
     * first.
     */
    private NmeaDevicePortProxy(String swigName, NmeaDevicePortProxy swigEnum) {
        this.swigName = swigName;
        this.swigValue = swigEnum.swigValue;
        swigNext = this.swigValue + 1;
    }

    // Throws any Throwable without having to declare it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the throwable is thrown as is while the compiler
        // treats it as unchecked.
        throw (T) thrown;
    }
}
