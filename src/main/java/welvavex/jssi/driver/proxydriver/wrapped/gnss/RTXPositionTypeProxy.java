/*
 * Defines five fixed position-type constants, each pairing a name with an integer value, in the
 * typed-enum style SWIG generates for native enums. The static initializer builds each constant's
 * name through decode. The first constant takes its value from a native JNI getter, and each later
 * one takes the next value from the shared swigNext counter. swigValues keeps the constants in
 * declaration order so swigToEnum can try a direct index before a linear search. decode turns a
 * key into characters through reflectively loaded helper methods that are cached in
 * ReflectionCache.methodCache.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.DecodeState;

public final class RTXPositionTypeProxy {
  /**
   * Counter fields are updated with % 128 at each write, so they stay within 0..127.
   */
  private static int decodeCounter;
  private static int decodeMirror = 1;
  /**
   * Mixed into every decoded character value, so initDecodeKey must run before any decode call.
   */
  private static long decodeKey;
  private static int callCounter = 1;
  public static final RTXPositionTypeProxy PT_CenterPointFastInit;
  public static final RTXPositionTypeProxy PT_CenterPoint;
  public static final RTXPositionTypeProxy PT_RangePoint;
  public static final RTXPositionTypeProxy PT_FieldPoint;
  public static final RTXPositionTypeProxy PT_ViewPoint;
  /**
   * Holds the constants in declaration order; swigToEnum's fast path depends on index i holding
   * value i.
   */
  private static RTXPositionTypeProxy[] swigValues;
  /**
   * The value the single-name constructor assigns next. Constructors that take an explicit value
   * reset it to one past that value, so constants built afterwards continue numbering from there.
   */
  private static int swigNext;
  private static int callMirror;
  private final String swigName;
  private final int swigValue;

  static {
    // Must come first because every decode call below reads decodeKey.
    initDecodeKey();
    // Color.red(0) is 0, so the key passed is the literal 14369.
    int i = 14369 - Color.red(0);
    Object[] os = new Object[1];
    decode("", i, os);
    PT_CenterPointFastInit = new RTXPositionTypeProxy(((String) os[0]).intern(),
        WelvavexSsiGnssJNI.PT_CenterPointFastInit_get());
    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
    // The sign of the clock reading (-1, 0 or 1) is added to the base key.
    int i1 = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 49806;
    Object[] os1 = new Object[1];
    decode("", i1, os1);
    // Gets swigNext, one past the native value. For example, a native value of 0 gives CenterPoint
    // 1, RangePoint 2, FieldPoint 3 and ViewPoint 4.
    PT_CenterPoint = new RTXPositionTypeProxy(((String) os1[0]).intern());
    int i2 = 47303 - (ViewConfiguration.getWindowTouchSlop() >> 8);
    Object[] os2 = new Object[1];
    decode("", i2, os2);
    PT_RangePoint = new RTXPositionTypeProxy(((String) os2[0]).intern());
    int i3 = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 21191;
    Object[] os3 = new Object[1];
    decode("", i3, os3);
    PT_FieldPoint = new RTXPositionTypeProxy(((String) os3[0]).intern());
    float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
    int i4 = 61469 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
    Object[] os4 = new Object[1];
    decode("", i4, os4);
    PT_ViewPoint = new RTXPositionTypeProxy(((String) os4[0]).intern());
    swigValues = new RTXPositionTypeProxy[]{PT_CenterPointFastInit, PT_CenterPoint, PT_RangePoint, PT_FieldPoint,
        PT_ViewPoint};
    // Resets the counter once all constants exist.
    swigNext = 0;
    int i5 = callCounter + 83;
    callMirror = i5 % 128;
    int i6 = i5 % 2;
  }

  public final int swigValue() {
    int i = callCounter + 29;
    int i1 = i % 128;
    callMirror = i1;
    int swigValue;
    if ((i % 2 != 0 ? 23 : 64) != 23) {
      swigValue = this.swigValue;
    } else {
      swigValue = this.swigValue;
      int i2 = 75 / 0;
    }
    i1 += 63;
    callCounter = i1 % 128;
    int i2 = i1 % 2;
    return swigValue;
  }

  /**
   * Fast path: returns the constant at index swigValue if its value matches. Otherwise scans every
   * constant for the value and throws IllegalArgumentException if none has it. If the native value
   * were 5, constants would hold 5..9, so swigToEnum(6) fails the index check (6 >= 5) and the
   * scan finds PT_CenterPoint.
   */
  public static RTXPositionTypeProxy swigToEnum(int swigValue) {
    RTXPositionTypeProxy[] values = RTXPositionTypeProxy.swigValues;
    // Checking both bounds first sends negative or too-large values to the scan rather than into
    // an array index error.
    if (swigValue < values.length && (swigValue >= 0 ? 1 : 0) == 1) {
      RTXPositionTypeProxy proxy = values[swigValue];
      if (proxy.swigValue == swigValue) {
        int i1 = RTXPositionTypeProxy.callCounter + 23;
        callMirror = i1 % 128;
        int i2 = i1 % 2;
        return proxy;
      }
    }
    int i = 0;
    while (true) {
      RTXPositionTypeProxy[] values1 = RTXPositionTypeProxy.swigValues;
      if (i >= values1.length) {
        break;
      }
      int counter = RTXPositionTypeProxy.callCounter;
      int i2 = counter + 91;
      callMirror = i2 % 128;
      if (i2 % 2 != 0) {
        int swigValue2 = values1[i].swigValue;
        throw null;
      }
      RTXPositionTypeProxy proxy = values1[i];
      if ((proxy.swigValue == swigValue ? 0 : 1) != 0) {
        i++;
        continue;
      }
      counter += 71;
      callMirror = counter % 128;
      if (counter % 2 != 0) {
        int i3 = 3 / 0;
      }
      return proxy;
    }
    // The failure message joins two decoded strings, the class and the rejected value.
    StringBuilder builder = new StringBuilder();
    int i2 = 2939 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
    Object[] os = new Object[1];
    decode("", i2, os);
    StringBuilder builder1 = builder.append(((String) os[0]).intern()).append(RTXPositionTypeProxy.class);
    int i3 = MotionEvent.axisFromString("") + 9540;
    Object[] os1 = new Object[1];
    decode("", i3, os1);
    String s = builder1.append(((String) os1[0]).intern()).append(swigValue).toString();
    throw new IllegalArgumentException(s);
  }

  @Override
  public final String toString() {
    int i = callCounter + 5;
    int i1 = callMirror = i % 128;
    int i2 = i % 2;
    String swigName = this.swigName;
    int i3 = i1 + 31;
    callCounter = i3 % 128;
    int i4 = i3 % 2;
    return swigName;
  }

  /**
   * Takes the current swigNext and advances it, giving consecutive values in construction order.
   */
  private RTXPositionTypeProxy(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * Pins an explicit value and moves swigNext one past it.
   */
  private RTXPositionTypeProxy(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  /**
   * Makes an alias sharing another constant's value; numbering continues after that value.
   */
  private RTXPositionTypeProxy(String swigName, RTXPositionTypeProxy swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  // Decodes an encoded string with the given key and stores the result in os[0].
  private static void decode(String s, int key, Object[] os) {
    try {
      int i1 = decodeCounter + 45;
      decodeMirror = i1 % 128;
      if (i1 % 2 == 0) {
        throw null;
      }
      // A null s yields no array, so cs.length fails on the next use.
      char[] cs = (char[]) ((s != null ? 0 : 1) != 1 ? s.toCharArray() : s);
      DecodeState state = new DecodeState();
      state.key = key;
      int length = cs.length;
      // Holds one transformed value per input character before any output characters are built.
      long[] ls = new long[length];
      state.index = 0;
      Throwable e;
      while (true) {
        int index = state.index;
        // Once every input character is processed, a second pass copies the stored values into a
        // char array and returns the string through os[0].
        if ((index < cs.length ? 40 : 39) == 39) {
          char[] cs1 = new char[length];
          state.index = 0;
          int i2 = decodeMirror + 29;
          decodeCounter = i2 % 128;
          int i3 = i2 % 2;
          while (true) {
            int index2 = state.index;
            if (index2 >= cs.length) {
              os[0] = new String(cs1);
              return;
            }
            // The cast keeps only the low 16 bits of each stored long.
            cs1[index2] = (char) (int) ls[index2];
            try {
              Object[] os1 = {state, state};
              Map methodCache = ReflectionCache.methodCache;
              // Reflective lookups are keyed by integer and done once; later calls reuse the
              // cached Method.
              Object o = methodCache.get(775407261);
              if (o == null) {
                o = ((Class) ReflectionCache.loadClass(6403
                    - (ViewConfiguration.getTouchSlop() >> 8), (char) (45469 - Color.red(0)),
                    (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 64))
                    .getMethod("", Object.class, Object.class);
                methodCache.put(775407261, o);
              }
              ((Method) o).invoke(null, os1);
            } catch (Throwable e1) {
              e = e1;
              break;
            }
          }
          break;
        }
        int i2 = decodeCounter + 1;
        decodeMirror = i2 % 128;
        int i3 = i2 % 2;
        char c = cs[index];
        Map methodCache;
        long longValue;
        try {
          Object[] os1 = new Object[3];
          os1[2] = state;
          os1[1] = state;
          os1[0] = (int) c;
          methodCache = ReflectionCache.methodCache;
          Object o = methodCache.get(384477832);
          if (o == null) {
            long uptimeMillis = SystemClock.uptimeMillis();
            o = ((Class) ReflectionCache.loadClass(6468
                - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1), (char) Color.blue(0),
                65 - TextUtils.indexOf("", "", 0)))
                .getMethod("", int.class, Object.class, Object.class);
            methodCache.put(384477832, o);
          }
          // Receives the character code and the shared state twice, and returns a Long for this
          // position.
          longValue = (Long) ((Method) o).invoke(null, os1);
        } catch (Throwable e1) {
          e = e1;
          break;
        }
        // Each value is XORed with decodeKey and a fixed mask before storage.
        ls[index] = longValue ^ (decodeKey ^ 0x2bd551ec2c2ad9a1L);
        try {
          Object[] os1 = {state, state};
          Object o = methodCache.get(775407261);
          if (o == null) {
            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
            int i4 = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 6402;
            char c1 = (char) (45468 - TextUtils.indexOf("", '0', 0, 0));
            double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            o = ((Class) ReflectionCache.loadClass(i4, c1,
                (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1)
                    + 64)).getMethod("", Object.class, Object.class);
            methodCache.put(775407261, o);
          }
          ((Method) o).invoke(null, os1);
          continue;
        } catch (Throwable e1) {
          e = e1;
        }
        break;
      }
      // Reflective invocation wraps the helper's exception, so its cause is rethrown when present;
      // otherwise the throwable itself propagates.
      Throwable cause = e.getCause();
      if (cause != null) {
        throw cause;
      }
      throw e;
    } catch (Throwable undeclared) {
      // Lets checked throwables escape a method that declares none.
      throw sneakyThrow(undeclared);
    }
  }

  static void initDecodeKey() {
    decodeKey = 5444761934741632012L;
  }

  /**
   * The cast to T is erased at runtime, so the original throwable is thrown unchanged. The
   * RuntimeException return type only lets callers write throw sneakyThrow(...).
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
