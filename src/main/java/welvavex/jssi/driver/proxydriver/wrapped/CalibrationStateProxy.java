/*
 * Defines six calibration states as fixed instances, each pairing a name with an integer that
 * mirrors the native enumeration. The static initializer loads character keys first and then
 * builds each name with decode. decode runs a 16-round pairwise routine whose steps are looked up
 * by reflection and cached in ReflectionCache.methodCache. swigToEnum maps native integers back to
 * instances, trying a direct index before a scan, and swigValue maps the other way. These methods
 * and toString also advance shared counters that are kept below 128.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.PointF;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.CipherState;

public final class CalibrationStateProxy {
  private static int decodeCounter;
  private static int decodeToggle = 1;
  /**
   * These four char keys stay zero until initKeys runs; decode reads two of them as round keys and
   * the other two as mixing keys.
   */
  private static char secondRoundKey;
  private static char firstMixKey;
  private static char firstRoundKey;
  private static int enumCounter;
  private static char secondMixKey;
  public static final CalibrationStateProxy CS_Idle;
  public static final CalibrationStateProxy CS_Prepare;
  public static final CalibrationStateProxy CS_WaitForConfirm;
  public static final CalibrationStateProxy CS_Canceled;
  public static final CalibrationStateProxy CS_Running;
  public static final CalibrationStateProxy CS_Complete;
  /**
   * The array is filled in declaration order, so each instance sits at the index equal to its
   * swigValue and swigToEnum can find it without scanning.
   */
  private static CalibrationStateProxy[] swigValues;
  /**
   * This is the next value handed out by the one-argument constructor; each constructor moves it
   * past the value it assigned.
   */
  private static int swigNext;
  private static int enumToggle;

  private final String swigName;
  private final int swigValue;

  static {
    enumToggle = 1;
    // The keys must be loaded before the first decode call, because decode reads them and would
    // otherwise mix in zero characters.
    initKeys();
    // The length argument sets how many decoded characters become the name; for example, a shifted
    // timeout of 0 gives a length of 7.
    int idleLength = 7 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
    Object[] idleName = new Object[1];
    decode("", idleLength, idleName);
    CS_Idle = new CalibrationStateProxy(((String) idleName[0]).intern());
    float pointLength = PointF.length(0.0F, 0.0F);
    // PointF.length(0, 0) is 0, so the sign term is 0 and the length is 10.
    int prepareLength = (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 10;
    Object[] prepareName = new Object[1];
    decode("", prepareLength, prepareName);
    CS_Prepare = new CalibrationStateProxy(((String) prepareName[0]).intern());
    int waitLength = 17 - (ViewConfiguration.getTouchSlop() >> 8);
    Object[] waitName = new Object[1];
    decode("", waitLength, waitName);
    CS_WaitForConfirm = new CalibrationStateProxy(((String) waitName[0]).intern());
    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
    // The sign of the packed position moves the length one step away from 10: a negative position
    // gives 11 and zero gives 10.
    int canceledLength = 10 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
    Object[] canceledName = new Object[1];
    decode("", canceledLength, canceledName);
    CS_Canceled = new CalibrationStateProxy(((String) canceledName[0]).intern());
    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
    int runningLength = (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 9;
    Object[] runningName = new Object[1];
    decode("", runningLength, runningName);
    CS_Running = new CalibrationStateProxy(((String) runningName[0]).intern());
    // TextUtils.indexOf on an empty string finds nothing and returns -1, so the length becomes 11.
    int completeLength = 10 - TextUtils.indexOf("", '0');
    Object[] completeName = new Object[1];
    decode("", completeLength, completeName);
    CS_Complete = new CalibrationStateProxy(((String) completeName[0]).intern());
    // The one-argument constructor numbered the instances 0 through 5 in creation order, and this
    // array keeps the same order.
    swigValues = new CalibrationStateProxy[] { CS_Idle, CS_Prepare, CS_WaitForConfirm, CS_Canceled, CS_Running, CS_Complete };
    swigNext = 0;
    int counter = enumCounter + 99;
    enumToggle = counter % 128;
    int parity = counter % 2;
  }

  public final int swigValue() {
    int counter = enumToggle + 21;
    enumCounter = counter % 128;
    if ((counter % 2 != 0 ? 85 : 89) != 89) {
      throw null;
    }
    return swigValue;
  }

  @Override
  public final String toString() {
    int counter = enumToggle + 43;
    int toggled = enumCounter = counter % 128;
    int parity = counter % 2;
    String name = this.swigName;
    int next = toggled + 3;
    enumToggle = next % 128;
    int nextParity = next % 2;
    return name;
  }

  /**
   * When the value is a valid index and the instance there carries that value, it is returned
   * directly, so swigToEnum(3) yields CS_Canceled. Otherwise every instance is scanned for a
   * matching value. A value with no match, such as 6 or -1, ends in an IllegalArgumentException.
   */
  public static CalibrationStateProxy swigToEnum(int swigValue) {
    CalibrationStateProxy[] values = CalibrationStateProxy.swigValues;
    if (swigValue < values.length && (swigValue >= 0 ? 35 : 7) != 7) {
      int counter = enumCounter + 111;
      enumToggle = counter % 128;
      if ((counter % 2 == 0 ? 0 : 60) != 60) {
        int value = values[swigValue].swigValue;
        throw null;
      }
      CalibrationStateProxy proxy = values[swigValue];
      if (proxy.swigValue == swigValue) {
        return proxy;
      }
    }
    // The scan handles instances whose value differs from their index; none of the six do, but the
    // two-argument constructors could produce such instances.
    int index = 0;
    while (true) {
      CalibrationStateProxy[] allValues = CalibrationStateProxy.swigValues;
      int length = allValues.length;
      int flag = 1;
      if (index >= length) {
        break;
      }
      int counter = enumToggle + 87;
      enumCounter = counter % 128;
      if (counter % 2 != 0) {
        flag = 0;
      }
      if (flag != 0) {
        if (allValues[index].swigValue == swigValue) {
          return allValues[index];
        }
      } else {
        int value = allValues[index].swigValue;
        int divisionByZero = 7 / 0;
        if (value == swigValue) {
          return allValues[index];
        }
      }
      index++;
    }
    // The exception message joins a decoded prefix, the class, a decoded infix and the rejected
    // value.
    StringBuilder builder = new StringBuilder();
    int prefixLength = 8 - (ViewConfiguration.getScrollBarSize() >> 8);
    Object[] prefix = new Object[1];
    decode("", prefixLength, prefix);
    StringBuilder withClass = builder.append(((String) prefix[0]).intern()).append(CalibrationStateProxy.class);
    int infixLength = Color.green(0) + 12;
    Object[] infix = new Object[1];
    decode("", infixLength, infix);
    String message = withClass.append(((String) infix[0]).intern()).append(swigValue).toString();
    throw new IllegalArgumentException(message);
  }

  /**
   * Numbers instances in sequence from swigNext, which is how the six states get the values 0
   * through 5.
   */
  private CalibrationStateProxy(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * Sets an explicit value and moves swigNext just past it, so later sequential numbering
   * continues from there.
   */
  private CalibrationStateProxy(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  /**
   * Copies another instance's value as an alias and continues numbering after it.
   */
  private CalibrationStateProxy(String swigName, CalibrationStateProxy swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Sets the round and mixing keys that decode reads; the static initializer calls this before it
   * builds any name.
   */
  static void initKeys() {
    secondMixKey = '\u2d1c';
    secondRoundKey = '\u9809';
    firstMixKey = '\ue56b';
    firstRoundKey = '\u99a4';
  }

  // Decodes an obfuscated string pairwise and stores the first 'bytes' chars in charBearer[0].
  private static void decode(String cipherText, int bytes, Object[] charBearer) {
    // Every Throwable, checked ones included, is passed on unchanged through rethrow.
    try {
      int counter = decodeCounter + 123;
      int toggle = counter % 128;
      decodeToggle = toggle;
      if ((counter % 2 == 0 ? 0 : 1) == 0) {
        throw null;
      }
      Object chars;
      // A non-null cipher text is copied into a char array, which is then processed two characters
      // at a time.
      if ((cipherText != null ? 97 : 75) != 97) {
        chars = cipherText;
      } else {
        toggle += 59;
        decodeCounter = toggle % 128;
        if ((toggle % 2 != 0 ? 0 : 1) != 1) {
          cipherText.toCharArray();
          throw null;
        }
        chars = cipherText.toCharArray();
      }
      char[] input = (char[]) chars;
      CipherState cipher = new CipherState();
      // working receives each transformed pair at the same offset it was read from, so its length
      // matches the input.
      char[] working = new char[input.length];
      // position drives the block loop. Nothing here advances it except the reflective call made
      // after each pair, so the loop ends only when that call moves it forward.
      cipher.position = 0;
      char[] inOut = new char[2];
      int step = decodeToggle + 65;
      decodeCounter = step % 128;
      int stepParity = step % 2;
      blocks: while (true) {
        int index = cipher.position;
        if (index >= input.length) {
          break;
        }
        int blockStep = decodeToggle + 11;
        decodeCounter = blockStep % 128;
        int blockParity = blockStep % 2;
        inOut[0] = input[index];
        index++;
        inOut[1] = input[index];
        // sum starts at 58224 and drops by 40503 after each of the 16 rounds, so the second round
        // uses 17721 and the last round ends at -589824.
        int sum = 58224;
        int round = 0;
        Throwable error;
        while (true) {
          if ((round < 16 ? 0 : 1) == 0) {
            char high = inOut[1];
            char low = inOut[0];
            // Addition binds tighter than XOR, so this computes (low + sum) XOR ((low << 4) +
            // key). The cast to char keeps only the low 16 bits of the key XOR constant.
            int mixed = low + sum ^ (low << 4) + (char) (int) (firstMixKey ^ 0x87e609499c6fcf0eL);
            int shifted = low >>> 5;
            char roundKey = firstRoundKey;
            Map methodCache;
            char newHigh;
            try {
              Object[] args = new Object[4];
              args[3] = (int) roundKey;
              args[2] = shifted;
              args[1] = mixed;
              args[0] = (int) high;
              // The reflected method is resolved once and cached under its integer key. Both
              // half-rounds use the same key, so whichever runs first fills the cache for the
              // other.
              methodCache = ReflectionCache.methodCache;
              Object method = methodCache.get(-935634262);
              if (method == null) {
                int classId = (KeyEvent.getMaxKeyCode() >> 16) + 3884;
                char classKey = (char) (43135 - TextUtils.getOffsetBefore("", 0));
                float scrollFriction = ViewConfiguration.getScrollFriction();
                Class resolved = (Class) ReflectionCache.loadClass(classId, classKey,
                    (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 64);
                Class[] parameterTypes = new Class[4];
                Class<Integer> intType = int.class;
                parameterTypes[0] = intType;
                parameterTypes[1] = intType;
                parameterTypes[2] = intType;
                parameterTypes[3] = intType;
                // The method is looked up with four int parameters and invoked statically with
                // null as the receiver, and its result is unboxed as a Character.
                method = resolved.getMethod("", parameterTypes);
                methodCache.put(-935634262, method);
              }
              newHigh = (Character) ((Method) method).invoke(null, args);
            } catch (Throwable e) {
              error = e;
              break;
            }
            inOut[1] = newHigh;
            char currentLow = inOut[0];
            int mixedHigh = newHigh + sum ^ (newHigh << 4) + (char) (int) (secondMixKey ^ 0x87e609499c6fcf0eL);
            int shiftedHigh = newHigh >>> 5;
            char nextRoundKey = secondRoundKey;
            char newLow;
            try {
              Object[] args = new Object[4];
              args[3] = (int) nextRoundKey;
              args[2] = shiftedHigh;
              args[1] = mixedHigh;
              args[0] = (int) currentLow;
              Object method = methodCache.get(-935634262);
              if (method == null) {
                long uptimeMillis = SystemClock.uptimeMillis();
                Class resolved = (Class) ReflectionCache.loadClass(3885
                    - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1),
                    (char) (43134 - TextUtils.indexOf("", '0')), 64 - TextUtils.indexOf("", '0', 0));
                Class[] parameterTypes = new Class[4];
                Class<Integer> intType = int.class;
                parameterTypes[0] = intType;
                parameterTypes[1] = intType;
                parameterTypes[2] = intType;
                parameterTypes[3] = intType;
                method = resolved.getMethod("", parameterTypes);
                methodCache.put(-935634262, method);
              }
              newLow = (Character) ((Method) method).invoke(null, args);
            } catch (Throwable e) {
              error = e;
              break;
            }
            inOut[0] = newLow;
            sum -= 40503;
            round++;
            continue;
          }
          // After 16 rounds the pair is written back to working at the position it came from.
          int position = cipher.position;
          working[position] = inOut[0];
          working[position + 1] = inOut[1];
          try {
            // The cipher state is passed as both arguments; on success, control restarts the block
            // loop at the updated position.
            Object[] args = {cipher, cipher};
            Map methodCache = ReflectionCache.methodCache;
            Object method = methodCache.get(-484885272);
            if (method == null) {
              int classId = Color.blue(0) + 8472;
              char classKey = (char) (TextUtils.indexOf("", "", 0, 0) + 48656);
              long uptimeMillis = SystemClock.uptimeMillis();
              method = ((Class) ReflectionCache.loadClass(classId, classKey,
                  66 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)))
                  .getMethod("", Object.class, Object.class);
              methodCache.put(-484885272, method);
            }
            ((Method) method).invoke(null, args);
            continue blocks;
          } catch (Throwable e) {
            error = e;
          }
          break;
        }
        // Reflective invocation wraps errors thrown by the invoked method, so the underlying cause
        // is rethrown when one exists.
        Throwable cause = error.getCause();
        if (cause != null) {
          throw cause;
        }
        throw error;
      }
      // Only the first bytes characters of working form the result; a larger count makes the
      // String constructor throw.
      charBearer[0] = new String(working, 0, bytes);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Casting to the type parameter lets a checked Throwable be thrown without a throws clause. The
   * method never returns, and its RuntimeException return type lets callers write throw
   * rethrow(e).
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
