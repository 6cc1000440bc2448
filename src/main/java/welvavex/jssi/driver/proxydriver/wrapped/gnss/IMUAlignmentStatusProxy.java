/*
 * Mirrors a native enumeration of IMU alignment status as four constants, each holding a name and
 * an int value. The static initializer builds each constant's name with decodeString, which turns
 * an encoded string and a seed into a String. decodeString works through reflected helper methods,
 * a CipherState, and the key set by initKey. swigToEnum maps a native int back to its constant and
 * throws IllegalArgumentException when no constant matches. Several static counters are updated on
 * calls, and their parity is tested in some methods.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.CipherState;

public final class IMUAlignmentStatusProxy
{
  /**
   * Each of these counters is set to (counter + constant) % 128, so it stays in 0..127.
   */
  private static int decodeParity;
  private static int decodeCounter = 1;
  private static long stringKey;
  private static int flowCounter = 1;
  /**
   * Only IMUAS_NotAvailable takes its value from native code; the other constants take the
   * following consecutive values.
   */
  public static final IMUAlignmentStatusProxy IMUAS_NotAvailable;
  public static final IMUAlignmentStatusProxy IMUAS_Unaligned;
  public static final IMUAlignmentStatusProxy IMUAS_Coarse;
  public static final IMUAlignmentStatusProxy IMUAS_Fine;
  private static IMUAlignmentStatusProxy[] swigValues;
  private static int swigNext;
  private static int flowParity;
  private final String swigName;
  private final int swigValue;

  /**
   * Order matters here. initKey must run before the first decodeString call, because every decoded
   * char is XORed with stringKey.
   */
  static
  {
    initKey();
    int i = TextUtils.getOffsetBefore("", 0) + 53113;
    Object[] os = new Object[1];
    decodeString("", i, os);
    // This constructor sets swigNext to the native value plus 1. For example, if native returns 5,
    // Unaligned, Coarse and Fine receive 6, 7 and 8 through swigNext++.
    IMUAS_NotAvailable = new IMUAlignmentStatusProxy(((String) os[0]).intern(),
        WelvavexSsiGnssJNI.IMUAS_NotAvailable_get());
    int i1 = 1637 - View.combineMeasuredStates(0, 0);
    Object[] os1 = new Object[1];
    decodeString("", i1, os1);
    IMUAS_Unaligned = new IMUAlignmentStatusProxy(((String) os1[0]).intern());
    int i2 = (byte) KeyEvent.getModifierMetaStateMask() + 43952;
    Object[] os2 = new Object[1];
    decodeString("", i2, os2);
    IMUAS_Coarse = new IMUAlignmentStatusProxy(((String) os2[0]).intern());
    int i3 = (ViewConfiguration.getScrollBarSize() >> 8) + 9539;
    Object[] os3 = new Object[1];
    decodeString("", i3, os3);
    IMUAS_Fine = new IMUAlignmentStatusProxy(((String) os3[0]).intern());
    // The array order matches the value order, which lets swigToEnum try a direct index before
    // scanning.
    swigValues = new IMUAlignmentStatusProxy[] { IMUAS_NotAvailable, IMUAS_Unaligned, IMUAS_Coarse, IMUAS_Fine };
    swigNext = 0;
    int i4 = flowCounter + 43;
    flowParity = i4 % 128;
    int i5 = i4 % 2;
  }

  /**
   * Takes the next value from swigNext and advances it, so constants must be built in value order.
   */
  private IMUAlignmentStatusProxy(String swigName)
  {
    this.swigName = swigName;
    this.swigValue = (swigNext++);
  }

  // Decodes an obfuscated string with the given seed; the result is stored in out[0].
  private static void decodeString(String s, int seed, Object[] out)
  {
    try {
      int i1 = decodeCounter + 107;
      decodeParity = i1 % 128;
      Object o;
      if ((i1 % 2 != 0 ? 1 : 0) != 1) {
        if ((s != null ? 39 : 14) == 14) {
          o = s;
        } else {
          o = s.toCharArray();
        }
      } else {
        int i2 = 85 / 0;
        if (s == null) {
          o = s;
        } else {
          o = s.toCharArray();
        }
      }
      // A null s leaves cs null, so cs.length below throws NullPointerException, which is rethrown
      // unchecked.
      char[] cs = (char[]) o;
      CipherState state = new CipherState();
      // The seed passed by the caller starts the CipherState, so each seed yields its own output
      // for the same input.
      state.seed = seed;
      int length = cs.length;
      // Holds one 64-bit intermediate per input char until the second pass converts them.
      long[] ls = new long[length];
      state.index = 0;
      int i2 = decodeCounter + 19;
      decodeParity = i2 % 128;
      int i3 = i2 % 2;
      Throwable e;
      while (true) {
        int index = state.index;
        if (index >= cs.length) {
          char[] cs1 = new char[length];
          state.index = 0;
          while (true) {
            int index2 = state.index;
            if ((index2 < cs.length ? 7 : 43) != 7) {
              out[0] = new String(cs1);
              return;
            }
            int i4 = decodeParity + 45;
            decodeCounter = i4 % 128;
            int i5 = i4 % 2;
            // The cast keeps only the low 16 bits of each stored long as the output char.
            cs1[index2] = (char) (int) ls[index2];
            try {
              Object[] os1 = { state, state };
              Map cache = ReflectionCache.methodCache;
              Object o1 = cache.get(775407261);
              if (o1 == null) {
                o1 = ((Class) ReflectionCache.loadClass(6403
                    - (ViewConfiguration.getEdgeSlop() >> 16),
                    (char) ((KeyEvent.getMaxKeyCode() >> 16) + 45469),
                    64 - (ViewConfiguration.getLongPressTimeout() >> 16)))
                    .getMethod("", Object.class, Object.class);
                cache.put(775407261, o1);
              }
              ((Method) o1).invoke(null, os1);
            } catch (Throwable e1) {
              e = e1;
              break;
            }
          }
          break;
        }
        char c = cs[index];
        Map cache;
        long longValue;
        try {
          Object[] os1 = new Object[3];
          os1[2] = state;
          os1[1] = state;
          // The char is passed as its int code, together with the state twice, matching the (int,
          // Object, Object) signature looked up below.
          os1[0] = (int) c;
          cache = ReflectionCache.methodCache;
          Object o1 = cache.get(384477832);
          if (o1 == null) {
            o1 = ((Class) ReflectionCache.loadClass(6467 - Gravity.getAbsoluteGravity(0, 0),
                (char) (ViewConfiguration.getKeyRepeatDelay() >> 16),
                65 - View.MeasureSpec.makeMeasureSpec(0, 0)))
                .getMethod("", int.class, Object.class, Object.class);
            cache.put(384477832, o1);
          }
          longValue = (Long) ((Method) o1).invoke(null, os1);
        } catch (Throwable e1) {
          e = e1;
          break;
        }
        // The reflected result is XORed with stringKey and a fixed mask before being stored.
        ls[index] = longValue ^ (stringKey ^ 0x2bd551ec2c2ad9a1L);
        try {
          Object[] os1 = { state, state };
          Object o1 = cache.get(775407261);
          if (o1 == null) {
            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
            int i4 = 6404 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
            char c1 = (char) (View.MeasureSpec.getSize(0) + 45469);
            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
            o1 = ((Class) ReflectionCache.loadClass(i4, c1,
                (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 63))
                .getMethod("", Object.class, Object.class);
            cache.put(775407261, o1);
          }
          ((Method) o1).invoke(null, os1);
          continue;
        } catch (Throwable e1) {
          e = e1;
        }
        break;
      }
      // Reached only after a caught failure, so e is never null here.
      Throwable cause = e.getCause();
      if (cause != null) {
        throw cause;
      }
      throw e;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Sets the key XORed into every value in decodeString. The static initializer calls it first.
   */
  static void initKey()
  {
    stringKey = 6138687733729511807L;
  }

  /**
   * First tries swigValues[swigValue], which works when values run 0..3 in array order. Otherwise
   * it falls back to a linear scan. For example, if IMUAS_NotAvailable is 5, a call with 6 is out
   * of range for direct indexing, and the scan finds IMUAS_Unaligned.
   */
  public static IMUAlignmentStatusProxy swigToEnum(int swigValue)
  {
    int i1 = flowCounter + 51;
    int i2 = i1 % 128;
    flowParity = i2;
    int i3 = i1 % 2;
    IMUAlignmentStatusProxy[] swigValues = IMUAlignmentStatusProxy.swigValues;
    if ((swigValue < swigValues.length ? 1 : 0) == 1 && (swigValue >= 0 ? 1 : 0) == 1) {
      i2 += 99;
      flowCounter = i2 % 128;
      int i4 = i2 % 2;
      IMUAlignmentStatusProxy proxy = swigValues[swigValue];
      // The value is checked as well as the index, because native values need not start at 0.
      if (proxy.swigValue == swigValue) {
        return proxy;
      }
    }
    int i4 = 0;
    while (true) {
      IMUAlignmentStatusProxy[] swigValues1 = IMUAlignmentStatusProxy.swigValues;
      if (i4 >= swigValues1.length) {
        break;
      }
      int i5 = flowParity + 115;
      flowCounter = i5 % 128;
      if ((i5 % 2 == 0 ? 0 : 1) == 0) {
        int value = swigValues1[i4].swigValue;
        throw null;
      }
      IMUAlignmentStatusProxy proxy = swigValues1[i4];
      if (proxy.swigValue == swigValue) {
        return proxy;
      }
      i4++;
    }
    // No constant matched. The message joins two decoded strings with the class and the requested
    // value.
    StringBuilder builder = new StringBuilder();
    int i5 = 31848 - (byte) KeyEvent.getModifierMetaStateMask();
    Object[] os = new Object[1];
    decodeString("", i5, os);
    StringBuilder builder1 = builder.append(((String) os[0]).intern()).append(IMUAlignmentStatusProxy.class);
    int i6 = 53322 - TextUtils.indexOf("", '0', 0);
    Object[] os1 = new Object[1];
    decodeString("", i6, os1);
    String s = builder1.append(((String) os1[0]).intern()).append(swigValue).toString();
    throw new IllegalArgumentException(s);
  }

  public final int swigValue()
  {
    int i = flowParity + 111;
    int i1 = flowCounter = i % 128;
    int i2 = i % 2;
    // Returns the stored value; the counter updates around it do not change it.
    int swigValue = this.swigValue;
    int i3 = i1 + 63;
    flowParity = i3 % 128;
    int i4 = i3 % 2;
    return swigValue;
  }

  @Override
  public final String toString() {
    int i = flowCounter + 35;
    flowParity = i % 128;
    if ((i % 2 != 0 ? 28 : 7) == 28) {
      throw null;
    }
    // Returns the name decoded when the constant was built, not the Java field name.
    return this.swigName;
  }

  /**
   * Sets swigNext past this value so that later single-argument constructors continue the sequence
   * from here.
   */
  private IMUAlignmentStatusProxy(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue + 1;
  }

  /**
   * Copies another constant's value, giving an alias with a new name, and continues the sequence
   * after that value.
   */
  private IMUAlignmentStatusProxy(String swigName, IMUAlignmentStatusProxy swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue + 1;
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
