/*
 * Defines eight fixed satellite-system constants as instances that each hold a name and an integer
 * value. The static initializer builds each name with one of two private decoders, passing a seed
 * made from a constant plus a platform call. It creates the constants in declaration order, so the
 * one-argument constructor numbers them 0 to 7 through swigNext. swigToEnum maps an integer back
 * to a constant, first using it as an index into swigValues, then scanning, and finally throwing
 * IllegalArgumentException. The decoders call helper methods found by reflection through
 * ReflectionCache and store them in its methodCache under integer keys, so each lookup happens
 * once per key.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.CharCursor;
import welvavex.jssi.internal.LongCursor;

/**
 * All constructors are private, so the eight static constants are the only instances. Callers
 * compare or convert them through swigValue() and swigToEnum rather than by construction.
 */
public final
class SatelliteTypeProxy {
    /**
     * decodeCounter and decodeCounterAlt are stepped inside the decoders and kept in 0..127 by
     * modulo 128. Their parity picks between branches there.
     */
    private static int decodeCounter;
    private static int decodeCounterAlt = 1;
    private static boolean useChars;
    private static boolean useBytes;
    /**
     * Character table the decoders index into. decodeChars maps it into a local copy and never
     * writes the mapped chars back to this field.
     */
    private static char[] keyChars1;
    /**
     * swigCounterAlt and swigCounter are stepped in the same modulo-128 way by swigValue(),
     * toString() and swigToEnum, in addition to their use in the static initializer.
     */
    private static int swigCounterAlt;
    private static long keyLong;
    private static int keyInt;
    public static final SatelliteTypeProxy GPS;
    public static final SatelliteTypeProxy SBAS;
    public static final SatelliteTypeProxy GLONASS;
    public static final SatelliteTypeProxy OMNISTAR;
    public static final SatelliteTypeProxy GALILEO;
    public static final SatelliteTypeProxy BEIDOU;
    public static final SatelliteTypeProxy QZSS;
    public static final SatelliteTypeProxy IRNSS;
    /**
     * Holds the constants in the order they were built, so the entry at index i has swigValue i.
     * swigToEnum's fast path depends on that order.
     */
    private static SatelliteTypeProxy[] swigValues;
    /**
     * Next value the one-argument constructor hands out. The two-argument constructors move it to
     * one past the value they store, so later constants keep counting from there.
     */
    private static int swigNext;
    private static int swigCounter;
    private final String swigName;
    private final int swigValue;

    static {
        swigCounter = 1;
        // Must run before the first decode call, because both decoders read keyChars1, keyInt,
        // keyLong, useBytes and useChars. Those fields hold their defaults until initKeys sets
        // them.
        initKeys();
        int gpsSeed = TextUtils.lastIndexOf("", '0', 0, 0) + 11028;
        Object[] gpsName = new Object[1];
        decodeLongs("", gpsSeed, gpsName);
        // swigNext is still its default 0 here, so GPS receives value 0 and each later constant
        // receives the next integer. intern() makes equal decoded names share one String instance.
        GPS = new SatelliteTypeProxy(((String) gpsName[0]).intern());
        int sbasSeed = TextUtils.getTrimmedLength("") + 127;
        Object[] sbasName = new Object[1];
        decodeChars(null, null, "", sbasSeed, sbasName);
        SBAS = new SatelliteTypeProxy(((String) sbasName[0]).intern());
        int glonassSeed = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 127;
        Object[] glonassName = new Object[1];
        decodeChars(null, null, "", glonassSeed, glonassName);
        GLONASS = new SatelliteTypeProxy(((String) glonassName[0]).intern());
        int omnistarSeed = 30059 - View.MeasureSpec.getSize(0);
        Object[] omnistarName = new Object[1];
        decodeLongs("", omnistarSeed, omnistarName);
        OMNISTAR = new SatelliteTypeProxy(((String) omnistarName[0]).intern());
        int galileoSeed = (android.os.Process.myTid() >> 22) + 48073;
        Object[] galileoName = new Object[1];
        decodeLongs("", galileoSeed, galileoName);
        GALILEO = new SatelliteTypeProxy(((String) galileoName[0]).intern());
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        int beidouSeed = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 126;
        Object[] beidouName = new Object[1];
        decodeChars(null, null, "", beidouSeed, beidouName);
        BEIDOU = new SatelliteTypeProxy(((String) beidouName[0]).intern());
        int qzssSeed = 41380 - TextUtils.lastIndexOf("", '0', 0, 0);
        Object[] qzssName = new Object[1];
        decodeLongs("", qzssSeed, qzssName);
        QZSS = new SatelliteTypeProxy(((String) qzssName[0]).intern());
        int irnssSeed = TextUtils.indexOf("", "", 0, 0) + 55897;
        Object[] irnssName = new Object[1];
        decodeLongs("", irnssSeed, irnssName);
        IRNSS = new SatelliteTypeProxy(((String) irnssName[0]).intern());
        // The array order must match the construction order above. If it did not,
        // swigValues[i].swigValue == i would fail and swigToEnum would fall back to its linear
        // scan.
        swigValues = new SatelliteTypeProxy[]{GPS, SBAS, GLONASS, OMNISTAR, GALILEO, BEIDOU, QZSS, IRNSS};
        swigNext = 0;
        // swigCounterAlt is still 0 here, so swigCounter leaves the initializer as 75 % 128 = 75.
        int counter = swigCounterAlt + 75;
        swigCounter = counter % 128;
    }

