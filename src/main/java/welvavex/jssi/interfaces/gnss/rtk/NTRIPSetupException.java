/*
 * Reports why an NTRIP setup failed through four boolean flags kept beside the message and code
 * held by SsiException, and makes getMessage append a text chosen by the first flag that is set.
 * getMessage picks one of four int arrays and passes it to decrypt. decrypt transforms the static
 * 18-word key through a reflectively loaded method, runs each pair of input words through sixteen
 * keyed rounds, and turns the result back into 16-bit characters. Reflected methods are kept in
 * ReflectionCache.methodCache under fixed integer keys after their first lookup. The static
 * counters are shared by every instance and rewritten modulo 128 on each call, and their parity
 * picks between branches; failures from the reflected calls are rethrown unchecked through
 * rethrowUnchecked.
 */
package welvavex.jssi.interfaces.gnss.rtk;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.interfaces.SsiException;
import welvavex.jssi.internal.BlueBottleCallbacksHandler;

/**
 * The NTRIPSetupException is thrown if an error occurs during the setup of an NTRIP communication.
 */
public class NTRIPSetupException extends SsiException
{
    // Counters that steer the branches of the string decoding.
    private static int ringIndex;
    /**
     * ringCounter starts at 1 and ringIndex at 0; decrypt rewrites both as (counter + constant) %
     * 128, so they stay within 0..127.
     */
    private static int ringCounter = 1;
    /**
     * markerIndex and describeCounter are advanced by getMessage and the four flag getters, never
     * by decrypt; like the ring counters they are static, so all instances and threads share and
     * overwrite them without any locking.
     */
    private static int markerIndex;
    private static int describeCounter = 1;
    private static final long serialVersionUID = 1L;
    // Placeholder for the 18-word decryption key.
    private static int[] encryptedValues = new int[18];

    /**
     * Set once by the constructor, with no setter shown; getMessage reads them in priority order,
     * so when several are true only the text for the first one is appended.
     */
    private boolean hasSetupFailed;
    private boolean isAuthorizationFaulty;
    private boolean isMountpointWrong;
    private boolean isRoverOutsideVRSNetwork;

    /**
     * Creates a new NTRIP setup exception.
     * 
     * @param hasSetupFailed
     *            True = setup has failed.
     * @param isAuthorizationFaulty True = authorization is faulty; false = authorization is okay, but the mount point is wrong.
     * @param isMountpointWrong
     *            True = given mount point is wrong; false = given mount point is okay, but the rover is located outside of the area of valid corrections.
     * @param isRoverOutsideVRSNetwork
     *            True = the rover is located outside of the area of valid corrections; false = a non-logical error has happened.
     * @param message
     *            The detail message with the information about the error. The detail message is saved for later
     *            retrieval by the getMessage() method.
     * @param code
     *            The error code of the exception.
     */
    public NTRIPSetupException(boolean hasSetupFailed, boolean isAuthorizationFaulty, boolean isMountpointWrong, boolean isRoverOutsideVRSNetwork, String message, int code)
    {
        // SsiException keeps the message and code, and getMessage below extends that stored
        // message instead of replacing it.
        super(message, code);

        this.hasSetupFailed = hasSetupFailed;
        this.isAuthorizationFaulty = isAuthorizationFaulty;
        this.isMountpointWrong = isMountpointWrong;
        this.isRoverOutsideVRSNetwork = isRoverOutsideVRSNetwork;
    }

