/*
 * Defines the ten observation-type constants for a total station, each holding a name string and
 * an int ordinal given in declaration order. The static initializer builds every name by calling
 * one of two private decoders and then gathers the constants into swigValues, so swigToEnum can
 * map an int back to its constant. decodeString maps a slice of a character table through chained
 * per-character helpers, then may rotate, reverse and shift it. decodeStringWithKey decodes
 * character pairs against a square key table and ends with an XOR. Both decoders look up their
 * helpers by reflection and keep each Method in ReflectionCache.methodCache under an int key. The
 * static counters opaqueState, opaqueSeed, stateIndex and cursor are stepped modulo 128 as calls
 * run, and their parity chooses between branches in several places.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.DecodeCursor;
import welvavex.jssi.internal.PairCipherState;

/**
 * Every constructor is private and is called only from the static initializer, so the ten public
 * constants are the whole set. toString returns the name and swigValue returns the ordinal.
 */
public final class TSObservationTypeProxy {
    /**
     * Set modulo 128 from opaqueSeed inside both decoders. decodeStringWithKey reads it back when
     * it starts, so the order of decoder calls decides the branch parity.
     */
    private static int opaqueState;
    /**
     * Partner counter to opaqueState. Each decoder adds a fixed step to it and reduces the sum
     * modulo 128.
     */
    private static int opaqueSeed = 1;
    /**
     * Key table for decodeStringWithKey. Each entry is mapped through a reflective helper, and the
     * mapped copy is then indexed as row * c + column.
     */
    private static char[] keyedTable;
    /**
     * Source characters for decodeString. A window is copied out of the mapped copy using the
     * offset and length passed in the int array.
     */
    private static char[] stringTable;
    /**
     * Stepped together with cursor in the static initializer, swigToEnum, swigValue and toString.
     */
    private static int stateIndex = 1;
    /**
     * Mapped by the same helper as the key table, and the result c is used as the table's row
     * width.
     */
    private static char keyedSeed;
    public final static TSObservationTypeProxy OT_AngleObservation;
    public final static TSObservationTypeProxy OT_DistanceObservation;
    public final static TSObservationTypeProxy OT_AngleObservationPrecision;
    public final static TSObservationTypeProxy OT_DistanceObservationPrecision;
    public final static TSObservationTypeProxy OT_AngleObservationAccuracy;
    public final static TSObservationTypeProxy OT_DistanceObservationAccuracy;
    public final static TSObservationTypeProxy OT_TiltObservation;
    public final static TSObservationTypeProxy OT_TimeObservation;
    public final static TSObservationTypeProxy OT_FieldCalibrationStatus;
    public final static TSObservationTypeProxy OT_EdmSignalStrengthObservation;
    /**
     * Holds the constants in ordinal order, so swigValues[k].swigValue equals k for each of the
     * ten. swigToEnum's direct lookup depends on this.
     */
    private static TSObservationTypeProxy[] swigValues;
    /**
     * The one-argument constructor post-increments this counter, so the ten constants get ordinals
     * 0 through 9 in the order they are built.
     */
    private static int swigNext;
    private static int cursor;
    /**
     * Decoded and interned name that toString returns.
     */
    private final String swigName;
    /**
     * Ordinal that swigValue returns and that swigToEnum matches against.
     */
    private final int swigValue;

