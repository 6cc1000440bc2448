/*
 * Defines an enum-like type with three constants, each holding a name and an int value; swigToEnum
 * maps an int back to its constant. The static initializer builds each name with decodeString,
 * which reads characters from encodedChars and passes each through reflectively loaded methods
 * cached in ReflectionCache.methodCache. Values come from swigNext, so the three constants get 0,
 * 1 and 2 in creation order. Several methods also advance the shared static counters flowCounter,
 * flowState, branchCounter and branchState modulo 128. initTables must run before any decodeString
 * call, because decodeString reads the table and key that it sets.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.IndexHolder;

public final class Welvavex360CheckIdModeProxy {
    private static int flowCounter;
    private static int flowState = 1;
    /**
     * Source table for decodeString, which reads entries offset through offset+length-1 and so
     * needs offset+length to stay within its length.
     */
    private static char[] encodedChars;
    private static int branchCounter;
    /**
     * Passed as the third argument to the per-character reflective method in decodeString,
     * together with each character's position and the caller's first character.
     */
    private static long decodeKey;
    public static final Welvavex360CheckIdModeProxy TCID_Search;
    public static final Welvavex360CheckIdModeProxy TCID_SearchAndMeasure;
    public static final Welvavex360CheckIdModeProxy TCID_Always;
    /**
     * Ordered so that each constant's index equals its value, which lets swigToEnum try a direct
     * index before scanning.
     */
    private static Welvavex360CheckIdModeProxy[] swigValues;
    /**
     * Next value handed out by the name-only constructor; the other two constructors set it to one
     * past the value they store.
     */
    private static int swigNext;
    private static int branchState;
    private final String swigName;
    private final int swigValue;

    static {
        branchState = 1;
        // Must come first because every decodeString call below reads encodedChars and decodeKey.
        initTables();
        char searchKey = (char) ((ViewConfiguration.getTapTimeout() >> 16) + 54537);
        int searchLength = 11 - (ViewConfiguration.getTapTimeout() >> 16);
        int searchOffset = (android.os.Process.myPid() >> 22) + 20;
        Object[] searchResult = new Object[1];
        decodeString(searchKey, searchLength, searchOffset, searchResult);
        int zero = 0;
        // intern() returns the canonical String instance; the name-only constructor takes
        // swigNext, still at its default 0, so this constant gets value 0.
        TCID_Search = new Welvavex360CheckIdModeProxy(((String) searchResult[0]).intern());
        char measureKey = (char) ((android.os.Process.myTid() >> 22) + 60588);
        int measureLength = 21 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
        int measureOffset = TextUtils.lastIndexOf("", '0', 0, 0) + 32;
        Object[] measureResult = new Object[1];
        decodeString(measureKey, measureLength, measureOffset, measureResult);
        // Gets value 1, because the previous constructor left swigNext at 1.
        TCID_SearchAndMeasure = new Welvavex360CheckIdModeProxy(((String) measureResult[0]).intern());
        char alwaysKey = (char) ExpandableListView.getPackedPositionType(0L);
        int alwaysLength = 11 - (ViewConfiguration.getTapTimeout() >> 16);
        int alwaysOffset = android.os.Process.getGidForName("") + 53;
        Object[] alwaysResult = new Object[1];
        decodeString(alwaysKey, alwaysLength, alwaysOffset, alwaysResult);
        TCID_Always = new Welvavex360CheckIdModeProxy(((String) alwaysResult[0]).intern());
        // Matches creation order, so index 0, 1 and 2 hold values 0, 1 and 2.
        swigValues = new Welvavex360CheckIdModeProxy[]{TCID_Search, TCID_SearchAndMeasure, TCID_Always};
        // Resets the counter once the three constants exist, so a later name-only construction
        // would start again at 0.
        swigNext = 0;
        int next = branchCounter + 117;
        branchState = next % 128;
        if ((next % 2 == 0 ? 1 : zero) == 1) {
            throw null;
        }
    }

    /**
     * Advances swigNext past an explicit value so that a following name-only constant continues
     * from it; for example, value 5 makes the next one 6.
     */
    private Welvavex360CheckIdModeProxy(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = swigValue + 1;
    }

    /**
     * Shares the other constant's value, so two constants can carry the same number; swigToEnum
     * returns whichever it finds first.
     */
    private Welvavex360CheckIdModeProxy(String swigName, Welvavex360CheckIdModeProxy swigEnum) {
        this.swigName = swigName;
        this.swigValue = swigEnum.swigValue;
        swigNext = this.swigValue + 1;
    }

    private Welvavex360CheckIdModeProxy(String swigName) {
        this.swigName = swigName;
        this.swigValue = swigNext++;
    }

    // Decodes length characters of the table starting at offset into result[0].
    private static void decodeString(char first, int length, int offset, Object[] result) {
        try {
            // Shared position holder; the loop reads index on every pass and changes it only
            // through the reflective call that receives the holder twice, so progress through the
            // characters depends on that call.
            IndexHolder another = new IndexHolder();
            // Holds one decoded long per output character until the second pass narrows them.
            long[] temp = new long[length];
            another.index = 0;
            Throwable error;
            while (true) {
                int position = another.index;
                if ((position < length ? 0 : 1) == 0) {
                    char encoded = encodedChars[offset + position];
                    Map methodCache;
                    long expanded;
                    try {
                        Object[] args = {(int) encoded};
                        methodCache = ReflectionCache.methodCache;
                        // Each reflective method is resolved from a class id, char key and number,
                        // then stored under a fixed int key, so only the first call pays for
                        // loading and lookup.
                        Object method = methodCache.get(880731127);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(5306 - (KeyEvent.getMaxKeyCode() >> 16),
                                    (char) ((android.os.Process.myTid() >> 22) + 36836), View.getDefaultSize(0, 0) + 65))
                                    .getMethod("", int.class);
                            methodCache.put(880731127, method);
                        }
                        // The method's return value is unboxed as Long, so it must return a long.
                        expanded = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        error = e;
                        break;
                    }
                    long index = another.index;
                    long key = decodeKey;
                    long decoded;
                    try {
                        // Argument order follows the parameter types looked up below: three longs
                        // (expanded character, position, decodeKey) then the int form of first.
                        Object[] args = new Object[4];
                        args[3] = (int) first;
                        args[2] = key;
                        args[1] = index;
                        args[0] = expanded;
                        Object method = methodCache.get(724185825);
                        if (method == null) {
                            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                            // The class id is 7826 minus the sign of the elapsed-time reading: one
                            // less when it is positive, one more when negative.
                            int classId = 7826 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1);
                            char classKey = (char) TextUtils.getOffsetAfter("", 0);
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            Class decoderClass = (Class) ReflectionCache.loadClass(classId, classKey,
                                    (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 64);
                            Class[] parameterTypes = new Class[4];
                            Class<Long> longType = long.class;
                            parameterTypes[0] = longType;
                            parameterTypes[1] = longType;
                            parameterTypes[2] = longType;
                            parameterTypes[3] = int.class;
                            method = decoderClass.getMethod("", parameterTypes);
                            methodCache.put(724185825, method);
                        }
                        decoded = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        error = e;
                        break;
                    }
                    temp[position] = decoded;
                    try {
                        Object[] args = {another, another};
                        Object method = methodCache.get(483003341);
                        if (method == null) {
                            int classId = TextUtils.getTrimmedLength("") + 6532;
                            float minVolume = AudioTrack.getMinVolume();
                            method = ((Class) ReflectionCache.loadClass(classId,
                                    (char) ((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 32525),
                                    Color.alpha(0) + 64)).getMethod("", Object.class, Object.class);
                            methodCache.put(483003341, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        error = e;
                        break;
                    }
                    // Advances the shared counter modulo 128 on each decoded character; the parity
                    // result is not read.
                    int next = flowCounter + 43;
                    flowState = next % 128;
                    int parity = next % 2;
                    continue;
                }
                // Second pass: each stored long is narrowed to its low 16 bits, so 65 becomes 'A'.
                char[] value = new char[length];
                // Resets the shared holder so the same reflective advance call can walk the output
                // positions.
                another.index = 0;
                while (true) {
                    int current = another.index;
                    if (current >= length) {
                        // The only normal exit, reached once every position is filled; the string
                        // is handed back through result[0].
                        result[0] = new String(value);
                        return;
                    }
                    int next = flowCounter + 59;
                    flowState = next % 128;
                    int parity = next % 2;
                    value[current] = (char) (int) temp[current];
                    try {
                        Object[] args = {another, another};
                        Map methodCache = ReflectionCache.methodCache;
                        Object method = methodCache.get(483003341);
                        if (method == null) {
                            int classId = 6532 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
                            float maxVolume = AudioTrack.getMaxVolume();
                            method = ((Class) ReflectionCache.loadClass(classId,
                                    (char) (32526 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)),
                                    64 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)))
                                    .getMethod("", Object.class, Object.class);
                            methodCache.put(483003341, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        error = e;
                        break;
                    }
                }
                // Reached only when the inner loop broke on a reflective failure, leaving error
                // set.
                break;
            }
            // Method.invoke wraps exceptions thrown by the target in InvocationTargetException, so
            // the underlying cause is rethrown when one exists.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable thrown) {
            // Every failure leaves here without a checked-exception declaration, including errors
            // raised during class initialization.
            throw rethrow(thrown);
        }
    }

    /**
     * Sets the character table and key read by decodeString; the static initializer calls it
     * before decoding any name.
     */
    static void initTables() {
        encodedChars = new char[]{};
        decodeKey = -7175696943812645199L;
    }

    /**
     * Tries a direct index first, then a linear scan by value, and throws IllegalArgumentException
     * when neither finds a match; for example 1 returns TCID_SearchAndMeasure from swigValues[1],
     * while 7 fails the bounds check, matches nothing in the scan and throws.
     */
    public static Welvavex360CheckIdModeProxy swigToEnum(int swigValue) {
        int state = branchState;
        int next = state + 43;
        int counter = next % 128;
        branchCounter = counter;
        lookup: {
            if ((next % 2 != 0 ? 1 : 0) != 1) {
                // Values at or past the array length skip the direct lookup and fall to the scan.
                if (swigValue >= Welvavex360CheckIdModeProxy.swigValues.length) {
                    break lookup;
                }
            } else {
                int length = Welvavex360CheckIdModeProxy.swigValues.length;
                int unreachable = 30 / 0;
                if ((swigValue < length ? 8 : 59) != 8) {
                    break lookup;
                }
            }
            // A negative value skips the direct lookup as well; the scan then finds no match
            // because the three constants hold 0 to 2.
            if (swigValue >= 0) {
                Welvavex360CheckIdModeProxy proxy = Welvavex360CheckIdModeProxy.swigValues[swigValue];
                // The index hit is returned only when the stored value matches, which covers
                // constants whose value differs from their position.
                if ((proxy.swigValue == swigValue ? 72 : 62) != 62) {
                    state += 9;
                    branchCounter = state % 128;
                    int parity = state % 2;
                    return proxy;
                }
            }
        }
        counter += 89;
        branchState = counter % 128;
        int parity = counter % 2;
        int position = 0;
        // Linear fallback over every constant, returning the first whose value equals the
        // argument.
        while (true) {
            Welvavex360CheckIdModeProxy[] swigValues = Welvavex360CheckIdModeProxy.swigValues;
            if (position >= swigValues.length) {
                break;
            }
            Welvavex360CheckIdModeProxy swigEnum = swigValues[position];
            if (swigEnum.swigValue == swigValue) {
                return swigEnum;
            }
            position++;
        }
        StringBuilder builder = new StringBuilder();
        char prefixKey = (char) (View.getDefaultSize(0, 0) + 24536);
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        int prefixLength = 9 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1);
        int prefixOffset = TextUtils.lastIndexOf("", '0') + 1;
        Object[] prefixResult = new Object[1];
        decodeString(prefixKey, prefixLength, prefixOffset, prefixResult);
        // Appending a Class uses its toString, which places the class's name between the two
        // decoded parts of the message.
        StringBuilder withClass = builder.append(((String) prefixResult[0]).intern()).append(Welvavex360CheckIdModeProxy.class);
        char suffixKey = (char) Color.alpha(0);
        int suffixLength = 12 - (ViewConfiguration.getTouchSlop() >> 8);
        int suffixOffset = 8 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
        Object[] suffixResult = new Object[1];
        decodeString(suffixKey, suffixLength, suffixOffset, suffixResult);
        // The rejected value goes at the end of the exception message.
        String message = withClass.append(((String) suffixResult[0]).intern()).append(swigValue).toString();
        throw new IllegalArgumentException(message);
    }

    /**
     * Returns the stored value unchanged; the surrounding lines only advance branchState.
     */
    public final int swigValue() {
        int counter = Welvavex360CheckIdModeProxy.branchCounter;
        int next = counter + 9;
        branchState = next % 128;
        int parity = next % 2;
        int swigValue = this.swigValue;
        int after = counter + 113;
        branchState = after % 128;
        int afterParity = after % 2;
        return swigValue;
    }

    @Override
    public final String toString() {
        int next = branchState + 123;
        branchCounter = next % 128;
        if ((next % 2 != 0 ? 46 : 2) == 46) {
            throw null;
        }
        return this.swigName;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
