/*
 * Runs one connection attempt for a BlueBottleSensor as an asynchronous task. doWork calls
 * connectSensor, which opens the connection and then initializes it. If either step throws,
 * connectSensor reports the error with a tag and a message produced by decryptString, cleans up
 * the sensor, sets it to Disconnected and calls a reflectively resolved method on the sensor's
 * connection handle. decryptString decodes characters in pairs, running 16 rounds per pair through
 * helper methods looked up once and kept in ReflectionCache.methodCache. The static counters are
 * shared by all instances, and checked exceptions leave through sneakyThrow without being
 * declared.
 */
package welvavex.jssi.driver.androidservice.catalyst;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.connection.ConnectionState;
import welvavex.jssi.drivercommon.interfaces.SensorBase;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.AsyncTask;
import welvavex.jssi.internal.DecodeCursor;

final class BlueBottleSensor$3 extends AsyncTask
{

    /**
     * Set to (stateSeed + constant) % 128 during decoding, so it stays in 0..127; stateSeed is
     * only read in this class and keeps its initial value 1.
     */
    private static int nextState;
    private static int stateSeed = 1;
    /**
     * cipherKeyA and cipherKeyB are XORed with a long constant and narrowed to char, giving the
     * addend in each half-round's mixed value; cipherSalt and cipherTail are passed as the fourth
     * helper argument.
     */
    private static char cipherKeyB = '\u9cf9';
    private static char cipherKeyA = '\uc457';
    /**
     * Written from stateBase, which this class only reads; callbackState therefore takes the
     * values 8, 82 or 46 with stateBase at 1.
     */
    private static int callbackState;
    private static char cipherSalt = '\u8833';
    private static int stateBase = 1;
    private static char cipherTail = '\u08d6';
    /**
     * The sensor this task connects; it is set once by the constructor and used by every step of
     * connectSensor.
     */
    private BlueBottleSensor sensor;

    BlueBottleSensor$3(BlueBottleSensor bluebottlesensor, AsyncCallback asynccallback)
    {
        // The callback goes to AsyncTask; this task keeps no reference to it.
        super(asynccallback, null);
        sensor = bluebottlesensor;
    }