    static {
        // Must run before any decoder call, because both decoders read stringTable, keyedTable and
        // keyedSeed.
        initKeys();
        // Each decoder writes its result into slot 0 of a one-element array instead of returning
        // it.
        Object[] objArr = new Object[1];
        decodeString("", false, new int[]{}, objArr);
        // Construction order fixes the ordinals: OT_AngleObservation gets 0,
        // OT_DistanceObservation gets 1, and so on up to OT_EdmSignalStrengthObservation at 9.
        OT_AngleObservation = new TSObservationTypeProxy(((String) objArr[0]).intern());
        Object[] objArr1 = new Object[1];
        // The second argument is the decoded length and the third is the key byte. Both are worked
        // out from platform values at class load.
        decodeStringWithKey("", 22 - (ViewConfiguration.getKeyRepeatDelay() >> 16),
                (byte) (1 - (ViewConfiguration.getScrollDefaultDelay() >> 16)), objArr1);
        OT_DistanceObservation = new TSObservationTypeProxy(((String) objArr1[0]).intern());
        Object[] objArr2 = new Object[1];
        decodeString("", false, new int[]{}, objArr2);
        OT_AngleObservationPrecision = new TSObservationTypeProxy(((String) objArr2[0]).intern());
        Object[] objArr3 = new Object[1];
        decodeString("", false, new int[]{}, objArr3);
        OT_DistanceObservationPrecision = new TSObservationTypeProxy(((String) objArr3[0]).intern());
        Object[] objArr4 = new Object[1];
        decodeStringWithKey("", 27 - Color.red(0),
                (byte) (103 - (ViewConfiguration.getMaximumFlingVelocity() >> 16)), objArr4);
        OT_AngleObservationAccuracy = new TSObservationTypeProxy(((String) objArr4[0]).intern());
        Object[] objArr5 = new Object[1];
        decodeString("", false, new int[]{}, objArr5);
        OT_DistanceObservationAccuracy = new TSObservationTypeProxy(((String) objArr5[0]).intern());
        Object[] objArr6 = new Object[1];
        decodeStringWithKey("", 18 - Color.alpha(0),
                (byte) ((android.os.Process.getThreadPriority(0) + 20 >> 6) + 102), objArr6);
        OT_TiltObservation = new TSObservationTypeProxy(((String) objArr6[0]).intern());
        Object[] objArr7 = new Object[1];
        decodeString("", false, new int[]{}, objArr7);
        OT_TimeObservation = new TSObservationTypeProxy(((String) objArr7[0]).intern());
        Object[] objArr8 = new Object[1];
        decodeStringWithKey("", 25 - Gravity.getAbsoluteGravity(0, 0),
                (byte) (49 - (ViewConfiguration.getScrollBarFadeDuration() >> 16)), objArr8);
        OT_FieldCalibrationStatus = new TSObservationTypeProxy(((String) objArr8[0]).intern());
        Object[] objArr9 = new Object[1];
        // This is the only decodeString call in the initializer with the reversal flag set.
        decodeString("", true, new int[]{}, objArr9);
        OT_EdmSignalStrengthObservation = new TSObservationTypeProxy(((String) objArr9[0]).intern());
        // The array order must match construction order so that each index equals that constant's
        // ordinal.
        swigValues = new TSObservationTypeProxy[]{ OT_AngleObservation, OT_DistanceObservation, OT_AngleObservationPrecision, OT_DistanceObservationPrecision, OT_AngleObservationAccuracy, OT_DistanceObservationAccuracy, OT_TiltObservation, OT_TimeObservation, OT_FieldCalibrationStatus, OT_EdmSignalStrengthObservation };
        // Resets the counter to 0 once all ten ordinals have been given out.
        swigNext = 0;
        // Steps stateIndex into cursor modulo 128. swigValue and toString both read cursor later.
        int i4 = stateIndex + 49;
        cursor = i4 % 128;
        int i5 = i4 % 2;
    }

    /**
     * Uses the current swigNext as the ordinal and then bumps it, so the call order in the static
     * block decides each constant's value.
     */
    private TSObservationTypeProxy(String swigName) {
        this.swigName = swigName;
        this.swigValue = swigNext++;
    }

    // Sets up the tables used by the string decoders.
    static void initKeys() {
        // decodeString copies its window from this table after mapping.
        stringTable = new char[]{};
        keyedTable = new char[]{};
        // Seed that decodeStringWithKey maps to get the key table width c.
        keyedSeed = '\u8877';
    }

