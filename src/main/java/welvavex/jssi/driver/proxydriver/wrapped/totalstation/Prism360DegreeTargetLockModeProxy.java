/*
 * Defines a fixed two-member set of lock modes, PTLM_Active and PTLM_ShortRangeOptimization, each
 * holding a name and an integer value. The static initializer runs in three steps. It fills
 * encodedWords, then calls decodeString to turn packed integer arrays into the two member names,
 * then builds the swigValues lookup table. swigToEnum maps an integer back to a member, first by
 * direct index and then by a scan, and builds its error message with decodeString too. The static
 * counters opIndex, opCounter, stateCursor and stateIndex are shared by every method here and are
 * updated on each call.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.BlueBottleCallbacksHandler;

public final class Prism360DegreeTargetLockModeProxy {
    private static int opIndex;
    private static int opCounter = 1;
    private static int stateCursor;
    private static int stateIndex;
    /**
     * Lookup table filled at the end of the static initializer; swigToEnum's fast path expects a
     * member's position here to equal its value.
     */
    private static Prism360DegreeTargetLockModeProxy[] swigValues;
    /**
     * Next value for the one-argument constructor; the other two constructors set it to one past
     * the value they assign.
     */
    private static int swigNext;
    public static final Prism360DegreeTargetLockModeProxy PTLM_ShortRangeOptimization;
    public static final Prism360DegreeTargetLockModeProxy PTLM_Active;

    private final int swigValue;
    private final String swigName;

    /**
     * Key material; it must be set by initializeEncodedWords before decodeString runs, because
     * decodeString reads its length unconditionally at 111.
     */
    private static int[] encodedWords;

    // Decrypts packed 32-bit words with a 16-round Feistel scheme keyed by encodedWords.
    private static void decodeString(int[] encodedArray, int charCount, Object[] out) {
        // The state object carries the work: position indexes encodedArray, and left and right
        // hold the two 32-bit halves of the current block. A failure in any reflective call leaves
        // the labeled block with failure set.
        try {
            BlueBottleCallbacksHandler state = new BlueBottleCallbacksHandler();
            char[] tmp = new char[4];
            // Two chars per input int, so an n-int array yields 2n chars; for example, a 6-int
            // array gives 12 chars, later cut to charCount.
            char[] result = new char[encodedArray.length * 2];
            int[] keyWords = encodedWords;
            Throwable failure;
            decoding:
            {
                // First pass maps each key word through the static method D(int) found by
                // reflection; this array is used here only to size decodedKey.
                if (keyWords != null) {
                    int step = opCounter + 117;
                    int counter = opIndex = step % 128;
                    int parity = step % 2;
                    int length = keyWords.length;
                    int[] decodedWords = new int[length];
                    int nextStep = counter + 99;
                    opCounter = nextStep % 128;
                    int nextParity = nextStep % 2;
                    int i = 0;
                    while (i < length) {
                        int loopStep = opCounter + 65;
                        opIndex = loopStep % 128;
                        if (loopStep % 2 != 0) {
                            int word = keyWords[i];
                            int decoded;
                            try {
                                Object[] args = {word};
                                Map methodCache = ReflectionCache.methodCache;
                                // The Method is cached under a fixed integer key, so the class
                                // lookup runs only on a cache miss; all three D lookups share key
                                // 1603977580.
                                Object method = methodCache.get(1603977580);
                                if (method == null) {
                                    long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                                    method = ((Class) ReflectionCache.loadClass((packedPosition < 0L ? -1
                                            : packedPosition == 0L ? 0 : 1) + 756,
                                            (char) View.resolveSize(0, 0),
                                            (ViewConfiguration.getScrollBarSize() >> 8) + 69)).getMethod("D", int.class);
                                    methodCache.put(1603977580, method);
                                }
                                decoded = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break decoding;
                            }
                            decodedWords[i] = decoded;
                            i >>= 1;
                            continue;
                        }
                        int word = keyWords[i];
                        int decoded;
                        try {
                            Object[] args = {word};
                            Map methodCache = ReflectionCache.methodCache;
                            Object method = methodCache.get(1603977580);
                            if (method == null) {
                                long threadTime = SystemClock.currentThreadTimeMillis();
                                int classId = (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) + 755;
                                char classKey = (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                                float maxVolume = AudioTrack.getMaxVolume();
                                method = ((Class) ReflectionCache.loadClass(classId, classKey,
                                        70 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)))
                                        .getMethod("D", int.class);
                                methodCache.put(1603977580, method);
                            }
                            decoded = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decoding;
                        }
                        decodedWords[i] = decoded;
                        i++;
                    }
                    keyWords = decodedWords;
                }
                // decodedKey is sized from the key array, which has 18 entries after
                // initializeEncodedWords.
                int keyLength = keyWords.length;
                int[] decodedKey = new int[keyLength];
                int[] sourceWords = encodedWords;
                // Second pass applies the same D mapping to encodedWords again; these results
                // become the working key copied at 147.
                if (sourceWords != null) {
                    int step = opCounter + 85;
                    opIndex = step % 128;
                    int parity = step % 2;
                    int length = sourceWords.length;
                    int[] decodedWords = new int[length];
                    int i = 0;
                    while (i < length) {
                        int word = sourceWords[i];
                        int decoded;
                        try {
                            Object[] args = {word};
                            Map methodCache = ReflectionCache.methodCache;
                            Object method = methodCache.get(1603977580);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass(756 - Gravity.getAbsoluteGravity(0, 0),
                                        (char) TextUtils.indexOf("", "", 0, 0), 69 - Gravity.getAbsoluteGravity(0, 0)))
                                        .getMethod("D", int.class);
                                methodCache.put(1603977580, method);
                            }
                            decoded = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decoding;
                        }
                        decodedWords[i] = decoded;
                        i++;
                        int loopStep = opCounter + 71;
                        opIndex = loopStep % 128;
                        int loopParity = loopStep % 2;
                    }
                    sourceWords = decodedWords;
                }
                System.arraycopy(sourceWords, 0, decodedKey, 0, keyLength);

                state.position = 0;
                // Each iteration treats two consecutive ints as one 64-bit block, so encodedArray
                // must have even length for idx + 1 to stay in range; every array passed in this
                // file has 4, 6 or 14 ints.
                while (true) {
                    int idx = state.position;
                    if (idx >= encodedArray.length) {
                        break;
                    }
                    // Splitting each int into high and low chars and recombining them at 160
                    // rebuilds the same 32 bits in left and right.
                    tmp[0] = (char) (encodedArray[idx] >> 16);
                    tmp[1] = (char) encodedArray[idx];
                    tmp[2] = (char) (encodedArray[idx + 1] >> 16);
                    tmp[3] = (char) encodedArray[idx + 1];

                    state.left = (tmp[0] << 16) + tmp[1];
                    state.right = (tmp[2] << 16) + tmp[3];

                    // permuteKeys is called once before this block's rounds and once after them,
                    // at 202, so every block begins and ends with that call.
                    BlueBottleCallbacksHandler.permuteKeys(decodedKey);
                    // Round r XORs decodedKey[r] into left and passes the result to roundFunction.
                    // The reflective A call returns the new right half, and the old right half
                    // becomes left.
                    for (int r = 0; r < 16; r++) {
                        int index = BlueBottleCallbacksHandler.roundFunction(state.left ^= decodedKey[r]);
                        int newSupId;
                        try {
                            Object[] args = new Object[4];
                            args[3] = state;
                            args[2] = state;
                            args[1] = index;
                            args[0] = state;
                            Map methodCache = ReflectionCache.methodCache;
                            Object method = methodCache.get(615075933);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass(4791 - (KeyEvent.getMaxKeyCode() >> 16),
                                        (char) (ViewConfiguration.getDoubleTapTimeout() >> 16),
                                        112 - AndroidCharacter.getMirror('0')))
                                        .getMethod("A", Object.class, int.class, Object.class, Object.class);
                                methodCache.put(615075933, method);
                            }
                            newSupId = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decoding;
                        }
                        state.left = state.right;
                        state.right = newSupId;
                    }

                    // The halves are swapped back after the last round and then XORed with key
                    // words 16 and 17, so the key needs at least 18 entries.
                    int temp = state.left;
                    state.left = state.right;
                    state.right = temp;
                    state.right ^= decodedKey[16];
                    state.left ^= decodedKey[17];

                    // Unsigned shifts split each half into its high and low chars without sign
                    // extension.
                    tmp[0] = (char) (state.left >>> 16);
                    tmp[1] = (char) state.left;
                    tmp[2] = (char) (state.right >>> 16);
                    tmp[3] = (char) state.right;

                    BlueBottleCallbacksHandler.permuteKeys(decodedKey);

                    // state.position is the only index into both encodedArray and result, and this
                    // method sets it only at 149; at position p, chars 2p through 2p+3 are
                    // written.
                    int position = state.position;
                    result[position * 2] = tmp[0];
                    result[position * 2 + 1] = tmp[1];
                    result[position * 2 + 2] = tmp[2];
                    result[position * 2 + 3] = tmp[3];
                    try {
                        Object[] args = {state, state};
                        Map methodCache = ReflectionCache.methodCache;
                        Object method = methodCache.get(-118325448);
                        if (method == null) {
                            long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
                            int classId = (zoomTimeout < 0L ? -1 : zoomTimeout == 0L ? 0 : 1) + 824;
                            char classKey = (char) Color.argb(0, 0, 0, 0);
                            long cpuTime = android.os.Process.getElapsedCpuTime();
                            method = ((Class) ReflectionCache.loadClass(classId, classKey,
                                    (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1) + 67))
                                    .getMethod("F", Object.class, Object.class);
                            methodCache.put(-118325448, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        failure = e;
                        break decoding;
                    }
                }

                // Only the first charCount chars are kept, and the rest of result is dropped.
                out[0] = new String(result, 0, charCount);
                return;
            }
            // Reflective calls wrap the real exception; rethrow the original one.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            // Exceptions from the reflective calls, checked ones included, are rethrown without
            // being wrapped.
            throw sneakyThrow(thrown);
        }
    }

    public final int swigValue() {
        // When stateIndex + 13 is odd, throw null raises a NullPointerException instead of
        // returning. With stateIndex at its initial 1, step is 14 and the value is returned.
        int step = stateIndex + 13;
        int cursor = step % 128;
        stateCursor = cursor;
        if (step % 2 != 0) {
            throw null;
        }
        int value = this.swigValue;
        cursor += 61;
        stateIndex = cursor % 128;
        int parity = cursor % 2;
        return value;
    }

    /**
     * Auto-numbering constructor: it takes swigNext and then increments it. With swigNext starting
     * at 0, PTLM_Active gets 0 and PTLM_ShortRangeOptimization gets 1.
     */
    private Prism360DegreeTargetLockModeProxy(String name) {
        this.swigName = name;
        this.swigValue = swigNext++;
    }

    @Override
    public final String toString() {
        // Returns swigName unless stateCursor + 17 is even, in which case throw null raises a
        // NullPointerException; with stateCursor at 0, step is 17 and the name is returned.
        int currentCursor = stateCursor;
        int step = currentCursor + 93;
        stateIndex = step % 128;
        int parity = step % 2;
        String name = this.swigName;
        int nextStep = currentCursor + 17;
        stateIndex = nextStep % 128;
        if (nextStep % 2 == 0) {
            throw null;
        }
        return name;
    }

    public static Prism360DegreeTargetLockModeProxy swigToEnum(int index) {
        Prism360DegreeTargetLockModeProxy[] values = swigValues;
        // Fast path: the bounds check guards the array access, and the value check confirms the
        // member at that position carries that value, as holds for 0 and 1.
        if (index < values.length && index >= 0) {
            int step = stateCursor + 33;
            int cursor = step % 128;
            stateIndex = cursor;
            int parity = step % 2;
            Prism360DegreeTargetLockModeProxy result = values[index];
            if (result.swigValue == index) {
                cursor += 105;
                stateCursor = cursor % 128;
                int nextParity = cursor % 2;
                return result;
            }
        }

        // Fallback scan returns the first member whose value matches; if none matches, it throws
        // IllegalArgumentException.
        for (int i = 0; ; i++) {
            Prism360DegreeTargetLockModeProxy[] list = swigValues;
            if (i >= list.length) {
                // The message joins a decoded string, the class, a second decoded string and the
                // requested index; the 4-int and 6-int arrays allow at most 8 and 12 chars.
                StringBuilder sb = new StringBuilder();
                int[] args = {-1103298720, 1188227242, 964492228, 1396542750};
                int length = 8 - (android.view.ViewConfiguration.getKeyRepeatDelay() >> 16);
                Object[] out = new Object[1];
                decodeString(args, length, out);
                StringBuilder name = sb.append(((String) out[0]).intern()).append(Prism360DegreeTargetLockModeProxy.class);
                int[] args2 = {-2054667650, -1152356715, 781698495, -1158548121, -1886749722, 1406725385};
                int length2 = 12 - (android.view.ViewConfiguration.getWindowTouchSlop() >> 8);
                Object[] out2 = new Object[1];
                decodeString(args2, length2, out2);
                name.append(((String) out2[0]).intern()).append(index);
                throw new IllegalArgumentException(sb.toString());
            }
            Prism360DegreeTargetLockModeProxy item = list[i];
            if (item.swigValue == index) {
                int step = stateCursor + 19;
                stateIndex = step % 128;
                int parity = step % 2;
                return item;
            }
        }
    }

    /**
     * The static initializer calls this before its first decodeString call. The 18 words cover 16
     * round keys plus the two final keys used at 194 and 195.
     */
    static void initializeEncodedWords() {
        encodedWords = new int[]{981119953, -1832784985, 1151949364, -1850010789, 1380023556, 316270176, -35303303,
                1796080435, 113132967, -65662371, 2111954147, 35513667, -1184004116, 133613188, 1529361416, -1885676395,
                -897685161, 138011748};
    }

    /**
     * Explicit-value constructor; it resets swigNext to value + 1, so a later auto-numbered member
     * would continue after it.
     */
    private Prism360DegreeTargetLockModeProxy(String name, int value) {
        this.swigName = name;
        this.swigValue = value;
        swigNext = value + 1;
    }

    /**
     * Alias constructor: it copies another member's value, so swigToEnum returns whichever of the
     * two it finds first.
     */
    private Prism360DegreeTargetLockModeProxy(String name, Prism360DegreeTargetLockModeProxy proxy) {
        this.swigName = name;
        this.swigValue = proxy.swigValue;
        swigNext = swigValue + 1;
    }

    /**
     * The unchecked cast to the type parameter lets any Throwable leave without a throws clause.
     * No RuntimeException is ever returned; the caller's throw only satisfies the compiler.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // Order matters here: decodeString needs encodedWords, and swigValues needs both decoded
        // members.
        stateIndex = 1;
        initializeEncodedWords();

        int[] args1 = {1685672284, -963903137, -310557171, -1402740606, 835900685, 1524882773};
        // Length argument for a 6-int array, which can hold at most 12 chars.
        int len = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 11;
        Object[] out = new Object[1];
        decodeString(args1, len, out);
        PTLM_Active = new Prism360DegreeTargetLockModeProxy(((String) out[0]).intern());

        int[] args2 = {1685672284, -963903137, -775883723, -413011169, -1409703148, 1348955618, 1116454428, -248763851, 1571801127, -1207331220, 201477169, 1010314132, 1239361573, -2084012968};
        // The sign of complexToFraction(0, 0, 0) adjusts a length taken from 27; the 14-int array
        // holds up to 28 chars.
        float util = TypedValue.complexToFraction(0, 0.0f, 0.0f);
        int len2 = 27 - (util > 0.0f ? 1 : (util == 0.0f ? 0 : -1));
        Object[] out2 = new Object[1];
        decodeString(args2, len2, out2);
        PTLM_ShortRangeOptimization = new Prism360DegreeTargetLockModeProxy(((String) out2[0]).intern());

        // PTLM_Active at index 0 and PTLM_ShortRangeOptimization at index 1 match their
        // auto-assigned values, so swigToEnum's fast path finds both.
        swigValues = new Prism360DegreeTargetLockModeProxy[]{PTLM_Active, PTLM_ShortRangeOptimization};
        // Resetting swigNext leaves both members' values unchanged; only a later auto-numbered
        // construction would use it.
        swigNext = 0;
        int step = stateCursor + 79;
        stateIndex = step % 128;
        int flag = step % 2;
    }
}
