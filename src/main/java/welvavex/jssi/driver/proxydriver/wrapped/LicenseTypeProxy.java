/*
 * Defines a fixed set of two license-type constants, each pairing a name with an int value, and
 * maps ints back to constants. The static initializer sets the mask chars, builds each name with
 * decodeString, gives the constants sequential values through swigNext, and lists them in
 * swigValues. decodeString turns char pairs into output chars over sixteen rounds, calling helper
 * methods found by reflection and cached in ReflectionCache.methodCache under int keys. swigValue,
 * toString, swigToEnum and the initializer all read and write the shared static counters
 * flowStateA and flowStateB.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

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

/**
 * <p>Enumeration of the license types.</p>
 */
public final class LicenseTypeProxy {
  /**
   * Built once in the static initializer; with the one-argument constructor this constant gets
   * value 0 and the next one gets value 1.
   */
  public final static LicenseTypeProxy LicenseType_V1;
  public final static LicenseTypeProxy LicenseType_V2;

  /**
   * Returns the stored int value and moves flowStateA and flowStateB forward as a side effect.
   */
  public final int swigValue() {
    int flow = flowStateB + 11;
    int next = flow % 128;
    flowStateA = next;
    int parity = flow % 2;
    int zero = 0;
    if ((parity == 0 ? 0 : 1) != 1) {
      throw null;
    }
    int swigValue = this.swigValue;
    next += 61;
    flowStateB = next % 128;
    if ((next % 2 != 0 ? 1 : zero) != 0) {
      throw null;
    }
    return swigValue;
  }

  @Override
  public final String toString() {
    int current = flowStateA;
    int flow = current + 125;
    flowStateB = flow % 128;
    int parity = flow % 2;
    String swigName = this.swigName;
    int flow2 = current + 89;
    flowStateB = flow2 % 128;
    if ((flow2 % 2 != 0 ? 0 : 1) != 0) {
      return swigName;
    }
    int unused = 89 / 0;
    return swigName;
  }

  /**
   * Looks up the constant for an int, first by using the int as an array index and then by a
   * linear scan; for example 1 passes the index checks and returns LicenseType_V2 because
   * values[1].swigValue is 1.
   */
  public static LicenseTypeProxy swigToEnum(int swigValue) {
    LicenseTypeProxy[] values = swigValues;
    // The fast path needs the value to be inside the array bounds and the element found there to
    // carry the same value; otherwise control falls through to the scan.
    if ((swigValue < values.length ? 0 : 1) != 1) {
      int flow = flowStateA + 83;
      flowStateB = flow % 128;
      int parity = flow % 2;
      if ((swigValue >= 0 ? 95 : 17) == 95) {
        LicenseTypeProxy proxy = values[swigValue];
        if ((proxy.swigValue == swigValue ? 88 : 79) == 88) {
          return proxy;
        }
      }
    }
    // The scan handles constants whose values do not match their array positions, such as ones
    // built with an explicit or aliased value.
    int i = 0;
    while (true) {
      LicenseTypeProxy[] current = swigValues;
      if ((i < current.length ? 91 : 89) != 91) {
        break;
      }
      int flow = flowStateB + 3;
      int next = flow % 128;
      flowStateA = next;
      int parity = flow % 2;
      LicenseTypeProxy proxy = current[i];
      if (proxy.swigValue == swigValue) {
        next += 19;
        flowStateB = next % 128;
        int parity2 = next % 2;
        return proxy;
      }
      i++;
    }
    // Reached only when no constant matches, for example for 5 or -1; the message joins a decoded
    // prefix, the class, a decoded infix and the bad value.
    StringBuilder builder = new StringBuilder();
    int prefixLength = (android.os.Process.myPid() >> 22) + 8;
    Object[] prefix = new Object[1];
    decodeString("", prefixLength, prefix);
    StringBuilder builder2 = builder.append(((String) prefix[0]).intern()).append(LicenseTypeProxy.class);
    int infixLength = TextUtils.getOffsetAfter("", 0) + 12;
    Object[] infix = new Object[1];
    decodeString("", infixLength, infix);
    String message = builder2.append(((String) infix[0]).intern()).append(swigValue).toString();
    throw new IllegalArgumentException(message);
  }

  /**
   * Takes the next sequential value from the static counter, so the order of construction decides
   * the values.
   */
  private LicenseTypeProxy(String swigName) {
    this.swigName = swigName;
    swigValue = swigNext++;
  }

