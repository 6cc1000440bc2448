/*
 * Defines a closed set of three state constants, each pairing a name with an int code handed out
 * in order from swigNext, and maps codes back to constants. Names are produced at class load by
 * decryptString, which builds one char per loop turn from three helper methods. Those helpers are
 * found by reflection through ReflectionCache and kept in its methodCache, and each char is
 * combined with the key fields set by initConstants. The static block calls initConstants before
 * the first decryptString call because every char depends on those keys. swigToEnum tries a direct
 * index first, then a linear scan, and otherwise throws IllegalArgumentException.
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

import welvavex.jssi.internal.CipherState;

public final class XFillRTXStateProxy {
  // flow counters updated along the code paths
  private static int guard;
  private static int counter = 1;
  /**
   * XOR key read by decryptString for every output char; it is zero until initConstants runs.
   */
  private static long keyLong;
  private static char keyChar;
  private static int scratchSeed = 1;
  private static int keyInt;
  public static final XFillRTXStateProxy XFillRTXState_NotReady;
  public static final XFillRTXStateProxy XFillRTXState_Ready;
  public static final XFillRTXStateProxy XFillRTXState_Running;
  /**
   * Lookup table in creation order; since codes are given out as 0, 1, 2, entry i carries code i,
   * which lets swigToEnum index it directly.
   */
  private static XFillRTXStateProxy[] swigValues;
  /**
   * Next code for the one-argument constructor; the two-argument constructors move it to one past
   * the code they set.
   */
  private static int swigNext;
  private static int scratchIndex;
  private final String swigName;
  private final int swigValue;

  static {
    // Must come first: the decryptString calls below XOR every char with these keys.
    initConstants();
    Object[] scratchHolder = new Object[1];
    // Each name is decoded into scratchHolder[0] and interned before its constant is built; a
    // fresh holder is used for each call.
    decryptString((char) (android.os.Process.myTid() >> 22), "", TextUtils.indexOf("", '0') + 1, "\0\0\0\0", "", scratchHolder);
    String tmpStr1 = (String) scratchHolder[0];
    XFillRTXState_NotReady = new XFillRTXStateProxy(tmpStr1.intern());
    scratchHolder = new Object[1];
    decryptString((char) (Long.signum(SystemClock.elapsedRealtimeNanos()) + 38119), "", TextUtils.indexOf("", '0', 0) + 1270990117, "\0\0\0\0", "", scratchHolder);
    String tmpStr2 = (String) scratchHolder[0];
    XFillRTXState_Ready = new XFillRTXStateProxy(tmpStr2.intern());
    scratchHolder = new Object[1];
    decryptString((char) View.MeasureSpec.getMode(0), "", Color.red(0) - 742121335, "\0\0\0\0", "", scratchHolder);
    String tmpStr3 = (String) scratchHolder[0];
    XFillRTXState_Running = new XFillRTXStateProxy(tmpStr3.intern());
    swigValues = new XFillRTXStateProxy[] { XFillRTXState_NotReady, XFillRTXState_Ready, XFillRTXState_Running };
    // Set back to 0 once the three constants have taken codes 0, 1 and 2.
    swigNext = 0;
    int step = scratchSeed + 103;
    scratchIndex = step % 128;
    if (step % 2 != 0) {
      throw null;
    }
  }

  private XFillRTXStateProxy(String swigName) {
    this.swigName = swigName;
    // Post-increment gives the first constant 0 and the next 1, following the order in which the
    // static block creates them.
    swigValue = swigNext++;
  }

  // Decodes an obfuscated string constant into store[0].
  private static void decryptString(char moreSalt, String firstByte, int keyForString, String thirdString, String encryptedString, Object[] store) {
    try {
      Object currSource;
      // encryptedString, thirdString and firstByte become char arrays; a null argument stays null.
      if (encryptedString != null) {
        int step = counter + 47;
        guard = step % 128;
        if (step % 2 != 0) {
          currSource = encryptedString.toCharArray();
          int unused = 34 / 0;
        } else {
          currSource = encryptedString.toCharArray();
        }
      } else {
        currSource = encryptedString;
      }
      char[] curr = (char[]) currSource;
      char[] second = (char[]) (thirdString != null ? thirdString.toCharArray() : thirdString);
      Object thirdSource;
      if (firstByte == null) {
        thirdSource = firstByte;
      } else {
        int step = guard + 31;
        counter = step % 128;
        thirdSource = firstByte.toCharArray();
      }
      char[] third = (char[]) thirdSource;
      CipherState s = new CipherState();
      // Copies of the key arrays are mixed in place across loop turns: nextArr comes from
      // encryptedString and currArr from thirdString.
      int keyLength = curr.length;
      char[] nextArr = new char[keyLength];
      int secondLength = second.length;
      char[] currArr = new char[secondLength];
      System.arraycopy(curr, 0, nextArr, 0, keyLength);
      System.arraycopy(second, 0, currArr, 0, secondLength);
      // moreSalt is XORed into nextArr[0] and keyForString is added to currArr[2] before mixing
      // starts.
      nextArr[0] ^= moreSalt;
      currArr[2] += (char) keyForString;
      // The output has as many chars as firstByte; each loop turn fills ans[s.position] and then
      // advances position by one.
      int length = third.length;
      char[] ans = new char[length];
      s.position = 0;
      while (s.position < length) {
        Throwable failure;
        mixing: {
          Map methodCache;
          int keyIndex;
          int nextIndex;
          try {
            Object[] args = { s };
            methodCache = ReflectionCache.methodCache;
            // Each helper is loaded once through ReflectionCache.loadClass and stored in
            // methodCache under a fixed int key, so later turns reuse the cached Method.
            Object method = methodCache.get(1092375487);
            if (method == null) {
              method = ((Class) ReflectionCache.loadClass(5759 - TextUtils.getOffsetBefore("", 0),
                      (char) (ViewConfiguration.getJumpTapTimeout() >> 16),
                      64 - TextUtils.lastIndexOf("", '0'))).getMethod("", Object.class);
              methodCache.put(1092375487, method);
            }
            // The first helper gives an index into currArr and the second an index into nextArr;
            // both read the shared state s.
            keyIndex = (Integer) ((Method) method).invoke(null, args);
            Object[] nextArgs = { s };
            Object nextMethod = methodCache.get(1804710405);
            if (nextMethod == null) {
              int classId = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 3949;
              nextMethod = ((Class) ReflectionCache.loadClass(classId,
                      (char) (Long.signum(SystemClock.uptimeMillis()) - 1),
                      64 - (ViewConfiguration.getTouchSlop() >> 8))).getMethod("", Object.class);
              methodCache.put(1804710405, nextMethod);
            }
            nextIndex = (Integer) ((Method) nextMethod).invoke(null, nextArgs);
          } catch (Throwable throwable) {
            // A failed lookup or invoke leaves the labelled block; the code after it rethrows the
            // cause if one exists, so the helper's own exception surfaces rather than its
            // reflective wrapper.
            failure = throwable;
            break mixing;
          }
          // The char at position mod 4 times 32718 (a char of 2 gives 65436) goes with
          // currArr[keyIndex] to a helper that receives s and returns nothing; s.value is read
          // afterwards.
          int product = nextArr[s.position % 4] * 32718;
          char keyChar1 = currArr[keyIndex];
          try {
            Object[] args = new Object[3];
            args[2] = (int) keyChar1;
            args[1] = product;
            args[0] = s;
            Object method = methodCache.get(-1996314309);
            if (method == null) {
              Class owner = (Class) ReflectionCache.loadClass(4533 - KeyEvent.keyCodeFromString(""),
                      (char) KeyEvent.normalizeMetaState(0), 64 - TextUtils.getCapsMode("", 0, 0));
              Class[] parameterTypes = new Class[3];
              parameterTypes[0] = Object.class;
              parameterTypes[2] = parameterTypes[1] = int.class;
              method = owner.getMethod("", parameterTypes);
              methodCache.put(-1996314309, method);
            }
            ((Method) method).invoke(null, args);
          } catch (Throwable throwable) {
            failure = throwable;
            break mixing;
          }
          // Same scaling for nextArr[nextIndex]; the fourth helper combines it with
          // currArr[keyIndex] into one char.
          int nextProduct = nextArr[nextIndex] * 32718;
          char keyChar2 = currArr[keyIndex];
          char mixedChar;
          try {
            Object[] args = new Object[2];
            args[1] = (int) keyChar2;
            args[0] = nextProduct;
            Object method = methodCache.get(-168199822);
            if (method == null) {
              Class owner = (Class) ReflectionCache.loadClass(492
                      - (byte) KeyEvent.getModifierMetaStateMask(), (char) (Color.alpha(0) + 5643),
                      64 - TextUtils.lastIndexOf("", '0', 0, 0));
              Class[] parameterTypes = new Class[2];
              parameterTypes[1] = parameterTypes[0] = int.class;
              method = owner.getMethod("", parameterTypes);
              methodCache.put(-168199822, method);
            }
            mixedChar = (Character) ((Method) method).invoke(null, args);
          } catch (Throwable throwable) {
            failure = throwable;
            break mixing;
          }
          // The mixed char is written back into currArr, so later turns read updated key material.
          currArr[nextIndex] = mixedChar;
          // s.value replaces nextArr[nextIndex] and is XORed with third[position] and with each
          // key field after that field is XORed with the same 64-bit mask; the result is narrowed
          // to a char.
          char current = nextArr[nextIndex] = s.value;
          int position = s.position;
          long mixed = current ^ third[position] ^ (keyLong ^ 0xdf46b1d49d738095L);
          ans[position] = (char) (int) ((int) (keyInt ^ 0xdf46b1d49d738095L)
                  ^ mixed ^ (char) (int) (keyChar ^ 0xdf46b1d49d738095L));
          s.position = position + 1;
          continue;
        }
        Throwable throwable2 = failure.getCause();
        if (throwable2 != null) {
          throw throwable2;
        }
        throw failure;
      }
      store[0] = new String(ans);
    } catch (Throwable thrown) {
      // sneakyThrow rethrows reflective and checked failures unchanged, although this method
      // declares no throws clause.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Sets the three keys that decryptString combines with the mask 0xdf46b1d49d738095L.
   */
  static void initConstants() {
    keyLong = -2358001828149100395L;
    keyInt = -1653374827;
    keyChar = '\ua337';
  }

  public static XFillRTXStateProxy swigToEnum(int swigValue) {
    XFillRTXStateProxy[] values = swigValues;
    // Fast path: a code from 0 to length-1 whose table entry carries that same code is returned at
    // once; with the static-block constants, codes 0 to 2 always return here.
    if (swigValue < values.length) {
      int step = scratchSeed + 99;
      scratchIndex = step % 128;
      if (swigValue >= 0) {
        XFillRTXStateProxy proxy = values[swigValue];
        if (proxy.swigValue == swigValue) {
          return proxy;
        }
      }
    }
    int searchStep = scratchSeed + 95;
    scratchIndex = searchStep % 128;
    // The fallback scan covers entries whose codes differ from their positions, for example a code
    // set by a two-argument constructor.
    for (int i = 0; i < swigValues.length; i++) {
      if (swigValues[i].swigValue == swigValue) {
        return swigValues[i];
      }
    }
    // No match: the message joins two decoded strings around the class object and the requested
    // code, so a request for 7 ends with "7".
    Object[] scratchHolder = new Object[1];
    decryptString((char) (ViewConfiguration.getFadingEdgeLength() >> 16), "", ViewConfiguration.getKeyRepeatTimeout() >> 16, "\0\0\0\0", "", scratchHolder);
    String tmpStr1 = (String) scratchHolder[0];
    scratchHolder = new Object[1];
    decryptString((char) TextUtils.indexOf("", "", 0), "", Color.rgb(0, 0, 0) + 16777216, "\0\0\0\0", "", scratchHolder);
    String tmpStr2 = (String) scratchHolder[0];
    throw new IllegalArgumentException(new StringBuilder().append(tmpStr1.intern()).append(XFillRTXStateProxy.class).append(tmpStr2.intern()).append(swigValue).toString());
  }

  public final int swigValue() {
    int step = scratchSeed + 21;
    scratchIndex = step % 128;
    if (step % 2 != 0) {
      throw null;
    }
    return this.swigValue;
  }

  @Override
  public final String toString() {
    int seed = scratchSeed;
    int step = seed + 113;
    scratchIndex = step % 128;
    if (step % 2 != 0) {
      throw null;
    }
    String name = this.swigName;
    seed += 101;
    scratchIndex = seed % 128;
    return name;
  }

  /**
   * Sets an explicit code and moves swigNext to one past it, so after code 10 the one-argument
   * constructor would hand out 11.
   */
  private XFillRTXStateProxy(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    XFillRTXStateProxy.swigNext = swigValue + 1;
  }

  /**
   * Copies another constant's code to make an alias and advances swigNext the same way.
   */
  private XFillRTXStateProxy(String swigName, XFillRTXStateProxy swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    XFillRTXStateProxy.swigNext = this.swigValue + 1;
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
