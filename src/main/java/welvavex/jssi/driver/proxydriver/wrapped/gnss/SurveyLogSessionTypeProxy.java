/*
 * An int-backed enumeration of seven survey log session types, each holding a name and an int
 * value. The static initializer builds each name with decodeString, and each constant takes the
 * next value from swigNext. The constants are collected into swigValues, and swigToEnum uses that
 * array to turn an int back into a constant. decodeString turns pairs of chars through sixteen
 * rounds of methods that ReflectionCache loads, caching each method by an int key. The counter
 * fields are shared static state that many methods rewrite, always modulo 128.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.DecodeCursor;

public final class SurveyLogSessionTypeProxy {

  /**
   * Every update of these counters reduces the new value modulo 128, so each one stays within 0 to
   * 127.
   */
  private static int counterA;
  private static int counterB = 1;
  private static int counterC;
  private static int counterD;
  /**
   * swigName is what toString returns, and swigValue is the int that swigToEnum matches against.
   */
  private final String swigName;
  private final int swigValue;

  /**
   * Must run before the first decodeString call, because the round arguments read keyA to keyD;
   * the static initializer calls it first for that reason.
   */
  static void initKeys() {
    keyA = 22021;
    keyB = 12708;
    keyC = 33788;
    keyD = 53217;
  }

  /**
   * The decoded result goes into stringParameter[0], cut to the first length chars. Input is read
   * two chars at a time, so an odd-length string fails on the index + 1 read. A null string fails
   * at charsToDecode.length, and the outer catch rethrows that failure.
   */
  private static void decodeString(String string, int length, Object[] stringParameter) {
    // Each pair of chars goes through 16 rounds of reflectively loaded round functions.
    try {
      int keysCount = 16;
      char[] charsToDecode;
      if (string != null) {
        charsToDecode = string.toCharArray();
      } else {
        charsToDecode = null;
      }

      DecodeCursor stringBuilder = new DecodeCursor();
      char[] decryptedString = new char[charsToDecode.length];
      stringBuilder.index = 0;
      char[] chars = new char[2];
      int counter = counterA + 83;
      counterB = counter % 128;
      while (stringBuilder.index < charsToDecode.length) {
        chars[0] = charsToDecode[stringBuilder.index];
        chars[1] = charsToDecode[stringBuilder.index + 1];
        int key = 0xe370;
        for (int aInd = 0; aInd < keysCount; aInd++) {
          char leftNibble = chars[1];
          char rightNibble = chars[0];
          final long loadKey = 0x87e609499c6fcf0eL;
          // Because + binds tighter than ^, this computes (rightNibble + key) ^ ((rightNibble <<
          // 4) + low 16 bits of keyA ^ loadKey).
          int value1 = rightNibble + key ^ (rightNibble << 4) + (char) (keyA ^ loadKey);
          int value2 = rightNibble >>> 5;
          Map methodCache;
          char result;
          try {
            // The method is found under cache key -935634262 and is loaded only on a miss. It is a
            // static method with four int parameters, invoked with a null receiver, and its result
            // is cast to Character.
            Object[] args = {(int) leftNibble, value1, value2, (int) keyD};
            methodCache = ReflectionCache.methodCache;
            Object method = methodCache.get(-935634262);
            if (method == null) {
              Class roundClass = (Class) ReflectionCache.loadClass((KeyEvent.getMaxKeyCode() >> 16) + 3884,
                  (char) (43135 - ExpandableListView.getPackedPositionType(0L)),
                  65 - Color.argb(0, 0, 0, 0));
              method = roundClass.getMethod("", int.class, int.class, int.class, int.class);
              methodCache.put(-935634262, method);
            }
            result = (Character) ((Method) method).invoke(null, args);
          } catch (Throwable t) {
            Throwable cause = t.getCause();
            if (cause != null) {
              throw cause;
            }
            throw t;
          }
          // Each round updates the halves in turn: chars[1] from chars[0], then chars[0] from the
          // new chars[1] using keyC and keyB.
          chars[1] = result;
          rightNibble = chars[0];
          int value5 = result + key ^ (result << 4) + (char) (keyC ^ loadKey);
          int value6 = result >>> 5;
          char result2;
          try {
            Object[] args = {(int) rightNibble, value5, value6, (int) keyB};
            // This uses the same cache key as the first half-round, so once that half has stored
            // the method, this lookup finds it.
            Object method = methodCache.get(-935634262);
            if (method == null) {
              int classIndex = 3883 - TextUtils.indexOf("", '0', 0, 0);
              float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
              long cpuTime = android.os.Process.getElapsedCpuTime();
              Class roundClass = (Class) ReflectionCache.loadClass(classIndex,
                  (char) ((fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 43135),
                  (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1) + 64);
              method = roundClass.getMethod("", int.class, int.class, int.class, int.class);
              methodCache.put(-935634262, method);
            }
            result2 = (Character) ((Method) method).invoke(null, args);
          } catch (Throwable t) {
            Throwable cause = t.getCause();
            if (cause != null) {
              throw cause;
            }
            throw t;
          }
          chars[0] = result2;
          key = key - 0x9e37;
          int roundCounter = counterB + 51;
          counterA = roundCounter % 128;
        }
        // After the sixteen rounds, the pair is written back to the same two positions it came
        // from.
        decryptedString[stringBuilder.index] = chars[0];
        decryptedString[stringBuilder.index + 1] = chars[1];
        try {
          // The cursor is passed twice to a reflectively loaded two-argument method. Nothing else
          // in this method advances stringBuilder.index, so the loop ends only if that call moves
          // it forward.
          Object[] args = {stringBuilder, stringBuilder};
          Map methodCache = ReflectionCache.methodCache;
          Object method = methodCache.get(-484885272);
          if (method == null) {
            long realtime = SystemClock.elapsedRealtime();
            int classIndex = (realtime < 0L ? -1 : realtime == 0L ? 0 : 1) + 8471;
            char classKey = (char) ((ViewConfiguration.getScrollDefaultDelay() >> 16) + 48656);
            float maxVolume = AudioTrack.getMaxVolume();
            method = ((Class) ReflectionCache.loadClass(classIndex, classKey,
                (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 64))
                .getMethod("", Object.class, Object.class);
            methodCache.put(-484885272, method);
          }
          ((Method) method).invoke(null, args);
        } catch (Throwable t) {
          Throwable cause = t.getCause();
          if (cause != null) {
            throw cause;
          }
          throw t;
        }
      }
      // If length is larger than the decoded array, the String constructor throws, and that
      // exception is rethrown below.
      stringParameter[0] = new String(decryptedString, 0, length);
    } catch (Throwable t) {
      // rethrow lets any Throwable, checked or not, leave this method without a throws clause.
      // Writing it as throw rethrow(t) tells the compiler that the method ends here.
      throw rethrow(t);
    }
  }

  private static char keyA;
  private static char keyB;
  private static char keyC;
  private static char keyD;
  /**
   * Constructed in this order, these seven constants get values 0 through 6 from swigNext.
   */
  public static final SurveyLogSessionTypeProxy SurveyLogSessionType_StaticSingle;
  public static final SurveyLogSessionTypeProxy SurveyLogSessionType_ScheduledStaticSingle;
  public static final SurveyLogSessionTypeProxy SurveyLogSessionType_FastStatic;
  public static final SurveyLogSessionTypeProxy SurveyLogSessionType_Check;
  public static final SurveyLogSessionTypeProxy SurveyLogSessionType_Continue;
  public static final SurveyLogSessionTypeProxy SurveyLogSessionType_StaticSingleOnController;
  public static final SurveyLogSessionTypeProxy SurveyLogSessionType_FastStaticOnController;

  public final int swigValue() {
    counterD = (counterC + 23) % 128;
    counterC = (counterD + 91) % 128;
    return swigValue;
  }

  @Override
  public final String toString() {
    final int i = counterC + 27;
    counterD = i % 128;
    if (i % 2 != 0) {
      throw null;
    }
    return swigName;
  }

  /**
   * Fast path: while the constants are numbered the same as their array positions, value v is
   * found at swigValues[v]. For example, swigToEnum(3) returns SurveyLogSessionType_Check
   * directly. A value that is negative or at least 7 skips this path, finds no match in the scan,
   * and throws.
   */
  public static SurveyLogSessionTypeProxy swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 &&
        swigValues[swigValue].swigValue == swigValue) {
      counterD = (counterC + 123) % 128;
      return swigValues[swigValue];
    }
    // The linear scan covers constants whose value differs from their index, which the
    // explicit-value constructors could produce.
    for (int i = 0; i < swigValues.length; i++) {
      if (swigValues[i].swigValue == swigValue) {
        int next = counterD + 121;
        counterC = next % 128;
        if (next % 2 == 0) {
          int trap = 28 / 0;
        }
        return swigValues[i];
      }
    }
    // The exception message is made of a decoded prefix, the class, a decoded suffix and the
    // requested value.
    StringBuilder append = new StringBuilder();
    Object[] prefix = new Object[1];
    decodeString("", TextUtils.indexOf("", '0', 0) + 9, prefix);
    append.append(((String) prefix[0]).intern()).append(SurveyLogSessionTypeProxy.class);
    long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
    Object[] suffix = new Object[1];
    decodeString("", (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 12, suffix);
    throw new IllegalArgumentException(append.
        append(((String) suffix[0]).intern()).
        append(swigValue).toString());
  }

  static {
    counterC = 1;
    // The keys are set before any name is decoded, because decodeString reads them.
    initKeys();
    Object[] staticSingleName = new Object[1];
    decodeString("", 33 - ExpandableListView.getPackedPositionType(0L), staticSingleName);
    SurveyLogSessionType_StaticSingle =
        new SurveyLogSessionTypeProxy(((String) staticSingleName[0]).intern());
    Object[] scheduledStaticSingleName = new Object[1];
    decodeString("", 90 - AndroidCharacter.getMirror('0'), scheduledStaticSingleName);
    SurveyLogSessionType_ScheduledStaticSingle =
        new SurveyLogSessionTypeProxy(((String) scheduledStaticSingleName[0]).intern());
    Object[] fastStaticName = new Object[1];
    decodeString("", (android.os.Process.getThreadPriority(0) + 20 >> 6) + 31, fastStaticName);
    SurveyLogSessionType_FastStatic =
        new SurveyLogSessionTypeProxy(((String) fastStaticName[0]).intern());
    Object[] checkName = new Object[1];
    decodeString("", (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 26, checkName);
    SurveyLogSessionType_Check =
        new SurveyLogSessionTypeProxy(((String) checkName[0]).intern());
    Object[] continueName = new Object[1];
    decodeString("", MotionEvent.axisFromString("") + 30, continueName);
    SurveyLogSessionType_Continue =
        new SurveyLogSessionTypeProxy(((String) continueName[0]).intern());
    Object[] staticSingleOnControllerName = new Object[1];
    decodeString("", (android.os.Process.myPid() >> 22) + 45, staticSingleOnControllerName);
    SurveyLogSessionType_StaticSingleOnController =
        new SurveyLogSessionTypeProxy(((String) staticSingleOnControllerName[0]).intern());
    Object[] fastStaticOnControllerName = new Object[1];
    decodeString("", (ViewConfiguration.getTouchSlop() >> 8) + 43, fastStaticOnControllerName);
    SurveyLogSessionType_FastStaticOnController =
        new SurveyLogSessionTypeProxy(((String) fastStaticOnControllerName[0]).intern());
    // The array keeps construction order, so index equals value; swigToEnum's fast path depends on
    // that.
    SurveyLogSessionTypeProxy[] surveyLogSessionTypeProxyArray =
    new SurveyLogSessionTypeProxy[7];
    System.arraycopy(new SurveyLogSessionTypeProxy[] {
SurveyLogSessionType_StaticSingle, 
SurveyLogSessionType_ScheduledStaticSingle, 
SurveyLogSessionType_FastStatic, 
SurveyLogSessionType_Check, 
SurveyLogSessionType_Continue, 
SurveyLogSessionType_StaticSingleOnController, 
SurveyLogSessionType_FastStaticOnController, }, 0, 
surveyLogSessionTypeProxyArray, 0, 7);
    swigValues = surveyLogSessionTypeProxyArray;
    swigNext = 0;
    counterC = (counterD + 3) % 128;
  }

  /**
   * Takes the current swigNext as its value and advances swigNext by one, so constants created
   * later keep counting upward.
   */
  private SurveyLogSessionTypeProxy(String swigName) {
    this.swigName = swigName;
    swigValue = swigNext++;
  }

  /**
   * Sets swigNext to one past the given value, so an explicit value of 10 makes the next
   * auto-numbered constant 11.
   */
  private SurveyLogSessionTypeProxy(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue + 1;
  }

  /**
   * Copies another constant's value, so two constants can share one int, and numbering continues
   * after it.
   */
  private SurveyLogSessionTypeProxy(String swigName, SurveyLogSessionTypeProxy swigEnum) {
    this.swigName = swigName;
    swigValue = swigEnum.swigValue;
    swigNext = swigValue + 1;
  }

  private static SurveyLogSessionTypeProxy[] swigValues;
  private static int swigNext;

  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw (T) t;
  }
}