    // Decodes an obfuscated string and stores the result in paramArrayOfObject[0].
    private static void decodeString(String paramString, boolean paramBoolean, int[] paramArrayOfint,
            Object[] paramArrayOfObject) {
        try {
            // A null paramString gives a null byte array, which skips the chained per-character
            // pass further down.
            byte[] arrayOfByte = (byte[]) ((paramString != null ? 28 : 32) != 32 ? paramString.getBytes("") : paramString);
            DecodeCursor s = new DecodeCursor();
            // In paramArrayOfint, index 0 is the start offset into the table, 1 is the output
            // length, 2 is the amount subtracted from each char at the end, and 3 is the rotation
            // count.
            int n = paramArrayOfint[0];
            int i1 = paramArrayOfint[1];
            int i3 = paramArrayOfint[2];
            int i2 = paramArrayOfint[3];
            char[] c = stringTable;
            Throwable e;
            // Any failure in a reflective helper breaks out of this block to the code after it,
            // which unwraps the cause and rethrows it.
            l1: {
                if (c != null) {
                    int i8 = c.length;
                    char[] arrayOfChar = new char[i8];
                    for (int i7 = 0; i7 < i8; i7++) {
                        char charValue;
                        try {
                            Object[] args = {(int) c[i7]};
                            Map methodCache = ReflectionCache.methodCache;
                            // The Method is loaded once, stored under this int key, and reused by
                            // later iterations and later calls.
                            Object method = methodCache.get(-1162266483);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass(TextUtils.indexOf("", "", 0, 0) + 2913,
                                        (char) (45445 - MotionEvent.axisFromString("")), Color.alpha(0) + 64))
                                        .getMethod("", int.class);
                                methodCache.put(-1162266483, method);
                            }
                            // Invoking with a null target means the helper is a static method
                            // taking one int and returning a Character.
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e1) {
                            e = e1;
                            break l1;
                        }
                        arrayOfChar[i7] = charValue;
                    }
                    c = arrayOfChar;
                }
                char[] arrayOfChar2 = new char[i1];
                // Copies i1 chars starting at offset n. If n + i1 is larger than the table length,
                // arraycopy throws IndexOutOfBoundsException.
                System.arraycopy(c, n, arrayOfChar2, 0, i1);
                if ((arrayOfByte != null ? 5 : 68) != 68) {
                    int i4 = opaqueSeed + 117;
                    opaqueState = i4 % 128;
                    int i5 = i4 % 2;
                    char[] arrayOfChar1 = new char[i1];
                    s.index = 0;
                    char previous = '\0';
                    // This loop never advances s.index itself. Only the reflective call on (s, s)
                    // further down moves it, so the loop ends only when that call pushes s.index
                    // to i1 or beyond.
                    while (true) {
                        int i6 = s.index;
                        if (i6 >= i1) {
                            arrayOfChar2 = arrayOfChar1;
                            break;
                        }
                        // A marker byte of 1 picks one two-int helper and any other byte picks the
                        // other. Both helpers get the current char and the previously decoded
                        // char.
                        if ((arrayOfByte[i6] == 1 ? 1 : 0) != 1) {
                            char current = arrayOfChar2[i6];
                            char charValue;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) previous;
                                args[0] = (int) current;
                                Map methodCache = ReflectionCache.methodCache;
                                Object method = methodCache.get(-1639993195);
                                if (method == null) {
                                    int i7 = 7889 - TextUtils.lastIndexOf("", '0');
                                    char c2 = (char) (-16777216 - Color.rgb(0, 0, 0));
                                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                    Class loaded = (Class) ReflectionCache.loadClass(i7, c2,
                                            (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)
                                            + 64);
                                    Class[] types = new Class[2];
                                    types[1] = types[0] = int.class;
                                    method = loaded.getMethod("", types);
                                    methodCache.put(-1639993195, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable e1) {
                                e = e1;
                                break l1;
                            }
                            arrayOfChar1[i6] = charValue;
                        } else {
                            char current = arrayOfChar2[i6];
                            char charValue;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) previous;
                                args[0] = (int) current;
                                Map methodCache = ReflectionCache.methodCache;
                                Object method = methodCache.get(944061237);
                                if (method == null) {
                                    Class loaded = (Class) ReflectionCache.loadClass(4661 - Color.argb(0, 0, 0, 0),
                                            (char) (android.os.Process.myTid() >> 22), Color.alpha(0) + 65);
                                    Class[] types = new Class[2];
                                    types[1] = types[0] = int.class;
                                    method = loaded.getMethod("", types);
                                    methodCache.put(944061237, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable e1) {
                                e = e1;
                                break l1;
                            }
                            arrayOfChar1[i6] = charValue;
                        }
                        // Feeding each decoded char into the next step chains the decoding, so
                        // position k depends on the output at k-1. Position 0 starts with '\0'.
                        previous = arrayOfChar1[s.index];
                        try {
                            Object[] args = {s, s};
                            Map methodCache = ReflectionCache.methodCache;
                            Object method = methodCache.get(700061167);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass(7825 - Color.argb(0, 0, 0, 0),
                                        (char) (ViewConfiguration.getLongPressTimeout() >> 16),
                                        65 - TextUtils.indexOf("", ""))).getMethod("", Object.class, Object.class);
                                methodCache.put(700061167, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e1) {
                            e = e1;
                            break l1;
                        }
                    }
                }
                int i4;
                // Rotation runs only when the count at index 3 is positive. Parity of the counter
                // picks the branch.
                if ((i2 > 0 ? 6 : 62) != 62) {
                    int i5 = opaqueSeed + 79;
                    opaqueState = i5 % 128;
                    if (i5 % 2 == 0) {
                        char[] arrayOfChar = new char[i1];
                        i4 = 0;
                        System.arraycopy(arrayOfChar2, 0, arrayOfChar, 0, i1);
                        // Rotates left by i2, which needs i2 ≤ i1. For example, with i1 = 5 and i2
                        // = 2, "abcde" becomes "cdeab": the first two chars go to positions 3 and
                        // 4, and the rest move to the front.
                        int i6 = i1 - i2;
                        System.arraycopy(arrayOfChar, 0, arrayOfChar2, i6, i2);
                        System.arraycopy(arrayOfChar, i2, arrayOfChar2, 0, i6);
                    } else {
                        char[] arrayOfChar = new char[i1];
                        System.arraycopy(arrayOfChar2, 1, arrayOfChar, 1, i1);
                        System.arraycopy(arrayOfChar, 1, arrayOfChar2, i1 >>> i2, i2);
                        System.arraycopy(arrayOfChar, i2, arrayOfChar2, 1, i1 / i2);
                        i4 = 0;
                    }
                } else {
                    i4 = 0;
                }
                // Reverses the buffer, so "cdeab" becomes "baedc". The loop counter is mirrored
                // into s.index and starts from the i4 = 0 set on every path above.
                if (paramBoolean) {
                    char[] arrayOfChar = new char[i1];
                    while (true) {
                        s.index = i4;
                        i4 = s.index;
                        if (i4 >= i1) {
                            break;
                        }
                        arrayOfChar[i4] = arrayOfChar2[i1 - i4 - 1];
                        i4++;
                    }
                    arrayOfChar2 = arrayOfChar;
                }
                // The value at index 2 is both the test and the amount subtracted. For example,
                // with 3, 'e' (101) becomes 'b' (98).
                if (i3 > 0) {
                    int i5 = opaqueSeed + 65;
                    opaqueState = i5 % 128;
                    int i6 = i5 % 2;
                    int i7 = 0;
                    while (true) {
                        s.index = i7;
                        i7 = s.index;
                        if (i7 >= i1) {
                            break;
                        }
                        int i8 = opaqueSeed + 117;
                        opaqueState = i8 % 128;
                        int i9 = i8 % 2;
                        arrayOfChar2[i7] -= paramArrayOfint[2];
                        i7++;
                    }
                }
                // The finished buffer becomes the result string in slot 0.
                paramArrayOfObject[0] = new String(arrayOfChar2);
                return;
            }
            // Method.invoke wraps a helper's exception in InvocationTargetException. Rethrowing
            // the cause lets callers see the helper's own exception; the throwable itself is
            // rethrown when it has no cause.
            Throwable cause = e.getCause();
            if (cause != null) {
                throw cause;
            }
            throw e;
        } catch (Throwable undeclared) {
            // Goes through rethrow so checked exceptions can pass out without this method
            // declaring them.
            throw rethrow(undeclared);
        }
    }

    // Decodes a string enciphered in character pairs against the keyed table; result in paramArrayOfObject[0].
    private static void decodeStringWithKey(String paramString, int paramInt, byte paramByte, Object[] paramArrayOfObject) {
        try {
            int n = opaqueState + 121;
            opaqueSeed = n % 128;
            Object input;
            if (n % 2 == 0) {
                int i2 = 59 / 0;
                if ((paramString != null ? 1 : 0) != 1) {
                    input = paramString;
                } else {
                    input = paramString.toCharArray();
                }
            } else if (paramString == null) {
                input = paramString;
            } else {
                input = paramString.toCharArray();
            }
            char[] arrayOfChar2 = (char[]) input;
            PairCipherState q = new PairCipherState();
            // Each key entry is mapped through the same one-int helper used for keyedSeed at 340.
            // Both lookups use key 1994102592, so whichever runs first stores the Method and the
            // other reuses it.
            char[] arrayOfChar1 = keyedTable;
            Throwable e;
            l1: {
                if (arrayOfChar1 != null) {
                    int length = arrayOfChar1.length;
                    char[] arrayOfChar = new char[length];
                    int i2 = opaqueSeed + 63;
                    opaqueState = i2 % 128;
                    int i3 = i2 % 2;
                    for (int i = 0; (i < length ? 20 : 62) != 62; i++) {
                        char entry = arrayOfChar1[i];
                        char charValue;
                        try {
                            Object[] args = {(int) entry};
                            Map methodCache = ReflectionCache.methodCache;
                            Object method = methodCache.get(1994102592);
                            if (method == null) {
                                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                method = ((Class) ReflectionCache.loadClass(3754
                                        - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1),
                                        (char) (View.MeasureSpec.getMode(0) + 60747), 64 - Color.alpha(0)))
                                        .getMethod("", int.class);
                                methodCache.put(1994102592, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e1) {
                            e = e1;
                            break l1;
                        }
                        arrayOfChar[i] = charValue;
                    }
                    arrayOfChar1 = arrayOfChar;
                }
                // The mapped seed c is the table width. With rows and columns below c, the indexes
                // row * c + column reach at most c*c - 1.
                char seed = keyedSeed;
                char c;
                try {
                    Object[] args = {(int) seed};
                    Map methodCache = ReflectionCache.methodCache;
                    Object method = methodCache.get(1994102592);
                    if (method == null) {
                        int i2 = 3755 - View.resolveSize(0, 0);
                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                        method = ((Class) ReflectionCache.loadClass(i2,
                                (char) (60746
                                - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)),
                                Color.argb(0, 0, 0, 0) + 64)).getMethod("", int.class);
                        methodCache.put(1994102592, method);
                    }
                    c = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e1) {
                    e = e1;
                    break l1;
                }
                // Output length is paramInt. Every slot is filled by the pair loop, except the
                // lone last char when paramInt is odd.
                char[] arrayOfChar3 = new char[paramInt];
                if ((paramInt % 2 != 0 ? 0 : 1) != 1) {
                    int i3 = opaqueSeed + 35;
                    opaqueState = i3 % 128;
                    if (i3 % 2 != 0) {
                        n = paramInt + 63;
                        arrayOfChar3[n] = (char) (arrayOfChar2[n] * paramByte);
                    } else {
                        // With an odd length the last char is handled alone. For paramInt = 5, the
                        // pairs cover indexes 0 to 3, and index 4 becomes input[4] minus
                        // paramByte.
                        n = paramInt - 1;
                        arrayOfChar3[n] = (char) (arrayOfChar2[n] - paramByte);
                    }
                } else {
                    // With an even length the whole input is handled in pairs.
                    n = paramInt;
                }
                // n is even on both handled paths, so i5 + 1 is always below n when a pair is
                // read.
                if (n > 1) {
                    q.index = 0;
                    int i3 = opaqueSeed + 31;
                    opaqueState = i3 % 128;
                    while (true) {
                        int i4 = i3 % 2;
                        int i5 = q.index;
                        if (i5 >= n) {
                            break;
                        }
                        char first = arrayOfChar2[i5];
                        // The pair is stored in q so the reflective helpers below can read it.
                        q.firstChar = first;
                        char second = arrayOfChar2[i5 + 1];
                        q.secondChar = second;
                        // Unequal chars go through the table lookup. Equal chars skip the table
                        // and are each shifted by the key byte.
                        if ((first == second ? 0 : 1) != 0) {
                            Map methodCache;
                            int intValue;
                            try {
                                // q's row and column fields are read after this call and are not
                                // set earlier in this method. Its int result is compared with
                                // q.secondColumn to pick the branch.
                                Object[] args = new Object[13];
                                args[12] = q;
                                args[11] = (int) c;
                                args[10] = q;
                                args[9] = q;
                                args[8] = (int) c;
                                args[7] = q;
                                args[6] = q;
                                args[5] = (int) c;
                                args[4] = q;
                                args[3] = q;
                                args[2] = (int) c;
                                args[1] = q;
                                args[0] = q;
                                methodCache = ReflectionCache.methodCache;
                                Object method = methodCache.get(-1004823240);
                                if (method == null) {
                                    Class loaded = (Class) ReflectionCache.loadClass(9324 - Color.green(0),
                                            (char) (ViewConfiguration.getTouchSlop() >> 8),
                                            TextUtils.indexOf("", "", 0) + 66);
                                    Class[] types = new Class[13];
                                    types[0] = Object.class;
                                    types[1] = Object.class;
                                    Class<Integer> intType = int.class;
                                    types[2] = intType;
                                    types[3] = Object.class;
                                    types[4] = Object.class;
                                    types[5] = intType;
                                    types[6] = Object.class;
                                    types[7] = Object.class;
                                    types[8] = intType;
                                    types[9] = Object.class;
                                    types[10] = Object.class;
                                    types[11] = intType;
                                    types[12] = Object.class;
                                    method = loaded.getMethod("", types);
                                    methodCache.put(-1004823240, method);
                                }
                                intValue = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e1) {
                                e = e1;
                                break l1;
                            }
                            int secondColumn = q.secondColumn;
                            // When the helper's result equals secondColumn, a second helper gives
                            // the first output's table index. The second output is read at
                            // secondRow * c + secondColumn.
                            if ((intValue == secondColumn ? 0 : 1) != 1) {
                                int intValue1;
                                try {
                                    Object[] args = new Object[11];
                                    args[10] = q;
                                    args[9] = (int) c;
                                    args[8] = q;
                                    args[7] = (int) c;
                                    args[6] = (int) c;
                                    args[5] = q;
                                    args[4] = q;
                                    args[3] = (int) c;
                                    args[2] = (int) c;
                                    args[1] = q;
                                    args[0] = q;
                                    Object method = methodCache.get(-1349374861);
                                    if (method == null) {
                                        Class loaded = (Class) ReflectionCache.loadClass(TextUtils.indexOf("", "")
                                                + 9738, (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                                                (android.os.Process.myPid() >> 22) + 39);
                                        Class[] types = new Class[11];
                                        types[0] = Object.class;
                                        types[1] = Object.class;
                                        Class<Integer> intType = int.class;
                                        types[2] = intType;
                                        types[3] = intType;
                                        types[4] = Object.class;
                                        types[5] = Object.class;
                                        types[6] = intType;
                                        types[7] = intType;
                                        types[8] = Object.class;
                                        types[9] = intType;
                                        types[10] = Object.class;
                                        method = loaded.getMethod("", types);
                                        methodCache.put(-1349374861, method);
                                    }
                                    intValue1 = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable e1) {
                                    e = e1;
                                    break l1;
                                }
                                int i6 = q.secondRow * c + q.secondColumn;
                                int i7 = q.index;
                                arrayOfChar3[i7] = arrayOfChar1[intValue1];
                                arrayOfChar3[i7 + 1] = arrayOfChar1[i6];
                            } else {
                                // This is the path where the first helper's result differs from
                                // secondColumn.
                                int i6 = q.firstRow;
                                int secondRow = q.secondRow;
                                if (i6 == secondRow) {
                                    // On a shared row both columns step back one and wrap around.
                                    // For example, with c = 5, column 0 becomes 4 and column 3
                                    // becomes 2. The new columns are written back into q.
                                    int i7 = q.firstColumn = (q.firstColumn + c - 1) % c;
                                    int i8 = q.secondColumn = (secondColumn + c - 1) % c;
                                    int i9 = q.index;
                                    arrayOfChar3[i9] = arrayOfChar1[i6 * c + i7];
                                    arrayOfChar3[i9 + 1] = arrayOfChar1[secondRow * c + i8];
                                } else {
                                    // On different rows each char keeps its own row and takes the
                                    // other's column. For example, with c = 5, first (1,2) and
                                    // second (3,4) give outputs at indexes 1*5+4 = 9 and 3*5+2 =
                                    // 17.
                                    int i7 = secondRow * c + q.firstColumn;
                                    int i8 = q.index;
                                    arrayOfChar3[i8] = arrayOfChar1[i6 * c + secondColumn];
                                    arrayOfChar3[i8 + 1] = arrayOfChar1[i7];
                                }
                            }
                        } else {
                            int i6 = opaqueSeed + 33;
                            opaqueState = i6 % 128;
                            if (i6 % 2 != 0) {
                                arrayOfChar3[i5] = (char) (first >>> paramByte);
                                i5 += 0;
                                arrayOfChar3[i5] = (char) (second % paramByte);
                            } else {
                                // An equal pair subtracts the key byte from each char. For
                                // example, 'k','k' with byte 3 gives 'h','h'.
                                arrayOfChar3[i5] = (char) (first - paramByte);
                                i5++;
                                arrayOfChar3[i5] = (char) (second - paramByte);
                            }
                        }
                        // Moves to the next pair, which is what ends the loop once q.index reaches
                        // n.
                        q.index += 2;
                        i3 = opaqueState + 121;
                        opaqueSeed = i3 % 128;
                    }
                }
                // Every output char is XORed with the same constant, including the lone last char
                // on odd lengths.
                for (int i3 = 0; i3 < paramInt; i3++) {
                    arrayOfChar3[i3] ^= 0x359a;
                }
                paramArrayOfObject[0] = new String(arrayOfChar3);
                return;
            }
            // The same unwrap-and-rethrow as in decodeString, so a failing helper surfaces its own
            // exception.
            Throwable cause = e.getCause();
            if (cause != null) {
                throw cause;
            }
            throw e;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public static TSObservationTypeProxy swigToEnum(int value) {
        int i = stateIndex + 119;
        int state = i % 128;
        cursor = state;
        int parity = i % 2;
        // Direct lookup runs only for 0 ≤ value < 10. For example, value 3 returns
        // OT_DistanceObservationPrecision without any search.
        if (value < swigValues.length) {
            int next = state + 81;
            stateIndex = next % 128;
            int marker = next % 2;
            if (value >= 0) {
                marker = 83;
            } else {
                marker = 17;
            }
            if (marker != 17) {
                state += 57;
                stateIndex = state % 128;
                int check;
                if (state % 2 == 0) {
                    check = 85;
                } else {
                    check = 89;
                }
                if (check != 89) {
                    int unusedValue = swigValues[value].swigValue;
                    throw null;
                }
                // Index and ordinal are checked to match before the constant is returned. On a
                // mismatch the method falls through to the search below.
                TSObservationTypeProxy proxy = swigValues[value];
                if (proxy.swigValue == value) {
                    marker = 67;
                } else {
                    marker = 72;
                }
                if (marker == 67) {
                    return proxy;
                }
            }
        }
        // Linear search over all constants by ordinal. It also covers values that failed the range
        // test, which then find no match.
        int index = 0;
        while (true) {
            if (index >= swigValues.length) {
                break;
            }
            TSObservationTypeProxy proxy = swigValues[index];
            int check;
            if (proxy.swigValue == value) {
                check = 28;
            } else {
                check = 10;
            }
            if (check == 10) {
                index++;
            } else {
                return proxy;
            }
        }
        // No constant has this ordinal, so the message is built from a decoded prefix, this class,
        // a decoded suffix and the value. For example, -1 reaches this point.
        StringBuilder stringBuilder = new StringBuilder();

        Object[] objArr = new Object[1];
        decodeString("", false, (int[]) new int[]{}, objArr);
        stringBuilder = stringBuilder.append(((String) objArr[0]).intern()).append(TSObservationTypeProxy.class);

        objArr = new Object[1];
        decodeStringWithKey((String) "", (int) (View.resolveSize(0, 0) + 12), (byte) (TextUtils.lastIndexOf("", '0', 0, 0) + 44), objArr);
        stringBuilder.append(((String) objArr[0]).intern()).append(value);
        // Unknown ordinals always end in IllegalArgumentException; the method never returns null.
        throw new IllegalArgumentException(stringBuilder.toString());
    }

    public final int swigValue() {
        int i = cursor + 45;
        stateIndex = i % 128;
        int b = (i % 2 == 0 ? 1 : 0);
        if (b != 0) {
            throw null;
        }
        // Returns the ordinal fixed at construction, 0 through 9 for the ten constants.
        return this.swigValue;
    }

    @Override
    public final String toString() {
        int i = cursor;
        int i1 = i + 97;
        stateIndex = i1 % 128;
        String name;
        if ((i1 % 2 == 0 ? 69 : 96) != 69) {
            // The name is the interned string decoded in the static initializer.
            name = this.swigName;
        } else {
            name = this.swigName;
            int i2 = 92 / 0;
        }
        i += 27;
        stateIndex = i % 128;
        int i2 = i % 2;
        return name;
    }

    /**
     * Takes an explicit ordinal and moves swigNext just past it, so a later one-argument
     * construction continues from value + 1.
     */
    private TSObservationTypeProxy(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = swigValue+1;
    }

    /**
     * Copies the ordinal of an existing constant, so both report the same swigValue. swigNext then
     * moves just past that shared value.
     */
    private TSObservationTypeProxy(String swigName, TSObservationTypeProxy swigEnum) {
        this.swigName = swigName;
        this.swigValue = swigEnum.swigValue;
        swigNext = this.swigValue+1;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so any throwable, checked ones included, propagates
        // unchanged. The RuntimeException return type lets callers write throw rethrow(x) so the
        // compiler treats that path as ended.
        throw (T) thrown;
    }
}
