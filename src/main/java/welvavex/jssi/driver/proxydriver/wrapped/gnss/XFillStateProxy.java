/*
 * Defines three fill-state constants, each pairing a name string with a sequential integer value.
 * The static initializer sets four key characters first, then builds each name by passing an input
 * string and a computed length to decodeString, so key setup must come before any decode.
 * swigValue and toString return the stored pair. swigToEnum maps an integer back to a constant,
 * trying a direct array index before a linear scan, and throws IllegalArgumentException with a
 * decoded message when nothing matches. Several methods also update shared static counters that
 * are always reduced modulo 128.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.DecodeState;

public final class XFillStateProxy {
  /**
   * Counters updated only inside decodeString; each write is a sum modulo 128, so both stay
   * between 0 and 127.
   */
  private static int decodeSequenceBase;
  private static int decodeSequenceIndex = 1;
  /**
   * Key characters written by initCharTable and read in every decodeString round; they hold zero
   * until initCharTable runs.
   */
  private static char cipherKey0;
  private static char cipherKey1;
  private static char cipherKey2;
  private static char cipherKey3;
  /**
   * Counters advanced by the static initializer and the accessors, also kept between 0 and 127 by
   * modulo 128.
   */
  private static int sequenceIndex = 1;
  private static int sequenceBase;

  public static final XFillStateProxy XFillState_NotReady;
  public static final XFillStateProxy XFillState_Ready;
  public static final XFillStateProxy XFillState_Running;

  /**
   * Constants in declaration order; because the single-argument constructor numbers them 0, 1, 2,
   * each value equals its index, which is what the fast path in swigToEnum relies on.
   */
  private static XFillStateProxy[] swigValues;
  /**
   * Next value handed out by the single-argument constructor; the other constructors set it to one
   * past the value they store.
   */
  private static int swigNext;

  private final String swigName;
  private final int swigValue;

  static {
    initCharTable();
    // The count of decoded characters kept for the name is 19 minus a platform timeout shifted
    // right 16 bits, and the decoded string comes back through the one-slot array.
    int notReadyLength = 19 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
    Object[] notReadyName = new Object[1];
    decodeString("", notReadyLength, notReadyName);
    // The constructor takes the current swigNext, so NotReady gets 0, Ready 1 and Running 2 in
    // this order.
    XFillState_NotReady = new XFillStateProxy(((String) notReadyName[0]).intern());
    int readyLength = View.resolveSize(0, 0) + 16;
    Object[] readyName = new Object[1];
    decodeString("", readyLength, readyName);
    XFillState_Ready = new XFillStateProxy(((String) readyName[0]).intern());
    int runningLength = 18 - TextUtils.getTrimmedLength("");
    Object[] runningName = new Object[1];
    decodeString("", runningLength, runningName);
    XFillState_Running = new XFillStateProxy(((String) runningName[0]).intern());
    swigValues = new XFillStateProxy[] { XFillState_NotReady, XFillState_Ready, XFillState_Running };
    // Resets the counter once all three constants exist.
    swigNext = 0;
    int m = sequenceIndex + 97;
    sequenceBase = m % 128;
  }

  /**
   * Returns the value fixed at construction and advances the shared counters on the way.
   */
  public final int swigValue() {
    int m = sequenceIndex + 111;
    int base = sequenceBase = m % 128;
    int swigValue = this.swigValue;
    int n = base + 13;
    sequenceIndex = n % 128;
    if (n % 2 == 0) {
      int crash = 6 / 0;
    }
    return swigValue;
  }

  @Override
  public final String toString() {
    int b = sequenceBase + 71;
    int index = sequenceIndex = b % 128;
    String swigName = this.swigName;
    int n = index + 19;
    sequenceBase = n % 128;
    if (n % 2 != 0) {
      throw null;
    }
    return swigName;
  }

  /**
   * The fast path indexes swigValues directly when the value is in range and the constant there
   * carries that value; for example 1 returns XFillState_Ready. Other values fall through to a
   * scan, and one such as 5 or -1 ends in an IllegalArgumentException built from a decoded prefix,
   * the class, a decoded suffix and the value.
   */
  public static XFillStateProxy swigToEnum(int swigValue) {
    XFillStateProxy[] swigValues = XFillStateProxy.swigValues;
    if (swigValue < swigValues.length) {
      int base = sequenceBase;
      int v = base + 75;
      sequenceIndex = v % 128;
      if (swigValue >= 0) {
        base += 107;
        int p = base % 128;
        sequenceIndex = p;
        XFillStateProxy swigEnum = swigValues[swigValue];
        if (swigEnum.swigValue == swigValue) {
          p += 9;
          sequenceBase = p % 128;
          if (p % 2 != 0) {
            int crash = 99 / 0;
          }
          return swigEnum;
        }
      }
    }
    int g = sequenceBase + 27;
    sequenceIndex = g % 128;
    // Catches constants whose value differs from their index, as the two-argument constructors
    // allow.
    for (int i = 0; i < XFillStateProxy.swigValues.length; i++) {
      XFillStateProxy swigEnum = XFillStateProxy.swigValues[i];
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    }
    StringBuilder builder = new StringBuilder();
    int prefixLength = 8 - TextUtils.indexOf("", "", 0, 0);
    Object[] prefix = new Object[1];
    decodeString("", prefixLength, prefix);
    builder.append(((String) prefix[0]).intern()).append(XFillStateProxy.class);
    float scrollFriction = ViewConfiguration.getScrollFriction();
    // The sign of the scroll friction, -1, 0 or 1, is added to 11 to give the suffix length.
    int suffixLength = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 11;
    Object[] suffix = new Object[1];
    decodeString("", suffixLength, suffix);
    throw new IllegalArgumentException(builder.append(((String) suffix[0]).intern()).append(swigValue).toString());
  }

  private XFillStateProxy(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * Takes an explicit value, and any later single-argument constant continues from value + 1.
   */
  private XFillStateProxy(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    XFillStateProxy.swigNext = swigValue + 1;
  }

  /**
   * Copies another constant's value, so two names can share one integer; the scan in swigToEnum
   * then returns the earlier one.
   */
  private XFillStateProxy(String swigName, XFillStateProxy swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    XFillStateProxy.swigNext = this.swigValue + 1;
  }

  static void initCharTable() {
    cipherKey2 = '\uc67a';
    cipherKey3 = '\u7938';
    cipherKey0 = '\u259e';
    cipherKey1 = '\u183a';
  }

  // Decrypts an encoded string literal two chars at a time and stores the first `length` chars in result[0].
  private static void decodeString(String input, int length, Object[] result) {
    try {
      int h = decodeSequenceBase + 11;
      decodeSequenceIndex = h % 128;
      if (h % 2 == 0) {
        throw null;
      }
      char[] chars;
      if (input != null) {
        chars = input.toCharArray();
        int m = decodeSequenceBase + 73;
        decodeSequenceIndex = m % 128;
      } else {
        chars = null;
      }
      DecodeState state = new DecodeState();
      // The output is as long as the input, and only its first length characters become the
      // result.
      char[] output = new char[chars.length];
      state.position = 0;
      char[] block = new char[2];
      try {
        // Input is consumed in two-character blocks, so its length needs to be even.
        while (state.position < chars.length) {
          int pos = state.position;
          int step = decodeSequenceBase + 83;
          decodeSequenceIndex = step % 128;
          // Restarts at 58224 for every block and drops by 40503 after each round; int arithmetic
          // lets it go negative.
          int delta = 58224;
          int round;
          // The parity of the counter sum picks the block setup: both input characters from round
          // 0, or the first character duplicated from round 1.
          if (step % 2 != 0) {
            block[0] = chars[pos];
            block[1] = chars[pos + 1];
            round = 0;
          } else {
            block[1] = chars[pos];
            block[0] = chars[pos];
            round = 1;
          }
          for (; round < 16; round++) {
            char right = block[1];
            char left = block[0];
            // Since + binds tighter than ^, this is (left + delta) XOR ((left << 4) plus a char
            // derived from cipherKey0).
            int mixedLeft = left + delta ^ (left << 4) + (char) (int) (cipherKey0 ^ 0x87e609499c6fcf0eL);
            int shiftedLeft = left >>> 5;
            Object[] firstArgs = { (int) right, mixedLeft, shiftedLeft, (int) cipherKey1 };
            // The four-int helper Method is cached under a fixed key, so its class is loaded and
            // looked up only on the first miss.
            Map methodCache = ReflectionCache.methodCache;
            Object method = methodCache.get(-935634262);
            if (method == null) {
              Class<?> helperClass = (Class<?>) ReflectionCache.loadClass(3884
                  - (ViewConfiguration.getTouchSlop() >> 8),
                  (char) ((byte) KeyEvent.getModifierMetaStateMask() + 43136),
                  (ViewConfiguration.getWindowTouchSlop() >> 8) + 65);
              method = helperClass.getMethod("", int.class, int.class, int.class, int.class);
              methodCache.put(-935634262, method);
            }
            // invoke returns a boxed value, unboxed here as a Character.
            char newRight = (Character) ((Method) method).invoke(null, firstArgs);
            block[1] = newRight;

            char oldLeft = block[0];
            int mixedRight = newRight + delta ^ (newRight << 4) + (char) (int) (cipherKey2 ^ 0x87e609499c6fcf0eL);
            int shiftedRight = newRight >>> 5;
            Object[] secondArgs = { (int) oldLeft, mixedRight, shiftedRight, (int) cipherKey3 };
            // Same cache key as above, so this lookup normally finds the entry stored by the first
            // half of the round.
            method = methodCache.get(-935634262);
            if (method == null) {
              long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
              Class<?> helperClass = (Class<?>) ReflectionCache.loadClass(3885
                  - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1),
                  (char) (View.resolveSize(0, 0) + 43135), View.resolveSizeAndState(0, 0, 0) + 65);
              method = helperClass.getMethod("", int.class, int.class, int.class, int.class);
              methodCache.put(-935634262, method);
            }
            char newLeft = (Character) ((Method) method).invoke(null, secondArgs);
            block[0] = newLeft;
            delta -= 40503;
          }
          // Each decoded block is written back at the position it was read from.
          int outPos = state.position;
          output[outPos] = block[0];
          output[outPos + 1] = block[1];
          // Advances the decode position
          Object[] advanceArgs = { state, state };
          Map methodCache = ReflectionCache.methodCache;
          // A second helper with its own cache key takes the state object twice; the while loop
          // ends only once this call has moved state.position to at least the input length.
          Object advance = methodCache.get(-484885272);
          if (advance == null) {
            advance = ((Class<?>) ReflectionCache.loadClass(8472
                - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                (char) (Color.red(0) + 48656), TextUtils.lastIndexOf("", '0', 0, 0) + 66))
                .getMethod("", Object.class, Object.class);
            methodCache.put(-484885272, advance);
          }
          ((Method) advance).invoke(null, advanceArgs);
        }
      } catch (Throwable e) {
        // Reflective failures arrive wrapped, so the cause is rethrown when present to surface the
        // helper's own exception.
        Throwable cause = e.getCause();
        if (cause != null) {
          throw cause;
        }
        throw e;
      }
      // new String throws if length is negative or larger than the input.
      result[0] = new String(output, 0, length);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * The unchecked cast to an inferred type lets any Throwable escape without a throws clause; the
   * return type lets callers write throw sneakyThrow(t).
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
    throw (T)t;
  }
}
