/*
 * Defines a fixed set of four enum-like constants, each pairing a name with an integer value, and
 * maps integers back to constants. The static block first loads the keys, then builds each name
 * with decodeString and creates the constants in order, so SSID, Encryption, Channel and
 * Restrictions get values 0 to 3 from the shared swigNext counter. swigToEnum first indexes
 * swigValues directly and then falls back to a scan. swigValue() and toString() return the stored
 * fields.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.DecodeCursor;

public final class WifiParameterTypeProxy {
  private static int counterB = 0;
  private static int tempState = 1;
  /**
   * keyA to keyD are read by every decodeString round, so initKeys must run before any decoding;
   * the static block calls it first.
   */
  private static char keyC = (char) 0;
  private static char keyB = (char) 0;
  private static int counterC = 1;
  private static char keyA = (char) 0;
  private static char keyD = (char) 0;
  public static final WifiParameterTypeProxy WPT_SSID;
  public static final WifiParameterTypeProxy WPT_Encryption;
  public static final WifiParameterTypeProxy WPT_Channel;
  public static final WifiParameterTypeProxy WPT_Restrictions;
  /**
   * Built in value order, so swigValues[i].swigValue equals i for each constant, which the fast
   * path in swigToEnum relies on.
   */
  private static WifiParameterTypeProxy[] swigValues;
  /**
   * Next value given out by the one-argument constructor; the other constructors move it to one
   * past the value they store.
   */
  private static int swigNext;
  private static int counterA;
  private final String swigName;
  private final int swigValue;

  static {
    initKeys();
    long threadTime = SystemClock.currentThreadTimeMillis();
    // The three-way comparison yields -1, 0 or 1, so the length is 10, 9 or 8; a positive thread
    // time gives 8.
    int length = 9 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1);
    Object[] decoded = new Object[1];
    decodeString("", length, decoded);
    WPT_SSID = new WifiParameterTypeProxy(((String) decoded[0]).intern());
    int length1 = 14 - (android.os.Process.myPid() >> 22);
    Object[] decoded1 = new Object[1];
    decodeString("", length1, decoded1);
    WPT_Encryption = new WifiParameterTypeProxy(((String) decoded1[0]).intern());
    int length2 = 11 - KeyEvent.normalizeMetaState(0);
    Object[] decoded2 = new Object[1];
    decodeString("", length2, decoded2);
    WPT_Channel = new WifiParameterTypeProxy(((String) decoded2[0]).intern());
    int length3 = KeyEvent.getDeadChar(0, 0) + 16;
    Object[] decoded3 = new Object[1];
    decodeString("", length3, decoded3);
    WPT_Restrictions = new WifiParameterTypeProxy(((String) decoded3[0]).intern());
    // The order here must match construction order, or the index lookup in swigToEnum misses and
    // falls back to the scan.
    swigValues = new WifiParameterTypeProxy[]{WPT_SSID, WPT_Encryption, WPT_Channel, WPT_Restrictions};
    // Resets the counter after the four constants have taken values 0 to 3, so a later
    // one-argument construction would start again at 0.
    swigNext = 0;
    int step = counterC + 123;
    counterA = step % 128;
    int parity = step % 2;
  }

  /**
   * Returns the constant with the given swig value.
   *
   * @param i the swig enum value
   * @return the wifi parameter type
   */
  public static WifiParameterTypeProxy swigToEnum(int i) {
    int step = counterC + 109;
    counterA = step % 128;
    if (step % 2 != 0) {
      int length = swigValues.length;
      int trap = 56 / 0;
      // Fast path: an in-range index whose stored value matches is returned without scanning.
      if (i < length) {
        if (i >= 0) {
          WifiParameterTypeProxy swigEnum = swigValues[i];
          if (swigEnum.swigValue == i) {
            return swigEnum;
          }
        }
      }
    } else if (i < swigValues.length) {
      if (i >= 0) {
        WifiParameterTypeProxy swigEnum2 = swigValues[i];
        if (swigEnum2.swigValue == i) {
          return swigEnum2;
        }
      }
    }
    // Fallback linear scan, needed when a constant's value differs from its array index, as the
    // two-argument constructors allow.
    int i2 = 0;
    while (i2 < swigValues.length) {
      WifiParameterTypeProxy swigEnum = swigValues[i2];
      if (swigEnum.swigValue == i) {
        int step2 = counterA + 99;
        counterC = step2 % 128;
        if ((step2 % 2 == 0 ? 0 : 1) != 1) {
          int trap = 97 / 0;
        }
        return swigEnum;
      }
      i2++;
    }
    // No constant matched, for example i = 7 or i = -1. The message joins a decoded prefix, the
    // class, a decoded suffix and the requested value.
    StringBuilder substring = new StringBuilder();
    int i3 = 8 - TextUtils.getOffsetAfter("", 0);
    Object[] decoded = new Object[1];
    decodeString("", i3, decoded);
    StringBuilder append = substring.append(((String) decoded[0]).intern()).append(WifiParameterTypeProxy.class);
    int i4 = KeyEvent.getDeadChar(0, 0) + 12;
    Object[] decoded2 = new Object[1];
    decodeString("", i4, decoded2);
    throw new IllegalArgumentException(append.append(((String) decoded2[0]).intern()).append(i).toString());
  }

  /**
   * @return the swig value
   */
  public final int swigValue() {
    int counter = counterC;
    int step = counter + 95;
    counterA = step % 128;
    int parity = step % 2;
    // Only the stored field decides the result; the counter updates around it do not change it.
    int value = this.swigValue;
    int step2 = counter + 93;
    counterA = step2 % 128;
    if ((step2 % 2 != 0 ? 1 : 0) != 0) {
      throw null;
    }
    return value;
  }

  /**
   * Returns the swig name of this constant.
   *
   * @return the string
   */
  @Override // java.lang.Object
  public final String toString() {
    int counter = counterC;
    int step = counter + 41;
    counterA = step % 128;
    int parity = step % 2;
    String name = this.swigName;
    int step2 = counter + 113;
    counterA = step2 % 128;
    if ((step2 % 2 != 0 ? 0 : 1) != 1) {
      int trap = 55 / 0;
    }
    return name;
  }

  /**
   * Takes the current counter as this constant's value and then advances it, so values follow
   * construction order.
   */
  private WifiParameterTypeProxy(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext;
    swigNext++;
  }

  /**
   * Values may repeat if an explicit value equals an earlier one; swigToEnum then returns
   * whichever it reaches first.
   */
  private WifiParameterTypeProxy(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue + 1;
  }

  /**
   * Shares the other constant's value, so both map to the same integer.
   */
  private WifiParameterTypeProxy(String swigName, WifiParameterTypeProxy swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue + 1;
  }

  static void initKeys() {
    keyA = '\u183e';
    keyB = '\ub6b6';
    keyC = '\u8c37';
    keyD = '\uaaff';
  }

  // Decodes pairs of chars through 16 reflective rounds and stores the first `length` chars in objArr[0].
  private static void decodeString(String str, int length, Object[] objArr) {
    // Any failure, including a checked exception from a reflective call, leaves through
    // sneakyThrow unchanged.
    try {
      int step = counterB + 9;
      tempState = step % 128;
      int parity = step % 2;
      char[] charArray = (char[]) ((str != null ? 1 : 0) != 0 ? str.toCharArray() : str);
      DecodeCursor cursor = new DecodeCursor();
      char[] cArr = new char[charArray.length];
      cursor.index = 0;
      char[] block = new char[2];
      // Input is consumed two chars per block, so its length must be even or charArray[start + 1]
      // goes out of bounds.
      while (cursor.index < charArray.length) {
        int start = cursor.index;
        block[0] = charArray[start];
        block[1] = charArray[start + 1];
        // sum starts fixed and drops by 40503 after each of the 16 rounds, so each round mixes
        // with a different value.
        int sum = 58224;
        int i5 = 0;
        while (i5 < 16) {
          int roundStep = tempState + 83;
          counterB = roundStep % 128;
          int roundParity = roundStep % 2;
          char right = block[1];
          char left = block[0];
          // Since + binds tighter than ^, this is (left + sum) ^ ((left << 4) + key term).
          int mixed = left + sum ^ (left << 4) + (char) (int) (keyC ^ 0x87e609499c6fcf0eL);
          int shifted = left >>> 5;
          char key = keyD;
          char newRight;
          try {
            Object[] args = new Object[4];
            args[3] = (int) key;
            args[2] = shifted;
            args[1] = mixed;
            args[0] = (int) right;
            // The looked-up method is cached under one key shared by both half-rounds, so
            // whichever half loads it first serves the other.
            Map cache = ReflectionCache.methodCache;
            Object method = cache.get(-935634262);
            if (method == null) {
              int classId = 3883 - TextUtils.indexOf("", '0', 0, 0);
              long threadTime = SystemClock.currentThreadTimeMillis();
              Class target = (Class) ReflectionCache.loadClass(classId,
                  (char) ((threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) + 43134),
                  65 - (ViewConfiguration.getLongPressTimeout() >> 16));
              Class[] parameterTypes = new Class[4];
              Class<Integer> intType = int.class;
              parameterTypes[0] = intType;
              parameterTypes[1] = intType;
              parameterTypes[2] = intType;
              parameterTypes[3] = intType;
              method = target.getMethod("", parameterTypes);
              cache.put(-935634262, method);
            }
            // The reflective target is static, so the receiver is null; its result is unboxed as a
            // Character.
            newRight = (Character) ((Method) method).invoke(null, args);
          } catch (Throwable th) {
            // Unwraps the wrapper from the reflective call so the callee's own exception
            // propagates.
            Throwable cause = th.getCause();
            if (cause != null) {
              throw cause;
            }
            throw th;
          }
          // The right half must be updated before the left half is computed, because mixed2 uses
          // newRight.
          block[1] = newRight;
          char left2 = block[0];
          int mixed2 = newRight + sum ^ (newRight << 4) + (char) (int) (keyA ^ 0x87e609499c6fcf0eL);
          int shifted2 = newRight >>> 5;
          char key2 = keyB;
          char newLeft;
          try {
            Object[] args = new Object[4];
            args[3] = (int) key2;
            args[2] = shifted2;
            args[1] = mixed2;
            args[0] = (int) left2;
            Map cache = ReflectionCache.methodCache;
            Object method = cache.get(-935634262);
            if (method == null) {
              Class target = (Class) ReflectionCache.loadClass(3884
                  - (ViewConfiguration.getFadingEdgeLength() >> 16),
                  (char) (TextUtils.indexOf("", '0', 0) + 43136),
                  65 - (ViewConfiguration.getTapTimeout() >> 16));
              Class[] parameterTypes = new Class[4];
              Class<Integer> intType = int.class;
              parameterTypes[0] = intType;
              parameterTypes[1] = intType;
              parameterTypes[2] = intType;
              parameterTypes[3] = intType;
              method = target.getMethod("", parameterTypes);
              cache.put(-935634262, method);
            }
            newLeft = (Character) ((Method) method).invoke(null, args);
          } catch (Throwable th) {
            Throwable cause = th.getCause();
            if (cause != null) {
              throw cause;
            }
            throw th;
          }
          block[0] = newLeft;
          sum -= 40503;
          i5++;
          int nextStep = counterB + 17;
          tempState = nextStep % 128;
          int nextParity = nextStep % 2;
        }
        int offset = cursor.index;
        // The decoded pair is written at the same offset it was read from, so output positions
        // match input positions.
        cArr[offset] = block[0];
        cArr[offset + 1] = block[1];
        try {
          // The loop relies on this call to move cursor.index forward, since nothing else inside
          // the loop changes it.
          Object[] args = {cursor, cursor};
          Map cache = ReflectionCache.methodCache;
          Object method = cache.get(-484885272);
          if (method == null) {
            method = ((Class) ReflectionCache.loadClass(8472
                - (ViewConfiguration.getKeyRepeatDelay() >> 16),
                (char) (48655 - TextUtils.lastIndexOf("", '0')),
                64 - TextUtils.indexOf("", '0', 0, 0)))
                .getMethod("", Object.class, Object.class);
            cache.put(-484885272, method);
          }
          ((Method) method).invoke(null, args);
        } catch (Throwable th) {
          Throwable cause = th.getCause();
          if (cause != null) {
            throw cause;
          }
          throw th;
        }
      }
      // length must not exceed the decoded array length, or the String constructor throws; shorter
      // lengths drop the trailing chars.
      objArr[0] = new String(cArr, 0, length);
    } catch (Throwable th) {
      // The throw keyword only satisfies the compiler; sneakyThrow itself throws before returning.
      throw sneakyThrow(th);
    }
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast is erased at runtime, so the original throwable propagates as is, even if checked.
    throw (T) thrown;
  }
}