  /**
   * Sets an explicit value and moves the counter past it, so a later one-argument constructor
   * continues from value plus one.
   */
  private LicenseTypeProxy(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  /**
   * Makes an alias that shares the value of another constant and moves the counter past that
   * value.
   */
  private LicenseTypeProxy(String swigName, LicenseTypeProxy swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Lists the constants in declaration order; swigToEnum relies on it for both its index check and
   * its scan.
   */
  private static LicenseTypeProxy[] swigValues;
  /**
   * Next value for the one-argument constructor; it is static and shared by all three
   * constructors.
   */
  private static int swigNext;
  private final int swigValue;
  private final String swigName;

  /**
   * Must run before the first decodeString call, because each decode round reads these four masks.
   */
  static void initMasks() {
    maskA = '\u0b9c';
    maskB = '\ufe8c';
    maskC = '\ud524';
    maskD = '\u5a43';
  }

  // Decodes an obfuscated string constant and stores the result in obj[0].
  private static void decodeString(String s, int length, Object[] obj) {
    try {
      Object source;
      if (s != null) {
        int flow = decodeFlowA + 43;
        decodeFlowB = flow % 128;
        if ((flow % 2 == 0 ? 1 : 0) != 0) {
          source = s.toCharArray();
          int unused = 74 / 0;
        } else {
          source = s.toCharArray();
        }
      } else {
        source = s;
      }
      // A null s gives a null array here, so the length read below throws, and the outer catch
      // rethrows that error.
      char[] chars2 = (char[]) source;
      DecodeState state = new DecodeState();
      // The output buffer matches the input length; the length argument later keeps only its first
      // length chars.
      char[] array = new char[chars2.length];
      state.index = 0;

      char[] key = new char[2];
      final int KEY_NONCE = 58224;
      final int DELTA = 40503;

      // Each pass handles one pair of chars starting at state.index; only the reflected call at
      // the end of a pass changes state.index, so the loop ends once that call moves it past the
      // input length.
      outer:
      while (true) {
        int pos = state.index;
        if (pos >= chars2.length) {
          break;
        }
        int flow = decodeFlowB + 43;
        decodeFlowA = flow % 128;
        int branch = flow % 2 != 0 ? 21 : 79;
        int sum = KEY_NONCE;
        int round;
        if (branch != 79) {
          key[0] = chars2[pos];
          key[1] = chars2[pos * 1];
          round = 1;
        } else {
          // Reads two neighbouring chars as the left and right halves of the pair.
          key[0] = chars2[pos];
          pos++;
          key[1] = chars2[pos];
          round = 0;
        }
        Throwable error;
        while (true) {
          // Sixteen rounds run per pair; each round replaces the right half and then the left
          // half, and sum drops by DELTA each time.
          if ((round < 16 ? 0 : 1) != 1) {
            char right = key[1];
            char left = key[0];
            int mixed = left + sum ^ (left << 4) + (char) (int) (maskC ^ 0x87e609499c6fcf0eL);
            int shifted = left >>> 5;
            char roundKey = maskD;
            Map methodCache;
            char charValue;
            try {
              Object[] args = new Object[4];
              args[3] = (int) roundKey;
              args[2] = shifted;
              args[1] = mixed;
              args[0] = (int) right;
              // The helper method is looked up once, cached under its int key and reused on later
              // calls.
              methodCache = ReflectionCache.methodCache;
              Object method = methodCache.get(-935634262);
              if (method == null) {
                int classId = 3884 - TextUtils.getOffsetBefore("", 0);
                long elapsedRealtime = SystemClock.elapsedRealtime();
                Class clazz = (Class) ReflectionCache.loadClass(classId,
                    (char) (43136 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)),
                    65 - (ViewConfiguration.getEdgeSlop() >> 16));
                Class[] types = new Class[4];
                Class<Integer> intType = int.class;
                types[0] = intType;
                types[1] = intType;
                types[2] = intType;
                types[3] = intType;
                method = clazz.getMethod("", types);
                methodCache.put(-935634262, method);
              }
              // A Character is expected back; any reflection failure leaves the round loop and is
              // handled below.
              charValue = (Character) ((Method) method).invoke(null, args);
            } catch (Throwable t) {
              error = t;
              break;
            }
            // The new right half feeds the second half of the round, so these two steps cannot be
            // swapped.
            key[1] = charValue;
            char left2 = key[0];
            int mixed2 = charValue + sum ^ (charValue << 4) + (char) (int) (maskA ^ 0x87e609499c6fcf0eL);
            int shifted2 = charValue >>> 5;
            char roundKey2 = maskB;
            char charValue2;
            try {
              Object[] args = new Object[4];
              args[3] = (int) roundKey2;
              args[2] = shifted2;
              args[1] = mixed2;
              args[0] = (int) left2;
              Object method = methodCache.get(-935634262);
              if (method == null) {
                Class clazz = (Class) ReflectionCache.loadClass((KeyEvent.getMaxKeyCode() >> 16)
                    + 3884, (char) (43135 - (android.os.Process.getThreadPriority(0) + 20 >> 6)),
                    (ViewConfiguration.getPressedStateDuration() >> 16) + 65);
                Class[] types = new Class[4];
                Class<Integer> intType = int.class;
                types[0] = intType;
                types[1] = intType;
                types[2] = intType;
                types[3] = intType;
                method = clazz.getMethod("", types);
                methodCache.put(-935634262, method);
              }
              charValue2 = (Character) ((Method) method).invoke(null, args);
            } catch (Throwable t) {
              error = t;
              break;
            }
            key[0] = charValue2;
            sum = sum - DELTA;
            round++;
            continue;
          }
          // After the rounds the finished pair is written at the same position it was read from.
          int target = state.index;
          array[target] = key[0];
          array[target + 1] = key[1];
          try {
            Object[] invokeArgs = new Object[] { state, state };
            Map onRTKStatusReceived = ReflectionCache.methodCache;
            Object value = onRTKStatusReceived.get(-484885272);
            if (value == null) {
              long timeout = ViewConfiguration.getGlobalActionKeyTimeout();
              value = ((Class) ReflectionCache.loadClass((timeout < 0L ? -1
                  : timeout == 0L ? 0 : 1) + 8471,
                  (char) (48656 - KeyEvent.getDeadChar(0, 0)), 65 - Color.blue(0)))
                  .getMethod("", Object.class, Object.class);
              onRTKStatusReceived.put(-484885272, value);
            }
            ((Method) value).invoke(null, invokeArgs);
            continue outer;
          } catch (Throwable t) {
            error = t;
          }
          break;
        }
        // Reflection wraps errors thrown by the target, so the cause, when there is one, is thrown
        // in place of the wrapper.
        Throwable cause = error.getCause();
        if (cause != null) {
          throw cause;
        }
        throw error;
      }

      // Builds the result from the first length chars; a length larger than the buffer makes this
      // constructor throw.
      obj[0] = new String(array, 0, length);
    } catch (Throwable t) {
      throw reThrower(t);
    }
  }

  /**
   * Generic erasure lets any Throwable, checked ones included, be thrown without being declared;
   * the return type only allows callers to write throw.
   */
  private static <T extends Throwable> RuntimeException reThrower(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * Set by initMasks and combined with a long constant inside each decode round.
   */
  static char maskA;
  static char maskB;
  static char maskC;
  static char maskD;

  // Control-flow counters.
  private static int decodeFlowA;
  private static int decodeFlowB = 1;
  private static int flowStateA = 1;
  private static int flowStateB;

  static {
    // The masks have to be set before the names below are decoded.
    initMasks();
    int length = 14 - View.resolveSize(0, 0);
    Object[] decoded = new Object[1];
    decodeString("", length, decoded);
    LicenseType_V1 = new LicenseTypeProxy(((String) decoded[0]).intern());
    int length2 = 14 - KeyEvent.keyCodeFromString("");
    Object[] decoded2 = new Object[1];
    decodeString("", length2, decoded2);
    LicenseType_V2 = new LicenseTypeProxy(((String) decoded2[0]).intern());
    // The order here fixes the array indices that swigToEnum's fast path checks.
    swigValues = new LicenseTypeProxy[]{LicenseType_V1, LicenseType_V2};
    // Resets the counter once both constants have been built.
    swigNext = 0;
    int flow = flowStateA + 115;
    flowStateB = flow % 128;
    if ((flow % 2 != 0 ? 15 : 27) != 27) {
      throw null;
    }
  }
}