    // Decodes an encoded string two characters at a time in 16 rounds, using helper methods resolved by reflection.
    private static void decryptString(String encoded, int length, Object[] result)
    {
        // The decoded text is handed back through result[0] rather than returned, and it is cut to
        // the first length characters, so length must not exceed the encoded length; a null
        // encoded string gives a null array, whose length read throws a NullPointerException.
        try
        {
            // With stateSeed at 1 the counter is 118, which is even, so the test is false and the
            // else-if branch below converts the input.
            int counter = stateSeed + 117;
            nextState = counter % 128;
            Object source;
            if ((counter % 2 != 0 ? 0 : 1) != 1)
            {
                int trap = 55 / 0;
                if (encoded == null)
                {
                    source = encoded;
                }
                else
                {
                    source = encoded.toCharArray();
                }
            }
            else if (encoded == null)
            {
                source = encoded;
            }
            else
            {
                source = encoded.toCharArray();
            }
            char[] input = (char[]) source;
            // The cursor tracks where the current pair starts in both input and output; its
            // position only moves through the reflective advance call after a pair finishes.
            DecodeCursor cursor = new DecodeCursor();
            // The output has the same length as the input, and each finished pair is written at
            // the same position it was read from.
            char[] output = new char[input.length];
            cursor.position = 0;
            char[] pair = new char[2];
            nextPair:
            while (true)
            {
                int index = cursor.position;
                // Pairs are taken until the cursor reaches or passes the end of the input.
                if (index >= input.length)
                {
                    break;
                }
                // With stateSeed at 1 this is 36, which is even, so the else branch reads
                // input[index] and input[index + 1]; an odd-length input makes that second read
                // throw ArrayIndexOutOfBoundsException.
                int pairCounter = stateSeed + 35;
                nextState = pairCounter % 128;
                if (pairCounter % 2 != 0)
                {
                    pair[1] = input[index];
                    pair[0] = input[index * 1];
                }
                else
                {
                    pair[0] = input[index];
                    index++;
                    pair[1] = input[index];
                }
                // The round value starts at 58224 and drops by 40503 after each of the 16 rounds:
                // 58224 in round 0, 17721 in round 1, then -22782 in round 2.
                int sum = 58224;
                int round = 0;
                Throwable error;
                while (true)
                {
                    // Rounds 0 to 15 go on to the half-rounds at the bottom of the loop; only
                    // after the sixteenth does the finished pair get stored and the cursor
                    // advanced.
                    if ((round < 16 ? 69 : 41) != 69)
                    {
                        int position = cursor.position;
                        output[position] = pair[0];
                        output[position + 1] = pair[1];
                        try
                        {
                            // Both arguments are the same cursor. Nothing else in this method
                            // changes cursor.position, so the outer loop depends on this call to
                            // move it forward.
                            Object[] advanceArgs = {cursor, cursor};
                            Map cache = ReflectionCache.methodCache;
                            // The method is resolved by class lookup and getMethod only on a cache
                            // miss, then stored under the same key for later calls.
                            Object advanceMethod = cache.get(-484885272);
                            if (advanceMethod == null)
                            {
                                advanceMethod = ((Class) ReflectionCache.loadClass(TextUtils.indexOf("", "") + 8472,
                                        (char) (48655 - TextUtils.lastIndexOf("", '0')),
                                        65 - (ViewConfiguration.getDoubleTapTimeout() >> 16)))
                                        .getMethod("", Object.class, Object.class);
                                cache.put(-484885272, advanceMethod);
                            }
                            ((Method) advanceMethod).invoke(null, advanceArgs);
                        }
                        catch (Throwable thrownError)
                        {
                            // Any failure in the lookup or the call ends the round loop; the code
                            // after that loop unwraps and rethrows it.
                            error = thrownError;
                            break;
                        }
                        int next = stateSeed + 123;
                        nextState = next % 128;
                        int parity = next % 2;
                        continue nextPair;
                    }
                    char right = pair[1];
                    char left = pair[0];
                    // Because + binds tighter than ^, this computes (left + sum) XOR ((left << 4)
                    // + key), where the key is the low 16 bits of cipherKeyA XORed with the
                    // constant.
                    int mixed = left + sum ^ (left << 4) + (char) (int) (cipherKeyA ^ 0x87e609499c6fcf0eL);
                    int shifted = left >>> 5;
                    char salt = BlueBottleSensor$3.cipherSalt;
                    Map cache;
                    char first;
                    try
                    {
                        // The helper receives the right half, the mixed value, left >>> 5 and
                        // cipherSalt, and its char result replaces pair[1].
                        Object[] roundArgs = new Object[4];
                        roundArgs[3] = (int) salt;
                        roundArgs[2] = shifted;
                        roundArgs[1] = mixed;
                        roundArgs[0] = (int) right;
                        cache = ReflectionCache.methodCache;
                        // This key is also used by BlueBottleSensor$9, so whichever class resolves
                        // the round helper first fills the shared cache entry for both.
                        Object roundMethod = cache.get(-935634262);
                        if (roundMethod == null)
                        {
                            int classKey = 3884 - (ViewConfiguration.getPressedStateDuration() >> 16);
                            char classSeed = (char) (43135 - ExpandableListView.getPackedPositionGroup(0L));
                            float maxVolume = AudioTrack.getMaxVolume();
                            Class helperClass = (Class) ReflectionCache.loadClass(classKey, classSeed,
                                    (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 64);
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
                    // The new right half must be stored before the second half-round, because that
                    // half mixes from first and updates pair[0].
                    pair[1] = first;
                    char secondLeft = pair[0];
                    int secondMixed = first + sum ^ (first << 4) + (char) (int) (cipherKeyB ^ 0x87e609499c6fcf0eL);
                    int secondShifted = first >>> 5;
                    char tail = BlueBottleSensor$3.cipherTail;
                    char second;
                    try
                    {
                        Object[] roundArgs = new Object[4];
                        roundArgs[3] = (int) tail;
                        roundArgs[2] = secondShifted;
                        roundArgs[1] = secondMixed;
                        roundArgs[0] = (int) secondLeft;
                        // The cache map comes from the first half-round, which already stored this
                        // method, so this lookup normally hits.
                        Object roundMethod = cache.get(-935634262);
                        if (roundMethod == null)
                        {
                            Class helperClass = (Class) ReflectionCache.loadClass(3884 - (android.os.Process.myPid() >> 22),
                                    (char) (43135 - (ViewConfiguration.getMinimumFlingVelocity() >> 16)),
                                    KeyEvent.keyCodeFromString("") + 65);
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
                    // The second half-round's result becomes the new left half, so the next round
                    // starts from both updated halves.
                    pair[0] = second;
                    sum -= 40503;
                    round++;
                }
                // This point is reached only through a break from a catch, so error is always set;
                // a reflective call wraps the helper's own exception, and that cause is thrown in
                // place of the wrapper.
                Throwable cause = error.getCause();
                if (cause != null)
                {
                    throw cause;
                }
                throw error;
            }
            // Characters past length are decoded but then dropped.
            result[0] = new String(output, 0, length);
        }
        catch (Throwable thrown)
        {
            // sneakyThrow lets checked exceptions from reflection leave this method without a
            // throws clause.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Always returns null, whether the connection succeeds or a caught Exception is handled;
     * Errors and failures in the handling itself leave through sneakyThrow.
     */
    private Void connectSensor()
    {
        try
        {
            // Records which of the two steps failed.
            int stage = 0;
            try
            {
                this.sensor.openConnection();
                // Set only after openConnection returns, so a failure in openConnection leaves
                // stage at 0.
                stage = 1;
                this.sensor.initializeConnection();
            }
            catch (Exception e)
            {
                SensorBase reporter = this.sensor;
                // For a thread id below 2^22 the shift gives 0, so the tag is 14 characters long.
                int tagLength = 14 - (android.os.Process.myTid() >> 22);
                Object[] tagResult = new Object[1];
                decryptString("", tagLength, tagResult);
                // intern() returns the canonical copy, so repeated failures share the tag and
                // message strings.
                String tag = ((String) tagResult[0]).intern();
                String message;
                int counter;
                if (stage == 0)
                {
                    // View.resolveSizeAndState(0, 0, 0) is 0 for an unspecified measure spec, so
                    // the open-failure message is 39 characters; the initialization-failure
                    // message is 50 when the thread id is below 2^22.
                    int messageLength = View.resolveSizeAndState(0, 0, 0) + 39;
                    Object[] messageResult = new Object[1];
                    decryptString("",
                            messageLength, messageResult);
                    message = ((String) messageResult[0]).intern();
                    counter = stateBase + 81;
                }
                else
                {
                    int messageLength = (android.os.Process.myTid() >> 22) + 50;
                    Object[] messageResult = new Object[1];
                    decryptString("",
                            messageLength, messageResult);
                    message = ((String) messageResult[0]).intern();
                    counter = stateBase + 45;
                }
                // callbackState becomes 82 after an open failure or 46 after an initialization
                // failure, with stateBase at 1.
                callbackState = counter % 128;
                int parity = counter % 2;
                // The order is report, cleanUp, Disconnected state and then the handle call, so
                // listeners learn of the disconnect before the handle method runs.
                reporter.reportError(tag, e, message);
                this.sensor.cleanUp();
                BlueBottleSensor.access$2400(this.sensor, ConnectionState.Disconnected);
                // connectionHandle is read after cleanUp and used as the receiver of the cached
                // no-argument method.
                Object handle = this.sensor.connectionHandle;
                // Invokes a reflectively resolved no-argument method on the sensor's connection handle.
                try
                {
                    Map cache = ReflectionCache.methodCache;
                    Object handleMethod = cache.get(775388415);
                    if (handleMethod == null)
                    {
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        handleMethod = ((Class) ReflectionCache.loadClass(77
                                - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
                                (char) (ViewConfiguration.getEdgeSlop() >> 16),
                                android.os.Process.getGidForName("") + 456)).getMethod("", null);
                        cache.put(775388415, handleMethod);
                    }
                    ((Method) handleMethod).invoke(handle, null);
                }
                catch (Throwable reflectionError)
                {
                    // The wrapped exception from the invoked method is thrown instead of the
                    // reflection wrapper when one is present.
                    Throwable cause = reflectionError.getCause();
                    if (cause != null)
                    {
                        throw cause;
                    }
                    throw reflectionError;
                }
            }
            return null;
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The input is cast to Void, so it must be null or the cast throws a ClassCastException.
     */
    @Override
    public final Object doWork(Object input)
    {
        // With stateBase at 1 the counter is 8, which is even, so branch is 82 and the
        // connectSensor call below is the one taken.
        int counter = stateBase + 7;
        callbackState = counter % 128;
        int branch = counter % 2 != 0 ? 21 : 82;
        Void argument = (Void) input;
        if (branch != 82)
        {
            connectSensor();
            throw null;
        }
        // The null result from connectSensor is returned as the task's result.
        Void result = connectSensor();
        int next = stateBase + 13;
        callbackState = next % 128;
        int parity = next % 2;
        return result;
    }

    /**
     * At each call site T is inferred as RuntimeException, so a checked Throwable passes through
     * with no throws clause; the method never returns, and its return type only lets callers write
     * throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