    /**
     * Returns the stored value whichever branch runs and advances both counters. Traced from the
     * state right after class initialization: counter = 75 + 43 = 118, which is even, so
     * swigCounterAlt becomes 118. Then next = 118 + 101 = 219, which leaves swigCounter at 91.
     */
    public final int swigValue() {
        int counter = swigCounter + 43;
        int next = counter % 128;
        swigCounterAlt = next;
        int value;
        if (counter % 2 == 0) {
            value = swigValue;
        } else {
            value = swigValue;
            int unused = 27 / 0;
        }
        next += 101;
        swigCounter = next % 128;
        return value;
    }

    @Override
    public final String toString() {
        // Returns the decoded name given at construction. From swigCounter 75, counter becomes 182
        // and swigCounterAlt 182 % 128 = 54. swigCounter then becomes (54 + 111) % 128 = 37.
        int counter = swigCounter + 107;
        int next = swigCounterAlt = counter % 128;
        String name = swigName;
        swigCounter = (next + 111) % 128;
        return name;
    }

    /**
     * Takes the constant-time path first when i is a valid index, because each constant sits at
     * the index equal to its value. Any i outside 0..7, including a negative one, skips straight
     * to the scan below.
     */
    public static SatelliteTypeProxy swigToEnum(int i) {
        if (i < swigValues.length && i >= 0) {
            int counter = swigCounter + 117;
            swigCounterAlt = counter % 128;
            if (counter % 2 != 0) {
                throw null;
            }
            // Checks that the entry's value equals i before returning it. This guards against an
            // array whose order no longer matches the values.
            if (swigValues[i].swigValue == i) {
                return swigValues[i];
            }
        }
        // Linear search by value, which also serves values assigned out of sequence by the
        // two-argument constructors.
        for (int i2 = 0; i2 < swigValues.length; i2++) {
            int counter = swigCounter + 105;
            swigCounterAlt = counter % 128;
            if (counter % 2 != 0) {
                throw null;
            }
            if (swigValues[i2].swigValue == i) {
                return swigValues[i2];
            }
            swigCounterAlt = (swigCounter + 111) % 128;
        }
        // Builds the error message from two decoded text pieces placed around the class object,
        // followed by the rejected integer.
        StringBuilder builder = new StringBuilder();
        int prefixSeed = 127 - TextUtils.getOffsetAfter("", 0);
        Object[] prefix = new Object[1];
        decodeChars(null, null, "", prefixSeed, prefix);
        builder.append(((String) prefix[0]).intern()).append(SatelliteTypeProxy.class);
        int suffixSeed = 127 - Color.blue(0);
        Object[] suffix = new Object[1];
        decodeChars(null, null, "", suffixSeed, suffix);
        throw new IllegalArgumentException(builder.append(((String) suffix[0]).intern()).append(i).toString());
    }

    /**
     * Post-increment hands out the current swigNext and then advances it, so consecutive calls
     * give 0, 1, 2 and so on.
     */
    private SatelliteTypeProxy(String swigName) {
        this.swigName = swigName;
        this.swigValue = swigNext++;
    }

