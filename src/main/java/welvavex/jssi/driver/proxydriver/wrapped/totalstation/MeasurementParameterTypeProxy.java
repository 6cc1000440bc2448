/*
 * Defines six measurement parameter type constants as a class-based enumeration whose instances
 * carry a name and an integer value exchanged with native code. The static initializer builds each
 * name with decode and constructs the six instances in order, so they receive values 0 through 5
 * from swigNext. It then records them in swigValues for lookup. swigToEnum maps an integer back to
 * its instance, and swigValue and toString expose the stored fields. decode rebuilds strings from
 * character data through reflectively loaded helpers cached in ReflectionCache, and several
 * methods advance the shared rotatingIndex counters modulo 128.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.CipherState;

public final class MeasurementParameterTypeProxy {
    /**
     * rotatingIndexA through rotatingIndexD are shared counters; each update stores a sum reduced
     * modulo 128, so after their first update they stay within 0 to 127.
     */
    private static int rotatingIndexA;
    private static int rotatingIndexB = 1;
    private static int rotatingIndexC = 1;
    private static int rotatingIndexD;
    /**
     * encodedChars is the character table that decode transforms before its lookups, and
     * encodedChar is the seed it turns into the table width; both are set by initEncodedData,
     * which has to run before the first decode call.
     */
    private static char[] encodedChars;
    private static char encodedChar;
    /**
     * swigName is what toString returns and swigValue is the integer passed to native code; both
     * are fixed once the instance is built.
     */
    private final String swigName;
    private final int swigValue;
    /**
     * swigNext is the value the next name-only constructor assigns; the other two constructors set
     * it to one past the value they store, so later implicit values continue from there.
     */
    private static int swigNext;
    /**
     * swigValues holds the instances in construction order; swigToEnum relies on index i holding
     * the instance valued i for its direct lookup and falls back to a scan when that does not
     * hold.
     */
    private static MeasurementParameterTypeProxy[] swigValues;
    public static final MeasurementParameterTypeProxy MPT_DistancePrecision;
    public static final MeasurementParameterTypeProxy MPT_Mode;
    public static final MeasurementParameterTypeProxy MPT_EdmTimeout;
    public static final MeasurementParameterTypeProxy MPT_PointList;
    public static final MeasurementParameterTypeProxy MPT_Angles;
    public static final MeasurementParameterTypeProxy MPT_Distance;

    /**
     * Reads this.swigValue, the integer MeasurementParameterTypeVector.add sends to native code;
     * the arithmetic around the read only updates rotatingIndexD from rotatingIndexC.
     */
    public final int swigValue() {
        int rotatingIndex = rotatingIndexC;
        int before = rotatingIndex + 93;
        rotatingIndexD = before % 128;
        int parity = before % 2;
        int i = this.swigValue;
        int after = rotatingIndex + 37;
        rotatingIndexD = after % 128;
        if (after % 2 != 0) {
            throw null;
        }
        return i;
    }

    /**
     * Takes the next implicit value and advances swigNext; the static initializer uses only this
     * constructor, which gives the six constants 0 to 5 in order.
     */
    private MeasurementParameterTypeProxy(String swigName) {
        this.swigName = swigName;
        this.swigValue = swigNext++;
    }

    /**
     * Stores an explicit value and makes later implicit values continue after it, so passing 10
     * sets swigNext to 11.
     */
    private MeasurementParameterTypeProxy(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = swigValue + 1;
    }

    /**
     * Copies another instance's value, so two instances can share one value, and swigToEnum can
     * then return only one of them.
     */
    private MeasurementParameterTypeProxy(String swigName, MeasurementParameterTypeProxy swigEnum) {
        this.swigName = swigName;
        this.swigValue = swigEnum.swigValue;
        swigNext = this.swigValue + 1;
    }

    /**
     * Maps a native integer back to its instance by trying swigValues[swigValue] directly, then
     * scanning every entry, and throwing IllegalArgumentException when no entry matches. With the
     * constants valued 0 to 5, an input of 2 reaches MPT_EdmTimeout by index, while -1 or 6 fails
     * the bounds checks and is left to the scan.
     */
    public static MeasurementParameterTypeProxy swigToEnum(int swigValue) {
        int counter = rotatingIndexC + 7;
        int nextCounter = counter % 128;
        rotatingIndexD = nextCounter;
        lookup: {
            if (counter % 2 != 0) {
                int length = swigValues.length;
                int trap = 8 / 0;
                if (swigValue >= length) {
                    break lookup;
                }
            } else if (swigValue >= swigValues.length) {
                break lookup;
            }
            // The lower bound is checked separately because a negative index would throw
            // ArrayIndexOutOfBoundsException instead of falling through to the scan.
            if (swigValue >= 0) {
                MeasurementParameterTypeProxy proxy = swigValues[swigValue];
                // The direct hit counts only if the stored value matches, since the explicit-value
                // and copying constructors can leave an index and its value out of step.
                if (proxy.swigValue == swigValue) {
                    nextCounter += 41;
                    rotatingIndexC = nextCounter % 128;
                    if (nextCounter % 2 == 0) {
                        throw null;
                    }
                    return proxy;
                }
            }
        }
        // A linear scan is the fallback when the indexed entry is out of range or holds another
        // value.
        int index = 0;
        while (true) {
            MeasurementParameterTypeProxy[] values = MeasurementParameterTypeProxy.swigValues;
            if (index >= values.length) {
                break;
            }
            int loopCounter = rotatingIndexD + 1;
            rotatingIndexC = loopCounter % 128;
            if (loopCounter % 2 == 0) {
                int value = values[index].swigValue;
                throw null;
            }
            MeasurementParameterTypeProxy proxy = values[index];
            if (proxy.swigValue == swigValue) {
                return proxy;
            }
            index++;
        }
        // Builds the error message from a decoded prefix, the class, a decoded suffix and the
        // rejected value; each decode call writes its string into the one-element array it
        // receives as out.
        StringBuilder builder = new StringBuilder();
        int prefixLength = 7 - TextUtils.indexOf("", '0', 0);
        byte prefixOffset = (byte) (View.MeasureSpec.getSize(0) + 19);
        Object[] prefix = new Object[1];
        decode(prefixLength, prefixOffset, "", prefix);
        StringBuilder withType = builder.append(((String) prefix[0]).intern()).append(MeasurementParameterTypeProxy.class);
        int suffixLength = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 12;
        byte suffixOffset = (byte) (Color.alpha(0) + 63);
        Object[] suffix = new Object[1];
        decode(suffixLength, suffixOffset, "", suffix);
        String message = withType.append(((String) suffix[0]).intern()).append(swigValue).toString();
        throw new IllegalArgumentException(message);
    }

    /**
     * Returns swigName, the decoded name given at construction; the counter steps around it only
     * update rotatingIndexD.
     */
    @Override
    public final String toString() {
        int rotatingIndex = rotatingIndexC;
        int before = rotatingIndex + 29;
        rotatingIndexD = before % 128;
        int parity = before % 2;
        String str = this.swigName;
        int after = rotatingIndex + 105;
        rotatingIndexD = after % 128;
        if (after % 2 != 0) {
            throw null;
        }
        return str;
    }

    /**
     * Seeds the table and width seed that decode reads; the static initializer calls this first so
     * both are set before any constant name is decoded.
     */
    static void initEncodedData() {
        encodedChars = new char[]{};
        encodedChar = '\u8877';
    }

    static {
        // Has to come before the constants because every decode call below reads encodedChars and
        // encodedChar.
        initEncodedData();
        // Each constant follows one pattern: compute a length and an offset from platform calls
        // plus constants, decode the name into a one-element array, intern it and pass it to the
        // name-only constructor.
        int precisionLength = TextUtils.indexOf("", '0', 0, 0) + 22;
        byte precisionOffset = (byte) (60 - (ViewConfiguration.getTouchSlop() >> 8));
        Object[] precisionName = new Object[1];
        decode(precisionLength, precisionOffset, "", precisionName);
        MPT_DistancePrecision = new MeasurementParameterTypeProxy(((String) precisionName[0]).intern());
        int modeLength = Color.argb(0, 0, 0, 0) + 8;
        byte modeOffset = (byte) (KeyEvent.keyCodeFromString("") + 108);
        Object[] modeName = new Object[1];
        decode(modeLength, modeOffset, "", modeName);
        MPT_Mode = new MeasurementParameterTypeProxy(((String) modeName[0]).intern());
        int timeoutLength = 14 - Gravity.getAbsoluteGravity(0, 0);
        byte timeoutOffset = (byte) (7 - View.MeasureSpec.getSize(0));
        Object[] timeoutName = new Object[1];
        decode(timeoutLength, timeoutOffset, "", timeoutName);
        MPT_EdmTimeout = new MeasurementParameterTypeProxy(((String) timeoutName[0]).intern());
        int pointListLength = (ViewConfiguration.getScrollBarSize() >> 8) + 13;
        byte pointListOffset = (byte) (Color.blue(0) + 93);
        Object[] pointListName = new Object[1];
        decode(pointListLength, pointListOffset, "", pointListName);
        MPT_PointList = new MeasurementParameterTypeProxy(((String) pointListName[0]).intern());
        int anglesLength = 10 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
        byte anglesOffset = (byte) (82 - (KeyEvent.getMaxKeyCode() >> 16));
        Object[] anglesName = new Object[1];
        decode(anglesLength, anglesOffset, "", anglesName);
        MPT_Angles = new MeasurementParameterTypeProxy(((String) anglesName[0]).intern());
        long elapsedRealtime = SystemClock.elapsedRealtime();
        int distanceLength = 13 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
        byte distanceOffset = (byte) (74 - View.getDefaultSize(0, 0));
        Object[] distanceName = new Object[1];
        decode(distanceLength, distanceOffset, "", distanceName);
        MPT_Distance = new MeasurementParameterTypeProxy(((String) distanceName[0]).intern());
        // The array order matches construction order, so each index equals the value stored there,
        // which is what swigToEnum's direct lookup expects.
        swigValues = new MeasurementParameterTypeProxy[]{MPT_DistancePrecision, MPT_Mode, MPT_EdmTimeout, MPT_PointList, MPT_Angles, MPT_Distance};
        // Resets swigNext once the six constants exist, so any later name-only construction would
        // start again at 0.
        swigNext = 0;
        int counter = rotatingIndexC + 11;
        rotatingIndexD = counter % 128;
        int parity = counter % 2;
    }

    // Decodes an encoded string into out[0]; helper methods are looked up reflectively and cached by key.
    private static void decode(int length, byte offset, String encoded, Object[] out) {
        try {
            // decode reads input only in the odd-length tail and the pair loop below.
            char[] input = encoded != null ? encoded.toCharArray() : null;
            // state is handed to the reflective helpers, and afterwards its row and column fields
            // are read to choose table entries, so it has to be one object shared across the whole
            // pair loop.
            CipherState state = new CipherState();
            char[] table = MeasurementParameterTypeProxy.encodedChars;
            Throwable failure;
            decoding: {
                // When a table is present, every character is first passed through a cached static
                // method taking one int, producing decodedTable; the two counter branches perform
                // the same lookup and differ only in the arithmetic behind the loadClass
                // arguments.
                if (table != null) {
                    int tableLength = table.length;
                    char[] decodedTable = new char[tableLength];
                    for (int i = 0; i < tableLength; i++) {
                        int counter = rotatingIndexA + 75;
                        rotatingIndexB = counter % 128;
                        if (counter % 2 == 0) {
                            char c = table[i];
                            char decodedChar;
                            try {
                                Object[] args = {(int) c};
                                // The Method is cached in ReflectionCache.methodCache under a
                                // fixed integer key, so loadClass and getMethod run only on a
                                // cache miss; the other two single-character lookups in this
                                // method use the same key and share the entry.
                                Map methodCache = ReflectionCache.methodCache;
                                Object method = methodCache.get(1994102592);
                                if (method == null) {
                                    int classId = android.os.Process.getGidForName("") + 3756;
                                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                    method = ((Class) ReflectionCache.loadClass(classId,
                                            (char) (60746
                                            - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)),
                                            (android.os.Process.myPid() >> 22) + 64)).getMethod("", int.class);
                                    methodCache.put(1994102592, method);
                                }
                                decodedChar = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                failure = t;
                                break decoding;
                            }
                            decodedTable[i] = decodedChar;
                        } else {
                            char c = table[i];
                            char decodedChar;
                            try {
                                Object[] args = {(int) c};
                                Map methodCache = ReflectionCache.methodCache;
                                Object method = methodCache.get(1994102592);
                                if (method == null) {
                                    int classId = View.resolveSizeAndState(0, 0, 0) + 3755;
                                    float complexToFloat = TypedValue.complexToFloat(0);
                                    method = ((Class) ReflectionCache.loadClass(classId,
                                            (char) ((complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1)
                                            + 60747), 64 - (android.os.Process.myTid() >> 22)))
                                            .getMethod("", int.class);
                                    methodCache.put(1994102592, method);
                                }
                                decodedChar = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                failure = t;
                                break decoding;
                            }
                            decodedTable[i] = decodedChar;
                        }
                    }
                    // Later lookups index this transformed table, not the raw one.
                    table = decodedTable;
                }
                // The seed character goes through the same cached transform, and the result is
                // width, the row length used in every row*width+column index below.
                char key = MeasurementParameterTypeProxy.encodedChar;
                char width;
                try {
                    Object[] args = {(int) key};
                    Map methodCache = ReflectionCache.methodCache;
                    Object method = methodCache.get(1994102592);
                    if (method == null) {
                        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                        int classId = 3755 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
                        char classKey = (char) (60747 - (ViewConfiguration.getMinimumFlingVelocity() >> 16));
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        method = ((Class) ReflectionCache.loadClass(classId, classKey,
                                (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 63))
                                .getMethod("", int.class);
                        methodCache.put(1994102592, method);
                    }
                    width = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    failure = t;
                    break decoding;
                }
                // An odd length leaves one trailing character with no partner; it is shifted by
                // offset alone, and only the even prefix is processed in pairs. For a length of 7,
                // evenLength is 6, result[6] comes from input[6], and pairs start at positions 0,
                // 2 and 4.
                char[] result = new char[length];
                int evenLength;
                if (length % 2 != 0) {
                    evenLength = length - 1;
                    result[evenLength] = (char) (input[evenLength] - offset);
                } else {
                    evenLength = length;
                }
                if (evenLength > 1) {
                    int counter = rotatingIndexB + 25;
                    rotatingIndexA = counter % 128;
                    int parity = counter % 2;
                    // state.position is the pair cursor read by the helpers; it moves forward by 2
                    // at the end of each iteration.
                    state.position = 0;
                    while (true) {
                        int position = state.position;
                        if (position >= evenLength) {
                            break;
                        }
                        int pairCounter = rotatingIndexB + 51;
                        rotatingIndexA = pairCounter % 128;
                        // A pair of equal characters is only shifted down by offset; any other
                        // pair goes through table substitution.
                        if (pairCounter % 2 != 0
                                ? (state.firstChar = input[position]) == (state.secondChar = input[position >> 1])
                                : (state.firstChar = input[position]) == (state.secondChar = input[position + 1])) {
                            result[position] = (char) (state.firstChar - offset);
                            position++;
                            result[position] = (char) (state.secondChar - offset);
                        } else {
                            Map methodCache;
                            int pairCode;
                            try {
                                // The 13 arguments mix state and width in the same order as the
                                // parameterTypes array below; changing either order makes
                                // getMethod fail or invoke reject the arguments.
                                Object[] args = new Object[13];
                                args[12] = state;
                                args[11] = (int) width;
                                args[10] = state;
                                args[9] = state;
                                args[8] = (int) width;
                                args[7] = state;
                                args[6] = state;
                                args[5] = (int) width;
                                args[4] = state;
                                args[3] = state;
                                args[2] = (int) width;
                                args[1] = state;
                                args[0] = state;
                                methodCache = ReflectionCache.methodCache;
                                Object method = methodCache.get(-1004823240);
                                if (method == null) {
                                    int classId = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 9324;
                                    long uptimeMillis = SystemClock.uptimeMillis();
                                    Class type = (Class) ReflectionCache.loadClass(classId,
                                            (char) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) - 1),
                                            ExpandableListView.getPackedPositionGroup(0L) + 66);
                                    Class[] parameterTypes = new Class[13];
                                    parameterTypes[0] = Object.class;
                                    parameterTypes[1] = Object.class;
                                    Class<Integer> intType = int.class;
                                    parameterTypes[2] = intType;
                                    parameterTypes[3] = Object.class;
                                    parameterTypes[4] = Object.class;
                                    parameterTypes[5] = intType;
                                    parameterTypes[6] = Object.class;
                                    parameterTypes[7] = Object.class;
                                    parameterTypes[8] = intType;
                                    parameterTypes[9] = Object.class;
                                    parameterTypes[10] = Object.class;
                                    parameterTypes[11] = intType;
                                    parameterTypes[12] = Object.class;
                                    method = type.getMethod("", parameterTypes);
                                    methodCache.put(-1004823240, method);
                                }
                                // pairCode is compared with state.secondColumn to choose one of
                                // three substitution cases.
                                pairCode = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                failure = t;
                                break decoding;
                            }
                            int secondColumn = state.secondColumn;
                            // First case: the code equals the second column, so a second helper
                            // with 11 parameters supplies the first table index, and the second
                            // index is secondRow*width+secondColumn.
                            if (pairCode == secondColumn) {
                                int branchCounter = rotatingIndexA + 35;
                                rotatingIndexB = branchCounter % 128;
                                int branchParity = branchCounter % 2;
                                int firstIndex;
                                try {
                                    Object[] args = new Object[11];
                                    args[10] = state;
                                    args[9] = (int) width;
                                    args[8] = state;
                                    args[7] = (int) width;
                                    args[6] = (int) width;
                                    args[5] = state;
                                    args[4] = state;
                                    args[3] = (int) width;
                                    args[2] = (int) width;
                                    args[1] = state;
                                    args[0] = state;
                                    // This helper has its own cache key, so its class is loaded at
                                    // most once while the entry stays cached.
                                    Object method = methodCache.get(-1349374861);
                                    if (method == null) {
                                        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                        long elapsedRealtime = SystemClock.elapsedRealtime();
                                        Class type = (Class) ReflectionCache.loadClass((packedPositionForGroup < 0L
                                                ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 9738,
                                                (char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) - 1),
                                                (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 39);
                                        Class[] parameterTypes = new Class[11];
                                        parameterTypes[0] = Object.class;
                                        parameterTypes[1] = Object.class;
                                        Class<Integer> intType = int.class;
                                        parameterTypes[2] = intType;
                                        parameterTypes[3] = intType;
                                        parameterTypes[4] = Object.class;
                                        parameterTypes[5] = Object.class;
                                        parameterTypes[6] = intType;
                                        parameterTypes[7] = intType;
                                        parameterTypes[8] = Object.class;
                                        parameterTypes[9] = intType;
                                        parameterTypes[10] = Object.class;
                                        method = type.getMethod("", parameterTypes);
                                        methodCache.put(-1349374861, method);
                                    }
                                    firstIndex = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable t) {
                                    failure = t;
                                    break decoding;
                                }
                                int secondIndex = state.secondRow * width + state.secondColumn;
                                int target = state.position;
                                result[target] = table[firstIndex];
                                result[target + 1] = table[secondIndex];
                            } else {
                                int firstRow = state.firstRow;
                                int secondRow = state.secondRow;
                                // Same-row case: both columns shift one place left with
                                // wrap-around and are written back into state. With a width of 5,
                                // column 0 becomes (0+5-1)%5 = 4 and column 3 becomes 2.
                                if (firstRow == secondRow) {
                                    int firstColumn = state.firstColumn = (state.firstColumn
                                            + width - 1) % width;
                                    int shiftedSecondColumn = state.secondColumn = (secondColumn
                                            + width - 1) % width;
                                    int target = state.position;
                                    result[target] = table[firstRow * width + firstColumn];
                                    result[target + 1] = table[secondRow * width + shiftedSecondColumn];
                                } else {
                                    int secondIndex = secondRow * width + state.firstColumn;
                                    int target = state.position;
                                    result[target] = table[firstRow * width + secondColumn];
                                    result[target + 1] = table[secondIndex];
                                }
                            }
                        }
                        state.position += 2;
                    }
                }
                // Every output character, including the odd tail, is XORed with the same constant
                // as the final step before the String is built.
                for (int i = 0; i < length; i++) {
                    result[i] ^= 0x359a;
                }
                out[0] = new String(result);
                return;
            }
            // The cause is preferred because Method.invoke wraps a helper's own exception in an
            // InvocationTargetException, and this unwraps it for the caller.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            // sneakyThrow lets checked throwables pass through a method with no throws clause.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The cast to T is erased at run time, so the original throwable is thrown unchanged; the
     * RuntimeException return type only lets callers write throw sneakyThrow(...), and nothing is
     * ever returned.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
