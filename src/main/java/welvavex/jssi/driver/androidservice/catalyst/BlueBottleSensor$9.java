/*
 * Runs a disconnect for a BlueBottleSensor as an asynchronous task. doWork calls disconnectSensor,
 * which asks the sensor to disconnect. If that throws an Exception, disconnectSensor reports it
 * with a tag and a message from decryptString, cleans up the sensor and sets it to Disconnected.
 * decryptString uses the same pairwise 16-round scheme as BlueBottleSensor$3 with its own
 * constants, and it shares that class's ReflectionCache.methodCache keys. The static counters are
 * shared by all instances of this task.
 */
package welvavex.jssi.driver.androidservice.catalyst;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.connection.ConnectionState;
import welvavex.jssi.drivercommon.interfaces.SensorBase;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.AsyncTask;
import welvavex.jssi.internal.DecodeCursor;

final class BlueBottleSensor$9 extends AsyncTask
{

    /**
     * The counters move modulo 128, so they stay in 0..127. Unlike in BlueBottleSensor$3,
     * stateSeed is rewritten after every round from nextState, so decoding changes it between
     * calls.
     */
    private static int nextState;
    private static int stateSeed = 1;
    /**
     * Here cipherSalt and cipherKeyB supply the addends of the two half-rounds, and cipherKeyA and
     * cipherTail are the fourth helper arguments, the reverse of how the names are used in
     * BlueBottleSensor$3.
     */
    private static char cipherKeyA = '\udd52';
    private static int callbackSeed;
    private static char cipherSalt = '\u3e8b';
    private static int stateIndex = 1;
    private static char cipherTail = '\ua4de';
    private static char cipherKeyB = '\u7e4f';
    /**
     * The sensor this task disconnects; it is set once by the constructor.
     */
    private BlueBottleSensor sensor;

    BlueBottleSensor$9(BlueBottleSensor bluebottlesensor, AsyncCallback asynccallback)
    {
        super(asynccallback, null);
        sensor = bluebottlesensor;
    }

