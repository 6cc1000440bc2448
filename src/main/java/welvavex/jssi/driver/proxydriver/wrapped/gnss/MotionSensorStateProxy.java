/*
 * Defines four motion-sensor states as a type-safe enum in the SWIG style, where each instance
 * pairs a name with an integer value. The static initializer builds each name by passing an int
 * array through decodeString, then creates the instances in order so that swigNext gives them the
 * values 0 to 3, and stores them in swigValues. swigToEnum maps an int back to its instance, or
 * throws IllegalArgumentException. decodeString reads encodedKeys, so initKeys must run before any
 * name is built. Several methods share static counters that they update modulo 128.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.BlueBottleCallbacksHandler;

public final class MotionSensorStateProxy
{

    public static final MotionSensorStateProxy MSS_Ok;

    public static final MotionSensorStateProxy MSS_NeedsCalibration;

    public static final MotionSensorStateProxy MSS_CalibrationExpired;

    public static final MotionSensorStateProxy MSS_SensorError;

    /**
     * Returns the value fixed at construction. The counter arithmetic only moves the shared static
     * counters and does not change the result.
     */
    public final int swigValue()
    {
        int counter = enumCursor + 31;
        flagIndex = counter % 128;
        int value = swigValue;
        counter = flagIndex + 27;
        enumCursor = counter % 128;
        if (counter % 2 != 0)
        {
            int trap = 37 / 0;
        }
        return value;
    }

    /**
     * The fast path relies on each value matching its array position. For example, input 2 passes
     * the bounds check, finds swigValues[2].swigValue == 2, and returns MSS_CalibrationExpired. A
     * negative input fails the >= 0 test and falls through to the search.
     */
    public static MotionSensorStateProxy swigToEnum(int swigValue)
    {
        if (swigValue < swigValues.length)
        {
            int cursor = enumCursor;
            flagIndex = (cursor + 37) % 128;
            if (swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
            {
                cursor += 47;
                flagIndex = cursor % 128;
                enumCursor = (flagIndex + 23) % 128;
                return swigValues[swigValue];
            }
        }
        // The linear search covers instances whose value differs from their index, which the
        // explicit-value constructors could produce.
        for (int i = 0; i < swigValues.length; i++)
            if (swigValues[i].swigValue == swigValue)
                return swigValues[i];
        // The exception message is two decoded pieces placed around the class and the rejected
        // value. Each piece's length comes from the second argument to decodeString.
        long actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        Object[] prefix = new Object[1];
        decodeString(new int[] {-1170503992, -1274925685, 2076463658, 450850708}, 9 - (actionKeyTimeout < 0L ? -1 : actionKeyTimeout == 0L ? 0 : 1), prefix);
        Object[] suffix = new Object[1];
        decodeString(new int[] {1482193693, 1577744851, -1840901074, 1688440402, 960780046, 581099696}, 12 - TextUtils.indexOf("", ""), suffix);
        throw new IllegalArgumentException(((String) prefix[0]).intern() + MotionSensorStateProxy.class + ((String) suffix[0]).intern() + swigValue);
    }


    @Override public final String toString()
    {
        int counter = flagIndex + 103;
        enumCursor = counter % 128;
        String name = swigName;
        if (counter % 2 != 0)
        {
            int trap = 10 / 0;
        }
        return name;
    }

    /**
     * Takes the next sequential value and advances swigNext for the following instance.
     */
    private MotionSensorStateProxy(String swigName) 
    {
        this.swigName = swigName;
        this.swigValue = swigNext++;
    }

    /**
     * Later implicit instances continue from here. For example, value 5 makes the next one 6.
     */
    private MotionSensorStateProxy(String swigName, int swigValue) 
    {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = swigValue+1;
    }

    /**
     * Aliases another instance by copying its value, so both map to the same int.
     */
    private MotionSensorStateProxy(String swigName, MotionSensorStateProxy swigEnum) 
    {
        this.swigName = swigName;
        this.swigValue = swigEnum.swigValue;
        swigNext = this.swigValue+1;
    }

    private final String swigName;
    private final int swigValue;
    private static int swigNext = 0;
    /**
     * The lookup table is in declaration order, so index equals value for the four states.
     */
    private static MotionSensorStateProxy[] swigValues;
    /**
     * These counters stay in 0..127 because of the % 128 updates. Their parity picks the loop
     * start and round step in decodeString.
     */
    private static int enumCursor = 0;
    private static int flagIndex = 1;
    private static int scratchIndex = 0;
    private static int scratchCursor = 1;
    static 
    {
        // encodedKeys has to be set before decodeString runs. Without it, keys.length would throw
        // a NullPointerException.
        initKeys();
        long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
        Object[] result = new Object[1];
        // Each call's second argument is the number of characters kept from the decoded block
        // output.
        decodeString(new int[] {1028055162, -1882619219, -565484368, 2042031939}, 5 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1), result);
        MSS_Ok = new MotionSensorStateProxy(((String) result[0]).intern());
        result = new Object[1];
        decodeString(new int[] {1028055162, -1882619219, 1462801235, 1970994046, -1139515943, 1612985523, 906002982, 439210396, 932196667, -216235104}, (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 20, result);
        MSS_NeedsCalibration = new MotionSensorStateProxy(((String) result[0]).intern());
        result = new Object[1];
        decodeString(new int[] {1028055162, -1882619219, -951370759, 990441032, 1638772820, -1433930408, -1030312974, -1796357576, 428197096, -626649242, -427237915, 220571542}, 22 - TextUtils.indexOf("", "", 0), result);
        MSS_CalibrationExpired = new MotionSensorStateProxy(((String) result[0]).intern());
        result = new Object[1];
        decodeString(new int[] {1028055162, -1882619219, -32945776, 2009671372, 208942579, 125946298, -1025415679, -943841896}, 15 - View.resolveSize(0, 0), result);
        MSS_SensorError = new MotionSensorStateProxy(((String) result[0]).intern());
        // The order here matches values 0 to 3, which is what swigToEnum's index path expects.
        swigValues = (new MotionSensorStateProxy[]{MSS_Ok, MSS_NeedsCalibration, MSS_CalibrationExpired, MSS_SensorError});
        swigNext = 0;
        int counter = flagIndex + 93;
        enumCursor = counter % 128;
        if (counter % 2 != 0)
        {
            throw null;
        }
    }
    /**
     * The 18 keys cover the 16 rounds in decodeString plus the two final keys it reads at indexes
     * 16 and 17.
     */
    static void initKeys()
    {
        encodedKeys = new int[] {1869422677, -1825075668, -2053177743, -499882042, -1437628615, 1676828601, -2078618810, 1173061307, 1996877594, 1134561819, -2110041831, -496981887, -355404931, -2125263104, 87190411, -460023692, 327682481, 654544769};
    }

    // Decrypts an encoded string constant into result[0]; round helpers are resolved reflectively and cached.
    private static void decodeString(int[] key, int sz, Object[] result)
    {
        // The key argument holds two ints per block of four chars. tmpString holds key.length * 2
        // chars, and only the first sz of them become the result. For example, 4 ints yield 8
        // chars.
        try
        {
            BlueBottleCallbacksHandler bb = new BlueBottleCallbacksHandler();
            char[] tmpWord = new char[4];
            char[] tmpString = new char[key.length * 2];
            int[] keys = encodedKeys;
            // Each stored key goes through the reflective method "D". That method is resolved once
            // and then reused from ReflectionCache under a fixed map key.
            if (keys != null)
            {
                int[] decoded = new int[keys.length];
                for (int ic = 0; ic < keys.length; ++ic)
                {
                    try
                    {
                        Map methodCache = ReflectionCache.methodCache;
                        Object method = methodCache.get(1603977580);
                        if (method == null)
                        {
                            long uptime = SystemClock.elapsedRealtime();
                            method = ((Class) ReflectionCache.loadClass((uptime < 0L ? -1 : uptime == 0L ? 0 : 1) + 755,
                                    (char) (ViewConfiguration.getTapTimeout() >> 16),
                                    (android.os.Process.myTid() >> 22) + 69)).getMethod("D", int.class);
                            methodCache.put(1603977580, method);
                        }
                        decoded[ic] = (Integer) ((Method) method).invoke(null, keys[ic]);
                    }
                    catch (Throwable e)
                    {
                        // Invoke wraps the helper's exceptions in InvocationTargetException, and
                        // unwrapping the cause here lets the helper's own exception propagate.
                        Throwable cause = e.getCause();
                        throw cause != null ? cause : e;
                    }
                }
                keys = decoded;
            }
            // roundKeys takes its length from the first pass, but its contents are copied from the
            // second pass at the arraycopy.
            int length = keys.length;
            int[] roundKeys = new int[length];
            int[] source = encodedKeys;
            if (source != null)
            {
                int counter = scratchIndex + 39;
                scratchCursor = counter % 128;
                int[] decoded = new int[source.length];
                // The start index depends on the counter's parity. When it starts at 1, decoded[0]
                // keeps its default of 0.
                for (int ic = counter % 2 == 0 ? 1 : 0; ic < source.length; ic++)
                {
                    try
                    {
                        Map methodCache = ReflectionCache.methodCache;
                        Object method = methodCache.get(1603977580);
                        if (method == null)
                        {
                            method = ((Class) ReflectionCache.loadClass(TextUtils.lastIndexOf("", '0', 0) + 757,
                                    (char) (-1 - (byte) KeyEvent.getModifierMetaStateMask()),
                                    (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 69)).getMethod("D", int.class);
                            methodCache.put(1603977580, method);
                        }
                        decoded[ic] = (Integer) ((Method) method).invoke(null, source[ic]);
                    }
                    catch (Throwable e)
                    {
                        Throwable cause = e.getCause();
                        throw cause != null ? cause : e;
                    }
                    counter = scratchIndex + 109;
                    scratchCursor = counter % 128;
                }
                source = decoded;
            }
            // The block loop below works on roundKeys, and permuteKeys runs before and after each
            // block.
            System.arraycopy(source, 0, roundKeys, 0, length);
            bb.position = 0;
            // Nothing in this method advances bb.position inside the loop. The loop ends only if
            // one of the reflective calls that receive bb moves it forward.
            while (bb.position < key.length)
            {
                int index = bb.position;
                // Each int is split into two 16-bit chars, and the chars are recombined into
                // 32-bit left and right words.
                tmpWord[0] = (char)(key[index] >> 16);
                tmpWord[1] = (char)key[index];
                tmpWord[2] = (char)(key[index + 1] >> 16);
                tmpWord[3] = (char)key[index + 1];
                bb.left = (tmpWord[0] << 16) + tmpWord[1];
                bb.right = (tmpWord[2] << 16) + tmpWord[3];
                BlueBottleCallbacksHandler.permuteKeys(roundKeys);

                // Each round XORs the left word with a round key, passes it through roundFunction,
                // combines the result through the reflective "A" call, and swaps the halves. A
                // step of 41 ends the loop after the first round.
                for (int j = 0; j < 16; )
                {
                    int counter = scratchIndex + 45;
                    scratchCursor = counter % 128;
                    int mixed = BlueBottleCallbacksHandler.roundFunction(bb.left ^= roundKeys[j]);
                    int value;
                    try
                    {
                        Map methodCache = ReflectionCache.methodCache;
                        Object method = methodCache.get(615075933);
                        if (method == null)
                        {
                            Class bridgeClass;
                            if (counter % 2 == 0)
                            {
                                double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                bridgeClass = (Class) ReflectionCache.loadClass((degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) + 4791,
                                        (char) TextUtils.getTrimmedLength(""),
                                        64 - (ViewConfiguration.getJumpTapTimeout() >> 16));
                            }
                            else
                            {
                                long uptime = SystemClock.elapsedRealtime();
                                bridgeClass = (Class) ReflectionCache.loadClass((uptime < 0L ? -1 : uptime == 0L ? 0 : 1) + 4790,
                                        (char) View.resolveSizeAndState(0, 0, 0),
                                        64 - (ViewConfiguration.getMinimumFlingVelocity() >> 16));
                            }
                            method = bridgeClass.getMethod("A", Object.class, int.class, Object.class, Object.class);
                            methodCache.put(615075933, method);
                        }
                        value = (Integer) ((Method) method).invoke(null, bb, mixed, bb, bb);
                    }
                    catch (Throwable e)
                    {
                        Throwable cause = e.getCause();
                        throw cause != null ? cause : e;
                    }
                    // Swapping the halves after every round keeps the left/right alternation that
                    // the final step undoes.
                    bb.left = bb.right;
                    bb.right = value;
                    j += counter % 2 == 0 ? 41 : 1;
                }

                // The halves cross over here, and each is XORed with keys 16 and 17. This reverses
                // the swap left by the last round.
                int newRight = bb.left ^ roundKeys[16];
                int newLeft = bb.right ^ roundKeys[17];
                bb.right = newRight;
                bb.left = newLeft;
                tmpWord[0] = (char)(newLeft >>> 16);
                tmpWord[1] = (char)newLeft;
                tmpWord[2] = (char)(newRight >>> 16);
                tmpWord[3] = (char)newRight;
                BlueBottleCallbacksHandler.permuteKeys(roundKeys);
                int position = bb.position;
                // A block read at int position p fills chars 2p to 2p+3. Two ints therefore
                // produce four chars with no gaps between blocks.
                tmpString[position*2]=tmpWord[0];
                tmpString[position*2+1]=tmpWord[1];
                tmpString[position*2+2]=tmpWord[2];
                tmpString[position*2+3]=tmpWord[3];
                try
                {
                    Map methodCache = ReflectionCache.methodCache;
                    Object method = methodCache.get(-118325448);
                    if (method == null)
                    {
                        method = ((Class) ReflectionCache.loadClass((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 825,
                                (char) (TextUtils.indexOf("", '0', 0, 0) + 1),
                                ExpandableListView.getPackedPositionGroup(0L) + 68)).getMethod("F", Object.class, Object.class);
                        methodCache.put(-118325448, method);
                    }
                    ((Method) method).invoke(null, bb, bb);
                }
                catch (Throwable e)
                {
                    Throwable cause = e.getCause();
                    throw cause != null ? cause : e;
                }
            }
            // sz must not exceed key.length * 2, or the String constructor throws
            // IndexOutOfBoundsException.
            result[0] = new String(tmpString, 0, sz);
        }
        catch (Throwable thrown)
        {
            // Checked exceptions raised by the reflective calls pass through unwrapped, even
            // though this method declares none.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // The cast to T is erased at runtime, so any Throwable is thrown as is. The
        // RuntimeException return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }

        /**
         * initKeys sets this field, and decodeString reads it in two separate passes for each
         * string.
         */
        private static int[] encodedKeys;


}