    /**
     * Decodes an encoded string block by block and stores its first length characters in out[0].
     */
    private static void decrypt(int[] data, int length, Object[] out)
    {
        // Every failure ends up in the outer catch, so decrypt can rethrow checked throwables,
        // including a cause unwrapped from reflection, without declaring them.
        try {
            // state carries the two 32-bit halves of the current block and the current word index
            // between this loop and the reflected calls, which receive it as an argument.
            BlueBottleCallbacksHandler state = new BlueBottleCallbacksHandler();
            // block holds the four 16-bit characters of one two-word block; chars has two slots
            // per input word, so the result can be at most data.length * 2 characters long, for
            // example 16 for the eight-word arrays in getMessage.
            char[] block = new char[4];
            char[] chars = new char[data.length * 2];
            // key here and sourceKey below both start from the same static 18-word array.
            int[] key = encryptedValues;
            Throwable failure;
            // Any reflection failure breaks out of this labelled block straight to the rethrow
            // after it; the normal path returns from inside the block loop.
            keySetup: {
                // When key is non-null each word is replaced by the result of the static method
                // D(int) before use; the parity of step only picks which of two identical
                // allocations runs.
                if ((key != null ? 1 : 0) != 0) {
                    int step = ringCounter + 29;
                    ringIndex = step % 128;
                    int keyLength;
                    int[] decodedKey;
                    if (step % 2 != 0) {
                        keyLength = key.length;
                        decodedKey = new int[keyLength];
                    } else {
                        keyLength = key.length;
                        decodedKey = new int[keyLength];
                    }
                    int k = 0;
                    while (k < keyLength) {
                        int loopStep = ringIndex + 43;
                        ringCounter = loopStep % 128;
                        // The parity of loopStep picks between two copies of the lookup; both
                        // resolve D(int) and store the returned value in decodedKey[k].
                        if ((loopStep % 2 == 0 ? 71 : 9) != 71) {
                            int word = key[k];
                            int decodedWord;
                            try {
                                Object[] args = {word};
                                Map cache = ReflectionCache.methodCache;
                                // The resolved Method is stored in ReflectionCache.methodCache
                                // under a fixed integer key, so the class load and getMethod
                                // lookup are repeated only while no entry exists yet.
                                Object method = cache.get(1603977580);
                                if (method == null) {
                                    method = ((Class) ReflectionCache.loadClass(756 - TextUtils.getOffsetAfter("", 0),
                                            (char) Color.blue(0), 69 - (android.os.Process.myTid() >> 22)))
                                            .getMethod("D", int.class);
                                    cache.put(1603977580, method);
                                }
                                // Method.invoke returns the int boxed as Integer; a throwable
                                // raised inside D arrives wrapped, which is why the rethrow below
                                // unwraps getCause().
                                decodedWord = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                failure = t;
                                break keySetup;
                            }
                            decodedKey[k] = decodedWord;
                            k++;
                            continue;
                        }
                        int word = key[k];
                        int decodedWord;
                        try {
                            Object[] args = {word};
                            Map cache = ReflectionCache.methodCache;
                            Object method = cache.get(1603977580);
                            if (method == null) {
                                int classId = 756 - ExpandableListView.getPackedPositionGroup(0L);
                                long elapsedRealtime = SystemClock.elapsedRealtime();
                                method = ((Class) ReflectionCache.loadClass(classId,
                                        (char) (1 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)),
                                        (ViewConfiguration.getLongPressTimeout() >> 16) + 69)).getMethod("D", int.class);
                                cache.put(1603977580, method);
                            }
                            decodedWord = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            failure = t;
                            break keySetup;
                        }
                        decodedKey[k] = decodedWord;
                        k >>= 1;
                    }
                    // From here on key holds the transformed words, though only its length is read
                    // below, to size roundKeys.
                    key = decodedKey;
                }
                int keyLength = key.length;
                int[] roundKeys = new int[keyLength];
                // sourceKey goes through the same D(int) transform as key, and its transformed
                // words become the round keys.
                int[] sourceKey = encryptedValues;
                if (sourceKey != null) {
                    int sourceLength = sourceKey.length;
                    int[] decodedSource = new int[sourceLength];
                    int step = ringCounter + 67;
                    ringIndex = step % 128;
                    int parity = step % 2;
                    int k = 0;
                    // Mapping the comparison to 30 or 84 and testing for 30 is the plain test k <
                    // sourceLength.
                    while ((k < sourceLength ? 30 : 84) == 30) {
                        int loopStep = ringIndex + 1;
                        ringCounter = loopStep % 128;
                        if (loopStep % 2 == 0) {
                            int word = sourceKey[k];
                            int decodedWord;
                            try {
                                Object[] args = {word};
                                Map cache = ReflectionCache.methodCache;
                                Object method = cache.get(1603977580);
                                if (method == null) {
                                    method = ((Class) ReflectionCache.loadClass(756
                                            - (ViewConfiguration.getPressedStateDuration() >> 16),
                                            (char) (-1 - ImageFormat.getBitsPerPixel(0)),
                                            (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 69))
                                            .getMethod("D", int.class);
                                    cache.put(1603977580, method);
                                }
                                decodedWord = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                failure = t;
                                break keySetup;
                            }
                            decodedSource[k] = decodedWord;
                            k >>= 0;
                        } else {
                            int word = sourceKey[k];
                            int decodedWord;
                            try {
                                Object[] args = {word};
                                Map cache = ReflectionCache.methodCache;
                                Object method = cache.get(1603977580);
                                if (method == null) {
                                    method = ((Class) ReflectionCache.loadClass(Drawable.resolveOpacity(0, 0) + 756,
                                            (char) (ViewConfiguration.getEdgeSlop() >> 16),
                                            ImageFormat.getBitsPerPixel(0) + 70)).getMethod("D", int.class);
                                    cache.put(1603977580, method);
                                }
                                decodedWord = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                failure = t;
                                break keySetup;
                            }
                            decodedSource[k] = decodedWord;
                            k++;
                        }
                    }
                    sourceKey = decodedSource;
                }
                // Copies keyLength words, so sourceKey must be at least as long as key; both come
                // from the same 18-word array, and the block rounds read indices 0 to 17.
                System.arraycopy(sourceKey, 0, roundKeys, 0, keyLength);
                // state.position counts input words; each block consumes two words and writes four
                // characters starting at chars[position * 2].
                state.position = 0;
                blocks: while (true) {
                    int position = state.position;
                    // data needs an even number of words, since each block also reads
                    // data[position + 1]; the local position++ is not written back, so the loop
                    // reaches its end only once the state object handed to the reflected calls has
                    // moved position to data.length or beyond.
                    if (position < data.length) {
                        int first = data[position];
                        // Each int packs two characters, high 16 bits first, then low 16 bits; for
                        // example 0x00010002 gives c0 = 0x0001 and c1 = 0x0002.
                        char c0 = block[0] = (char) (first >> 16);
                        char c1 = block[1] = (char) first;
                        char c2 = block[2] = (char) (data[position + 1] >> 16);
                        position++;
                        char c3 = block[3] = (char) data[position];
                        // left and right rebuild the two input words from those halves; chars are
                        // unsigned, so (0x0001 << 16) + 0x0002 gives back 0x00010002 exactly.
                        state.left = (c0 << 16) + c1;
                        state.right = (c2 << 16) + c3;
                        // roundKeys goes through permuteKeys before the rounds and again after
                        // them, and the array is never reset between blocks, so any change made to
                        // it carries over to the next block.
                        BlueBottleCallbacksHandler.permuteKeys(roundKeys);
                        // Sixteen rounds use roundKeys[0] to roundKeys[15]: each XORs its key into
                        // left, feeds that through roundFunction, and the reflected A call turns
                        // the mixed value and state into the new right half while the old right
                        // becomes left.
                        for (int round = 0; (round < 16 ? 44 : 63) == 44; round++) {
                            int mixed = BlueBottleCallbacksHandler.roundFunction(state.left ^= roundKeys[round]);
                            int roundResult;
                            try {
                                Object[] args = new Object[4];
                                args[3] = state;
                                args[2] = state;
                                args[1] = mixed;
                                args[0] = state;
                                Map cache = ReflectionCache.methodCache;
                                Object method = cache.get(615075933);
                                if (method == null) {
                                    method = ((Class) ReflectionCache.loadClass(View.MeasureSpec.getSize(0) + 4791,
                                            (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                                            64 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)))
                                            .getMethod("A", Object.class, int.class, Object.class, Object.class);
                                    cache.put(615075933, method);
                                }
                                roundResult = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                failure = t;
                                break blocks;
                            }
                            state.left = state.right;
                            state.right = roundResult;
                        }
                        // After the rounds the halves swap and take the last two keys: right
                        // becomes left ^ roundKeys[16] and left becomes right ^ roundKeys[17].
                        int left = state.left;
                        int right = state.right;
                        int newRight = left ^ roundKeys[16];
                        state.right = newRight;
                        int newLeft = right ^ roundKeys[17];
                        state.left = newLeft;
                        // The new halves are split back into four 16-bit characters, high half
                        // first, mirroring how they were read.
                        block[0] = (char) (newLeft >>> 16);
                        block[1] = (char) newLeft;
                        block[2] = (char) (newRight >>> 16);
                        block[3] = (char) newRight;
                        BlueBottleCallbacksHandler.permuteKeys(roundKeys);
                        // The four characters go to chars[offset * 2] through chars[offset * 2 +
                        // 3]; for example offset 2 fills chars[4] to chars[7].
                        int offset = state.position;
                        chars[offset * 2] = block[0];
                        chars[offset * 2 + 1] = block[1];
                        chars[offset * 2 + 2] = block[2];
                        chars[offset * 2 + 3] = block[3];
                        // F receives state twice; on success continue starts the next block, and a
                        // failure breaks out of the loop to the rethrow.
                        try {
                            Object[] args = {state, state};
                            Map cache = ReflectionCache.methodCache;
                            Object method = cache.get(-118325448);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass(TextUtils.indexOf("", '0', 0, 0) + 826,
                                        (char) KeyEvent.normalizeMetaState(0),
                                        (ViewConfiguration.getScrollDefaultDelay() >> 16) + 68))
                                        .getMethod("F", Object.class, Object.class);
                                cache.put(-118325448, method);
                            }
                            ((Method) method).invoke(null, args);
                            continue;
                        } catch (Throwable t) {
                            failure = t;
                            break;
                        }
                    }
                    // Only the first length characters are kept, so length must not exceed
                    // data.length * 2.
                    out[0] = new String(chars, 0, length);
                    return;
                }
            }
            // Method.invoke wraps an exception from the target in InvocationTargetException, so
            // its cause is rethrown when present; otherwise the failure itself, such as a missing
            // class or method, is thrown.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            // rethrowUnchecked never returns normally; the throw keyword here only satisfies the
            // compiler's flow analysis.
            throw rethrowUnchecked(undeclared);
        }
    }
    
    /**
     * Appends to super.getMessage() a text decoded from one of four int arrays, chosen by the
     * flags in the order setup failed, authorization faulty, mount point wrong, rover outside the
     * network. With all four flags false the suffix stays empty and the stored message comes back
     * unchanged. Each decoded text is interned, so repeated calls yield the same String instance.
     */
    @Override
    public String getMessage()
    {
        // Each call advances the shared counters, and their parity selects which of two branches
        // decodes the same array.
        int counter = markerIndex;
        int step = counter + 91;
        int nextCounter = step % 128;
        describeCounter = nextCounter;
        int parity = step % 2;
        // Mapping the flag to 8 or 46 and comparing against 46 is a plain test of hasSetupFailed.
        int setupFailedFlag = hasSetupFailed ? 8 : 46;
        String suffix = "";
        Object decrypted;
        if (setupFailedFlag != 46) {
            counter += 7;
            describeCounter = counter % 128;
            if ((counter % 2 == 0 ? 39 : 82) != 39) {
                int[] encrypted = {-1243278719, 455206033, 486274552, -477415579, 1444699568, -1187512984, 1199129304,
                        -1528657245};
                int length = 14 - TextUtils.indexOf("", '0', 0, 0);
                Object[] result = new Object[1];
                // decrypt returns nothing; it writes the decoded text into result[0], a
                // one-element array used as an out parameter.
                decrypt(encrypted, length, result);
                suffix = ((String) result[0]).intern();
            } else {
                int[] encrypted = {-1243278719, 455206033, 486274552, -477415579, 1444699568, -1187512984, 1199129304,
                        -1528657245};
                int length = TextUtils.indexOf("", '\u001e', 0, 1) * 56;
                Object[] result = new Object[1];
                decrypt(encrypted, length, result);
                decrypted = result[0];
                suffix = ((String) decrypted).intern();
            }
        } else if ((isAuthorizationFaulty ? 0 : 1) != 1) {
            // Reached when hasSetupFailed is false and isAuthorizationFaulty is true; for example
            // flags (false, true, true, false) decode the 12-word array here and never look at the
            // mount point flag.
            int authStep = nextCounter + 9;
            markerIndex = authStep % 128;
            int authParity = authStep % 2;
            int[] encrypted = {1486954697, 794422057, -1209274560, -516282294, 92275659, -2139456560, 2037829771,
                    1027031442, 1433979348, -678987503, -2060455049, -1681965188};
            int length = TextUtils.getCapsMode("", 0, 0) + 23;
            Object[] result = new Object[1];
            decrypt(encrypted, length, result);
            suffix = ((String) result[0]).intern();
        } else if (!isMountpointWrong) {
            // Reached when the first two flags and isMountpointWrong are false; if
            // isRoverOutsideVRSNetwork is false too, no branch runs and suffix keeps its empty
            // value.
            if ((isRoverOutsideVRSNetwork ? 0 : 1) != 1) {
                nextCounter += 35;
                markerIndex = nextCounter % 128;
                int roverParity = nextCounter % 2;
                int[] encrypted = {1778456079, 1620243534, -2066972480, 1067854433, 2016387224, -1064817017,
                        -333268456, -1786337635, -298813253, -1970025758, 941217561, -1172704793};
                int length = View.combineMeasuredStates(0, 0) + 22;
                Object[] result = new Object[1];
                decrypt(encrypted, length, result);
                suffix = ((String) result[0]).intern();
            }
        } else {
            // A wrong mount point wins over the rover flag: flags (false, false, true, true)
            // decode the 10-word array here.
            nextCounter += 93;
            markerIndex = nextCounter % 128;
            if ((nextCounter % 2 != 0 ? 1 : 0) == 0) {
                int[] encrypted = {1858794593, -2127508383, -1815508708, 795247915, -1495460768, -914529657,
                        -1610644733, 1649454975, -1496863946, -645845774};
                int length = 19 - TextUtils.getOffsetAfter("", 0);
                Object[] result = new Object[1];
                decrypt(encrypted, length, result);
                suffix = ((String) result[0]).intern();
            } else {
                int[] encrypted = {1858794593, -2127508383, -1815508708, 795247915, -1495460768, -914529657,
                        -1610644733, 1649454975, -1496863946, -645845774};
                int length = 9 >> TextUtils.getOffsetAfter("", 0);
                Object[] result = new Object[1];
                decrypt(encrypted, length, result);
                decrypted = result[0];
                suffix = ((String) decrypted).intern();
            }
        }
        // The suffix is appended directly, with no separator added between it and the stored
        // message.
        return new StringBuilder().append(super.getMessage()).append(suffix).toString();
    }


    /**
     * Gets the information if any problem has occurred.
     * 
     * @return True = setup has failed.
     */
    public boolean hasSetupFailed()
    {
        // Advances describeCounter from markerIndex twice, but the value returned is the
        // constructor's flag as stored.
        int counter = markerIndex;
        int step = counter + 71;
        describeCounter = step % 128;
        int parity = step % 2;
        boolean hasSetupFailed = this.hasSetupFailed;
        int nextStep = counter + 99;
        describeCounter = nextStep % 128;
        int nextParity = nextStep % 2;
        return hasSetupFailed;
    }

    /**
     * Gets the information if the NTRIP authorization information (e.g. user name and password) is faulty.
     * 
     * @return True = the NTRIP authorization information is faulty; false = the NTRIP authorization information is okay.
     */
    public boolean isAuthorizationFaulty()
    {
        int counter = markerIndex;
        int step = counter + 57;
        describeCounter = step % 128;
        boolean isAuthorizationFaulty;
        if ((step % 2 == 0 ? 1 : 0) != 1) {
            isAuthorizationFaulty = this.isAuthorizationFaulty;
        } else {
            isAuthorizationFaulty = this.isAuthorizationFaulty;
            int trap = 40 / 0;
        }
        counter += 39;
        describeCounter = counter % 128;
        int parity = counter % 2;
        return isAuthorizationFaulty;
    }

    /**
     * Gets the information if the mount point doesn't exist on the referred NTRIP server.
     * 
     * @return True = the given is wrong; false = the given is okay; the NTRIP server refuses the connection for another reason.
     */
    public boolean isMountpointWrong()
    {
        // Unlike the other getters this one starts from describeCounter and writes markerIndex
        // before reading the flag.
        int step = describeCounter + 33;
        int counter = markerIndex = step % 128;
        int parity = step % 2;
        boolean isMountpointWrong = this.isMountpointWrong;
        int nextStep = counter + 93;
        describeCounter = nextStep % 128;
        if ((nextStep % 2 == 0 ? 0 : 1) == 0) {
            throw null;
        }
        return isMountpointWrong;
    }

    /**
     * Gets the information if the rover outside of the valid correction area. 
     * 
     * @return True = the rover is located outside of the area of supported corrections; false = a non-logical error has happened or the given mount point is wrong.
     */
    public boolean isRoverOutsideVRSNetwork()
    {
        // Updates describeCounter and then markerIndex around the read; neither update affects the
        // returned flag.
        int step = markerIndex + 83;
        int counter = describeCounter = step % 128;
        int parity = step % 2;
        boolean isRoverOutsideVRSNetwork = this.isRoverOutsideVRSNetwork;
        int nextStep = counter + 37;
        markerIndex = nextStep % 128;
        int nextParity = nextStep % 2;
        return isRoverOutsideVRSNetwork;
    }

		/**
		 * Relies on erasure: the cast to T is unchecked and vanishes at run time, and T is
		 * inferred as RuntimeException at the call site, so any Throwable, checked or not, leaves
		 * decrypt without a throws clause. The RuntimeException return type lets callers write
		 * throw in front of the call, though the method itself never returns.
		 */
		private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
			throw (T) th;
		}
}
