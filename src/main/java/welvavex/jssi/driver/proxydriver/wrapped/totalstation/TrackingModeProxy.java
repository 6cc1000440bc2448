/*
 * Defines three tracking-mode constants, each pairing a name with an int value that is assigned in
 * declaration order. The static initializer builds each name by passing an int array and a
 * character count to decodeString, which rebuilds text through a 16-round Feistel pass. The
 * subkeys for that pass come from cipherKey through methods looked up by reflection and cached in
 * ReflectionCache. swigToEnum maps an int back to its constant through the swigValues table and
 * throws IllegalArgumentException when nothing matches. The static counters are shared by every
 * instance and are rewritten as modulo-128 values on most calls.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.BlueBottleCallbacksHandler;

public final class TrackingModeProxy {
  // Counters updated by the obfuscated control flow.
  private static int cursorA;
  private static int cursorB = 1;
  private static int state;
  private static int pos;
  // Subkeys for the string cipher.
  private static int[] cipherKey;
  public static final TrackingModeProxy TM_Normal;
  public static final TrackingModeProxy TM_TenHz;
  public static final TrackingModeProxy TM_TwentyHz;
  /**
   * Lookup table for swigToEnum, filled in value order so that position i holds the constant whose
   * value is i.
   */
  private static TrackingModeProxy[] swigValues;
  /**
   * Next value handed out by the one-argument constructor; it starts at the int default of zero.
   */
  private static int swigNext;
  private final String swigName;
  private final int swigValue;

  static {
    pos = 1;
    // Must run before the first decodeString call, which reads cipherKey to size and fill its
    // subkeys.
    initCipherKey();
    int[] normalName = {-865984654, 902415251, 64341269, 1646477986, 1258123965, 701015206};
    // The count of characters kept from the decoded buffer must not exceed twice the array length
    // (12 here), or the String constructor at the end of decodeString throws.
    int normalLength = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 9;
    Object[] normalOut = new Object[1];
    decodeString(normalName, normalLength, normalOut);
    TM_Normal = new TrackingModeProxy(((String) normalOut[0]).intern());
    int[] tenHzName = {-836554488, 1782842683, 463780274, 103873771};
    int tenHzLength = KeyEvent.normalizeMetaState(0) + 8;
    Object[] tenHzOut = new Object[1];
    decodeString(tenHzName, tenHzLength, tenHzOut);
    TM_TenHz = new TrackingModeProxy(((String) tenHzOut[0]).intern());
    int[] twentyHzName = {-836554488, 1782842683, 668542656, 954586169, 1701246690, 1473599812};
    int twentyHzLength = Color.red(0) + 11;
    Object[] twentyHzOut = new Object[1];
    decodeString(twentyHzName, twentyHzLength, twentyHzOut);
    TM_TwentyHz = new TrackingModeProxy(((String) twentyHzOut[0]).intern());
    // The order here must match the values 0, 1 and 2 given by the constructors, or the fast path
    // in swigToEnum misses and falls back to a scan.
    swigValues = new TrackingModeProxy[]{TM_Normal, TM_TenHz, TM_TwentyHz};
    swigNext = 0;
    int counter = state + 91;
    pos = counter % 128;
    if (counter % 2 == 0) {
      throw null;
    }
  }

  /**
   * Takes swigNext and then increments it, so the three constants built in the static block get 0,
   * 1 and 2.
   */
  private TrackingModeProxy(String swigName) {
    this.swigName = swigName;
    swigValue = swigNext++;
  }

  // Decodes an obfuscated string constant with a Feistel cipher keyed by cipherKey.
  private static void decodeString(int[] encoded, int charCount, Object[] out) {
    // Returns the result through out[0]; any failure inside the reflected calls is unwrapped and
    // rethrown unchecked.
    try {
      BlueBottleCallbacksHandler handler = new BlueBottleCallbacksHandler();
      char[] block = new char[4];
      char[] chars = new char[encoded.length * 2];
      int[] key = TrackingModeProxy.cipherKey;
      Throwable error;
      decode: {
        // The first pass maps each cipherKey word through a reflected call; its result is used
        // here only for its length, which sizes subkeys.
        if (key != null) {
          int keyLength = key.length;
          int[] transformed = new int[keyLength];
          for (int k = 0; k < keyLength; k++) {
            int counter = cursorA + 85;
            cursorB = counter % 128;
            int parity = counter % 2;
            int word = key[k];
            int intValue;
            try {
              Object[] args = {word};
              Map methodCache = ReflectionCache.methodCache;
              Object method = methodCache.get(1603977580);
              if (method == null) {
                method = ((Class) ReflectionCache.loadClass(KeyEvent.normalizeMetaState(0) + 756,
                    (char) TextUtils.getCapsMode("", 0, 0), 69 - Drawable.resolveOpacity(0, 0)))
                    .getMethod("D", int.class);
                methodCache.put(1603977580, method);
              }
              // The reflected method is cached in ReflectionCache.methodCache under a fixed int
              // key, so the class lookup happens only on the first miss. Both loops must use the
              // same key and the same method signature.
              intValue = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable thrown) {
              error = thrown;
              // Jumps straight to the cause-unwrapping code below, with error holding the
              // reflection failure.
              break decode;
            }
            transformed[k] = intValue;
          }
          key = transformed;
        }
        int keyLength = key.length;
        int[] subkeys = new int[keyLength];
        int[] source = TrackingModeProxy.cipherKey;
        if (source != null) {
          int sourceLength = source.length;
          int[] transformed = new int[sourceLength];
          for (int k = 0; k < sourceLength; k++) {
            int word = source[k];
            int intValue;
            try {
              Object[] args = {word};
              Map methodCache = ReflectionCache.methodCache;
              Object method = methodCache.get(1603977580);
              if (method == null) {
                int classId = (ViewConfiguration.getWindowTouchSlop() >> 8) + 756;
                char classKey = (char) TextUtils.getTrimmedLength("");
                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                method = ((Class) ReflectionCache.loadClass(classId, classKey,
                    70 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)))
                    .getMethod("D", int.class);
                methodCache.put(1603977580, method);
              }
              intValue = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable thrown) {
              error = thrown;
              break decode;
            }
            transformed[k] = intValue;
          }
          source = transformed;
        }
        // cipherKey has 18 entries, so subkeys covers indices 0 to 17: one per round for rounds 0
        // to 15, plus 16 and 17 for the final step.
        System.arraycopy(source, 0, subkeys, 0, keyLength);
        handler.index = 0;
        blocks: while (true) {
          int index = handler.index;
          if (index < encoded.length) {
            int counter = cursorB + 69;
            cursorA = counter % 128;
            int parity = counter % 2;
            int first = encoded[index];
            // Splits the first int into its high and low 16-bit halves; for example, 0x00410042
            // gives c0 = 0x41 and c1 = 0x42. Reading index + 1 requires the encoded array to have
            // an even length, which holds for every array in this class.
            char c0 = block[0] = (char) (first >> 16);
            char c1 = block[1] = (char) first;
            char c2 = block[2] = (char) (encoded[index + 1] >> 16);
            index++;
            char c3 = block[3] = (char) encoded[index];
            // Rebuilds the two 32-bit halves; because chars are unsigned, (c0 << 16) + c1 gives
            // back the original int exactly.
            handler.left = (c0 << 16) + c1;
            handler.right = (c2 << 16) + c3;
            // The same subkeys array is passed here and again after the rounds, so whatever these
            // calls do to it carries over into the next block.
            BlueBottleCallbacksHandler.permuteKeys(subkeys);
            int round = 0;
            while (round < 16) {
              int roundCounter = cursorB + 91;
              cursorA = roundCounter % 128;
              if (roundCounter % 2 != 0) {
                int mixed = BlueBottleCallbacksHandler.roundFunction(handler.left ^= subkeys[round]);
                int intValue;
                try {
                  Object[] args = new Object[4];
                  args[3] = handler;
                  args[2] = handler;
                  args[1] = mixed;
                  args[0] = handler;
                  Map methodCache = ReflectionCache.methodCache;
                  Object method = methodCache.get(615075933);
                  if (method == null) {
                    int classId = 4791 - TextUtils.getOffsetAfter("", 0);
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    method = ((Class) ReflectionCache.loadClass(classId,
                        (char) (1 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)),
                        Color.argb(0, 0, 0, 0) + 64))
                        .getMethod("A", Object.class, int.class, Object.class, Object.class);
                    methodCache.put(615075933, method);
                  }
                  intValue = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                  error = thrown;
                  break blocks;
                }
                handler.left = handler.right;
                handler.right = intValue;
                round += 33;
                continue;
              }
              // Each round XORs left with that round's subkey, feeds the result through
              // roundFunction and the reflected call, then shifts right into left and puts the
              // call's result in right.
              int mixed = BlueBottleCallbacksHandler.roundFunction(handler.left ^= subkeys[round]);
              int intValue;
              try {
                Object[] args = new Object[4];
                args[3] = handler;
                args[2] = handler;
                args[1] = mixed;
                args[0] = handler;
                Map methodCache = ReflectionCache.methodCache;
                Object method = methodCache.get(615075933);
                if (method == null) {
                  long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                  method = ((Class) ReflectionCache.loadClass((zoomControlsTimeout < 0L ? -1
                      : zoomControlsTimeout == 0L ? 0 : 1) + 4790,
                      (char) (ViewConfiguration.getDoubleTapTimeout() >> 16),
                      64 - (ViewConfiguration.getScrollBarFadeDuration() >> 16)))
                      .getMethod("A", Object.class, int.class, Object.class, Object.class);
                  methodCache.put(615075933, method);
                }
                intValue = (Integer) ((Method) method).invoke(null, args);
              } catch (Throwable thrown) {
                error = thrown;
                break blocks;
              }
              handler.left = handler.right;
              handler.right = intValue;
              round++;
            }
            int left = handler.left;
            int right = handler.right;
            // After round 15, the halves are swapped back and masked with the last two subkeys.
            int newRight = left ^ subkeys[16];
            handler.right = newRight;
            int newLeft = right ^ subkeys[17];
            handler.left = newLeft;
            // The unsigned shift takes the high 16 bits without sign extension before the cast to
            // char.
            block[0] = (char) (newLeft >>> 16);
            block[1] = (char) newLeft;
            block[2] = (char) (newRight >>> 16);
            block[3] = (char) newRight;
            BlueBottleCallbacksHandler.permuteKeys(subkeys);
            int outIndex = handler.index;
            // The block's start index counts ints, and each int yields two chars, so the char
            // offset is index * 2; a block starting at index 2 fills chars 4 to 7.
            chars[outIndex * 2] = block[0];
            chars[outIndex * 2 + 1] = block[1];
            chars[outIndex * 2 + 2] = block[2];
            chars[outIndex * 2 + 3] = block[3];
            try {
              Object[] args = {handler, handler};
              Map methodCache = ReflectionCache.methodCache;
              Object method = methodCache.get(-118325448);
              if (method == null) {
                method = ((Class) ReflectionCache.loadClass(825 - View.combineMeasuredStates(0, 0),
                    (char) Color.green(0), 68 - View.MeasureSpec.getMode(0)))
                    .getMethod("F", Object.class, Object.class);
                methodCache.put(-118325448, method);
              }
              ((Method) method).invoke(null, args);
              continue;
            } catch (Throwable thrown) {
              error = thrown;
              break;
            }
          }
          // charCount trims the unused tail of the buffer when the text is shorter than its
          // blocks.
          out[0] = new String(chars, 0, charCount);
          return;
        }
      }
      // Method.invoke wraps exceptions from the target in InvocationTargetException, so the cause
      // is rethrown in preference to the wrapper.
      Throwable cause = error.getCause();
      if (cause != null) {
        throw cause;
      }
      throw error;
    } catch (Throwable thrown) {
      // sneakyThrow never returns; the throw keyword only satisfies the compiler's flow checks.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Tries a direct index first and then a linear scan; any value with no matching constant ends in
   * IllegalArgumentException.
   */
  public static TrackingModeProxy swigToEnum(int swigValue) {
    TrackingModeProxy[] swigValues = TrackingModeProxy.swigValues;
    // Since position i holds value i, swigToEnum(1) returns TM_TenHz without scanning.
    if (swigValue < swigValues.length && swigValue >= 0) {
      int counter = state + 115;
      pos = counter % 128;
      int parity = counter % 2;
      TrackingModeProxy proxy = swigValues[swigValue];
      if (proxy.swigValue == swigValue) {
        return proxy;
      }
    }
    // Reached when the value is out of range (for example -1 or 5) or its slot holds a different
    // value; the first constant whose value matches wins.
    int index = 0;
    while (true) {
      TrackingModeProxy[] allValues = TrackingModeProxy.swigValues;
      if (index >= allValues.length) {
        break;
      }
      TrackingModeProxy proxy = allValues[index];
      if (proxy.swigValue == swigValue) {
        int current = state;
        int counter = current + 47;
        pos = counter % 128;
        int parity = counter % 2;
        int nextCounter = current + 113;
        pos = nextCounter % 128;
        int nextParity = nextCounter % 2;
        return proxy;
      }
      index++;
    }
    // The message is built as a decoded prefix, then the class, then a decoded suffix, then the
    // rejected value.
    StringBuilder builder = new StringBuilder();
    int[] prefix = {1261445721, -419458045, -1600944317, -239106512};
    int prefixLength = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 8;
    Object[] prefixOut = new Object[1];
    decodeString(prefix, prefixLength, prefixOut);
    StringBuilder withClass = builder.append(((String) prefixOut[0]).intern()).append(TrackingModeProxy.class);
    int[] suffix = {-1292505587, -1489369686, 591643885, -1539368170, -1325211608, -2020588977};
    int suffixLength = 12 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
    Object[] suffixOut = new Object[1];
    decodeString(suffix, suffixLength, suffixOut);
    String message = withClass.append(((String) suffixOut[0]).intern()).append(swigValue).toString();
    throw new IllegalArgumentException(message);
  }

  /**
   * Sets the 18 key words that decodeString reads to derive its subkeys.
   */
  static void initCipherKey() {
    cipherKey = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
  }

  /**
   * Returns the value fixed at construction, and also rewrites the shared counters state and pos.
   */
  public final int swigValue() {
    int counter = pos + 101;
    int next = counter % 128;
    state = next;
    if (counter % 2 != 0) {
      throw null;
    }
    int swigValue = this.swigValue;
    next += 91;
    pos = next % 128;
    if (next % 2 == 0) {
      throw null;
    }
    return swigValue;
  }

  @Override
  public final String toString() {
    int counter = pos + 79;
    int next = state = counter % 128;
    int parity = counter % 2;
    String swigName = this.swigName;
    int nextCounter = next + 111;
    pos = nextCounter % 128;
    if (nextCounter % 2 == 0) {
      throw null;
    }
    return swigName;
  }

  /**
   * Sets swigNext just past the given value, so a later one-argument constructor continues from
   * there; for example, value 5 makes the next one 6.
   */
  private TrackingModeProxy(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue + 1;
  }

  /**
   * Copies the other constant's value, so two names share one int; swigToEnum returns the first
   * match in table order.
   */
  private TrackingModeProxy(String swigName, TrackingModeProxy other) {
    this.swigName = swigName;
    swigValue = other.swigValue;
    swigNext = swigValue + 1;
  }

  /**
   * The type argument is inferred as RuntimeException at the call site and the cast is erased, so
   * any Throwable, checked or not, propagates unchanged.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