    /**
     * Stores an explicit value and moves swigNext to value + 1. A one-argument constructor called
     * after this one continues from that point.
     */
    private SatelliteTypeProxy(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = swigValue + 1;
    }

    /**
     * Copies the value of an existing constant, so two instances can share one integer value while
     * keeping different names.
     */
    private SatelliteTypeProxy(String swigName, SatelliteTypeProxy swigEnum) {
        this.swigName = swigName;
        this.swigValue = swigEnum.swigValue;
        swigNext = this.swigValue + 1;
    }

    /**
     * Sets all decoder key state in one place. Because useBytes is true, decodeChars takes its
     * byte-array branch whenever it is called after this runs.
     */
    static void initKeys() {
        keyChars1 = new char[]{};
        keyInt = -888642408;
        useChars = true;
        useBytes = true;
        keyLong = -8098058430162420897L;
    }

    /**
     * Decodes an obfuscated string from chars, codes or bytes (depending on the key flags)
     * through the key table and stores it in out[0].
     */
    private static void decodeChars(String chars, int[] codes, String bytes, int offset, Object[] out) {
        // Every failure inside, reflective errors included, ends at the outer catch and leaves
        // through rethrow unchanged.
        try {
            Object byteSource = bytes;
            // The byte form is produced only for non-null input, so a null bytes argument leaves
            // byteArray null.
            if (bytes != null) {
                int counter = decodeCounterAlt + 15;
                decodeCounter = counter % 128;
                byteSource = bytes.getBytes("");
            }
            byte[] byteArray = (byte[]) byteSource;
            Object charSource;
            if (chars != null) {
                int counter = decodeCounter + 5;
                decodeCounterAlt = counter % 128;
                charSource = chars.toCharArray();
            } else {
                charSource = chars;
            }
            char[] charArray = (char[]) charSource;
            CharCursor cursor = new CharCursor();
            char[] table = keyChars1;
            Throwable failure;
            decode:
            {
                // Maps each table char through a reflected int-to-Character method. The mapped
                // chars replace the table for this call only.
                if (table != null) {
                    int length = table.length;
                    char[] mapped = new char[length];
                    int counter = decodeCounterAlt + 21;
                    decodeCounter = counter % 128;
                    for (int index = 0; index < length; index++) {
                        char c = table[index];
                        char mappedChar;
                        try {
                            Object[] args = {(int) c};
                            Map cache = ReflectionCache.methodCache;
                            Object method = cache.get(139180330);
                            // The Method is fetched and stored under its integer key only on the
                            // first miss. Later calls reuse the cached Method.
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass(android.os.Process.getGidForName("")
                                        + 5696, (char) (-16733595 - Color.rgb(0, 0, 0)),
                                        64 - (android.os.Process.myPid() >> 22))).getMethod("", int.class);
                                cache.put(139180330, method);
                            }
                            mappedChar = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            // Jumps past the labeled block to the shared handling below, which
                            // throws the recorded failure.
                            break decode;
                        }
                        mapped[index] = mappedChar;
                    }
                    table = mapped;
                }
                // The per-call shift is derived from keyInt by another reflected method. Every
                // output char is reduced by this shift after the table lookup.
                int keyValue = keyInt;
                int shift;
                try {
                    Object[] args = {keyValue};
                    Map cache = ReflectionCache.methodCache;
                    Object method = cache.get(1155818758);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(TextUtils.getOffsetBefore("", 0) + 9830,
                                (char) (KeyEvent.keyCodeFromString("") + 16920),
                                ExpandableListView.getPackedPositionType(0L) + 61)).getMethod("", int.class);
                        cache.put(1155818758, method);
                    }
                    shift = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    failure = e;
                    break decode;
                }
                // The three flags pick one input form. useBytes selects the byte path further
                // down. Otherwise useChars selects the char path. If neither is set, the codes
                // array is used.
                if (!useBytes) {
                    if (useChars) {
                        // The output has the same length as the input, and the cursor's length and
                        // index drive the loop.
                        char[] result = new char[cursor.length = charArray.length];
                        cursor.index = 0;
                        while (true) {
                            int position = cursor.index;
                            int remaining = cursor.length;
                            if (position >= remaining) {
                                out[0] = new String(result);
                                return;
                            }
                            remaining--;
                            // Reads the input from its end, so the output is reversed. With length
                            // 3, position 0 reads element 2, position 1 reads element 1, and
                            // position 2 reads element 0. Each element minus offset indexes the
                            // table, and the shift is then subtracted.
                            result[position] = (char) (table[charArray[remaining - position] - offset] - shift);
                            // the looked-up method advances the cursor
                            try {
                                Object[] args = {cursor, cursor};
                                Map cache = ReflectionCache.methodCache;
                                Object method = cache.get(-1965497101);
                                if (method == null) {
                                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                    method = ((Class) ReflectionCache.loadClass((currentThreadTimeMillis < -1L ? -1
                                            : currentThreadTimeMillis == -1L ? 0 : 1) + 1269,
                                            (char) KeyEvent.getDeadChar(0, 0), KeyEvent.getDeadChar(0, 0) + 92))
                                            .getMethod("", Object.class, Object.class);
                                    cache.put(-1965497101, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break decode;
                            }
                        }
                    }
                    // Same reversed table lookup as the char path, except that the cursor is
                    // advanced inline here rather than by a reflected call.
                    char[] result = new char[cursor.length = codes.length];
                    cursor.index = 0;
                    while (true) {
                        int position = cursor.index;
                        int remaining = cursor.length;
                        if (position >= remaining) {
                            break;
                        }
                        remaining--;
                        result[position] = (char) (table[codes[remaining - position] - offset] - shift);
                        position++;
                        cursor.index = position;
                    }
                    String decoded = new String(result);
                    // The counter's parity decides whether the decoded string is stored.
                    int counter = decodeCounter + 35;
                    decodeCounterAlt = counter % 128;
                    if (counter % 2 == 0) {
                        throw null;
                    }
                    out[0] = decoded;
                    return;
                }
                // The counter's parity decides which index the byte loop starts from.
                int counter = decodeCounterAlt + 95;
                decodeCounter = counter % 128;
                char[] result;
                if (counter % 2 != 0) {
                    result = new char[cursor.length = byteArray.length];
                    cursor.index = 1;
                } else {
                    result = new char[cursor.length = byteArray.length];
                    cursor.index = 0;
                }
                while (true) {
                    int position = cursor.index;
                    int remaining = cursor.length;
                    if (position >= remaining) {
                        out[0] = new String(result);
                        return;
                    }
                    remaining--;
                    // Bytes are read in reverse like the other paths, but the offset is added to
                    // each byte instead of subtracted before indexing the table.
                    result[position] = (char) (table[byteArray[remaining - position] + offset] - shift);
                    // the looked-up method advances the cursor
                    try {
                        Object[] args = {cursor, cursor};
                        Map cache = ReflectionCache.methodCache;
                        Object method = cache.get(-1965497101);
                        if (method == null) {
                            int classSeed = 1269 - MotionEvent.axisFromString("");
                            float complexToFloat = TypedValue.complexToFloat(0);
                            method = ((Class) ReflectionCache.loadClass(classSeed,
                                    (char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                                    91 - TextUtils.lastIndexOf("", '0', 0))).getMethod("", Object.class, Object.class);
                            cache.put(-1965497101, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        failure = e;
                        break;
                    }
                }
            }
            // Method.invoke wraps exceptions in InvocationTargetException. Throwing getCause()
            // when present surfaces the exception the helper actually raised.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable t) {
            // rethrow lets checked throwables leave this method without a throws clause.
            throw rethrow(t);
        }
    }

    /**
     * Decodes an obfuscated string whose characters are mixed with the seed and the long key
     * and stores it in out[0].
     */
    private static void decodeLongs(String text, int seed, Object[] out) {
        try {
            char[] chars = text == null ? null : text.toCharArray();
            LongCursor cursor = new LongCursor();
            // The seed becomes the cursor's starting key, which the reflected mixing method reads
            // for every char.
            cursor.key = seed;
            int length = chars.length;
            // Runs in two passes. The first fills values with one mixed long per input char. The
            // second narrows those longs to chars.
            long[] values = new long[length];
            cursor.index = 0;
            Throwable failure;
            while (true) {
                int index = cursor.index;
                if (index >= chars.length) {
                    char[] result = new char[length];
                    cursor.index = 0;
                    while (true) {
                        int position = cursor.index;
                        if (position >= chars.length) {
                            out[0] = new String(result);
                            return;
                        }
                        // Both parity branches store the same narrowed value and advance the
                        // cursor through the same reflected method.
                        int counter = decodeCounterAlt + 23;
                        decodeCounter = counter % 128;
                        if (counter % 2 != 0) {
                            // The cast through int keeps only the low 16 bits of each long as the
                            // output char.
                            result[position] = (char) (int) values[position];
                            try {
                                Object[] args = {cursor, cursor};
                                Map cache = ReflectionCache.methodCache;
                                Object method = cache.get(775407261);
                                if (method == null) {
                                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                    float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                    method = ((Class) ReflectionCache.loadClass((packedPositionForGroup < 0L ? -1
                                            : packedPositionForGroup == 0L ? 0 : 1) + 6403,
                                            (char) ((complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1)
                                            + 45469), (byte) KeyEvent.getModifierMetaStateMask() + 65))
                                            .getMethod("", Object.class, Object.class);
                                    cache.put(775407261, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break;
                            }
                            throw null;
                        }
                        result[position] = (char) (int) values[position];
                        try {
                            Object[] args = {cursor, cursor};
                            Map cache = ReflectionCache.methodCache;
                            Object method = cache.get(775407261);
                            if (method == null) {
                                int classSeed = (ViewConfiguration.getLongPressTimeout() >> 16) + 6403;
                                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                method = ((Class) ReflectionCache.loadClass(classSeed,
                                        (char) ((currentThreadTimeMillis < -1L ? -1
                                        : currentThreadTimeMillis == -1L ? 0 : 1) + 45468),
                                        64 - TextUtils.getCapsMode("", 0, 0)))
                                        .getMethod("", Object.class, Object.class);
                                cache.put(775407261, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break;
                        }
                    }
                    // The inner loop exits either by returning or by breaking on a reflective
                    // failure. This break therefore leads only to the failure handling below.
                    break;
                }
                // Each input char is mixed first by the reflected three-argument method, which
                // receives the cursor as its second and third arguments.
                int counter = decodeCounterAlt + 75;
                decodeCounter = counter % 128;
                char c = chars[index];
                Map cache;
                long mixed;
                try {
                    Object[] args = new Object[3];
                    args[2] = cursor;
                    args[1] = cursor;
                    args[0] = (int) c;
                    cache = ReflectionCache.methodCache;
                    Object method = cache.get(384477832);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass((android.os.Process.getThreadPriority(0) + 20 >> 6)
                                + 6467, (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                                65 - (ViewConfiguration.getMinimumFlingVelocity() >> 16)))
                                .getMethod("", int.class, Object.class, Object.class);
                        cache.put(384477832, method);
                    }
                    mixed = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    failure = e;
                    break;
                }
                // XOR is associative, so this equals mixed ^ keyLong ^ the constant. Changing
                // keyLong alters every decoded char.
                values[index] = mixed ^ (keyLong ^ 0x2bd551ec2c2ad9a1L);
                // the looked-up method advances the cursor
                try {
                    Object[] args = {cursor, cursor};
                    Object method = cache.get(775407261);
                    if (method == null) {
                        int classSeed = (ViewConfiguration.getLongPressTimeout() >> 16) + 6403;
                        char classKey = (char) (Color.green(0) + 45469);
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        method = ((Class) ReflectionCache.loadClass(classSeed, classKey,
                                65 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)))
                                .getMethod("", Object.class, Object.class);
                        cache.put(775407261, method);
                    }
                    ((Method) method).invoke(null, args);
                    // The loop continues only when the cursor-advancing call succeeds. A failure
                    // falls through to break with failure set.
                    continue;
                } catch (Throwable e) {
                    failure = e;
                }
                break;
            }
            // Unwraps reflective wrapping the same way decodeChars does, so callers see the
            // underlying exception.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /** Rethrows any throwable without declaring it. */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because of erasure, the cast to T is unchecked and the same throwable object is thrown.
        // The RuntimeException return type lets callers write throw rethrow(t), so the compiler
        // treats that path as ending.
        throw (T) thrown;
    }
}
