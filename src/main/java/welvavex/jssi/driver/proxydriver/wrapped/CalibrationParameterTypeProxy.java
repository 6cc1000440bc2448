/*
 * Defines three fixed instances of a typed int constant, valued 0, 1 and 2 in declaration order,
 * each named by a string that decodeString builds from an integer key during class initialization.
 * swigToEnum returns the instance for an int, trying the direct array index before a linear scan
 * and throwing IllegalArgumentException when no instance matches. decodeString has
 * CharCipherState.prepare produce a char buffer, rewrites every char after its first four through
 * reflectively resolved helpers cached in ReflectionCache.methodCache, and returns the text after
 * those four. initXorKey must run first because decodeString reads xorKey.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.CharCipherState;

public final class CalibrationParameterTypeProxy {
  public final static CalibrationParameterTypeProxy CPT_IgnoreWarning;
  public final static CalibrationParameterTypeProxy CPT_CameraInformation;
  public final static CalibrationParameterTypeProxy CPT_ReportFilePath;

  /**
   * Returns the value fixed at construction; the arithmetic around it writes flowSeed and
   * flowCounter, which % 128 keeps in 0 to 127.
   */
  public final int swigValue() {
    int i = flowCounter + 87;
    int i1 = i % 128;
    flowSeed = i1;
    if ((i % 2 == 0 ? 0 : 1) != 1) {
      throw null;
    }
    int swigValue = this.swigValue;
    i1 += 15;
    flowCounter = i1 % 128;
    if ((i1 % 2 != 0 ? 69 : 78) == 69) {
      throw null;
    }
    return swigValue;
  }

  @Override
  public final String toString() {
    // Returns the name built in the static initializer.
    int i = flowSeed + 79;
    flowCounter = i % 128;
    if ((i % 2 != 0 ? 1 : 0) == 1) {
      throw null;
    }
    return swigName;
  }

  /**
   * Values 0 to 2 sit at the same array positions, so swigToEnum(1) returns CPT_CameraInformation
   * straight from the index.
   */
  public static CalibrationParameterTypeProxy swigToEnum(int swigValue) {
    int seed = flowSeed;
    int i2 = seed + 33;
    flowCounter = i2 % 128;
    if ((i2 % 2 != 0 ? 30 : 70) != 70) {
      int length = CalibrationParameterTypeProxy.swigValues.length;
      throw null;
    }
    CalibrationParameterTypeProxy[] swigValues = CalibrationParameterTypeProxy.swigValues;
    // The bounds check runs before indexing, so -1 or 3 fall through to the scan and then to the
    // exception.
    if (swigValue < swigValues.length && swigValue >= 0) {
      seed += 73;
      flowCounter = seed % 128;
      if (seed % 2 != 0) {
        int value = swigValues[swigValue].swigValue;
        throw null;
      }
      CalibrationParameterTypeProxy proxy = swigValues[swigValue];
      if (proxy.swigValue == swigValue) {
        return proxy;
      }
    }
    // The linear scan covers tables whose values do not match their positions.
    int i = 0;
    while (true) {
      CalibrationParameterTypeProxy[] swigValues1 = CalibrationParameterTypeProxy.swigValues;
      if (i >= swigValues1.length) {
        break;
      }
      int counter = flowCounter;
      int i5 = counter + 103;
      flowSeed = i5 % 128;
      int i6 = i5 % 2;
      CalibrationParameterTypeProxy proxy = swigValues1[i];
      if (proxy.swigValue == swigValue) {
        counter += 105;
        flowSeed = counter % 128;
        if (counter % 2 == 0) {
          throw null;
        }
        return proxy;
      }
      i++;
    }
    // The message puts two decoded pieces around the class and the rejected value; the shift gives
    // key 0 for any long-press timeout under 65536 ms.
    StringBuilder builder = new StringBuilder();
    int key = ViewConfiguration.getLongPressTimeout() >> 16;
    Object[] prefix = new Object[1];
    decodeString("", key, prefix);
    StringBuilder builder1 = builder.append(((String) prefix[0]).intern()).append(CalibrationParameterTypeProxy.class);
    float scrollFriction = ViewConfiguration.getScrollFriction();
    // The scroll friction is positive, so the signum term is 1 and this key is 0.
    int key1 = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 1;
    Object[] infix = new Object[1];
    decodeString("", key1, infix);
    String message = builder1.append(((String) infix[0]).intern()).append(swigValue).toString();
    throw new IllegalArgumentException(message);
  }

  /**
   * Takes swigNext and then increments it, giving the three constants 0, 1 and 2.
   */
  private CalibrationParameterTypeProxy(String swigName) {
    this.swigName = swigName;
    swigValue = swigNext++;
  }

  /**
   * Setting swigNext to swigValue + 1 makes a later sequential constant continue after this one.
   */
  private CalibrationParameterTypeProxy(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  /**
   * Shares another constant's value as an alias and moves swigNext past it.
   */
  private CalibrationParameterTypeProxy(String swigName, CalibrationParameterTypeProxy swigEnum) {
    this.swigName = swigName;
    swigValue = swigEnum.swigValue;
    swigNext = swigValue+1;
  }

  /**
   * This is the lookup table for swigToEnum, kept in value order.
   */
  private static CalibrationParameterTypeProxy[] swigValues;
  private static int swigNext;
  private final int swigValue;
  private final String swigName;

  /**
   * decodeString passes it to prepare after mixing it with a constant, and it also passes it to
   * each per-char helper call.
   */
  private static long xorKey;
  static void initXorKey() {
    xorKey = -2597050928720380921L;
  }
  
  private static int flowCounter;
  private static int flowSeed;
  private static int decodeSeed = 1;
  private static int decodeCounter;

/**
 * Runs once at class load, with initXorKey first because every decodeString call below reads
 * xorKey.
 */
static
{
  flowSeed = 1;
  CalibrationParameterTypeProxy.initXorKey();
  int offsetAfter = TextUtils.getOffsetAfter("", 0);
  Object[] obfuscatedStrings = new Object[1];
  CalibrationParameterTypeProxy.decodeString("",
      offsetAfter, obfuscatedStrings);
  CPT_IgnoreWarning = new CalibrationParameterTypeProxy(((String)obfuscatedStrings[0]).intern());
  long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
  // The zoom controls timeout is positive, so the signum term is 1 and the key is 0.
  int key = 1 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
  Object[] obfuscatedStrings1 = new Object[1];
  CalibrationParameterTypeProxy.decodeString("",
      key, obfuscatedStrings1);
  CPT_CameraInformation = new CalibrationParameterTypeProxy(((String)obfuscatedStrings1[0]).intern());
  int key1 = ViewConfiguration.getTapTimeout() >> 16;
  Object[] obfuscatedStrings2 = new Object[1];
  CalibrationParameterTypeProxy.decodeString("",
      key1, obfuscatedStrings2);
  CPT_ReportFilePath = new CalibrationParameterTypeProxy(((String)obfuscatedStrings2[0]).intern());
  
  // Array order matches the values, which is what swigToEnum's direct index relies on.
  swigValues = new CalibrationParameterTypeProxy[] { CPT_IgnoreWarning, CPT_CameraInformation, CPT_ReportFilePath };
  // This reset happens after the constants exist, so it does not change their values.
  swigNext = 0;
  int i2 = flowCounter + 11;
  flowSeed = i2 % 128;
  int i3 = i2 % 2;
}

// Decodes an obfuscated constant string through reflectively resolved helpers.
private static void decodeString(String s, int i, Object[] x) {
    try {
        int i1 = decodeSeed + 47;
        decodeCounter = i1 % 128;
        if (i1 % 2 != 0) {
            throw null;
        }
        Object o;
        // Only a non-null s is turned into a char array.
        if ((s != null ? 14 : 11) != 14) {
            o = s;
        } else {
            o = s.toCharArray();
            int i2 = decodeCounter + 9;
            decodeSeed = i2 % 128;
            int i3 = i2 % 2;
        }
        char[] cs = (char[]) o;
        CharCipherState state = new CharCipherState();
        // prepare receives the mixed key, the input chars and the integer key, and returns the
        // working buffer whose first four chars are a mask left out of the output.
        char[] decoded = CharCipherState.prepare(CalibrationParameterTypeProxy.xorKey ^ 0x9b272eb4b192eaf7L,
                cs, i);
        // Processing starts just past the four mask chars.
        state.position = 4;
        while (true) {
            int position = state.position;
            if ((position < decoded.length ? 1 : 0) == 0) {
                break;
            }
            int i3 = decodeCounter + 17;
            decodeSeed = i3 % 128;
            int i4 = i3 % 2;
            // state.index is the output position, so buffer position 6 becomes index 2.
            int i5 = state.index = position - 4;
            // Each char is XORed with a mask char chosen by position % 4: position 6 uses
            // decoded[2], and position 8 uses decoded[0].
            long n = decoded[position] ^ decoded[position % 4];
            long n2 = i5;
            long key = CalibrationParameterTypeProxy.xorKey;
            Throwable e;
            step: {
                Map cache;
                char charValue;
                try {
                    // The three longs are boxed as Long to match the three long parameter types
                    // requested from getMethod.
                    Object[] args = new Object[3];
                    args[2] = key;
                    args[1] = n2;
                    args[0] = n;
                    cache = ReflectionCache.methodCache;
                    // The helper is cached under a fixed int key, and on a miss it is loaded once
                    // through ReflectionCache.loadClass and stored.
                    Object o1 = cache.get(-906446429);
                    if (o1 == null) {
                        Class c = (Class) ReflectionCache.loadClass((ViewConfiguration.getMaximumDrawingCacheSize()
                                >> 24) + 1030, (char) Drawable.resolveOpacity(0, 0), 77 - Color.blue(0));
                        Class[] parameterTypes = new Class[3];
                        Class<Long> longType = long.class;
                        parameterTypes[0] = longType;
                        parameterTypes[1] = longType;
                        parameterTypes[2] = longType;
                        o1 = c.getMethod("", parameterTypes);
                        cache.put(-906446429, o1);
                    }
                    // The helper must return a Character, which overwrites the buffer slot in
                    // place.
                    charValue = (Character) ((Method) o1).invoke(null, args);
                } catch (Throwable e1) {
                    e = e1;
                    break step;
                }
                decoded[position] = charValue;
                // The loop never changes state.position itself, so this helper call is what moves
                // on to the next char.
                try {
                    Object[] args = {state, state};
                    Object o1 = cache.get(669862682);
                    if (o1 == null) {
                        o1 = ((Class) ReflectionCache.loadClass(8994 - View.resolveSizeAndState(0, 0, 0),
                                (char) (MotionEvent.axisFromString("") + 1), 66 - TextUtils.getOffsetBefore("", 0)))
                                .getMethod("", Object.class, Object.class);
                        cache.put(669862682, o1);
                    }
                    ((Method) o1).invoke(null, args);
                } catch (Throwable e1) {
                    e = e1;
                    break step;
                }
                int i6 = decodeCounter + 7;
                decodeSeed = i6 % 128;
                int i7 = i6 % 2;
                continue;
            }
            // A helper's exception arrives wrapped by invoke, so its cause is rethrown when
            // present.
            Throwable cause = e.getCause();
            if (cause != null) {
                throw cause;
            }
            throw e;
        }
        // The output skips the four mask chars, so its length is the buffer length minus 4.
        x[0] = new String(decoded, 4, decoded.length - 4);
    } catch (Throwable thrown) {
        throw sneakyThrow(thrown);
    }
}

/**
 * The cast to T is unchecked, so any throwable, checked or not, leaves unchanged through a method
 * that declares none.
 */
private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
}

}
