/*
 * Defines six fixed instances of a typed int constant, each with a name and a value. The static
 * initializer builds every name by passing a computed integer key to decodeString, and the
 * sequential constructor gives the instances the values 0 to 5 in declaration order. swigToEnum
 * maps an int back to its instance by direct array index first, then by a linear scan, and
 * otherwise throws IllegalArgumentException. decodeString runs each input character through
 * methods found by reflection and cached in ReflectionCache.methodCache, and it reads xorKey, so
 * initXorKey must run before any call to it.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.LongCipherState;

public final class AutomaticActionProxy {
  public final static AutomaticActionProxy AA_ChangeFace;
  public final static AutomaticActionProxy AA_Measure;
  public final static AutomaticActionProxy AA_AimToTarget;
  public final static AutomaticActionProxy AA_CalibrateTilt;
  public final static AutomaticActionProxy AA_Initiate;
  public final static AutomaticActionProxy AA_ApplyResult;

  /**
   * Returns the int fixed at construction; the arithmetic before it writes flowCounter, which %
   * 128 keeps in 0 to 127.
   */
  public final int swigValue() {
    int i = flowSeed + 35;
    flowCounter = i % 128;
    if ((i % 2 != 0 ? 46 : 23) != 23) {
      throw null;
    }
    return swigValue;
  }

  @Override
  public final String toString() {
    int counter = flowCounter;
    int i = counter + 77;
    flowSeed = i % 128;
    int i1 = i % 2;
    String swigName = this.swigName;
    int i2 = counter + 65;
    flowSeed = i2 % 128;
    int i3 = i2 % 2;
    return swigName;
  }

  /**
   * The constants hold values 0 to 5 at the same positions in swigValues, so the direct index
   * normally succeeds: swigToEnum(3) returns AA_CalibrateTilt without a scan.
   */
  public static AutomaticActionProxy swigToEnum(int swigValue) {
    AutomaticActionProxy[] swigValues = AutomaticActionProxy.swigValues;
    // The bounds check guards the array access, so a value such as -1 or 9 goes straight to the
    // scan.
    if (swigValue < swigValues.length && swigValue >= 0) {
      int i1 = flowCounter + 85;
      flowSeed = i1 % 128;
      int i2 = i1 % 2;
      AutomaticActionProxy proxy = swigValues[swigValue];
      // An index hit counts only if that element really carries the requested value, which matters
      // when values are not consecutive.
      if ((proxy.swigValue == swigValue ? 0 : 1) != 1) {
        return proxy;
      }
    }
    // The fallback linear scan covers tables whose values do not match their positions, such as
    // ones built with the explicit-value constructor.
    int i = 0;
    while (true) {
      AutomaticActionProxy[] swigValues1 = AutomaticActionProxy.swigValues;
      if (i >= swigValues1.length) {
        break;
      }
      int counter = flowCounter;
      int i2 = counter + 31;
      flowSeed = i2 % 128;
      if ((i2 % 2 == 0 ? 0 : 1) != 0) {
        if ((swigValues1[i].swigValue == swigValue ? 31 : 85) == 31) {
          return swigValues1[i];
        }
      } else {
        int value = swigValues1[i].swigValue;
        int i3 = 42 / 0;
        if (value == swigValue) {
          return swigValues1[i];
        }
      }
      i++;
      counter += 63;
      flowSeed = counter % 128;
      int i3 = counter % 2;
    }
    // No constant matched, so the message is a decoded prefix, the class, a decoded infix and the
    // rejected value. The shift by 16 yields 0 for any fade duration under 65536 ms, which leaves
    // the key at 53401.
    StringBuilder builder = new StringBuilder();
    int key = 53401 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
    Object[] prefix = new Object[1];
    decodeString("", key, prefix);
    StringBuilder builder1 = builder.append(((String) prefix[0]).intern()).append(AutomaticActionProxy.class);
    // Color.red(0) is 0, so this key is 19031.
    int key1 = 19031 - Color.red(0);
    Object[] infix = new Object[1];
    decodeString("", key1, infix);
    String message = builder1.append(((String) infix[0]).intern()).append(swigValue).toString();
    throw new IllegalArgumentException(message);
  }

  /**
   * Takes the current swigNext and then increments it, which is how the six constants receive 0 to
   * 5.
   */
  private AutomaticActionProxy(String swigName) {
    this.swigName = swigName;
    swigValue = swigNext++;
  }

  /**
   * Setting swigNext to swigValue + 1 makes a later sequential constant continue after this one:
   * value 10 makes the next one 11.
   */
  private AutomaticActionProxy(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  /**
   * Shares another constant's value as an alias and likewise moves swigNext past it.
   */
  private AutomaticActionProxy(String swigName, AutomaticActionProxy swigEnum) {
    this.swigName = swigName;
    swigValue = swigEnum.swigValue;
    swigNext = swigValue+1;
  }

  /**
   * This is the lookup table for swigToEnum, filled at the end of the static initializer in value
   * order.
   */
  private static AutomaticActionProxy[] swigValues;
  /**
   * Holds the next value for the sequential constructor; it starts at its default of 0.
   */
  private static int swigNext;
  private final int swigValue;
  private final String swigName;

  private static int decodeSeed = 1;
  private static int decodeCounter;
  
  /**
   * It is mixed with a fixed constant before being XORed into every intermediate value in
   * decodeString, and it stays unset until initXorKey runs.
   */
  private static long xorKey;
  static void initXorKey() {
    xorKey = -3185730396629447320L;
  }

private static int flowCounter;
private static int flowSeed;

/**
 * Runs once at class load. xorKey is set first because every decodeString call reads it, and each
 * key is a fixed offset adjusted by a platform value.
 */
static
{
  flowSeed = 1;
  AutomaticActionProxy.initXorKey();
  long uptimeMillis = SystemClock.uptimeMillis();
  // The signum term is -1, 0 or 1, so the key lies between 4703 and 4705, and a positive uptime
  // gives 4703.
  int key = 4704 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
  Object[] obfuscatedStrings = new Object[1];
  AutomaticActionProxy.decodeString("", key, obfuscatedStrings);
  AA_ChangeFace = new AutomaticActionProxy(((String)obfuscatedStrings[0]).intern());
  long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
  int key1 = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 49390;
  Object[] obfuscatedStrings1 = new Object[1];
  AutomaticActionProxy.decodeString("", key1, obfuscatedStrings1);
  AA_Measure = new AutomaticActionProxy(((String)obfuscatedStrings1[0]).intern());
  // makeMeasureSpec(0, 0) is 0, so this key is exactly 4211.
  int key2 = View.MeasureSpec.makeMeasureSpec(0, 0) + 4211;
  Object[] obfuscatedStrings2 = new Object[1];
  AutomaticActionProxy.decodeString("", key2, obfuscatedStrings2);
  AA_AimToTarget = new AutomaticActionProxy(((String)obfuscatedStrings2[0]).intern());
  int key3 = android.os.Process.getGidForName("") + 10884;
  Object[] obfuscatedStrings3 = new Object[1];
  AutomaticActionProxy.decodeString("", key3, obfuscatedStrings3);
  AA_CalibrateTilt = new AutomaticActionProxy(((String)obfuscatedStrings3[0]).intern());
  int key4 = ImageFormat.getBitsPerPixel(0) + 58152;
  Object[] obfuscatedStrings4 = new Object[1];
  AutomaticActionProxy.decodeString("", key4, obfuscatedStrings4);
  AA_Initiate = new AutomaticActionProxy(((String)obfuscatedStrings4[0]).intern());
  float complexToFloat = TypedValue.complexToFloat(0);
  // complexToFloat(0) is 0.0, so the signum term is 0 and the key is 41443.
  int key5 = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 41443;
  Object[] obfuscatedStrings5 = new Object[1];
  AutomaticActionProxy.decodeString("", key5, obfuscatedStrings5);
  AA_ApplyResult = new AutomaticActionProxy(((String)obfuscatedStrings5[0]).intern());

  // Keeping the array in value order is what lets swigToEnum index directly.
  swigValues = new AutomaticActionProxy[] { AA_ChangeFace, AA_Measure, AA_AimToTarget, AA_CalibrateTilt, AA_Initiate, AA_ApplyResult };
  // This reset happens after all six constants exist, so it does not change their values.
  swigNext = 0;
  int i6 = flowCounter + 23;
  flowSeed = i6 % 128;
  if ((i6 % 2 == 0 ? 67 : 71) != 71) {
    int i7 = 30 / 0;
  }
}

// Decodes an obfuscated constant string through reflectively resolved helpers.
private static void decodeString(String s, int i, Object[] x) {
  try {
    // cs.length sets the size of both work arrays.
    char[] cs = (char[]) ((s != null ? 93 : 72) != 72 ? s.toCharArray() : s);
    // The integer key seeds the state object, which is passed twice to each reflective helper.
    LongCipherState state = new LongCipherState();
    state.key = i;
    int length = cs.length;
    long[] ls = new long[length];
    state.index = 0;
    Throwable e;
    // The first pass fills ls one character at a time. The loop never increments state.index
    // itself, so progress relies on the second reflective call in each round.
    while (true) {
      int position = state.index;
      if ((position < cs.length ? 98 : 43) == 43) {
        char[] ds = new char[length];
        state.index = 0;
        // The second pass keeps the low 16 bits of each long as a char, steps with the same
        // advancing helper and publishes the string in x[0] at the end.
        while (true) {
          int position1 = state.index;
          if (position1 >= cs.length) {
            x[0] = new String(ds);
            return;
          }
          int i1 = decodeSeed + 83;
          decodeCounter = i1 % 128;
          int i2 = i1 % 2;
          ds[position1] = (char) (int) ls[position1];
          try {
            Object[] args = {state, state};
            Map cache = ReflectionCache.methodCache;
            // The helper is cached under a fixed int key. On a miss, its class is loaded through
            // ReflectionCache.loadClass with arguments derived from platform calls, and the Method
            // is stored so later lookups skip loading.
            Object o = cache.get(775407261);
            if (o == null) {
              long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
              o = ((Class) ReflectionCache.loadClass(6403
                  - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1),
                  (char) ((ViewConfiguration.getWindowTouchSlop() >> 8) + 45469),
                  64 - ExpandableListView.getPackedPositionGroup(0L)))
                  .getMethod("", Object.class, Object.class);
              cache.put(775407261, o);
            }
            ((Method) o).invoke(null, args);
          } catch (Throwable e1) {
            // Any failure ends both loops and is rethrown after them.
            e = e1;
            break;
          }
        }
        break;
      }
      int i1 = decodeCounter + 25;
      decodeSeed = i1 % 128;
      int i2 = i1 % 2;
      char c = cs[position];
      Map cache;
      long longValue;
      try {
        Object[] args = new Object[3];
        args[2] = state;
        args[1] = state;
        // The char is widened to int and followed by the state twice, matching the (int, Object,
        // Object) signature requested from getMethod.
        args[0] = (int) c;
        cache = ReflectionCache.methodCache;
        Object o = cache.get(384477832);
        if (o == null) {
          long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
          o = ((Class) ReflectionCache.loadClass(6468
              - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1),
              (char) TextUtils.indexOf("", "", 0, 0), 65 - TextUtils.getCapsMode("", 0, 0)))
              .getMethod("", int.class, Object.class, Object.class);
          cache.put(384477832, o);
        }
        longValue = (Long) ((Method) o).invoke(null, args);
      } catch (Throwable e1) {
        e = e1;
        break;
      }
      ls[position] = longValue ^ (xorKey ^ 0x2bd551ec2c2ad9a1L);
      try {
        Object[] args = {state, state};
        // This site uses the same cache key as the second pass, so whichever site loads the
        // advancing helper first supplies it to both.
        Object o = cache.get(775407261);
        if (o == null) {
          float maxVolume = AudioTrack.getMaxVolume();
          o = ((Class) ReflectionCache.loadClass((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)
              + 6402, (char) (45469 - (android.os.Process.myTid() >> 22)),
              TextUtils.getOffsetAfter("", 0) + 64)).getMethod("", Object.class, Object.class);
          cache.put(775407261, o);
        }
        ((Method) o).invoke(null, args);
        continue;
      } catch (Throwable e1) {
        e = e1;
      }
      break;
    }
    // invoke wraps a helper's exception in InvocationTargetException, so the cause is rethrown
    // when present and the caught throwable otherwise.
    Throwable cause = e.getCause();
    if (cause != null) {
      throw cause;
    }
    throw e;
  } catch (Throwable thrown) {
    throw sneakyThrow(thrown);
  }
}

/**
 * The cast to T is unchecked, so the original throwable propagates unchanged. The RuntimeException
 * return type lets callers write throw sneakyThrow(...), so the compiler sees that path end.
 */
private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
  throw (T) thrown;
}
}
