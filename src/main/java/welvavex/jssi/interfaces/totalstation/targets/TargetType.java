/*
 * Defines named target constants, each a TargetTypeGeneric built once in the static initializer
 * from a string computed at class load. The initializer first sets the shared keys with initKeys.
 * For each constant it then derives an int from a fixed number adjusted by an Android platform
 * call, passes it to decodeLong or decodePairs with a one-slot output array, interns the string
 * written there and wraps it. Both decoders hand per-character work to static methods looked up by
 * reflection, cached in ReflectionCache.methodCache and driven through a state object. Instances
 * compare, hash and print by their name alone.
 */
package welvavex.jssi.interfaces.totalstation.targets;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.LongDecodeState;
import welvavex.jssi.internal.PairDecodeState;

public class TargetType
{
    /**
     * Starts at 1 and, like callCounterMirror, decodeCounter and decodeCounterMirror, is only ever
     * reassigned as (some counter + constant) % 128, so all four stay in 0..127; hashCode reads
     * the parity of its step to choose a base value.
     */
    private static int callCounter = 1;
    public static TargetTypeGeneric<IDirectReflexTarget> DirectReflex;
    public static TargetTypeGeneric<IDirectReflexHighPowerLaserTarget> DirectReflexHighPowerLaser;
    public static TargetTypeGeneric<IDirectReflexAdvancedTarget> DirectReflexAdvanced;
    public static TargetTypeGeneric<IPrismTarget> Prism;
    public static TargetTypeGeneric<IPrismIdTarget> PrismId;
    public static TargetTypeGeneric<IPrismAdvancedTarget> PrismAdvanced;
    public static TargetTypeGeneric<IWelvavex360Target> Welvavex360;
    public static TargetTypeGeneric<IWelvavex360PassiveTarget> Welvavex360Passive;
    public static TargetTypeGeneric<IWelvavexMultiTrackTarget> WelvavexMultiTrack;
    public static TargetTypeGeneric<IWelvavexMultiTrackPassiveTarget> WelvavexMultiTrackPassive;
    public static TargetTypeGeneric<IWelvavexMultiTrackMachineControlTarget> WelvavexMultiTrackMachineControl;
    public static TargetTypeGeneric<IPrismFinelockTarget> PrismFinelock;
    public static TargetTypeGeneric<IPrismFinelockLongRangeTarget> PrismFinelockLongRange;
    public static TargetTypeGeneric<IPrismLongRangeTarget> PrismLongRange;
    public static TargetTypeGeneric<IReflectiveFoilStickerTarget> ReflectiveFoilSticker;
    public static TargetTypeGeneric<ICateyeStickerTarget> CateyeSticker;
    public static TargetTypeGeneric<IPrism360DegreeTarget> Prism360Degree;
    public static TargetTypeGeneric<ICateye360DegreeTarget> Cateye360Degree;
    public static TargetTypeGeneric<IWelvavexActiveTrack360Target> WelvavexActiveTrack360;
    public static TargetTypeGeneric<IWelvavexMultiTrackMachineControlSwitchToTarget> WelvavexMultiTrackMachineControlSwitchToTarget;
    /**
     * The only instance state: equals, hashCode and toString all derive from it. The constructor
     * sets it once, and it may be null.
     */
    private String name;
    /**
     * The four pairKey fields are set by initKeys and read only by decodePairs: pairKey0 and
     * pairKey2 are XORed with a long constant and cut to their low 16 bits, while pairKey1 and
     * pairKey3 go to the reflected round method unchanged.
     */
    private static char pairKey0;
    private static char pairKey3;
    /**
     * decodeLong XORs this with another constant to form the mask applied to every reflected
     * value, so initKeys must have run before the first decode.
     */
    private static long longKey;
    private static int decodeCounterMirror;
    private static char pairKey1;
    private static char pairKey2;
    private static int callCounterMirror;
    private static int decodeCounter = 1;