    // Decodes an encoded string two characters at a time in 16 rounds, using helper methods resolved by reflection.
    private static void decryptString(String encoded, int length, Object[] result)
    {
        // The decoded text goes back through result[0], cut to length characters; a null encoded
        // string leaves input null, so reading its length throws a NullPointerException that
        // passes through sneakyThrow.
        try
        {
            Object source;
            if ((encoded != null ? 1 : 0) != 0)
            {
                int counter = stateSeed + 89;
                nextState = counter % 128;
                int parity = counter % 2;
                source = encoded.toCharArray();
            }
            else
            {
                source = encoded;
            }
            char[] input = (char[]) source;
            DecodeCursor cursor = new DecodeCursor();
            // The output has the same length as the input, and each pair is written back at the
            // cursor position it was read from.
            char[] output = new char[input.length];
            cursor.position = 0;
            char[] pair = new char[2];
            nextPair:
            while (true)
            {
                int index = cursor.position;
                // Decoding stops once cursor.position reaches the input length; the position moves
                // only through the advance call after each finished pair.
                if ((index < input.length ? 79 : 52) == 52)
                {
                    break;
                }
                pair[0] = input[index];
                index++;
                // Each pair needs two characters, so an odd-length input throws
                // ArrayIndexOutOfBoundsException on this read.
                pair[1] = input[index];
                // The round value starts at 58224 and drops by 40503 each round: 58224, then
                // 17721, then -22782.
                int sum = 58224;
                int round = 0;
                Throwable error;
                while (true)
                {
                    // The first 16 passes run a round; the seventeenth stores the pair and
                    // advances the cursor.
                    if ((round < 16 ? 91 : 87) != 87)
                    {
                        char right = pair[1];
                        char left = pair[0];
                        // Because + binds tighter than ^, this is (left + sum) XOR ((left << 4) +
                        // addend), where the addend is the low 16 bits of cipherSalt XORed with
                        // the constant.
                        int mixed = left + sum ^ (left << 4) + (char) (int) (cipherSalt ^ 0x87e609499c6fcf0eL);
                        int shifted = left >>> 5;
                        char key = cipherKeyA;
                        Map cache;
                        char first;
                        try
                        {
                            Object[] roundArgs = new Object[4];
                            roundArgs[3] = (int) key;
                            roundArgs[2] = shifted;
                            roundArgs[1] = mixed;
                            roundArgs[0] = (int) right;
                            cache = ReflectionCache.methodCache;
                            // This key is shared with BlueBottleSensor$3, so the round helper is
                            // resolved once for both classes and then reused.
                            Object roundMethod = cache.get(-935634262);
                            if (roundMethod == null)
                            {
                                Class helperClass = (Class) ReflectionCache.loadClass(3883 - TextUtils.indexOf("", '0', 0),
                                        (char) ((byte) KeyEvent.getModifierMetaStateMask() + 43136),
                                        65 - (ViewConfiguration.getScrollDefaultDelay() >> 16));
                                Class[] parameterTypes = new Class[4];
                                Class<Integer> intType = int.class;
                                parameterTypes[0] = intType;
                                parameterTypes[1] = intType;
                                parameterTypes[2] = intType;
                                parameterTypes[3] = intType;
                                roundMethod = helperClass.getMethod("", parameterTypes);
                                cache.put(-935634262, roundMethod);
                            }
                            first = (Character) ((Method) roundMethod).invoke(null, roundArgs);
                        }
                        catch (Throwable thrownError)
                        {
                            error = thrownError;
                            break;
                        }
                        // The new right half is stored before the second half-round, which mixes
                        // from it and replaces the left half.
                        pair[1] = first;
                        char secondLeft = pair[0];
                        int secondMixed = first + sum ^ (first << 4) + (char) (int) (cipherKeyB ^ 0x87e609499c6fcf0eL);
                        int secondShifted = first >>> 5;
                        char tail = BlueBottleSensor$9.cipherTail;
                        char second;
                        try
                        {
                            Object[] roundArgs = new Object[4];
                            roundArgs[3] = (int) tail;
                            roundArgs[2] = secondShifted;
                            roundArgs[1] = secondMixed;
                            roundArgs[0] = (int) secondLeft;
                            // The cache map comes from the first half-round, which stored this
                            // method, so the lookup normally hits.
                            Object roundMethod = cache.get(-935634262);
                            if (roundMethod == null)
                            {
                                int classKey = 3883 - (byte) KeyEvent.getModifierMetaStateMask();
                                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                Class helperClass = (Class) ReflectionCache.loadClass(classKey,
                                        (char) (43136 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)),
                                        (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 65);
                                Class[] parameterTypes = new Class[4];
                                Class<Integer> intType = int.class;
                                parameterTypes[0] = intType;
                                parameterTypes[1] = intType;
                                parameterTypes[2] = intType;
                                parameterTypes[3] = intType;
                                roundMethod = helperClass.getMethod("", parameterTypes);
                                cache.put(-935634262, roundMethod);
                            }
                            second = (Character) ((Method) roundMethod).invoke(null, roundArgs);
                        }
                        catch (Throwable thrownError)
                        {
                            error = thrownError;
                            break;
                        }
                        pair[0] = second;
                        sum -= 40503;
                        round++;
                        // Each round feeds nextState into stateSeed, so the counter at the start
                        // of the next call depends on how many rounds ran before.
                        int next = nextState + 107;
                        stateSeed = next % 128;
                        int parity = next % 2;
                        continue;
                    }
                    int position = cursor.position;
                    output[position] = pair[0];
                    output[position + 1] = pair[1];
                    try
                    {
                        // The same cursor is passed twice; this call is what moves cursor.position
                        // on to the next pair.
                        Object[] advanceArgs = {cursor, cursor};
                        Map cache = ReflectionCache.methodCache;
                        Object advanceMethod = cache.get(-484885272);
                        if (advanceMethod == null)
                        {
                            int classKey = 8472 - (KeyEvent.getMaxKeyCode() >> 16);
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                            advanceMethod = ((Class) ReflectionCache.loadClass(classKey,
                                    (char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 48655),
                                    64 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)))
                                    .getMethod("", Object.class, Object.class);
                            cache.put(-484885272, advanceMethod);
                        }
                        ((Method) advanceMethod).invoke(null, advanceArgs);
                        // Only a successful advance goes on to the next pair; a failure falls to
                        // the break below with error set.
                        continue nextPair;
                    }
                    catch (Throwable thrownError)
                    {
                        error = thrownError;
                    }
                    break;
                }
                // A reflective call wraps the helper's exception, so its cause is thrown in place
                // of the wrapper when present.
                Throwable cause = error.getCause();
                if (cause != null)
                {
                    throw cause;
                }
                throw error;
            }
            result[0] = new String(output, 0, length);
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Always returns null. Only an Exception from disconnect is handled, and it is reported rather
     * than rethrown.
     */
    private Void disconnectSensor()
    {
        // callbackSeed starts at 0, so the first call sets stateIndex to 55.
        int counter = callbackSeed + 55;
        stateIndex = counter % 128;
        int parity = counter % 2;
        try
        {
            sensor.disconnect();
        }
        catch (Exception exception)
        {
            // After a failed disconnect the order is report, cleanUp and then the Disconnected
            // state, matching the failure handling in BlueBottleSensor$3.
            SensorBase reporter = sensor;
            // With an edge slop below 65536 the shift gives 0, so the tag is 14 characters; the
            // message is 38 when the long-press timeout is below 65536.
            int tagLength = (ViewConfiguration.getEdgeSlop() >> 16) + 14;
            Object[] tagResult = new Object[1];
            decryptString("", tagLength, tagResult);
            String tag = ((String) tagResult[0]).intern();
            int messageLength = 38 - (ViewConfiguration.getLongPressTimeout() >> 16);
            Object[] messageResult = new Object[1];
            decryptString("",
                    messageLength, messageResult);
            reporter.reportError(tag, exception, ((String) messageResult[0]).intern());
            sensor.cleanUp();
            BlueBottleSensor.access$1600(sensor, ConnectionState.Disconnected);
            // The early return skips the callbackSeed update below, so only a successful
            // disconnect advances that counter.
            return null;
        }
        // After the first successful call this is 55 + 99 = 154, so callbackSeed becomes 26.
        int next = stateIndex + 99;
        callbackSeed = next % 128;
        int nextParity = next % 2;
        return null;
    }

    @Override
    public final Object doWork(Object input)
    {
        // With callbackSeed at 0 this is 41, and after one success it is 26 + 41 = 67; both are
        // odd, giving branch 8.
        int counter = callbackSeed + 41;
        stateIndex = counter % 128;
        int branch = counter % 2 == 0 ? 84 : 8;
        // The input must be null or the Void cast throws a ClassCastException.
        Void argument = (Void) input;
        Void result = disconnectSensor();
        if (branch != 8)
        {
            int trap = 11 / 0;
        }
        return result;
    }

    /**
     * T is inferred as RuntimeException at each call, so checked exceptions pass without a throws
     * clause; the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
