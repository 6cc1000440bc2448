/*
 * Defines an enum-like type with one constant, IAT_TotalStation, whose value 0 comes from
 * swigNext. Its name is produced at class load by passing an encoded int array through
 * decodeString. decodeString first turns each key word into a real key through reflective helpers,
 * which ReflectionCache resolves and caches by integer id. It then runs a 16-round Feistel-style
 * transform over each pair of ints, with 18 round keys. swigToEnum maps an integer back to its
 * constant and builds its error message with decodeString as well. The static counters rotorA,
 * rotorB, swigCounter and callCounter are stepped modulo 128 as the methods run.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.PointF;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.BlueBottleCallbacksHandler;

public final class InstrumentAccuracyTypeProxy {
  // Counters updated alongside the string decoding and the enum accessors.
  private static int rotorA;
  private static int rotorB = 1;
  /**
   * Encoded round-key words, which must be set before any decoding; 18 are needed, because the
   * transform reads round keys 0 to 17.
   */
  private static int[] encodedKey;
  private static int swigCounter = 1;
  /**
   * The only constant; it takes value 0, since swigNext is still 0 when it is constructed.
   */
  public static final InstrumentAccuracyTypeProxy IAT_TotalStation;
  /**
   * All constants, which swigToEnum searches by value.
   */
  private static InstrumentAccuracyTypeProxy[] swigValues;
  private static int swigNext;
  private static int callCounter;
  private final String swigName;
  private final int swigValue;

  static {
    // Must run first: decodeString reads encodedKey and fails on a null key array.
    initEncodedKey();
    int[] encodedName = {652066361, 1097147982, 341280937, -54113219, 629084380, 916768488, -1620497485, -944358149};
    // getPackedPositionType(0L) is 0, the group type, so nameLength is 16, the full output of the
    // 8 encoded ints at two chars each.
    int nameLength = 16 - ExpandableListView.getPackedPositionType(0L);
    // One-element output slot, because decodeString returns void.
    Object[] decoded = new Object[1];
    decodeString(encodedName, nameLength, decoded);
    IAT_TotalStation = new InstrumentAccuracyTypeProxy(((String) decoded[0]).intern());
    swigValues = new InstrumentAccuracyTypeProxy[]{IAT_TotalStation};
    swigNext = 0;
    int counter = swigCounter + 125;
    callCounter = counter % 128;
    if ((counter % 2 != 0 ? 0 : 1) == 0) {
      int crash = 27 / 0;
    }
  }

  /**
   * Hands out values in creation order from swigNext, starting at 0.
   */
  private InstrumentAccuracyTypeProxy(String swigName) {
    this.swigName = swigName;
    swigValue = swigNext++;
  }

  /**
   * Decodes an encoded string with the block cipher keyed by encodedKey and stores the first
   * length characters in out[0].
   */
  private static void decodeString(int[] encoded, int length, Object[] out) {
    // Every failure, including those from the reflective helpers, ends in rethrow, which throws it
    // unchanged.
    try {
      // state carries the left and right halves and the current int position between this method
      // and its helpers.
      BlueBottleCallbacksHandler state = new BlueBottleCallbacksHandler();
      char[] block = new char[4];
      // Two chars per encoded int, so length must not exceed 2 * encoded.length; for example, 8
      // ints give room for 16 chars.
      char[] chars = new char[encoded.length * 2];
      int[] key = encodedKey;
      Throwable failure;
      // A break out of this block means a helper failed; control then drops to the code below,
      // which throws the failure's cause.
      decode: {
        if (key != null) {
          int keyLength = key.length;
          int[] decodedKey = new int[keyLength];
          for (int i = 0; i < keyLength; i++) {
            int counter = rotorA + 59;
            rotorB = counter % 128;
            int parity = counter % 2;
            int word = key[i];
            int value;
            try {
              Object[] args = {word};
              Map methodCache = ReflectionCache.methodCache;
              // The static D(int) method that turns a key word into a key value is looked up once
              // and cached under a fixed id.
              Object method = methodCache.get(1603977580);
              if (method == null) {
                int classId = 756 - KeyEvent.getDeadChar(0, 0);
                float pointLength = PointF.length(0.0F, 0.0F);
                method = ((Class) ReflectionCache.loadClass(classId,
                    (char) (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1),
                    69 - (KeyEvent.getMaxKeyCode() >> 16))).getMethod("D", int.class);
                methodCache.put(1603977580, method);
              }
              value = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable e) {
              failure = e;
              break decode;
            }
            decodedKey[i] = value;
          }
          key = decodedKey;
        }
        int keyLength = key.length;
        int[] roundKeys = new int[keyLength];
        // A second decode of encodedKey supplies the words copied into roundKeys below.
        int[] keyCopy = encodedKey;
        if ((keyCopy != null ? 1 : 0) != 0) {
          int counter = rotorB + 49;
          rotorA = counter % 128;
          int parity = counter % 2;
          int copyLength = keyCopy.length;
          int[] decodedCopy = new int[copyLength];
          for (int i = 0; i < copyLength; i++) {
            int innerCounter = rotorA + 15;
            rotorB = innerCounter % 128;
            int innerParity = innerCounter % 2;
            int word = keyCopy[i];
            int value;
            try {
              Object[] args = {word};
              Map methodCache = ReflectionCache.methodCache;
              Object method = methodCache.get(1603977580);
              if (method == null) {
                int classId = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 756;
                char classKey = (char) (-1 - ExpandableListView.getPackedPositionChild(0L));
                long actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                method = ((Class) ReflectionCache.loadClass(classId, classKey,
                    70 - (actionKeyTimeout < 0L ? -1 : actionKeyTimeout == 0L ? 0 : 1)))
                    .getMethod("D", int.class);
                methodCache.put(1603977580, method);
              }
              value = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable e) {
              failure = e;
              break decode;
            }
            decodedCopy[i] = value;
          }
          keyCopy = decodedCopy;
        }
        // Copies keyLength words; both arrays are derived from encodedKey, so their lengths match.
        System.arraycopy(keyCopy, 0, roundKeys, 0, keyLength);
        state.position = 0;
        int counter = rotorB + 5;
        rotorA = counter % 128;
        int parity = counter % 2;
        blocks: while (true) {
          int position = state.position;
          // The block loop runs until state.position reaches encoded.length. Only the A and F
          // helpers receive state, so only they can move the position on.
          if ((position < encoded.length ? 1 : 28) != 28) {
            // Reads ints position and position+1, so encoded must have an even length. The two
            // ints are split into four chars and rebuilt into the left and right 32-bit halves.
            int first = encoded[position];
            char leftHigh = block[0] = (char) (first >> 16);
            char leftLow = block[1] = (char) first;
            char rightHigh = block[2] = (char) (encoded[position + 1] >> 16);
            position++;
            char rightLow = block[3] = (char) encoded[position];
            state.left = (leftHigh << 16) + leftLow;
            state.right = (rightHigh << 16) + rightLow;
            // roundKeys are permuted before the rounds and again after the output, so each block
            // starts from the key order the previous block left behind.
            BlueBottleCallbacksHandler.permuteKeys(roundKeys);
            int round = 0;
            // Each round XORs left with roundKeys[round] and passes it through roundFunction. The
            // reflective A helper combines that result with state to form the new right half, and
            // the old right half becomes the new left.
            while ((round < 16 ? 65 : 55) != 55) {
              int roundCounter = rotorA + 83;
              rotorB = roundCounter % 128;
              if ((roundCounter % 2 == 0 ? 0 : 1) != 0) {
                int mixed = BlueBottleCallbacksHandler.roundFunction(state.left ^= roundKeys[round]);
                int value;
                try {
                  Object[] args = new Object[4];
                  args[3] = state;
                  args[2] = state;
                  args[1] = mixed;
                  args[0] = state;
                  Map methodCache = ReflectionCache.methodCache;
                  Object method = methodCache.get(615075933);
                  if (method == null) {
                    int classId = 4791 - Color.alpha(0);
                    long realtimeNanos = SystemClock.elapsedRealtimeNanos();
                    method = ((Class) ReflectionCache.loadClass(classId,
                        (char) ((realtimeNanos < 0L ? -1
                        : realtimeNanos == 0L ? 0 : 1) - 1), 64 - Color.green(0)))
                        .getMethod("A", Object.class, int.class, Object.class, Object.class);
                    methodCache.put(615075933, method);
                  }
                  value = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                  failure = e;
                  break blocks;
                }
                state.left = state.right;
                state.right = value;
                round++;
                continue;
              }
              int mixed = BlueBottleCallbacksHandler.roundFunction(state.left ^= roundKeys[round]);
              int value;
              try {
                Object[] args = new Object[4];
                args[3] = state;
                args[2] = state;
                args[1] = mixed;
                args[0] = state;
                Map methodCache = ReflectionCache.methodCache;
                Object method = methodCache.get(615075933);
                if (method == null) {
                  int classId = 4791 - View.getDefaultSize(0, 0);
                  char classKey = (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                  long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
                  method = ((Class) ReflectionCache.loadClass(classId, classKey,
                      65 - (zoomTimeout < 0L ? -1 : zoomTimeout == 0L ? 0 : 1)))
                      .getMethod("A", Object.class, int.class, Object.class, Object.class);
                  methodCache.put(615075933, method);
                }
                value = (Integer) ((Method) method).invoke(null, args);
              } catch (Throwable e) {
                failure = e;
                break blocks;
              }
              state.left = state.right;
              state.right = value;
              round += 106;
            }
            // After the rounds, the halves are swapped back and XORed with roundKeys[16] and
            // roundKeys[17], which is why 18 key words are required.
            int oldLeft = state.left;
            int oldRight = state.right;
            int newRight = oldLeft ^ roundKeys[16];
            state.right = newRight;
            int newLeft = oldRight ^ roundKeys[17];
            state.left = newLeft;
            // Unsigned shifts split each 32-bit half into two output chars.
            block[0] = (char) (newLeft >>> 16);
            block[1] = (char) newLeft;
            block[2] = (char) (newRight >>> 16);
            block[3] = (char) newRight;
            BlueBottleCallbacksHandler.permuteKeys(roundKeys);
            // The block starting at int p writes chars 2p to 2p+3; for example, p = 2 fills chars
            // 4 to 7.
            int outPosition = state.position;
            chars[outPosition * 2] = block[0];
            chars[outPosition * 2 + 1] = block[1];
            chars[outPosition * 2 + 2] = block[2];
            chars[outPosition * 2 + 3] = block[3];
            // The reflective F helper receives state twice and its result is ignored; the loop
            // then continues with the next block.
            try {
              Object[] args = {state, state};
              Map methodCache = ReflectionCache.methodCache;
              Object method = methodCache.get(-118325448);
              if (method == null) {
                int classId = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 825;
                long realtimeNanos = SystemClock.elapsedRealtimeNanos();
                float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                method = ((Class) ReflectionCache.loadClass(classId,
                    (char) (1
                    - (realtimeNanos < 0L ? -1 : realtimeNanos == 0L ? 0 : 1)),
                    68 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1)))
                    .getMethod("F", Object.class, Object.class);
                methodCache.put(-118325448, method);
              }
              ((Method) method).invoke(null, args);
              continue;
            } catch (Throwable e) {
              failure = e;
              break;
            }
          }
          // Cuts the chars down to length and returns the string through out[0].
          out[0] = new String(chars, 0, length);
          return;
        }
      }
      // Reflection wraps a helper's exception in InvocationTargetException, so the underlying
      // cause is thrown when one is present.
      Throwable cause = failure.getCause();
      if (cause != null) {
        throw cause;
      }
      throw failure;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Sets the 18 key words that decodeString reads; the static initializer calls it before any
   * decoding.
   */
  static void initEncodedKey() {
    encodedKey = new int[]{-2102457520, -1642447295, -715977571, 1122446021, 549710188, 1737654262, -1537485972,
        -429982926, -1541497245, -1418570304, -961202245, 505370920, 1605765516, -585462549, -839896559,
        1218851288, -831530734, -360529904};
  }

  /**
   * Looks up the constant for value: first by index, then by a linear scan, and if neither matches
   * it throws IllegalArgumentException.
   */
  public static InstrumentAccuracyTypeProxy swigToEnum(int value) {
    int counter = swigCounter + 61;
    int mod = counter % 128;
    callCounter = mod;
    int parity = counter % 2;
    InstrumentAccuracyTypeProxy[] swigValues = InstrumentAccuracyTypeProxy.swigValues;
    // The bounds check comes before indexing, so negative or too-large values skip straight to the
    // scan.
    if (value < swigValues.length && value >= 0) {
      mod += 73;
      swigCounter = mod % 128;
      if ((mod % 2 == 0 ? 86 : 28) == 86) {
        int found = swigValues[value].swigValue;
        throw null;
      }
      // The direct index is accepted only if the constant stored there carries the same value.
      InstrumentAccuracyTypeProxy proxy = swigValues[value];
      if (proxy.swigValue == value) {
        return proxy;
      }
    }
    // Scans every constant by value; this covers an out-of-range index or a slot that holds a
    // different value.
    int i = 0;
    while (true) {
      InstrumentAccuracyTypeProxy[] allValues = InstrumentAccuracyTypeProxy.swigValues;
      if ((i < allValues.length ? 1 : 0) == 0) {
        break;
      }
      InstrumentAccuracyTypeProxy proxy = allValues[i];
      if (proxy.swigValue == value) {
        int hitCounter = swigCounter + 65;
        callCounter = hitCounter % 128;
        int hitParity = hitCounter % 2;
        return proxy;
      }
      i++;
    }
    // The message joins a decoded prefix, the class, a decoded suffix and the value that was not
    // found.
    StringBuilder builder = new StringBuilder();
    int[] encodedPrefix = {1239422284, -834108284, -1282610623, -22242632};
    // The small fling velocity shifted right by 16 is 0, so prefixLength is 8, all the chars from
    // 4 ints.
    int prefixLength = 8 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
    Object[] prefix = new Object[1];
    decodeString(encodedPrefix, prefixLength, prefix);
    StringBuilder message = builder.append(((String) prefix[0]).intern()).append(InstrumentAccuracyTypeProxy.class);
    int[] encodedSuffix = {-1834495591, -1956279950, -1647934239, -1670966983, 1086957678, 412458114};
    // makeMeasureSpec(0, 0) is 0, so suffixLength is 12, all the chars from 6 ints.
    int suffixLength = 12 - View.MeasureSpec.makeMeasureSpec(0, 0);
    Object[] suffix = new Object[1];
    decodeString(encodedSuffix, suffixLength, suffix);
    String text = message.append(((String) suffix[0]).intern()).append(value).toString();
    throw new IllegalArgumentException(text);
  }

  /**
   * Returns the integer that native code uses for this constant; the counter updates around it
   * never change that result.
   */
  public final int swigValue() {
    int counter = callCounter + 45;
    int mod = swigCounter = counter % 128;
    int parity = counter % 2;
    int swigValue = this.swigValue;
    int nextCounter = mod + 9;
    callCounter = nextCounter % 128;
    int nextParity = nextCounter % 2;
    return swigValue;
  }

  /**
   * Returns the name decoded at class load.
   */
  public final String toString() {
    int current = InstrumentAccuracyTypeProxy.swigCounter;
    int counter = current + 97;
    callCounter = counter % 128;
    int parity = counter % 2;
    String swigName = this.swigName;
    int nextCounter = current + 115;
    callCounter = nextCounter % 128;
    if ((nextCounter % 2 != 0 ? 0 : 1) == 0) {
      throw null;
    }
    return swigName;
  }

  /**
   * Uses an explicit value and moves swigNext past it, so later automatically numbered constants
   * follow it.
   */
  private InstrumentAccuracyTypeProxy(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue + 1;
  }

  /**
   * Copies another constant's value, making an alias, and likewise moves swigNext past it.
   */
  private InstrumentAccuracyTypeProxy(String swigName, InstrumentAccuracyTypeProxy other) {
    this.swigName = swigName;
    swigValue = other.swigValue;
    swigNext = swigValue + 1;
  }

  /**
   * The unchecked cast to T lets any Throwable, checked ones included, be thrown without wrapping.
   * The RuntimeException return type lets callers write throw rethrow(e).
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