    /**
     * Protected, so instances are made only from this class, its package or subclasses; the name
     * is stored as given, null included.
     */
    protected TargetType(String strName)
    {
        name = strName;
    }

    /**
     * initKeys must run before any decoder call because both decoders read the key fields. Any
     * exception thrown here surfaces as ExceptionInInitializerError and leaves the class unusable.
     */
    static
    {
        initKeys();
        // For decodeLong the int becomes state.key for the reflected methods; here it is 22481
        // minus the offset call's result.
        int directReflexArg = 22481 - TextUtils.getOffsetBefore("", 0);
        Object[] directReflexOut = new Object[1];
        decodeLong("", directReflexArg, directReflexOut);
        // Interning makes each constant's name the pooled instance. The cast assumes the decoder
        // wrote a String into slot zero; anything else fails class initialization.
        String directReflexName = ((String) directReflexOut[0]).intern();
        DirectReflex = new TargetTypeGeneric<>(directReflexName);
        int highPowerLaserArg = 30 - ExpandableListView.getPackedPositionType(0L);
        Object[] highPowerLaserOut = new Object[1];
        decodePairs("", highPowerLaserArg, highPowerLaserOut);
        String highPowerLaserName = ((String) highPowerLaserOut[0]).intern();
        DirectReflexHighPowerLaser = new TargetTypeGeneric<>(highPowerLaserName);
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        // The comparison reduces the packed position to its sign, -1, 0 or 1, so a zero position
        // gives 22. For decodePairs this int is the length of the returned string.
        int directReflexAdvancedArg = 22 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
        Object[] directReflexAdvancedOut = new Object[1];
        decodePairs("", directReflexAdvancedArg, directReflexAdvancedOut);
        String directReflexAdvancedName = ((String) directReflexAdvancedOut[0]).intern();
        DirectReflexAdvanced = new TargetTypeGeneric<>(directReflexAdvancedName);
        // Shifting right by 16 drops any platform value below 65536 to 0, which leaves 2287 in
        // that case.
        int prismArg = 2287 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
        Object[] prismOut = new Object[1];
        decodeLong("", prismArg, prismOut);
        String prismName = ((String) prismOut[0]).intern();
        Prism = new TargetTypeGeneric<>(prismName);
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // Only the sign of the clock value counts: a positive reading gives 51798 - 1 = 51797.
        int prismIdArg = 51798 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
        Object[] prismIdOut = new Object[1];
        decodeLong("", prismIdArg, prismIdOut);
        String prismIdName = ((String) prismIdOut[0]).intern();
        PrismId = new TargetTypeGeneric<>(prismIdName);
        float scrollFriction = ViewConfiguration.getScrollFriction();
        // Positive friction adds 1, giving 60139.
        int prismAdvancedArg = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 60138;
        Object[] prismAdvancedOut = new Object[1];
        decodeLong("", prismAdvancedArg, prismAdvancedOut);
        String prismAdvancedName = ((String) prismAdvancedOut[0]).intern();
        PrismAdvanced = new TargetTypeGeneric<>(prismAdvancedName);
        int welvavex360Arg = 11 - Color.green(0);
        Object[] welvavex360Out = new Object[1];
        decodePairs("", welvavex360Arg, welvavex360Out);
        String welvavex360Name = ((String) welvavex360Out[0]).intern();
        Welvavex360 = new TargetTypeGeneric<>(welvavex360Name);
        int welvavex360PassiveArg = 38891 - Color.red(0);
        Object[] welvavex360PassiveOut = new Object[1];
        decodeLong("", welvavex360PassiveArg, welvavex360PassiveOut);
        String welvavex360PassiveName = ((String) welvavex360PassiveOut[0]).intern();
        Welvavex360Passive = new TargetTypeGeneric<>(welvavex360PassiveName);
        int multiTrackArg = 40087 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
        Object[] multiTrackOut = new Object[1];
        decodeLong("", multiTrackArg, multiTrackOut);
        String multiTrackName = ((String) multiTrackOut[0]).intern();
        WelvavexMultiTrack = new TargetTypeGeneric<>(multiTrackName);
        int multiTrackPassiveArg = TextUtils.indexOf("", "") + 11437;
        Object[] multiTrackPassiveOut = new Object[1];
        decodeLong("", multiTrackPassiveArg, multiTrackPassiveOut);
        String multiTrackPassiveName = ((String) multiTrackPassiveOut[0]).intern();
        WelvavexMultiTrackPassive = new TargetTypeGeneric<>(multiTrackPassiveName);
        int machineControlArg = 35 - (ViewConfiguration.getLongPressTimeout() >> 16);
        Object[] machineControlOut = new Object[1];
        decodePairs("", machineControlArg, machineControlOut);
        String machineControlName = ((String) machineControlOut[0]).intern();
        WelvavexMultiTrackMachineControl = new TargetTypeGeneric<>(machineControlName);
        int prismFinelockArg = 5749 - View.combineMeasuredStates(0, 0);
        Object[] prismFinelockOut = new Object[1];
        decodeLong("", prismFinelockArg, prismFinelockOut);
        String prismFinelockName = ((String) prismFinelockOut[0]).intern();
        PrismFinelock = new TargetTypeGeneric<>(prismFinelockName);
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        int finelockLongRangeArg = (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 24;
        Object[] finelockLongRangeOut = new Object[1];
        decodePairs("", finelockLongRangeArg, finelockLongRangeOut);
        String finelockLongRangeName = ((String) finelockLongRangeOut[0]).intern();
        PrismFinelockLongRange = new TargetTypeGeneric<>(finelockLongRangeName);
        int prismLongRangeArg = (ViewConfiguration.getPressedStateDuration() >> 16) + 34487;
        Object[] prismLongRangeOut = new Object[1];
        decodeLong("", prismLongRangeArg, prismLongRangeOut);
        String prismLongRangeName = ((String) prismLongRangeOut[0]).intern();
        PrismLongRange = new TargetTypeGeneric<>(prismLongRangeName);
        long uptimeMillis = SystemClock.uptimeMillis();
        int foilStickerArg = 24 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
        Object[] foilStickerOut = new Object[1];
        decodePairs("", foilStickerArg, foilStickerOut);
        String foilStickerName = ((String) foilStickerOut[0]).intern();
        ReflectiveFoilSticker = new TargetTypeGeneric<>(foilStickerName);
        int cateyeStickerArg = 11239 - (ViewConfiguration.getEdgeSlop() >> 16);
        Object[] cateyeStickerOut = new Object[1];
        decodeLong("", cateyeStickerArg, cateyeStickerOut);
        String cateyeStickerName = ((String) cateyeStickerOut[0]).intern();
        CateyeSticker = new TargetTypeGeneric<>(cateyeStickerName);
        int prism360Arg = (ViewConfiguration.getTouchSlop() >> 8) + 11239;
        Object[] prism360Out = new Object[1];
        decodeLong("", prism360Arg, prism360Out);
        String prism360Name = ((String) prism360Out[0]).intern();
        Prism360Degree = new TargetTypeGeneric<>(prism360Name);
        int cateye360Arg = 17 - KeyEvent.normalizeMetaState(0);
        Object[] cateye360Out = new Object[1];
        decodePairs("", cateye360Arg, cateye360Out);
        String cateye360Name = ((String) cateye360Out[0]).intern();
        Cateye360Degree = new TargetTypeGeneric<>(cateye360Name);
        int activeTrackArg = 23 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
        Object[] activeTrackOut = new Object[1];
        decodePairs("", activeTrackArg, activeTrackOut);
        String activeTrackName = ((String) activeTrackOut[0]).intern();
        WelvavexActiveTrack360 = new TargetTypeGeneric<>(activeTrackName);
        int switchToTargetArg = 8941 - (ViewConfiguration.getTapTimeout() >> 16);
        Object[] switchToTargetOut = new Object[1];
        decodeLong("", switchToTargetArg, switchToTargetOut);
        String switchToTargetName = ((String) switchToTargetOut[0]).intern();
        WelvavexMultiTrackMachineControlSwitchToTarget = new TargetTypeGeneric<>(switchToTargetName);
        // Steps callCounterMirror once after all constants exist, keeping it in 0..127.
        int initStep = callCounter + 83;
        callCounterMirror = initStep % 128;
        int initParity = initStep % 2;
    }

    // Decodes a string by XOR-ing each reflected per-character value with the long key
    private static void decodeLong(String encoded, int key, Object[] result)
    {
        // Every throwable, checked or not, reaches the outer catch and is rethrown through
        // sneakyThrow, so the method declares no exceptions.
        try
        {
            // A null input casts null to char[], and chars.length then throws
            // NullPointerException. Otherwise the characters are copied.
            char[] chars = (char[]) ((encoded != null ? 0 : 1) != 0 ? encoded : encoded.toCharArray());
            // The state object carries key and index into every reflected call. Both loops read
            // state.index but never change it here, so their progress depends on the advance
            // method updating it.
            LongDecodeState state = new LongDecodeState();
            state.key = key;
            int length = chars.length;
            // First pass: one masked long per input character. Second pass: those longs become
            // characters.
            long[] values = new long[length];
            state.index = 0;
            Throwable failure;
            while (true)
            {
                int index = state.index;
                // Once the first pass has covered every character, the index is reset and the
                // second pass starts.
                if (index >= chars.length)
                {
                    char[] decoded = new char[length];
                    state.index = 0;
                    while (true)
                    {
                        int position = state.index;
                        // The 54/87 test only checks whether position is still inside the input;
                        // once it is not, the decoded characters form the result.
                        if ((position < chars.length ? 54 : 87) != 54)
                        {
                            result[0] = new String(decoded);
                            return;
                        }
                        int step = decodeCounter + 29;
                        decodeCounterMirror = step % 128;
                        int parity = step % 2;
                        // Narrowing keeps only the low 16 bits, so a value of 0x10041 becomes 'A'.
                        decoded[position] = (char) (int) values[position];
                        try
                        {
                            Object[] args = {state, state};
                            Map cache = ReflectionCache.methodCache;
                            // This cache key is shared with the advance call in the first pass, so
                            // the lookup normally hits and the class is loaded once.
                            Object method = cache.get(775407261);
                            if (method == null)
                            {
                                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                method = ((Class) ReflectionCache.loadClass((elapsedRealtimeNanos < 0L ? -1
                                        : elapsedRealtimeNanos == 0L ? 0 : 1) + 6402,
                                        (char) (45469 - (ViewConfiguration.getDoubleTapTimeout() >> 16)),
                                        64 - Color.red(0))).getMethod("", Object.class, Object.class);
                                cache.put(775407261, method);
                            }
                            ((Method) method).invoke(null, args);
                        }
                        catch (Throwable thrown)
                        {
                            // Any failure leaves both loops, which leads to the rethrow code
                            // below.
                            failure = thrown;
                            break;
                        }
                    }
                    break;
                }
                int step = decodeCounter + 43;
                decodeCounterMirror = step % 128;
                int parity = step % 2;
                char current = chars[index];
                Map cache;
                long longValue;
                try
                {
                    Object[] args = new Object[3];
                    args[2] = state;
                    args[1] = state;
                    // The character is boxed as an Integer to match the int parameter of the
                    // reflected method.
                    args[0] = (int) current;
                    cache = ReflectionCache.methodCache;
                    Object method = cache.get(384477832);
                    if (method == null)
                    {
                        method = ((Class) ReflectionCache.loadClass(TextUtils.indexOf("", '0', 0) + 6468,
                                (char) View.MeasureSpec.getMode(0), View.MeasureSpec.getMode(0) + 65))
                                .getMethod("", int.class, Object.class, Object.class);
                        cache.put(384477832, method);
                    }
                    // The reflected method must return a Long. A null return fails on unboxing,
                    // and that failure goes through the outer catch.
                    longValue = (Long) ((Method) method).invoke(null, args);
                }
                catch (Throwable thrown)
                {
                    failure = thrown;
                    break;
                }
                // Masking is a plain XOR with (longKey ^ constant), so applying the same mask
                // twice gives back the reflected value.
                values[index] = longValue ^ (longKey ^ 0x2bd551ec2c2ad9a1L);
                try
                {
                    Object[] args = {state, state};
                    Object method = cache.get(775407261);
                    if (method == null)
                    {
                        method = ((Class) ReflectionCache.loadClass(ExpandableListView.getPackedPositionType(0L) + 6403,
                                (char) (View.MeasureSpec.getSize(0) + 45469),
                                63 - ExpandableListView.getPackedPositionChild(0L)))
                                .getMethod("", Object.class, Object.class);
                        cache.put(775407261, method);
                    }
                    ((Method) method).invoke(null, args);
                    // Goes to the next character only after the advance call succeeds.
                    continue;
                }
                catch (Throwable thrown)
                {
                    failure = thrown;
                }
                break;
            }
            // Reflection wraps a thrown exception in InvocationTargetException, so its cause is
            // rethrown when present and the raw throwable otherwise.
            Throwable cause = failure.getCause();
            if (cause != null)
            {
                throw cause;
            }
            throw failure;
        }
        catch (Throwable thrown)
        {
            // Lets the original throwable leave unchanged, even a checked one.
            throw sneakyThrow(thrown);
        }
    }

    // Decodes a string two characters at a time, sixteen reflected rounds per pair
    private static void decodePairs(String encoded, int length, Object[] result)
    {
        // Any failure, including index errors in the pair loop, ends in sneakyThrow in the outer
        // catch.
        try
        {
            Object source;
            // Only a non-null input is copied and steps the counters. A null input leaves source
            // null, and chars.length throws NullPointerException.
            if (encoded != null)
            {
                int step = decodeCounterMirror + 91;
                decodeCounter = step % 128;
                int parity = step % 2;
                source = encoded.toCharArray();
            }
            else
            {
                source = encoded;
            }
            char[] chars = (char[]) source;
            PairDecodeState state = new PairDecodeState();
            // The output buffer matches the input length. The length argument only trims the final
            // string.
            char[] decoded = new char[chars.length];
            state.index = 0;
            char[] pair = new char[2];
            int setupStep = decodeCounter + 97;
            decodeCounterMirror = setupStep % 128;
            int setupParity = setupStep % 2;
            pairs:
            while (true)
            {
                int index = state.index;
                if (index >= chars.length)
                {
                    break;
                }
                pair[0] = chars[index];
                index++;
                // Reads the character after the current one, so the input must have an even
                // length. An odd length throws ArrayIndexOutOfBoundsException on the last pair.
                pair[1] = chars[index];
                int pairStep = decodeCounter + 105;
                decodeCounterMirror = pairStep % 128;
                int pairParity = pairStep % 2;
                // The running sum starts at 58224 for every pair and drops by 40503 each round, so
                // the pair's result does not depend on earlier pairs.
                int sum = 58224;
                int round = 0;
                Throwable failure;
                while (true)
                {
                    // The 66/71 test runs exactly 16 rounds, with round 0 through 15.
                    if ((round < 16 ? 66 : 71) != 71)
                    {
                        char second = pair[1];
                        char first = pair[0];
                        // Java's + binds tighter than ^, so this is (first + sum) XOR ((first <<
                        // 4) + key), where the key is the low 16 bits of pairKey0 ^ constant. The
                        // int may overflow and wrap.
                        int mixed = first + sum ^ (first << 4) + (char) (int) (pairKey0 ^ 0x87e609499c6fcf0eL);
                        // An unsigned shift of a char value, always in 0..2047.
                        int shifted = first >>> 5;
                        char secondKey = pairKey1;
                        Map cache;
                        char updatedSecond;
                        try
                        {
                            Object[] args = new Object[4];
                            args[3] = (int) secondKey;
                            args[2] = shifted;
                            args[1] = mixed;
                            // The argument order is fixed: the current second character, the two
                            // mixed values, then pairKey1. The cached Method takes four ints in
                            // this order.
                            args[0] = (int) second;
                            cache = ReflectionCache.methodCache;
                            Object method = cache.get(-935634262);
                            if (method == null)
                            {
                                Class owner = (Class) ReflectionCache.loadClass(3884 - View.MeasureSpec.getMode(0),
                                        (char) (43135 - (android.os.Process.getThreadPriority(0) + 20 >> 6)),
                                        KeyEvent.getDeadChar(0, 0) + 65);
                                Class[] parameterTypes = new Class[4];
                                Class<Integer> intType = int.class;
                                parameterTypes[0] = intType;
                                parameterTypes[1] = intType;
                                parameterTypes[2] = intType;
                                parameterTypes[3] = intType;
                                method = owner.getMethod("", parameterTypes);
                                cache.put(-935634262, method);
                            }
                            // The reflected method must return a Character. Its result replaces
                            // pair[1] before the first character is mixed.
                            updatedSecond = (Character) ((Method) method).invoke(null, args);
                        }
                        catch (Throwable thrown)
                        {
                            failure = thrown;
                            break;
                        }
                        // Order matters: the first character's update below mixes the new second
                        // character, not the old one.
                        pair[1] = updatedSecond;
                        char currentFirst = pair[0];
                        // Same formula as for the first character, built from the updated second
                        // character with pairKey2.
                        int mixedSecond = updatedSecond + sum ^ (updatedSecond << 4) + (char) (int) (pairKey2 ^ 0x87e609499c6fcf0eL);
                        int shiftedSecond = updatedSecond >>> 5;
                        char firstKey = pairKey3;
                        char updatedFirst;
                        try
                        {
                            Object[] args = new Object[4];
                            args[3] = (int) firstKey;
                            args[2] = shiftedSecond;
                            args[1] = mixedSecond;
                            args[0] = (int) currentFirst;
                            Object method = cache.get(-935634262);
                            if (method == null)
                            {
                                Class owner = (Class) ReflectionCache.loadClass(3884 - Color.green(0),
                                        (char) (43135 - Color.argb(0, 0, 0, 0)),
                                        65 - (ViewConfiguration.getPressedStateDuration() >> 16));
                                Class[] parameterTypes = new Class[4];
                                Class<Integer> intType = int.class;
                                parameterTypes[0] = intType;
                                parameterTypes[1] = intType;
                                parameterTypes[2] = intType;
                                parameterTypes[3] = intType;
                                method = owner.getMethod("", parameterTypes);
                                cache.put(-935634262, method);
                            }
                            // Uses the same cached four-int method as the update of the second
                            // character, with pairKey3 as its last argument.
                            updatedFirst = (Character) ((Method) method).invoke(null, args);
                        }
                        catch (Throwable thrown)
                        {
                            failure = thrown;
                            break;
                        }
                        pair[0] = updatedFirst;
                        // Across rounds the sum goes 58224, 17721, -22782, and so on; int
                        // arithmetic allows negative values.
                        sum -= 40503;
                        round++;
                        continue;
                    }
                    // After 16 rounds the pair is stored at the index where it was read. The
                    // reflected call with both state arguments must then move state.index past the
                    // pair.
                    int target = state.index;
                    decoded[target] = pair[0];
                    decoded[target + 1] = pair[1];
                    try
                    {
                        Object[] args = {state, state};
                        Map cache = ReflectionCache.methodCache;
                        Object method = cache.get(-484885272);
                        if (method == null)
                        {
                            double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            method = ((Class) ReflectionCache.loadClass(8472 - (convertQuartSecToDecDegrees > 0.0 ? 1
                                    : convertQuartSecToDecDegrees == 0.0 ? 0 : -1),
                                    (char) (48704 - AndroidCharacter.getMirror('0')),
                                    64 - TextUtils.indexOf("", '0', 0, 0))).getMethod("", Object.class, Object.class);
                            cache.put(-484885272, method);
                        }
                        ((Method) method).invoke(null, args);
                        // Starts the next pair only when the advance call succeeds.
                        continue pairs;
                    }
                    catch (Throwable thrown)
                    {
                        failure = thrown;
                    }
                    break;
                }
                // Unwraps a reflection wrapper's cause as decodeLong does, so callers see the
                // underlying exception.
                Throwable cause = failure.getCause();
                if (cause != null)
                {
                    throw cause;
                }
                throw failure;
            }
            // Keeps only the first length characters. A length above the input length throws
            // StringIndexOutOfBoundsException.
            String text = new String(decoded, 0, length);
            int endStep = decodeCounter + 61;
            decodeCounterMirror = endStep % 128;
            int endParity = endStep % 2;
            result[0] = text;
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    // Sets the keys used by the string decoders
    static void initKeys()
    {
        // Fixed values, so repeated calls reassign the same keys. The static initializer calls
        // this before any decoder runs.
        longKey = -5858395178481137750L;
        pairKey2 = '\u5da2';
        pairKey3 = '\u1ce7';
        pairKey0 = '\u1624';
        pairKey1 = '\ud699';
    }

    /**
     * The cast to T is unchecked after erasure, so the throwable leaves as itself. The method
     * never returns, and its RuntimeException return type lets callers write throw in front of the
     * call.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T
    {
        throw (T) throwable;
    }

    /**
     * Equality depends only on name; the counter steps have no effect on the result.
     */
    @Override
    public boolean equals(Object object)
    {
        int step = callCounter + 39;
        int mirror = callCounterMirror = step % 128;
        int parity = step % 2;
        if (this == object)
        {
            int sameStep = mirror + 1;
            callCounter = sameStep % 128;
            int sameParity = sameStep % 2;
            return true;
        }
        // A null argument is never equal.
        if ((object == null ? 1 : 0) != 0)
        {
            return false;
        }
        // Any non-null object that is not a TargetType throws ClassCastException here instead of
        // returning false.
        TargetType targetType = (TargetType) object;
        String name = this.name;
        // Two null names are treated as equal. A null name never equals a non-null one.
        if (name == null)
        {
            if ((targetType.name != null ? 2 : 65) == 2)
            {
                return false;
            }
        }
        else if (!name.equals(targetType.name))
        {
            int differentStep = callCounter + 115;
            callCounterMirror = differentStep % 128;
            int differentParity = differentStep % 2;
            return false;
        }
        return true;
    }

    /**
     * The result is a base plus the name's hash, or 0 for a null name. The parity of the counter
     * step picks the base: a callCounterMirror of 0 gives step 107, which is odd, so the base is
     * 31, while 1 gives 108 and the base 114.
     */
    @Override
    public int hashCode()
    {
        int step = callCounterMirror + 107;
        callCounter = step % 128;
        int parity = step % 2;
        int nameHash = 0;
        int base;
        if (parity == 0)
        {
            int isNull = name == null ? 1 : 0;
            base = 114;
            if (isNull != 1)
            {
                nameHash = name.hashCode();
            }
        }
        else
        {
            int isPresent = name == null ? 0 : 1;
            base = 31;
            if (isPresent == 1)
            {
                nameHash = name.hashCode();
            }
        }
        // The sum may overflow and wrap in int arithmetic.
        int result = base + nameHash;
        int endStep = callCounterMirror + 101;
        callCounter = endStep % 128;
        int endParity = endStep % 2;
        return result;
    }

    /**
     * Returns the stored name, which is null if the constructor was given null.
     */
    @Override
    public String toString()
    {
        int step = callCounterMirror + 125;
        int counter = callCounter = step % 128;
        int parity = step % 2;
        String name = this.name;
        int endStep = counter + 73;
        callCounterMirror = endStep % 128;
        int endParity = endStep % 2;
        return name;
    }
}
