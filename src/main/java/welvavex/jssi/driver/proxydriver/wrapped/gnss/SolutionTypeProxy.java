/*
 * Maps integer codes of GNSS solution types to singleton SolutionTypeProxy constants, each holding
 * a name and an int value. The static initializer runs initKeys first, then builds each constant's
 * name with decodeWords or decodeString, and takes its value from a WelvavexSsiGnssJNI getter or
 * from the running swigNext counter. It then stores the constants in swigValues in declaration
 * order. swigToEnum searches that table, while swigValue and toString return the two fields. Both
 * decoders share static keys and counters, find their per-round helpers by reflection through
 * ReflectionCache, and rethrow failures unchecked through describe.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.CipherState;
import welvavex.jssi.internal.DecodeCursor;

/**
 * Defines the solution type.<br>
 * <br>
 * The method that is used to determine the position.
 */
public final class SolutionTypeProxy {


	 /**
	  * Sets the four char keys read by decodeString and the word table read by decodeWords. The
	  * static initializer calls it before the first decode, so the keys are in place when each
	  * constant's name is built.
	  */
	 static void initKeys(){key2='\u8a89';key4='\u0feb';key1='\udee1';key3='\u307b';encodedWords=new int[]{};}

  /**
   * Counter pair advanced by both decoders. Every update stores a sum mod 128, so each value stays
   * within 0..127.
   */
  private static int decodeStateA;
  private static int decodeStateB = 1;
  /**
   * key1 and key2 feed the mixing step of decodeString, while key3 and key4 are passed to its
   * helper as round keys.
   */
  private static char key1;
  private static char key2;
  private static char key3;
  private static char key4;
  /**
   * Counter pair advanced by swigValue, toString and swigToEnum. Each update is taken mod 128.
   */
  private static int stateCounter;
  /**
   * Key schedule source for decodeWords. After conversion it must hold at least 18 words: the
   * rounds read indices 0..15 and the final step reads 16 and 17.
   */
  private static int[] encodedWords;
  /**
   * Built only in the static initializer, since every constructor is private, so each constant is
   * a single shared instance and can be compared by identity.
   */
  public static final SolutionTypeProxy ST_Autonomous;
  public static final SolutionTypeProxy ST_SBAS;
  public static final SolutionTypeProxy ST_Differential;
  public static final SolutionTypeProxy ST_RTKFloat;
  public static final SolutionTypeProxy ST_RTKFixed;
  public static final SolutionTypeProxy ST_HDRTK;
  public static final SolutionTypeProxy ST_XFill;
  public static final SolutionTypeProxy ST_RTX;
  public static final SolutionTypeProxy ST_XFillRTX;
  public static final SolutionTypeProxy ST_RTXCode;
  /**
   * Constants in declaration order for swigToEnum. An entry's index need not equal its value,
   * because most values come from native getters.
   */
  private static SolutionTypeProxy[] swigValues;
  /**
   * Next value handed out by the name-only constructor. Each constructor that is given or copies a
   * value resets it to that value plus one.
   */
  private static int swigNext;
  private static int stateFlag;
  private final String swigName;
  private final int swigValue;
  /**
   * Returns the stored value. The counter arithmetic around it never changes the result; for
   * example, stateCounter 100 gives next1 129, stateFlag 1, next4 126 and stateCounter 126.
   */
  public final int swigValue() {
    int next1 = stateCounter + 29;
    int next2 = stateFlag = next1 % 128;
    int next3 = next1 % 2;
    int value = this.swigValue;
    int next4 = next2 + 125;
    stateCounter = next4 % 128;
    int next5 = next4 % 2;
    return value;
  }
  /**
   * Returns the decoded name fixed at construction. As in swigValue, the counter updates leave the
   * result unchanged.
   */
  @Override
  public final String toString() {
    int next1 = stateCounter + 25;
    int next2 = stateFlag = next1 % 128;
    int next3 = next1 % 2;
    String name = this.swigName;
    int next4 = next2 + 93;
    stateCounter = next4 % 128;
    if ((next4 % 2 != 0 ? 0 : 77) != 77) {
      int trap = 23 / 0;
    }
    return name;
  }
  /**
   * Resolves a value in two steps. First it tries the entry at that index, when the index is in
   * range and that entry holds the same value. Otherwise it scans every entry, and if nothing
   * matches it throws IllegalArgumentException.
   */
  public static SolutionTypeProxy swigToEnum(int swigValue) {
    SolutionTypeProxy[] swigValues = SolutionTypeProxy.swigValues;
    // Both bounds are checked before indexing. A negative or too large value therefore falls
    // through to the scan instead of raising ArrayIndexOutOfBoundsException.
    if (swigValue < swigValues.length) {
      int next1 = stateFlag + 101;
      int next2 = stateCounter = next1 % 128;
      int next3 = next1 % 2;
      if ((swigValue >= 0 ? 54 : 11) != 11) {
        int next4 = next2 + 11;
        stateFlag = next4 % 128;
        if ((next4 % 2 == 0 ? 0 : 1) != 1) {
          int value = swigValues[swigValue].swigValue;
          throw null;
        }
        SolutionTypeProxy proxy = swigValues[swigValue];
        // Needed because native values can put an entry at an index different from its value. On a
        // mismatch, the scan below still finds the right constant.
        if (proxy.swigValue == swigValue) {
          return proxy;
        }
      }
    }
    // Linear scan in declaration order. If two constants share a value, the one declared first is
    // returned.
    int i = 0;
    while (true) {
      SolutionTypeProxy[] swigValues2 = SolutionTypeProxy.swigValues;
      if (i >= swigValues2.length) {
        break;
      }
      int next5 = stateFlag + 79;
      stateCounter = next5 % 128;
      int next6 = next5 % 2;
      SolutionTypeProxy proxy2 = swigValues2[i];
      if (proxy2.swigValue == swigValue) {
        return proxy2;
      }
      i++;
    }
    // The message joins a decoded prefix, the class, a decoded infix and the rejected value, in
    // that order.
    StringBuilder builder = new StringBuilder();
    float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
    // complexToFraction(0, 0, 0) scales by a zero base and returns 0.0. The sign term is therefore
    // 0 and the prefix length is 8.
    int prefixLength = (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 8;
    Object[] prefix = new Object[1];
    decodeString("", prefixLength, prefix);
    StringBuilder append = builder.append(((String) prefix[0]).intern()).append(SolutionTypeProxy.class);
    // myTid() is shifted right by 22, so any thread id below 4194304 gives 0 and an infix length
    // of 12.
    int infixLength = 12 - (android.os.Process.myTid() >> 22);
    Object[] infix = new Object[1];
    decodeString("", infixLength, infix);
    String s = append.append(((String) infix[0]).intern()).append(swigValue).toString();
    throw new IllegalArgumentException(s);
  }
  /**
   * Takes the next automatic value and advances the counter. The constant then gets the value
   * after whichever constant was built just before it.
   */
  private SolutionTypeProxy(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }
  /**
   * Uses the given value and moves swigNext past it. For example, a value of 5 makes the next
   * name-only constant get 6.
   */
  private SolutionTypeProxy(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue + 1;
  }
  /**
   * Copies the value of another constant, giving an alias with the same value, and automatic
   * numbering continues after it.
   */
  private SolutionTypeProxy(String swigName, SolutionTypeProxy solutionTypeProxy) {
    this.swigName = swigName;
    this.swigValue = solutionTypeProxy.swigValue;
    swigNext = this.swigValue + 1;
  }

     // Decodes character pairs of the encoded text into out[0], resolving the round helpers by reflection.
     private static void decodeString(String encoded, int length, Object[] out) {
        try {
            // Each counter step stores a sum mod 128 into the shared decoder state before the
            // input is converted.
            int counter = decodeStateA + 93;
            decodeStateB = counter % 128;
            Object chars;
            prepare: {
                if (counter % 2 == 0) {
                    int trap = 16 / 0;
                    if (encoded == null) {
                        chars = encoded;
                        break prepare;
                    }
                } else if ((encoded != null ? 0 : 1) == 1) {
                    chars = encoded;
                    break prepare;
                }
                // The input string becomes a char array that is read two chars per step.
                chars = encoded.toCharArray();
                int counter2 = decodeStateB + 101;
                decodeStateA = counter2 % 128;
                int parity2 = counter2 % 2;
            }
            // Pairs are read as source[i] and source[i + 1], so the source length is expected to
            // be even. With an odd length, the last read would run past the end.
            char[] source = (char[]) chars;
            DecodeCursor cursor = new DecodeCursor();
            // decoded has the same length as the source. The requested length must not exceed it,
            // or the final new String call throws StringIndexOutOfBoundsException.
            char[] decoded = new char[source.length];
            cursor.index = 0;
            char[] pair = new char[2];
            int counter3 = decodeStateA + 71;
            decodeStateB = counter3 % 128;
            int parity3 = counter3 % 2;
            pairs: while (true) {
                int position = cursor.index;
                if (position >= source.length) {
                    break;
                }
                pair[0] = source[position];
                position++;
                pair[1] = source[position];
                // sum starts at 58224 and drops by 40503 after each of the 16 rounds. The first
                // rounds see 58224, 17721 and -22782, and the last round ends at 58224 - 16 *
                // 40503 = -589824.
                int sum = 58224;
                int round = 0;
                Throwable error;
                while (true) {
                    if ((round < 16 ? 59 : 83) == 59) {
                        int counter4 = decodeStateA + 1;
                        decodeStateB = counter4 % 128;
                        int parity4 = counter4 % 2;
                        char second = pair[1];
                        char first = pair[0];
                        // Java precedence groups this as (first + sum) XOR ((first << 4) + k).
                        // Here k is the low 16 bits of key1 XOR the long constant, because the
                        // int-then-char cast keeps only those bits.
                        int mixed = first + sum ^ (first << 4) + (char) (int) (key1 ^ 0x87e609499c6fcf0eL);
                        int shifted = first >>> 5;
                        char roundKey = key3;
                        Map methodCache;
                        char charValue;
                        try {
                            Object[] args = new Object[4];
                            args[3] = (int) roundKey;
                            args[2] = shifted;
                            args[1] = mixed;
                            args[0] = (int) second;
                            methodCache = ReflectionCache.methodCache;
                            // The helper Method is looked up once and cached under this integer
                            // key. Both call sites in the round use the same key, so whichever
                            // runs first fills the cache for every later round and call.
                            Object method = methodCache.get(-935634262);
                            if (method == null) {
                                int classIndex = 3884 - KeyEvent.normalizeMetaState(0);
                                long threadTime = SystemClock.currentThreadTimeMillis();
                                Class decoderClass = (Class) ReflectionCache.loadClass(classIndex,
                                        (char) ((threadTime < -1L ? -1
                                        : threadTime == -1L ? 0 : 1) + 43134),
                                        View.combineMeasuredStates(0, 0) + 65);
                                Class[] parameterTypes = new Class[4];
                                Class<Integer> intType = int.class;
                                parameterTypes[0] = intType;
                                parameterTypes[1] = intType;
                                parameterTypes[2] = intType;
                                parameterTypes[3] = intType;
                                method = decoderClass.getMethod("", parameterTypes);
                                methodCache.put(-935634262, method);
                            }
                            // The helper is static, invoked with a null receiver on (second half,
                            // mixed, shifted, round key). Its boxed Character result becomes the
                            // new second half.
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            error = thrown;
                            break;
                        }
                        // The updated second half feeds the first-half update within the same
                        // round, so the two half updates cannot be reordered.
                        pair[1] = charValue;
                        char left = pair[0];
                        // Same shape as the first update, but built from the new second half with
                        // key2, and key4 as the round key.
                        int mixed2 = charValue + sum
                                ^ (charValue << 4) + (char) (int) (key2 ^ 0x87e609499c6fcf0eL);
                        int shifted2 = charValue >>> 5;
                        char roundKey2 = key4;
                        char charValue2;
                        try {
                            Object[] args = new Object[4];
                            args[3] = (int) roundKey2;
                            args[2] = shifted2;
                            args[1] = mixed2;
                            args[0] = (int) left;
                            Object method = methodCache.get(-935634262);
                            if (method == null) {
                                long actionTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                long actionTimeout2 = ViewConfiguration.getGlobalActionKeyTimeout();
                                Class decoderClass = (Class) ReflectionCache.loadClass((actionTimeout < 0L ? -1
                                        : actionTimeout == 0L ? 0 : 1) + 3883,
                                        (char) (43136
                                        - (actionTimeout2 < 0L ? -1 : actionTimeout2 == 0L ? 0 : 1)),
                                        AndroidCharacter.getMirror('0') + 17);
                                Class[] parameterTypes = new Class[4];
                                Class<Integer> intType = int.class;
                                parameterTypes[0] = intType;
                                parameterTypes[1] = intType;
                                parameterTypes[2] = intType;
                                parameterTypes[3] = intType;
                                method = decoderClass.getMethod("", parameterTypes);
                                methodCache.put(-935634262, method);
                            }
                            charValue2 = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            error = thrown;
                            break;
                        }
                        pair[0] = charValue2;
                        // sum moves by a fixed step after both halves change, so every round gets
                        // a distinct sum.
                        sum -= 40503;
                        round++;
                        continue;
                    }
                    // After 16 rounds the pair is written back at cursor.index and cursor.index +
                    // 1.
                    int index = cursor.index;
                    decoded[index] = pair[0];
                    decoded[index + 1] = pair[1];
                    try {
                        // The helper receives the cursor twice. The pairs loop re-reads
                        // cursor.index at its top, so the loop ends only when this call moves the
                        // index forward.
                        Object[] args = {cursor, cursor};
                        Map methodCache = ReflectionCache.methodCache;
                        Object method = methodCache.get(-484885272);
                        if (method == null) {
                            int classIndex = 8472 - (ViewConfiguration.getEdgeSlop() >> 16);
                            long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                            method = ((Class) ReflectionCache.loadClass(classIndex,
                                    (char) (48656
                                    - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1)),
                                    65 - View.resolveSizeAndState(0, 0, 0))).getMethod("", Object.class, Object.class);
                            methodCache.put(-484885272, method);
                        }
                        ((Method) method).invoke(null, args);
                        continue pairs;
                    } catch (Throwable thrown) {
                        error = thrown;
                    }
                    break;
                }
                // Method.invoke wraps an exception thrown by the helper in
                // InvocationTargetException. Rethrowing the cause when present surfaces the
                // helper's own exception instead of the wrapper.
                Throwable cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
            // Only the first length chars become the result, so trailing decoded chars are
            // dropped.
            out[0] = new String(decoded, 0, length);
        } catch (Throwable thrown) {
            // Any failure, checked or not, leaves through describe without a throws clause.
            throw describe(thrown);
        }
     }

     // Decodes 32-bit word pairs of the encoded data into out[0] with a 16-round block cipher.
     private static void decodeWords(int[] encoded, int length, Object[] out) {
        try {
            // CipherState carries the word index and the left and right halves for each block.
            CipherState state = new CipherState();
            char[] block = new char[4];
            // Two chars per input word, since each 32-bit word splits into two 16-bit chars.
            char[] decoded = new char[encoded.length * 2];
            int[] words = SolutionTypeProxy.encodedWords;
            Throwable error;
            decode: {
                if (words != null) {
                    int counter = decodeStateB + 29;
                    decodeStateA = counter % 128;
                    int parity = counter % 2;
                    // Every table word passes through a reflective int-to-int helper before it can
                    // serve as a key.
                    int count = words.length;
                    int[] converted = new int[count];
                    int i = 0;
                    while ((i < count ? 58 : 94) != 94) {
                        int counter2 = decodeStateA + 97;
                        decodeStateB = counter2 % 128;
                        int parity2 = counter2 % 2;
                        int word = words[i];
                        int intValue;
                        try {
                            Object[] args = {word};
                            Map methodCache = ReflectionCache.methodCache;
                            Object method = methodCache.get(1603977580);
                            if (method == null) {
                                int classIndex = Gravity.getAbsoluteGravity(0, 0) + 756;
                                float maxVolume = AudioTrack.getMaxVolume();
                                method = ((Class) ReflectionCache.loadClass(classIndex,
                                        (char) (1 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)),
                                        AndroidCharacter.getMirror('0') + 21)).getMethod("", int.class);
                                methodCache.put(1603977580, method);
                            }
                            intValue = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            error = thrown;
                            break decode;
                        }
                        converted[i] = intValue;
                        i++;
                        int counter3 = decodeStateB + 121;
                        decodeStateA = counter3 % 128;
                        int parity3 = counter3 % 2;
                    }
                    words = converted;
                }
                // keys is sized from the converted table. The second pass below repeats the same
                // conversion on encodedWords and copies count entries into keys.
                int count = words.length;
                int[] keys = new int[count];
                int[] source = SolutionTypeProxy.encodedWords;
                if ((source != null ? 1 : 0) != 0) {
                    int sourceCount = source.length;
                    int[] converted = new int[sourceCount];
                    for (int k = 0; k < sourceCount; k++) {
                        int word = source[k];
                        int intValue;
                        try {
                            Object[] args = {word};
                            Map methodCache = ReflectionCache.methodCache;
                            Object method = methodCache.get(1603977580);
                            if (method == null) {
                                int classIndex = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 756;
                                float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                long elapsed = SystemClock.elapsedRealtimeNanos();
                                method = ((Class) ReflectionCache.loadClass(classIndex,
                                        (char) (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1),
                                        (elapsed < 0L ? -1 : elapsed == 0L ? 0 : 1) + 68))
                                        .getMethod("", int.class);
                                methodCache.put(1603977580, method);
                            }
                            intValue = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            error = thrown;
                            break decode;
                        }
                        converted[k] = intValue;
                    }
                    source = converted;
                }
                // Copies exactly count words, the size taken from the first pass. A shorter source
                // array would make arraycopy throw.
                System.arraycopy(source, 0, keys, 0, count);
                state.index = 0;
                blocks: while (true) {
                    int position = state.index;
                    if (position < encoded.length) {
                        int counter = decodeStateB + 19;
                        decodeStateA = counter % 128;
                        int parity = counter % 2;
                        int firstWord = encoded[position];
                        // Each word splits into its high and low 16 bits and is rejoined as (high
                        // << 16) + low. For example, 0x00410042 gives chars 0x0041 and 0x0042 and
                        // rebuilds the same int.
                        char c0 = block[0] = (char) (firstWord >> 16);
                        char c1 = block[1] = (char) firstWord;
                        // The block reads encoded[position + 1], so the encoded array length must
                        // be even.
                        char c2 = block[2] = (char) (encoded[position + 1] >> 16);
                        position++;
                        char c3 = block[3] = (char) encoded[position];
                        state.left = (c0 << 16) + c1;
                        state.right = (c2 << 16) + c3;
                        // Called before and after every block, so each block's rounds see the key
                        // order as this call leaves it.
                        CipherState.reorderKeys(keys);
                        for (int round = 0; round < 16; round++) {
                            // left is XORed in place with the round key before roundFunction reads
                            // it. The XORed value stays in state.left for the helper.
                            int mixed = CipherState.roundFunction(state.left ^= keys[round]);
                            int intValue;
                            try {
                                Object[] args = new Object[4];
                                // The helper gets the state three times and the mixed value once,
                                // and returns the value that becomes the new right half.
                                args[3] = state;
                                args[2] = state;
                                args[1] = mixed;
                                args[0] = state;
                                Map methodCache = ReflectionCache.methodCache;
                                Object method = methodCache.get(615075933);
                                if (method == null) {
                                    method = ((Class) ReflectionCache.loadClass(4791
                                            - (ViewConfiguration.getPressedStateDuration() >> 16),
                                            (char) (ViewConfiguration.getTouchSlop() >> 8),
                                            64 - TextUtils.indexOf("", "", 0)))
                                            .getMethod("", Object.class, int.class, Object.class, Object.class);
                                    methodCache.put(615075933, method);
                                }
                                intValue = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                error = thrown;
                                break blocks;
                            }
                            // The old right half becomes the left half, as in a Feistel round. The
                            // order of these two assignments matters.
                            state.left = state.right;
                            state.right = intValue;
                        }
                        int left = state.left;
                        int right = state.right;
                        // After the rounds the halves cross: the old left XOR keys[16] becomes
                        // right, and the old right XOR keys[17] becomes left.
                        int newRight = left ^ keys[16];
                        state.right = newRight;
                        int newLeft = right ^ keys[17];
                        state.left = newLeft;
                        // The unsigned shift keeps the sign bit from spreading into the high char.
                        block[0] = (char) (newLeft >>> 16);
                        block[1] = (char) newLeft;
                        block[2] = (char) (newRight >>> 16);
                        block[3] = (char) newRight;
                        CipherState.reorderKeys(keys);
                        int blockIndex = state.index;
                        // state.index counts words while decoded counts chars, so the block at
                        // word index i fills chars 2i..2i+3. For example, i = 2 fills
                        // decoded[4..7].
                        decoded[blockIndex * 2] = block[0];
                        decoded[blockIndex * 2 + 1] = block[1];
                        decoded[blockIndex * 2 + 2] = block[2];
                        decoded[blockIndex * 2 + 3] = block[3];
                        try {
                            // The blocks loop exits only when this helper moves state.index past
                            // the end of the encoded array.
                            Object[] args = {state, state};
                            Map methodCache = ReflectionCache.methodCache;
                            Object method = methodCache.get(-118325448);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass(Color.blue(0) + 825,
                                        (char) (ViewConfiguration.getPressedStateDuration() >> 16),
                                        TextUtils.getOffsetBefore("", 0) + 68))
                                        .getMethod("", Object.class, Object.class);
                                methodCache.put(-118325448, method);
                            }
                            ((Method) method).invoke(null, args);
                            continue;
                        } catch (Throwable thrown) {
                            error = thrown;
                            break;
                        }
                    }
                    // Cuts the result to length chars, which must not exceed twice the number of
                    // encoded words.
                    out[0] = new String(decoded, 0, length);
                    return;
                }
            }
            // Unwraps InvocationTargetException in the same way as decodeString, so callers see
            // the helper's own exception.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable thrown) {
            throw describe(thrown);
        }
     }

  static {
    // Sets the counter state before the first decode reads or writes the shared counters.
    stateFlag = 1;
    // Keys and the word table must exist before decodeWords reads encodedWords below.
    initKeys();
    int[] autonomousWords = {};
    // getMode(0) is 0, so the name length is 13.
    int autonomousLength = View.MeasureSpec.getMode(0) + 13;
    Object[] autonomousName = new Object[1];
    decodeWords(autonomousWords, autonomousLength, autonomousName);
    // The explicit-value constructor also sets swigNext to the native value plus one.
    ST_Autonomous = new SolutionTypeProxy(((String) autonomousName[0]).intern(), WelvavexSsiGnssJNI.ST_Autonomous_get());
    int[] sbasWords = {};
    // getScrollBarSize() >> 8 is 0 for any size below 256, giving length 7.
    int sbasLength = 7 - (ViewConfiguration.getScrollBarSize() >> 8);
    Object[] sbasName = new Object[1];
    decodeWords(sbasWords, sbasLength, sbasName);
    ST_SBAS = new SolutionTypeProxy(((String) sbasName[0]).intern(), WelvavexSsiGnssJNI.ST_SBAS_get());
    int[] differentialWords = {};
    float zeroLength = PointF.length(0.0F, 0.0F);
    // The length of the vector (0, 0) is 0, so the sign term is 0 and the name length is 15.
    int differentialLength = (zeroLength > 0.0F ? 1 : zeroLength == 0.0F ? 0 : -1) + 15;
    Object[] differentialName = new Object[1];
    decodeWords(differentialWords, differentialLength, differentialName);
    ST_Differential = new SolutionTypeProxy(((String) differentialName[0]).intern(), WelvavexSsiGnssJNI.ST_Differential_get());
    int[] rtkFloatWords = {};
    // Color.rgb(0, 0, 0) is 0xFF000000, which is -16777216, so the length is -16777205 + 16777216
    // = 11.
    int rtkFloatLength = -16777205 - Color.rgb(0, 0, 0);
    Object[] rtkFloatName = new Object[1];
    decodeWords(rtkFloatWords, rtkFloatLength, rtkFloatName);
    // The name-only constructor gives this constant the ST_Differential value plus one. If
    // ST_Differential_get() returned 2, ST_RTKFloat would get 3 and ST_RTKFixed 4, so the
    // construction order must not change.
    ST_RTKFloat = new SolutionTypeProxy(((String) rtkFloatName[0]).intern());
    int[] rtkFixedWords = {};
    // indexOf finds no '0' in an empty string and returns -1, so the length is 11.
    int rtkFixedLength = TextUtils.indexOf("", '0', 0) + 12;
    Object[] rtkFixedName = new Object[1];
    decodeWords(rtkFixedWords, rtkFixedLength, rtkFixedName);
    // Takes the value right after ST_RTKFloat from the counter.
    ST_RTKFixed = new SolutionTypeProxy(((String) rtkFixedName[0]).intern());
    int[] hdrtkWords = {};
    // getAbsoluteGravity(0, 0) returns 0, so the length is 8.
    int hdrtkLength = Gravity.getAbsoluteGravity(0, 0) + 8;
    Object[] hdrtkName = new Object[1];
    decodeWords(hdrtkWords, hdrtkLength, hdrtkName);
    ST_HDRTK = new SolutionTypeProxy(((String) hdrtkName[0]).intern(), WelvavexSsiGnssJNI.ST_HDRTK_get());
    // lastIndexOf returns -1 for an empty string, so the length is 7 + 1 = 8.
    int xFillLength = 7 - TextUtils.lastIndexOf("", '0', 0);
    Object[] xFillName = new Object[1];
    // This name comes from decodeString, not decodeWords.
    decodeString("", xFillLength, xFillName);
    ST_XFill = new SolutionTypeProxy(((String) xFillName[0]).intern(), WelvavexSsiGnssJNI.ST_XFill_get());
    int[] rtxWords = {};
    int rtxLength = 5 - MotionEvent.axisFromString("");
    Object[] rtxName = new Object[1];
    decodeWords(rtxWords, rtxLength, rtxName);
    ST_RTX = new SolutionTypeProxy(((String) rtxName[0]).intern(), WelvavexSsiGnssJNI.ST_RTX_get());
    int[] xFillRtxWords = {};
    // Color.green(0) is 0, so the length is 11.
    int xFillRtxLength = Color.green(0) + 11;
    Object[] xFillRtxName = new Object[1];
    decodeWords(xFillRtxWords, xFillRtxLength, xFillRtxName);
    ST_XFillRTX = new SolutionTypeProxy(((String) xFillRtxName[0]).intern(), WelvavexSsiGnssJNI.ST_XFillRTX_get());
    // Color.argb(0, 0, 0, 0) is 0, so the length is 10.
    int rtxCodeLength = Color.argb(0, 0, 0, 0) + 10;
    Object[] rtxCodeName = new Object[1];
    decodeString("", rtxCodeLength, rtxCodeName);
    ST_RTXCode = new SolutionTypeProxy(((String) rtxCodeName[0]).intern(), WelvavexSsiGnssJNI.ST_RTXCode_get());
    // The table must list the constants in declaration order. The fast path in swigToEnum hits
    // only where an index equals that entry's value.
    SolutionTypeProxy[]solutionTypeProxyArr = {ST_Autonomous, ST_SBAS, ST_Differential, ST_RTKFloat, ST_RTKFixed, ST_HDRTK, ST_XFill, ST_RTX, ST_XFillRTX, ST_RTXCode};
    swigValues = solutionTypeProxyArr;
    // The counter is reset once all constants are built, and no constructor runs after this point.
    swigNext = 0;
    int i = stateCounter + 83;
    stateFlag = i % 128;
    int i2 = i % 2;
  }
  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException describe(Throwable th) throws T {
    // The cast targets the type variable T, which erasure turns into Throwable, so checked
    // throwables pass without a throws clause. The RuntimeException return type lets callers write
    // throw describe(t), although the method always throws.
    throw (T) th;
  }
}
